/*
 * Shows the user's tickets, loaded from the server with a local file as the fallback.
 * fillTicketList fetches the ticket array and then sends one product request for each ticket with
 * a positive id. Each reply raises ticketCounter, and once the counter reaches the list size,
 * fillTicketValidation passes the list to fillRecyclerView, which saves it to the local file and
 * creates or updates the adapter. Views are bound in onCreateView and unbound in onDestroy, and
 * any reply that arrives after that sees a null recyclerView and is dropped. Button and item
 * clicks go to the host activity through TicketListListener.
 */
package com.cyritro.lp3.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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
import com.cyritro.lp3.adapters.TicketListRecyclerAdapter;
import com.cyritro.lp3.handlers.MyHttpRequestHandler;
import com.cyritro.lp3.handlers.MyUserHandler;
import com.cyritro.lp3.models.Product;
import com.cyritro.lp3.models.Ticket;
import com.cyritro.lp3.models.User;
import com.cyritro.lp3.utils.LocalFilesUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TicketListFragment extends Fragment {

    private String TAG = TicketListFragment.class.getSimpleName();
    private TicketListListener mListener;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.fabBtn)
    FloatingActionButton fabBtn;

    @BindView(R.id.loadingLayer)
    View loadingLayer;

    Unbinder unbinder;

    /**
     * Replaced as a whole on each fetch or file read; product callbacks check membership in it to
     * tell current tickets from stale ones.
     */
    private List<Ticket> myTickets;

    private User myUser;

    // Number of tickets whose product lists have been processed
    private int ticketCounter = 0;

    /**
     * The host must implement TicketListListener, or attaching fails. If no user is stored,
     * fillTicketList loads nothing.
     */
    @Override
    public void onAttach(Context context){
        super.onAttach(context);

        try {
            mListener = (TicketListListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " debe implementar TicketListListener");
        }
        MyUserHandler myUserHandler = new MyUserHandler();
        myUser = myUserHandler.retrieveUserPreferences(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        unbinder = ButterKnife.bind(this, view);

        // Runs on every view creation, so a recreated view always fetches the list again.
        fillTicketList();


        return view;
    }

    /**
     * The add button is hidden while loading, so no new ticket can be requested in the middle of a
     * load.
     */
    public void toggleLoadingLayer(boolean isLoading){
        if(isLoading){
            fabBtn.setVisibility(View.INVISIBLE);
            loadingLayer.setVisibility(View.VISIBLE);
        }else{
            fabBtn.setVisibility(View.VISIBLE);
            loadingLayer.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing the list and counter first makes product replies from an earlier round fail the
     * contains check and get ignored.
     */
    public void fillTicketList(){
        myTickets = new ArrayList<>();
        ticketCounter = 0;
        if(myUser != null && !myUser.getCompany().isEmpty()){
           toggleLoadingLayer(true);

            MyHttpRequestHandler ticketHandler = new MyHttpRequestHandler(new MyHttpRequestHandler.ResponseHandler() {
                @Override
                public void fetchResponse(MyHttpRequestHandler.HttpResultObject result) {
                    // The views are unbound once the fragment is destroyed; a later answer is dropped.
                    if(recyclerView == null) return;
                    if(result.statusCode == MyHttpRequestHandler.OK){
                        if(result.success){
                            try {
                                JsonParser parser = new JsonParser();
                                JsonArray jsonArray = parser.parse(result.data).getAsJsonArray();
                                Gson gson = new Gson();
                                Type collectionType = new TypeToken<List<Ticket>>(){}.getType();
                                myTickets = gson.fromJson(jsonArray, collectionType);

                                // An empty server list hides the loader without drawing or saving,
                                // so the local file keeps its previous contents.
                                if(myTickets != null && !myTickets.isEmpty()){
                                    for(Ticket item : myTickets){
                                        // Example: ids 5, 0 and 7 give counter 1 right away for id
                                        // 0, then the two replies bring it to 3 and the list is
                                        // drawn.
                                        fillTicketProducts(item);
                                    }
                                }else{
                                    toggleLoadingLayer(false);
                                }
                            }catch (Exception e){
                                Log.e(TAG, e.toString());
                                // Parse errors fall back to the last saved list, as do server
                                // failures and non-OK statuses below.
                                retrieveLocalTickets();
                            }
                        }else{
                            retrieveLocalTickets();
                        }
                    }else{
                        retrieveLocalTickets();
                    }
                }
            }, getActivity());

            // The user's token is sent as a query parameter on every request.
            ticketHandler.get(0, MyHttpRequestHandler.ROOT_URL + "?t=tickets&TOKEN=" + myUser.getToken());

        }
    }

    private void fillTicketProducts(final Ticket ticket){
        int ticketId = ticket.getId();
        // Ids of zero or below get no product request. They are counted at once, and the list is
        // drawn when they complete the count.
        if(ticketId > 0){

            MyHttpRequestHandler productHandler = new MyHttpRequestHandler(new MyHttpRequestHandler.ResponseHandler() {
                @Override
                public void fetchResponse(MyHttpRequestHandler.HttpResultObject result) {
                    // Dropped once the views are unbound, and for a list that a newer
                    // fillTicketList replaced.
                    if(recyclerView == null || !myTickets.contains(ticket)) return;
                    if(result.success){
                        try {
                            JsonParser parser = new JsonParser();
                            JsonArray jsonArray = parser.parse(result.data).getAsJsonArray();
                            Gson gson = new Gson();
                            Type collectionType = new TypeToken<List<Product>>(){}.getType();
                            List<Product> reseivedProductList = gson.fromJson(jsonArray, collectionType);
                            // The parsed products are attached to the shared ticket object, so the
                            // list that is drawn holds them without being copied.
                            ticket.setProducts(reseivedProductList);

                            // Every reply counts the ticket and marks it uploaded, whether it
                            // succeeded or not, so one bad reply cannot hold back the whole list.
                            ticket.setUploaded(1);
                            ticketCounter++;

                            fillTicketValidation();

                        }catch (Exception e){
                            Log.e(TAG, e.toString());

                            ticketCounter++;
                            ticket.setUploaded(1);

                            fillTicketValidation();
                        }
                    }else{
                        ticketCounter++;
                        ticket.setUploaded(1);

                        fillTicketValidation();
                    }
                }
            }, getActivity());

            productHandler.get(0, MyHttpRequestHandler.ROOT_URL + "?t=ticketdet&i=" + ticketId + "&TOKEN=" + myUser.getToken());

        }else{
            // Tickets without a server id are marked not uploaded.
            ticket.setUploaded(0);
            ticketCounter++;
            fillTicketValidation();
        }
    }

    /**
     * Draws only when every ticket is counted: with size 3, counts 1 and 2 return here and count 3
     * draws. The reset prepares the counter for the next round.
     */
    private void fillTicketValidation(){
        if(ticketCounter < myTickets.size()){
            return;
        }

        ticketCounter = 0;
        fillRecyclerView(myTickets);
    }

    /**
     * Any read or parse error is only logged, and nothing is drawn. Drawing saves the same data
     * back to the file.
     */
    private void retrieveLocalTickets(){
        toggleLoadingLayer(false);
        try {
            String data = LocalFilesUtils.readFromFile(getActivity(), LocalFilesUtils.TICKET_FILE);
            JsonParser parser = new JsonParser();
            JsonArray jsonArray = parser.parse(data).getAsJsonArray();
            Gson gson = new Gson();
            Type collectionType = new TypeToken<List<Ticket>>(){}.getType();
            myTickets = gson.fromJson(jsonArray, collectionType);

            if(myTickets != null){
                fillRecyclerView(myTickets);
            }
        }catch (Exception e){
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Overwrites the file with the whole current list, and failures are only logged.
     */
    private void saveLocalTickets(){
        try {
            Gson gson = new Gson();
            String data = gson.toJson(myTickets);
            LocalFilesUtils.writeToFile(getActivity(), LocalFilesUtils.TICKET_FILE, data);
        }catch (Exception e){Log.e(TAG, e.toString());}
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        // Clearing the bound views here is what the network callbacks rely on to detect a
        // destroyed fragment.
        unbinder.unbind();
    }

    @OnClick(R.id.fabBtn)
    public void newTicket(){
        mListener.requestNewTicket();
    }

    /**
     * A non-negative position replaces the ticket at that index, and a negative one inserts a new
     * ticket at the top. A ticket that is no longer a draft triggers a full reload from the
     * server, while a draft is only redrawn and saved locally.
     */
    public void saveNewTicket(Ticket ticket, int position){
        if(position >= 0){
            myTickets.set(position, ticket);
        }else{
            if(myTickets != null) myTickets.add(0, ticket);
        }

        if(!ticket.getStatus().equals("BORRADOR")){
            fillTicketList();
        }else{
            fillRecyclerView(myTickets);
        }
    }

    /**
     * The first call builds the adapter around the given list, and later calls hand the list to
     * updateList. Every call also saves the list to the local file.
     */
    public void fillRecyclerView(List<Ticket> tickets){
        toggleLoadingLayer(false);
        saveLocalTickets();
        if(recyclerView.getAdapter() == null){
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
            TicketListRecyclerAdapter recyclerAdapter = new TicketListRecyclerAdapter(tickets, new TicketListRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Ticket item, int position) {
                    // The position is the adapter's, which matches the index saveNewTicket later
                    // uses to replace the ticket.
                    mListener.requestDetailTicket(item, position);
                }
            });
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(recyclerAdapter);
        }else{
            ((TicketListRecyclerAdapter) recyclerView.getAdapter()).updateList(tickets);
        }
    }

    /**
     * Must be implemented by the activity that hosts this fragment.
     */
    public interface TicketListListener {
        void requestNewTicket();
        void requestDetailTicket(Ticket ticket, int position);
    }
}
