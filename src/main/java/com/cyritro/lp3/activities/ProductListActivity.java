/*
 * Lets the user browse products and kits in two tabs, filter both with a search bar, and add
 * chosen items to a ticket's product list. The list arrives as JSON under
 * TicketDetailActivity.PRODUCT_LIST_JSON_TAG. Picking an item opens a bottom sheet, and saving it
 * merges the item into tempTicketProducts. The whole list is then stored as the activity result at
 * once, so leaving the screen any way after an add hands the updated list back.
 */
package com.cyritro.lp3.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyritro.lp3.R;
import com.cyritro.lp3.adapters.TabAdapter;
import com.cyritro.lp3.fragments.BottomSheetProductFragment;
import com.cyritro.lp3.fragments.RequestProductListFragment;
import com.cyritro.lp3.models.Product;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ProductListActivity extends AppCompatActivity implements RequestProductListFragment.ProductListInterface,
        BottomSheetProductFragment.BottomProductListener, SearchView.OnQueryTextListener {
    public static final String TAG = ProductListActivity.class.getSimpleName();

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tabLayout) TabLayout tabLayout;
    @BindView(R.id.viewPager) ViewPager viewPager;
    @BindView(R.id.coordinatorLayout) CoordinatorLayout coordinatorLayout;

    /**
     * The caller's list, merged by saveProduct and returned as JSON by setResponse.
     */
    private List<Product> tempTicketProducts;
    private RequestProductListFragment productListFragment, kitListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        ButterKnife.bind(this);
        setToolbar();
        String fromJsonList = getIntent().getStringExtra(TicketDetailActivity.PRODUCT_LIST_JSON_TAG);
        tempTicketProducts = new Gson().fromJson(fromJsonList, new TypeToken<List<Product>>(){}.getType());
        // 0 lists products, 1 lists kits
        productListFragment = new RequestProductListFragment(0);
        kitListFragment = new RequestProductListFragment(1);
        TabAdapter tabAdapter = new TabAdapter(getSupportFragmentManager());
        tabAdapter.addFragment(productListFragment, "Productos");
        tabAdapter.addFragment(kitListFragment, "Kits");
        viewPager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void setToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Productos");
    }

    @Override public void addProduct(Product product) {
        // Shows the picked product in a bottom sheet over this screen, registered under the
        // sheet's TAG.
        BottomSheetProductFragment bottomSheet = new BottomSheetProductFragment(product, true);
        bottomSheet.show(getSupportFragmentManager(), BottomSheetProductFragment.TAG);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.searchbar, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.actionSearch).getActionView();
        searchView.setOnQueryTextListener(this);

        return true;
    }

    /**
     * Returning false leaves submit to the default handling; filtering already happens on every
     * text change.
     */
    @Override public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * The query is lowercased before both tabs filter, so "Tornillo" is applied as "tornillo";
     * returning true marks the change as handled.
     */
    @Override public boolean onQueryTextChange(String newText) {
        String filterText = newText.toLowerCase();
        if (productListFragment != null)
            productListFragment.filterList(filterText);
        if (kitListFragment != null)
            kitListFragment.filterList(filterText);
        return true;
    }

    /**
     * Marks the product "EN CAPTURA" and looks for a stored entry with the same id and type; when
     * several match, the last one wins. A new product is appended. For an existing one, the saved
     * product's own quantity is added and its state copied, so stored 3 plus saved 2 gives 5.
     */
    @Override public void saveProduct(Product product, int quantity) {
        product.setState("EN CAPTURA");
        Product currentStored = null;
        for (Product p : tempTicketProducts) {
            if (product.getId() == p.getId() && product.getType() == p.getType())
                currentStored = p;
        }
        if (currentStored == null) {
            tempTicketProducts.add(product);
        } else {
            currentStored.setQuantity(currentStored.getQuantity() + product.getQuantity());
            currentStored.setState(product.getState());
        }

        // The action only finishes the screen; setResponse below has already set the result by the
        // time anyone can tap it.
        Snackbar.make(coordinatorLayout, "Producto agregado", Snackbar.LENGTH_SHORT)
                .setAction("VER MI LISTA", new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        finish();
                    }
                })
                .show();
        setResponse();
    }

    @Override public void wrongQuantityAlert(int quantity) {
        Toast.makeText(this, "Cantidad no puede ser de "+quantity, Toast.LENGTH_SHORT).show();
    }

    /**
     * Serializes the whole merged list, not just the last item, so the caller can replace its
     * copy.
     */
    private void setResponse() {
        String json = new Gson().toJson(tempTicketProducts);
        Intent intent = new Intent();
        intent.putExtra(TicketDetailActivity.PRODUCT_LIST_JSON_TAG, json);
        setResult(RESULT_OK, intent);
    }
}
