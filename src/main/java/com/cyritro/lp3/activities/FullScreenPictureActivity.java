/*
 * Shows one picture full screen. The path from the intent extra is embedded in a small HTML page
 * with a black background and loaded into a WebView that starts zoomed out and allows pinch zoom,
 * with the system bars hidden in sticky immersive mode.
 */
package com.cyritro.lp3.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyritro.lp3.R;

public class FullScreenPictureActivity extends AppCompatActivity {

    public static final String INTENT_PICTURE_URI = "com.cyritro.lp3.activites.FullScreenPictureAcitivity.PICTURE_URI";

    @BindView(R.id.webView) public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_picture);
        ButterKnife.bind(this);
        // Stays empty when the activity starts without extras.
        String filePath = "";
        if( getIntent().getExtras() != null ){
            filePath = getIntent().getStringExtra(INTENT_PICTURE_URI);
        }
        Log.i("MyFilePath", filePath);
        // htmlEncode escapes quotes and angle brackets so the path cannot end the src attribute
        // early.
        String stringData = "<html><head></head><body style='background-color:black;'> <img style='margin:auto;' src=\"" + TextUtils.htmlEncode(filePath) + "\">" +
                " </body></html>";
        // Starts at 50 percent so large pictures fit before the user zooms.
        webView.setInitialScale(50);
        webView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.loadDataWithBaseURL("", stringData, "text/html", "utf-8","");
        webView.setSystemUiVisibility(
                // Hide the nav bar and status bar
                View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
