/*
 * Inflates the shared list layout and does nothing more: it binds no views, loads no data and sets
 * no listener, so the list stays empty.
 */
package com.cyritro.lp3.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cyritro.lp3.R;

public class SterradRequestFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

}
