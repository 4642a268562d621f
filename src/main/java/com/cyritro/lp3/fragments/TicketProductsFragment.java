/*
 * Lists the products of the ticket that the host activity supplies, and forwards every action to
 * that activity. onAttach takes the listener, ticket and user, and decides whether the ticket may
 * be edited. onViewCreated then asks the host for the products and draws them, and the same method
 * redraws the list whenever the host calls fillProductList again. The add button and each item
 * action are passed to the host with the product and its position, and the host performs the
 * change. When the ticket cannot be edited, the add button is hidden.
 */
package com.cyritro.lp3.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyritro.lp3.R;
import com.cyritro.lp3.adapters.TicketProductListRecyclerAdapter;
import com.cyritro.lp3.handlers.MyUserHandler;
import com.cyritro.lp3.models.Product;
import com.cyritro.lp3.models.Ticket;
import com.cyritro.lp3.models.User;

import java.util.ArrayList;
import java.util.List;

public class TicketProductsFragment extends Fragment {

    private TicketProductListFragmentListener mListener;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    Unbinder unbinder;

    private Ticket mTicketInstance;

    /**
     * Starts as true. Only a non-null status other than the draft status sets it to false, so a
     * ticket with no status stays editable.
     */
    private boolean editable = true;

    private User mUser;

    @Override
    public void onAttach(Context context){
        super.onAttach(context);

        try{
            mListener = (TicketProductListFragmentListener) context;
            // The host has to have the ticket ready when the fragment attaches, because its status
            // is read immediately.
            mTicketInstance = mListener.retrieveTicketInfo();
            MyUserHandler myUserHandler = new MyUserHandler();
            mUser = myUserHandler.retrieveUserPreferences(context);
            // Only draft tickets can be edited
            if(mTicketInstance.getStatus() != null && !mTicketInstance.getStatus().equals("BORRADOR")) editable = false;
        }catch (ClassCastException e){
            // Only a failed cast is turned into this message, and other errors from the host calls
            // pass through unchanged.
            throw new ClassCastException(context.toString() + " debe implementar " + TicketProductListFragmentListener.class.getSimpleName() );
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        unbinder = ButterKnife.bind(this, view);

        // The add button is not a bound field in this class, so it is looked up directly to hide
        // it.
        if(!editable){
            view.findViewById(R.id.fabBtn).setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after binding in onCreateView, so recyclerView is already set when the list is
        // drawn.
        fillProductList(mListener.retrieveProductList());
    }

    @OnClick(R.id.fabBtn)
    public void requestNewProduct(){
        mListener.requestNewProduct();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        unbinder.unbind();
    }

    /**
     * The copy means the adapter does not share the host's list, so changes made by the host show
     * only after it calls this method again.
     */
    public void fillProductList(List<Product> list){
        fillRecyclerView(new ArrayList<Product>(list));
    }

    /**
     * The first call creates the adapter, and later calls reuse it through updateList, which keeps
     * the layout manager and adapter.
     */
    private void fillRecyclerView(List<Product> products){
        if(recyclerView.getAdapter() == null){
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
            // Each adapter callback maps to exactly one listener method. The adapter also receives
            // the activity, user and ticket.
            TicketProductListRecyclerAdapter recyclerAdapter = new TicketProductListRecyclerAdapter(products, new TicketProductListRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Product item, int position) {
                    mListener.requestEditProduct(item, position);
                }

                @Override
                public void deleteRequest(Product item, int position) {
                    mListener.requestDeleteProduct(item, position);
                }

                @Override
                public void sendRequest(Product item, int position) {
                    mListener.requestSendProduct(item, position);
                }

                @Override
                public void denyRequest(Product item, int position) {
                    mListener.requestDenyProduct(item, position);
                }

                @Override
                public void cancelRequest(Product item, int position) {
                    mListener.requestCancelProduct(item, position);
                }

                @Override
                public void supplyRequest(Product item, int position) {
                    mListener.requestSupplyProduct(item, position);
                }

                @Override
                public void assignManagerRequest(Product item, int position) {
                    mListener.requestAssignManager(item, position);
                }

                @Override
                public void acceptAssign(Product item, int position) {
                    mListener.requestAcceptAssign(item, position);
                }

                @Override
                public void checkAssign(Product item, int position) {
                    mListener.requestCheckAssign(item, position);
                }
            }, getActivity(), mUser, mTicketInstance);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(recyclerAdapter);
        }else{
            ((TicketProductListRecyclerAdapter) recyclerView.getAdapter()).updateList(products);
        }
    }

    public interface TicketProductListFragmentListener {
        Ticket retrieveTicketInfo();
        List<Product> retrieveProductList();
        void requestNewProduct();
        void requestEditProduct(Product product, int position);
        void requestDeleteProduct(Product product, int position);
        void requestSendProduct(Product product, int position);
        void requestDenyProduct(Product product, int position);
        void requestCancelProduct(Product product, int position);
        void requestSupplyProduct(Product product, int position);
        void requestAssignManager(Product product, int position);
        void requestAcceptAssign(Product product, int position);
        void requestCheckAssign(Product product, int position);
    }
}
