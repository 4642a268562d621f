/*
 * Shows one text view whose text comes from the "title" argument when arguments were supplied, and
 * otherwise keeps the layout's own text.
 */
package com.cyritro.lp3.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyritro.lp3.R;

public class PlaceholderFragment extends Fragment {
    @BindView(R.id.placeHolderText)
    TextView placeHolderText;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_placeholder, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Without arguments the layout text stays; a bundle lacking "title" yields null, which
        // shows empty text.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            placeHolderText.setText(bundle.getString("title"));
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound text view so it is not held after the view is gone.
        unbinder.unbind();
    }
}
