/*
 * Shows the user's cycles in a list, loading them from the server and falling back to a copy kept
 * in a local file. When the view is created, fillCycleList clears the list, shows the loading
 * layer and sends a GET with the user's token. A good response is parsed from a JSON array into
 * Cycle objects marked as uploaded; a failed request or a parse error reads the local file
 * instead. Every display goes through fillRecyclerView, which hides the loading layer, writes the
 * current list back to the file, and then creates or refreshes the adapter. The host activity must
 * implement CycleListListener, which receives requests for a new cycle or a cycle's detail, and it
 * can push edits back through saveNewCycle.
 */
package com.cyritro.lp3.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyritro.lp3.R;
import com.cyritro.lp3.adapters.CycleListRecyclerAdapter;
import com.cyritro.lp3.handlers.MyHttpRequestHandler;
import com.cyritro.lp3.handlers.MyUserHandler;
import com.cyritro.lp3.models.Cycle;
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

public class CycleListFragment extends Fragment {

    /**
     * Filled by CycleListFragment_ViewBinding when onCreateView calls ButterKnife.bind, and set to
     * null again by unbind.
     */
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.fabBtn) FloatingActionButton fabBtn;
    @BindView(R.id.loadingLayer) View loadingLayer;
    /**
     * Handle returned by ButterKnife.bind; onDestroy calls unbind on it, which clears the bound
     * views and the button's click listener.
     */
    Unbinder unbinder;

    /**
     * Read from stored preferences in onAttach, before onCreateView, because fillCycleList needs
     * it. A null user or an empty company stops any request.
     */
    private User myUser;
    /**
     * Working list shared by the network load, the local fallback, saveNewCycle and
     * saveLocalCycles.
     */
    private List<Cycle> myCycles;
    private String TAG = CycleListFragment.class.getSimpleName();
    private CycleListListener mListener;

    public interface CycleListListener {
        void requestNewCycle();
        void requestDetailCycle(Cycle cycle, int index);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // A host that does not implement the listener fails here at attach time with a message
        // naming the context, rather than on the first click.
        try {
            mListener = (CycleListListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " debe implementar CycleListListener");
        }

        MyUserHandler uHandler = new MyUserHandler();
        myUser = uHandler.retrieveUserPreferences(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        // Binding must come before fillCycleList, which touches fabBtn, loadingLayer and
        // recyclerView.
        unbinder = ButterKnife.bind(this, view);

        fillCycleList();

        return view;
    }

    /**
     * true hides the button and shows the overlay; false shows the button again and takes the
     * overlay out of the layout with GONE.
     */
    public void toggleLoadingLayer(boolean flag) {

        if (flag) {
            fabBtn.setVisibility(View.INVISIBLE);
            loadingLayer.setVisibility(View.VISIBLE);
        } else {
            fabBtn.setVisibility(View.VISIBLE);
            loadingLayer.setVisibility(View.GONE);
        }
    }

    public void fillCycleList() {

        // The reset comes before the early return, so with no user or no company the list stays
        // empty and nothing is shown or saved.
        this.myCycles = new ArrayList<>();

        if (this.myUser == null || this.myUser.getCompany().isEmpty()) {
            return;
        }

        toggleLoadingLayer(true);

        // Runs when the request finishes. Success parses the server answer; failure falls back to
        // the local file.
        MyHttpRequestHandler.ResponseHandler responseHandler = new MyHttpRequestHandler.ResponseHandler() {
            @Override
            public void fetchResponse(MyHttpRequestHandler.HttpResultObject result) {
                // An answer that comes after the user left the screen finds its views unbound.
                if (!isAdded())
                    return;
                if (result.success) {
                    try {
                        JsonParser parser = new JsonParser();
                        // result.data must be a JSON array; bad JSON or a non-array throws and
                        // goes to the catch.
                        JsonArray jsonCycles = parser.parse(result.data).getAsJsonArray();

                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<Cycle>>() {}.getType();
                        myCycles = gson.fromJson(jsonCycles, listType);

                        // Cycles from the server start as uploaded; date edits in
                        // CycleRepHeaderFragment set the flag back to false.
                        for (Cycle c : myCycles)
                            c.setUploaded(true);

                    } catch (Exception e) {
                        // After a parse error the local copy is loaded, and then the line below
                        // still displays and saves whatever myCycles holds at that point.
                        Log.e(TAG, e.toString());
                        retrieveLocalCycles();
                    }

                    fillRecyclerView(myCycles);
                } else {
                    retrieveLocalCycles();
                }
            }
        };

        MyHttpRequestHandler req = new MyHttpRequestHandler(responseHandler, getActivity());
        // Request id 0; the token goes in the query string next to the t parameter.
        req.get(0, MyHttpRequestHandler.ROOT_URL + "?t=ciclos&TOKEN=" + this.myUser.getToken());
    }

    /**
     * Reads the cycles file as a JSON array and displays it if parsing yields a list. Any read or
     * parse error is only logged.
     */
    private void retrieveLocalCycles() {

        try {

            String jsonString = LocalFilesUtils.readFromFile(getActivity(), LocalFilesUtils.CYCLES_FILE);
            JsonParser parser = new JsonParser();
            JsonArray jsonCycles = parser.parse(jsonString).getAsJsonArray();

            Gson gson = new Gson();
            Type listType = new TypeToken<List<Cycle>>() {}.getType();
            this.myCycles = gson.fromJson(jsonCycles, listType);

            if (this.myCycles != null)
                fillRecyclerView(this.myCycles);

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        // Runs after both success and failure, so the overlay never stays up after a fallback.
        toggleLoadingLayer(false);
    }

    /**
     * Serializes the whole current list and overwrites the cycles file, which is the copy
     * retrieveLocalCycles reads when the server fails. Errors are only logged.
     */
    private void saveLocalCycles() {

        try {
            Gson gson = new Gson();
            String jsonString = gson.toJson(this.myCycles);
            LocalFilesUtils.writeToFile(getActivity(), LocalFilesUtils.CYCLES_FILE, jsonString);
        } catch (Exception e ) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The generated unbind throws IllegalStateException if it has already run once.
        unbinder.unbind();
    }

    @OnClick(R.id.fabBtn)
    public void newCycle() {

        mListener.requestNewCycle();
    }

    /**
     * A negative index inserts a new cycle at the top; otherwise the cycle at that position is
     * replaced. For example, with C and index -1, [A,B] becomes [C,A,B]; with index 1, it becomes
     * [A,C]. The result is then shown and saved.
     */
    public void saveNewCycle(Cycle cycle, int index) {

        if (index < 0) {

            if (this.myCycles != null)
                this.myCycles.add(0, cycle);
        } else {
            this.myCycles.set(index, cycle);
        }

        fillRecyclerView(this.myCycles);
    }

    /**
     * Every display also writes the list to the local file, so the file always holds the latest
     * server data or local edit.
     */
    public void fillRecyclerView(final List<Cycle> items) {

        toggleLoadingLayer(false);
        saveLocalCycles();

        // The adapter is built once with the first list; later calls hand the new list to
        // updateList instead of rebuilding it.
        if (recyclerView.getAdapter() == null) {

            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            CycleListRecyclerAdapter adapter = new CycleListRecyclerAdapter(items,
                    new CycleListRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Cycle item, int id) {

                    // The position comes from the adapter and is what the host later passes back
                    // as the index to saveNewCycle.
                    mListener.requestDetailCycle(item, id);
                }
            });

            recyclerView.setLayoutManager(llm);
            recyclerView.setAdapter(adapter);
        } else {
            ((CycleListRecyclerAdapter) recyclerView.getAdapter()).updateList(items);
        }
    }
}
