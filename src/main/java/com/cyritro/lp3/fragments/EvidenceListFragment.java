/*
 * Lists the evidences fetched for the stored user and forwards add and open requests to the host
 * activity through EvidenceListListener. onAttach reads the user from preferences, and
 * onCreateView binds the views and starts fillEvidenceList. That method shows a loading layer,
 * requests the evidence JSON, parses it with Gson into myList and hands the list to
 * fillRecyclerView. fillRecyclerView hides the layer and either creates the adapter or updates it.
 * After the host creates or edits an evidence it calls saveNewEvidence, which either patches
 * myList in place or fetches the list again.
 */
package com.cyritro.lp3.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyritro.lp3.R;
import com.cyritro.lp3.adapters.EvidenceListRecyclerAdapter;
import com.cyritro.lp3.handlers.MyHttpRequestHandler;
import com.cyritro.lp3.handlers.MyUserHandler;
import com.cyritro.lp3.models.Evidence;
import com.cyritro.lp3.models.User;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class EvidenceListFragment extends Fragment {
    private String TAG = EvidenceListFragment.class.getSimpleName();

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.fabBtn)
    FloatingActionButton fabBtn;

    @BindView(R.id.loadingLayer)
    View loadingLayer;

    /**
     * Replaced by a new list on every fillEvidenceList call; saveNewEvidence edits it and passes
     * it back to the adapter.
     */
    private List<Evidence> myList;
    private User myUser;
    private EvidenceListListener mListener;
    Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (EvidenceListListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " debe implementar EvidenceListListener");
        }

        // Read once at attach; a null user or an empty company later means no fetch is made.
        myUser = new MyUserHandler().retrieveUserPreferences(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        fillEvidenceList();

        return view;
    }

    /**
     * true hides the add button while the loading layer covers the list; false reverses both.
     */
    public void toggleLoadingLayer(boolean status) {
        if (status) {
            fabBtn.setVisibility(View.INVISIBLE);
            loadingLayer.setVisibility(View.VISIBLE);
        } else {
            fabBtn.setVisibility(View.VISIBLE);
            loadingLayer.setVisibility(View.GONE);
        }
    }

    public void fillEvidenceList() {
        // The list is emptied before any request. When no request is made, the loading layer stays
        // hidden and the recycler is not touched.
        myList = new ArrayList<Evidence>();

        if (myUser != null && !myUser.getCompany().isEmpty()) {
            toggleLoadingLayer(true);

            MyHttpRequestHandler mMyHttpRequest = new MyHttpRequestHandler(new MyHttpRequestHandler.ResponseHandler() {
                @Override
                public void fetchResponse(MyHttpRequestHandler.HttpResultObject result) {
                    // An answer that comes after the user left the screen finds its views unbound.
                    if (!isAdded())
                        return;
                    if (result.statusCode == MyHttpRequestHandler.OK && result.success) { // 200 status code means all went well.
                        try {
                            JsonParser mParser = new JsonParser();

                            // The body must parse as a JSON array; anything else throws into the
                            // catch below and leaves myList as the empty list.
                            JsonArray jsonEvidences = mParser.parse(result.data).getAsJsonArray();

                            Log.i("JSONTAG", result.data);

                            Gson mGson = new Gson();

                            // Gson maps each array element to an Evidence by field name.
                            myList = mGson.fromJson(jsonEvidences, new TypeToken<List<Evidence>>(){}.getType());
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                            Toast.makeText(getActivity(), "No se pudo cargar la lista de evidencias", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "No se pudo cargar la lista de evidencias", Toast.LENGTH_SHORT).show();
                    }
                    // Reached on success and on every failure, so once the isAdded check passes
                    // the loading layer is hidden and a failed load shows an empty list.
                    fillRecyclerView(myList);
                }
            }, getActivity());

            // Requests the evidencias resource with the user's token as a query parameter; the
            // answer arrives in fetchResponse above.
            mMyHttpRequest.get(0, MyHttpRequestHandler.ROOT_URL + "?t=evidencias&TOKEN=" + myUser.getToken());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bound views and the add-button listener when the fragment itself is
        // destroyed.
        unbinder.unbind();
    }

    /**
     * Implemented by the host activity, as onAttach enforces.
     */
    public interface EvidenceListListener {
        void requestNewEvidence();

        void requestDetailEvidence(Evidence evidence, int index);
    }

    @OnClick(R.id.fabBtn)
    public void newEvidence() {
        mListener.requestNewEvidence();
    }

    public void saveNewEvidence(Evidence evidence, int evIndex) {
        // A negative index means a new evidence, which is inserted at position 0 so it appears
        // first. Otherwise the entry at evIndex is replaced, so evIndex must be a valid position
        // in myList.
        if (evIndex < 0) { // New Evidence
            if (myList != null)
                myList.add(0, evidence);
        } else // Edit Evidence
            myList.set(evIndex, evidence);

        // A refresh discards the local edit and reloads myList from the server; any other status
        // only redraws the list in memory.
        if (evidence.getStatus() == 1) // Status 1 needs a full refresh.
            fillEvidenceList();
        else
            fillRecyclerView(myList);
    }

    public void fillRecyclerView(List<Evidence> fillingObject) {
        toggleLoadingLayer(false);

        // The adapter and layout manager are created on the first fill only. Later fills reuse the
        // adapter through updateList, and its item clicks stay routed to
        // mListener.requestDetailEvidence.
        if (recyclerView.getAdapter() == null) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

            EvidenceListRecyclerAdapter mListAdapter = new EvidenceListRecyclerAdapter(fillingObject, new EvidenceListRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Evidence evidence, int index) {
                    mListener.requestDetailEvidence(evidence, index);
                }
            });

            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(mListAdapter);
        } else {
            EvidenceListRecyclerAdapter currentAdapter = (EvidenceListRecyclerAdapter) recyclerView.getAdapter();
            currentAdapter.updateList(fillingObject);
        }

    }
}
