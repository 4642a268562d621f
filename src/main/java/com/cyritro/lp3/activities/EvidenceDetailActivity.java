package com.cyritro.lp3.activities;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.cyritro.lp3.R;
import com.cyritro.lp3.views.CustomViewPager;

public class EvidenceDetailActivity extends AppCompatActivity {
    public static final String EVIDENCE_JSON_TAG = "evidence";
    public static final String INDEX_TAG = "evidenceIndex";

    @BindView(R.id.viewPager) CustomViewPager viewPager;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.nextBtn) TextView nextBtn;
    @BindView(R.id.previousBtn) TextView prevBtn;
    @BindView(R.id.finishBtn) TextView finishBtn;
    @BindView(R.id.navigationSaveBtn) TextView bottomSaveBtn;
}
