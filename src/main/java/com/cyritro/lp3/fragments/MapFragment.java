/*
 * Hosts a MapView in a fragment, inflating fragment_map and binding the view with ButterKnife.
 * Start-up events reach the map after the fragment's own super call, and shut-down events before
 * it. The saved-state bundle and the low-memory signal are handed on too. The binding lives from
 * onCreateView to onDestroyView.
 */
package com.cyritro.lp3.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyritro.lp3.R;
import com.google.android.gms.maps.MapView;

/**
 * Shows a Google map. MapView needs each lifecycle event of its host, so they are forwarded.
 */
public class MapFragment extends Fragment {
    @BindView(R.id.mapView) MapView mapView;

    private Unbinder unbinder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The map is created with the saved bundle at the same time as the view, not when the
        // fragment itself is created.
        mapView.onCreate(savedInstanceState);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onDestroyView() {
        // The map is destroyed before unbind, while mapView still holds it; unbinding first would
        // leave the field null.
        mapView.onDestroy();
        super.onDestroyView();
        unbinder.unbind();
    }
}
