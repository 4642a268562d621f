/*
 * Hosts two RequestProductListFragment pages, products (type 0) and kits (type 1), in a ViewPager
 * tied to a TabLayout. It also implements ProductListInterface and forwards each addProduct call
 * to the host activity's own implementation.
 */
package com.cyritro.lp3.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyritro.lp3.R;
import com.cyritro.lp3.activities.IndexActivity;
import com.cyritro.lp3.adapters.TabAdapter;
import com.cyritro.lp3.models.Product;
import com.google.android.material.tabs.TabLayout;

public class TabProductFragment extends Fragment implements RequestProductListFragment.ProductListInterface {

    @BindView(R.id.tabLayout) TabLayout tabLayout;
    @BindView(R.id.viewPager) ViewPager viewPager;

    private RequestProductListFragment.ProductListInterface productListInterface;
    /**
     * The cast requires the host to be IndexActivity; any other activity throws ClassCastException
     * here.
     */
    private IndexActivity parentContext;

    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        parentContext = (IndexActivity) context;
        // Left null when the activity lacks the interface, and addProduct then throws
        // NullPointerException.
        if (context instanceof RequestProductListFragment.ProductListInterface) {
            productListInterface = (RequestProductListFragment.ProductListInterface) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_product_catalog, container, false);

        unbinder = ButterKnife.bind(this, view);

        // The tabs live in this fragment's own manager and go with it; their onAttach still
        // receives the activity, not this fragment.
        TabAdapter tabAdapter = new TabAdapter(getChildFragmentManager());
        // The titles are the tab labels; the order of the calls sets the page order.
        tabAdapter.addFragment(new RequestProductListFragment(0), "Productos");
        tabAdapter.addFragment(new RequestProductListFragment(1), "Kits");

        viewPager.setAdapter(tabAdapter);

        // Called after setAdapter so the tabs are built from the pager's pages and stay in sync
        // when the user swipes.
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the bound tabLayout and viewPager fields.
        unbinder.unbind();
    }

    //Listener methods
    @Override
    public void addProduct(Product product) {
        // Passes the product on unchanged.
        productListInterface.addProduct(product);
    }
}
