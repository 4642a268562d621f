/*
 * Lists the products of a ticket, received as JSON under the "TICKET" extra, in a vertical
 * RecyclerView with dividers, and tints the status bar. onCreate parses the ticket and passes its
 * product list to fillRecyclerView, which builds the adapter on the first call and only refreshes
 * the list on later calls.
 */
package com.cyritro.lp3.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyritro.lp3.R;
import com.cyritro.lp3.adapters.ProductCartRecyclerAdapter;
import com.cyritro.lp3.models.Product;
import com.cyritro.lp3.models.Ticket;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Dialog that show shopping cart (products list selected by user)
 */
public class CartActivity extends AppCompatActivity {
    @BindView(R.id.productList) RecyclerView recyclerView;

    @Override
    //Inflate widgets and read products from ticket
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_detail);
        // Binding must follow setContentView so that recyclerView refers to the view in the
        // inflated layout.
        ButterKnife.bind(this);
        String jGson = "";
        if (getIntent().getExtras() != null)
            jGson = getIntent().getExtras().getString("TICKET", "");
        // A missing extra or an empty string leaves the RecyclerView without an adapter, so the
        // list shows nothing.
        if (!jGson.isEmpty()) {
            // The TypeToken gives Gson the target type; for a class that is not generic, such as
            // Ticket, this works the same as passing Ticket.class.
            Ticket ticket = new Gson().fromJson(jGson, new TypeToken<Ticket>(){}.getType());
            fillRecyclerView(ticket.getProducts());
        }

        // setStatusBarColor exists only from API 21, and the flag lets the window draw its own
        // status bar background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        }
    }

    //Method for set-up the recycler view in order to show products compounding ticket
    public void fillRecyclerView(List<Product> productList) {
        // Setup runs only once, so repeated calls do not add a second divider decoration or
        // replace the layout manager.
        if (recyclerView.getAdapter() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            ProductCartRecyclerAdapter productCartRecyclerAdapter = new ProductCartRecyclerAdapter(productList,
                    new ProductCartRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(Product item, int increase) {
                        }
                    });
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            recyclerView.setAdapter(productCartRecyclerAdapter);
        }
        else {
            // Later calls keep the existing adapter and the list it was built with, and only ask
            // it to rebind every row, so only changes made in place to that list appear.
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
