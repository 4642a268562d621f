/*
 * Edits one report record (a CycleSterradRep) and uploads it. onCreate parses the record from a
 * JSON extra, fills six text fields from it, and reads the cycle id, status and list position.
 * Each text change writes into the shared mRep, and the field that holds focus decides which value
 * is written. saveSterradReport sends every value as query parameters in a GET request. On success
 * it takes the new id from the response, returns the record as JSON together with the position,
 * and finishes.
 */
package com.cyritro.lp3.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.cyritro.lp3.R;
import com.cyritro.lp3.handlers.MyHttpRequestHandler;
import com.cyritro.lp3.handlers.MyUserHandler;
import com.cyritro.lp3.models.CycleSterradRep;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

public class RepSterradDetailActivity extends AppCompatActivity {

    public static final String TAG = RepSterradDetailActivity.class.getSimpleName();

    public static final int STERRAD_REQUEST_CODE = 2711;
    /**
     * Key used both for the incoming report extra and for the record returned in the result
     * intent.
     */
    public static final String CYCLE_STERRAD_REP_JSON = "com.cyritro.lp3.activities.RepSterradDetailActivity.CYCLE_STERRAD_REP_JSON";
    public static final String POSITION_TAG = "com.cyritro.lp3.activities.RepSterradDetailActivity.POSITION";
    public static final String CYCLE_STATUS = "com.cyritro.lp3.activities.RepSterradDetailActivity.CYCLE_STATUS";
    public static final String CYCLE_ID = "com.cyritro.lp3.activities.RepSterradDetailActivity.CYCLE_ID";

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.editTextSterrad) EditText sterrad;
    @BindView(R.id.editTextDoneCycles) EditText doneCycles;
    @BindView(R.id.editTextUserCanceledCycles) EditText userCanceledCycles;
    @BindView(R.id.editTextGearCanceledCycles) EditText gearCanceledCycles;
    @BindView(R.id.editTextMaintenanceCycles) EditText maintenanceCycles;
    @BindView(R.id.editTextSurgeryCycles) EditText surgeryCycles;

    /**
     * Working copy of the report; updateReport changes it in place, and the save and result steps
     * read it.
     */
    private CycleSterradRep mRep;
    /**
     * Stays -1 when no extra is given; it is returned unchanged in the result intent.
     */
    private int position;
    /**
     * Any value above 0 turns the save button into a no-op.
     */
    private int cycleStatus;
    /**
     * Must be positive or onCreate finishes the activity; it is sent as the "i" request parameter.
     */
    private int cycleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rep_sterrad_detail);

        ButterKnife.bind(this);

        // Default record, so updateReport and the save step have a target even when no JSON extra
        // arrives.
        mRep = new CycleSterradRep();

        if (getIntent().getExtras() != null) {
            String sterradRepJson = getIntent().getExtras().getString(CYCLE_STERRAD_REP_JSON, "");
            if (!sterradRepJson.isEmpty()) {
                Gson gson = new Gson();
                mRep = gson.fromJson(sterradRepJson, new TypeToken<CycleSterradRep>(){}.getType());
                // setText fires the text watchers bound above, so updateReport runs here too, but
                // it writes only to whichever view holds focus at that moment.
                initializeViews();
            }
            // Read outside the JSON check, so these are set even for a new report with no JSON.
            cycleId = getIntent().getExtras().getInt(CYCLE_ID, 0);
            cycleStatus = getIntent().getExtras().getInt(CYCLE_STATUS, 0);
            position = getIntent().getIntExtra(POSITION_TAG, -1);
        }

        // With no extras cycleId stays 0 and the activity finishes; finish does not return, so
        // setToolbar below still runs.
        if (cycleId <= 0)
            finish();

        setToolbar();

    }

    private void setToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Reporte Sterrad");
        // The light status bar flag exists only from API 23, where it switches the status bar
        // icons to dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }

    /**
     * One handler serves all six fields; s is the field's whole current text, so the value is
     * parsed again on each keystroke.
     */
    @OnTextChanged({R.id.editTextSterrad, R.id.editTextDoneCycles, R.id.editTextUserCanceledCycles,
            R.id.editTextGearCanceledCycles, R.id.editTextMaintenanceCycles, R.id.editTextSurgeryCycles})
    public void updateReport(CharSequence s) {
        String text = s.toString();
        int newValue = 0;
        // Empty, non-numeric or out-of-range text leaves newValue at 0; for example, clearing the
        // done cycles field stores 0 and "99999999999" also stores 0.
        try {
            newValue = Integer.parseInt(text);
        }
        catch (Exception e){
            Log.e(TAG, e.getMessage());
        }

        // The focused field tells which report value was edited
        View currFocus = getCurrentFocus();
        // With no focused view the edit is dropped and mRep stays unchanged.
        if (currFocus == null)
            return;

        switch (currFocus.getId()){

            case R.id.editTextDoneCycles:
                mRep.setDoneCycles(newValue);
                break;

            case R.id.editTextGearCanceledCycles:
                mRep.setGearCanceledCycles(newValue);
                break;

            case R.id.editTextMaintenanceCycles:
                mRep.setMaintenanceCycles(newValue);
                break;

            // The name field stores the raw text and ignores the parsed number.
            case R.id.editTextSterrad:
                mRep.setSterradName(text);
                break;

            case R.id.editTextSurgeryCycles:
                mRep.setSurgeryCycles(newValue);
                break;

            case R.id.editTextUserCanceledCycles:
                mRep.setUserCanceledCycles(newValue);
                break;
        }

    }

    @OnClick(R.id.saveBtn)
    public void saveSterradReport() {

        // Returns silently, with no message to the user.
        if (cycleStatus > 0) return;

        // Only the name is checked; numeric fields go out as they are, 0 included.
        if (mRep.getSterradName() == null || mRep.getSterradName().isEmpty()) {
            Toast.makeText(this, "Insert un nombre de Sterrad", Toast.LENGTH_LONG).show();
            return;
        }

        MyHttpRequestHandler requestHandler = new MyHttpRequestHandler(new MyHttpRequestHandler.ResponseHandler() {
            @Override
            public void fetchResponse(MyHttpRequestHandler.HttpResultObject resultObject) {

                boolean result = false;
                if (resultObject.success) {
                    try {
                        Log.i(TAG, resultObject.data);
                        // The response must be a JSON array whose first object holds an integer
                        // ID_DET.
                        JsonArray jsonArray = new JsonParser().parse(resultObject.data).getAsJsonArray();
                        int idNewAdded = jsonArray.get(0).getAsJsonObject().getAsJsonPrimitive("ID_DET").getAsInt();
                        // Only a new record (id 0) takes the returned id. For example, id 0 with
                        // ID_DET 15 becomes 15, while an existing id such as 8 is kept.
                        if (mRep.getId() == 0)
                            mRep.setId(idNewAdded);
                        result = true;
                    }
                    catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                } else Log.e(TAG, "Error en petición");

                setActivityResponse(result);

            }
        }, this);

        MyUserHandler userHandler = new MyUserHandler();
        // Only the name is URI-encoded; the numbers go out as decimal text, and the token comes
        // from the stored user preferences.
        String url = MyHttpRequestHandler.ROOT_URL + "?t=sterraddet&TOKEN=" + userHandler.retrieveUserPreferences(this).getToken() + "&i=" + cycleId
                + "&id=" + mRep.getId() + "&DETSTERRAD=" + Uri.encode(mRep.getSterradName()) + "&REALIZADOS=" + mRep.getDoneCycles() + "&CANCELUSR=" + mRep.getUserCanceledCycles()
                + "&CANCELEQ=" + mRep.getGearCanceledCycles() + "&MANTENIMIENTO=" + mRep.getMaintenanceCycles() + "&CIRUGIAS=" + mRep.getSurgeryCycles();
        requestHandler.get(0, url);

    }

    private void initializeViews() {

        sterrad.setText(mRep.getSterradName());
        // Concatenating with "" turns each int into its decimal text.
        doneCycles.setText("" + mRep.getDoneCycles());
        userCanceledCycles.setText("" + mRep.getUserCanceledCycles());
        gearCanceledCycles.setText("" + mRep.getGearCanceledCycles());
        maintenanceCycles.setText("" + mRep.getMaintenanceCycles());
        surgeryCycles.setText("" + mRep.getSurgeryCycles());

    }

    /**
     * Result path: success returns the record to the caller, while failure shows a toast and keeps
     * the screen open so the user can save again.
     */
    private void setActivityResponse(boolean result) {
        if (result) {
            // The canceled total is derived before serializing: 3 user plus 2 gear cancellations
            // gives 5.
            mRep.setTotalCanceledCycles(mRep.getUserCanceledCycles() + mRep.getGearCanceledCycles());
            Intent response = new Intent();
            response.putExtra(CYCLE_STERRAD_REP_JSON, new Gson().toJson(mRep));
            response.putExtra(POSITION_TAG, position);
            setResult(Activity.RESULT_OK, response);
            finish();
        } else
            Toast.makeText(this, "Error al subir Reporte", Toast.LENGTH_SHORT).show();
    }

}
