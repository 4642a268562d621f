package com.cyritro.lp3.fragments;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.cyritro.lp3.R;
import com.google.android.gms.maps.MapView;

public class MapFragment extends Fragment {
    @BindView(R.id.mapView) MapView mapView;
}
