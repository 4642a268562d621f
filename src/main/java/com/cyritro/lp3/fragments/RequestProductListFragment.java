/*
 * Shows a list of products or kits for the stored user's company, chosen by the int given to the
 * constructor. onCreateView binds the views and starts fetchItems. A successful response's "data"
 * array becomes Product objects, each tagged with this fragment's type, and the raw body is cached
 * in a local file before display. A failed request or a parse error reads that cache instead.
 * fillRecyclerView builds the adapter on its first call and afterwards only updates it, so
 * filterList can narrow the loaded items in place. Row taps go to the host activity through
 * ProductListInterface.
 */
package com.cyritro.lp3.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyritro.lp3.R;
import com.cyritro.lp3.adapters.ProductRequestRecyclerAdapter;
import com.cyritro.lp3.handlers.MyHttpRequestHandler;
import com.cyritro.lp3.handlers.MyUserHandler;
import com.cyritro.lp3.models.Product;
import com.cyritro.lp3.models.User;
import com.cyritro.lp3.utils.LocalFilesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RequestProductListFragment extends Fragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private Unbinder unbinder;
    /**
     * 0 selects products; any other value selects kits, for the URL, the cache file and the tag
     * set on each Product alike.
     */
    private int TYPE;

    /**
     * Full list from the last successful load, network or cache; null until one succeeds, and
     * filterList filters from it rather than from what is on screen.
     */
    private List<Product> items;

    private ProductListInterface productListInterface;

    /**
     * The type goes into the arguments as well as the field, so onAttach can restore it when the
     * system re-creates the fragment through the no-argument constructor.
     */
    public RequestProductListFragment(int isKit){
        this.TYPE = isKit;
        Bundle arguments = new Bundle();
        arguments.putInt("isKit", isKit);
        setArguments(arguments);
    }

    /** For the system, which re-creates the fragment with its arguments. */
    public RequestProductListFragment(){
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Restores TYPE under the "isKit" key; with no arguments the field keeps its current
        // value, 0 by default.
        if (getArguments() != null) TYPE = getArguments().getInt("isKit");
        // The host activity must implement ProductListInterface or this cast throws
        // ClassCastException at attach time.
        productListInterface = (ProductListInterface) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        // The shared list layout has a floating button that this screen does not use.
        view.findViewById(R.id.fabBtn).setVisibility(View.GONE);

        unbinder = ButterKnife.bind(this, view);
        // Called only after binding, because the response callback writes into recyclerView.
        fetchItems();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    private void fetchItems() {
        MyHttpRequestHandler handler;

        MyUserHandler uh = new MyUserHandler();
        User user = uh.retrieveUserPreferences(getContext());
        String WEB_SERVICE;

        // With no stored user or an empty company nothing loads at all, not even the cache, so the
        // list stays empty.
        if (user != null && !user.getCompany().isEmpty()) {
            handler = new MyHttpRequestHandler(new MyHttpRequestHandler.ResponseHandler() {
                @Override
                public void fetchResponse(MyHttpRequestHandler.HttpResultObject result) {
                    if (result.success) {
                        try {
                            JsonParser parser = new JsonParser();
                            JsonObject data = parser.parse(result.data).getAsJsonObject();
                            JsonArray elements = data.get("data").getAsJsonArray();

                            Gson gson = new Gson();
                            Type productListType = new TypeToken<List<Product>>() {
                            }.getType();

                            String fileName;

                            // Gson maps each element of "data" to a Product through the generic
                            // list type built above.
                            items = gson.fromJson(elements, productListType);
                            for (Product product : items) {
                                if (TYPE == 0) {
                                    product.setType(0);
                                } else {
                                    product.setType(1);
                                }
                            }
                            if (TYPE == 0) {
                                fileName = LocalFilesUtils.PRODUCTS_FILE;
                            }else {
                                fileName = LocalFilesUtils.KIT_FILE;
                            }

                            //Write to local file
                            LocalFilesUtils.writeToFile(getActivity(), fileName, result.data);

                            fillRecyclerView(items);
                        } catch (Exception e) {
                            Log.e(RequestProductListFragment.class.getSimpleName(), e.toString());
                            readLocalFiles();
                        }
                    }else{
                        readLocalFiles();
                    }
                }
            }, getActivity());

            if (TYPE == 0) {
                // The token and company id go as query parameters; "t" picks products or kits to
                // match TYPE.
                WEB_SERVICE = MyHttpRequestHandler.ROOT_URL + "?t=products&TOKEN=" + user.getToken() + "&idc=" + user.getCompany();
            }else{
                WEB_SERVICE = MyHttpRequestHandler.ROOT_URL + "?t=kits&TOKEN=" + user.getToken() + "&idc=" + user.getCompany();
            }
            handler.get(0, WEB_SERVICE);
        }
    }

    /**
     * Shows the cached list for this type. A missing file or invalid JSON is only logged, and the
     * list keeps whatever it showed before.
     */
    private void readLocalFiles() {
        String fileName;

        try {
            if (TYPE == 0) {
                fileName = LocalFilesUtils.PRODUCTS_FILE;
            }else {
                fileName = LocalFilesUtils.KIT_FILE;
            }
            String file = LocalFilesUtils.readFromFile(getActivity(), fileName);

            JsonParser parser = new JsonParser();
            JsonObject data = parser.parse(file).getAsJsonObject();
            JsonArray elements = data.get("data").getAsJsonArray();

            Gson gson = new Gson();
            Type productListType = new TypeToken<List<Product>>(){}.getType();

            items = gson.fromJson(elements, productListType);
            // Tagged with this fragment's type, as the fetched items are.
            for (Product product : items) product.setType(TYPE == 0 ? 0 : 1);
            fillRecyclerView(items);

        }catch (Exception e){
            Log.e(RequestProductListFragment.class.getSimpleName(), e.toString());
        }
    }

    /**
     * Keeps each item whose lowercased name contains text as a substring, so an empty text keeps
     * every item. Before any load completes it does nothing.
     */
    public void filterList(String text){
        if(items == null){
            return;
        }
        List<Product> temp;

        temp = new ArrayList<>();
        for (Product product: items) {
            if(product.getName().toLowerCase().contains(text)){
                temp.add(product);
            }
        }
        fillRecyclerView(temp);
    }

    public void fillRecyclerView(List<Product> items) {
        // The first call sets the layout manager, the divider and the adapter. Later calls only
        // swap the data, so dividers do not pile up on repeated fills.
        if(recyclerView.getAdapter() == null){
            LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());

            ProductRequestRecyclerAdapter adapter = new ProductRequestRecyclerAdapter(items, new ProductRequestRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Product item, int pos) {
                    // The tapped item goes to the host activity cast in onAttach.
                    productListInterface.addProduct(item);
                }
            });

            recyclerView.setLayoutManager(linearLayout);
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
            recyclerView.setAdapter(adapter);
        }else{
            ((ProductRequestRecyclerAdapter)recyclerView.getAdapter()).updateList(items);
        }
    }

    /**
     * Implemented by the host activity to receive the product tapped in the list.
     */
    public interface ProductListInterface{
        void addProduct(Product product);
    }
}
