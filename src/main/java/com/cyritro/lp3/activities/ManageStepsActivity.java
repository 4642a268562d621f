/*
 * Shows the tracking steps recorded for one product line and lets the user add, edit and close
 * them. onCreate reads the product JSON, the delivery string and the ticket id from the launching
 * intent, then calls setViews and fetchData. Fetched steps go into mList, which fillRecyclerView
 * hands to the adapter. Tapping a step or the floating button calls addManageStep, which opens
 * ManageStepDetailActivity for a result, and onActivityResult adds or replaces the returned step
 * in mList. The finish button asks for confirmation, sends a close request, and on success returns
 * RESULT_OK to the caller.
 */
package com.cyritro.lp3.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyritro.lp3.R;
import com.cyritro.lp3.adapters.ManageStepListAdapter;
import com.cyritro.lp3.fragments.BottomSheetProductFragment;
import com.cyritro.lp3.handlers.MyHttpRequestHandler;
import com.cyritro.lp3.handlers.MyUserHandler;
import com.cyritro.lp3.models.ManageStep;
import com.cyritro.lp3.models.Product;
import com.cyritro.lp3.models.User;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ManageStepsActivity extends AppCompatActivity {
    private static final String TAG = ManageStepsActivity.class.getSimpleName();
    /**
     * The two request codes let onActivityResult tell a newly created step from an edited one.
     */
    public static int NEW_MANAGER_STEP_REQUEST_CODE = 0;
    public static int EDIT_MANAGER_STEP_REQUEST_CODE = 1;

    /**
     * The product, delivery and ticket id extras are read on start; ticket id, detail id, state,
     * step and index are sent to the detail screen; step and index are read back from its result.
     */
    public static String INTENT_PRODUCT_TAG = "com.cyritro.lp3.activities.ManageStepsActivity.PRODUCT";
    public static String INTENT_DELIVERY_TAG = "com.cyritro.lp3.activities.ManangeStepsActivity.DATETIME_PLACE";
    public static String INTENT_TICKET_ID_TAG = "com.cyritro.lp3.activities.ManangeStepsActivity.TICKET_ID";
    public static String INTENT_PRODUCT_DET_TAG = "com.cyritro.lp3.activities.ManangeStepsActivity.PRODUCT_DET_ID";
    public static String INTENT_PRODUCT_STATE_TAG = "com.cyritro.lp3.activities.ManangeStepsActivity.PRODUCT_STATE";
    public static String INTENT_MANAGE_STEP_TAG = "com.cyritro.lp3.activities.ManageStepsActivity.MANAGE_STEP";
    public static String INTENT_INDEX_TAG = "com.cyritro.lp3.activities.ManageStepsActivity.INDEX";

    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.textViewDateTime) TextView textViewDateTime;
    @BindView(R.id.textViewPlace) TextView textViewPlace;
    @BindView(R.id.loadingLayer) View loadingLayer;
    @BindView(R.id.fabBtn) FloatingActionButton fabBtn;
    @BindView(R.id.btnFinishManagment) FrameLayout btnFinishManagement;

    /**
     * Filled by fetchData and onActivityResult; its size also decides whether setViews shows the
     * finish button.
     */
    List<ManageStep> mList = new ArrayList<>();
    private Product mProduct;
    /**
     * Empty defaults make setViews show blank text when no extras arrive.
     */
    private String datetime = "", deliverPlace = "";
    private int ticketId = 0;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage);
        ButterKnife.bind(this);
        setToolbarColor(true);
        if (getIntent().getExtras() != null) {
            // Gson gives null for a missing product extra, so an empty Product takes its place and
            // later getDetId and getState calls have an object to work on.
            mProduct = new Gson().fromJson(getIntent().getStringExtra(INTENT_PRODUCT_TAG), new TypeToken<Product>(){}.getType());
            if (mProduct == null)
                mProduct = new Product();
            datetime = getIntent().getStringExtra(INTENT_DELIVERY_TAG);
            ticketId = getIntent().getIntExtra(INTENT_TICKET_ID_TAG, 0);
            // The delivery extra holds date/time and place joined by '&'
            String[] deliveryParts = datetime.split("&");

            // Without an '&' the whole string stays as the date/time and the place stays empty;
            // for "A&B", A is shown as date/time and B as place, and anything after a second '&'
            // is dropped.
            if (deliveryParts.length > 1) {
                datetime = deliveryParts[0];
                deliverPlace = deliveryParts[1];
            }
        }
        // setViews runs first against the still-empty list; fillRecyclerView runs it again once
        // fetched steps arrive.
        setViews();
        fetchData();
        // The header title is built from the detail id, so detail id 12 gives "Seguimiento a
        // partida #12".
        BottomSheetProductFragment bottomSheetProductFragment = new BottomSheetProductFragment(mProduct,
                "Seguimiento a partida #" + mProduct.getDetId());
        getSupportFragmentManager().beginTransaction().add(R.id.manageHeaderContainer, bottomSheetProductFragment).commit();
    }

    /**
     * A null step with index -1 opens a blank step under the new-step code; a real step and index
     * are sent as JSON with the edit code, so the result can replace the same list position.
     */
    private void addManageStep(ManageStep manageStep, int index) {
        int requestCode = NEW_MANAGER_STEP_REQUEST_CODE;
        Intent intent = new Intent(this, ManageStepDetailActivity.class);
        intent.putExtra(INTENT_TICKET_ID_TAG, ticketId);
        intent.putExtra(INTENT_PRODUCT_DET_TAG, mProduct.getDetId());
        intent.putExtra(INTENT_PRODUCT_STATE_TAG, mProduct.getState());
        if (manageStep != null && index > -1) {
            String currentStep = new Gson().toJson(manageStep);
            intent.putExtra(INTENT_MANAGE_STEP_TAG, currentStep);
            intent.putExtra(INTENT_INDEX_TAG, index);
            requestCode = EDIT_MANAGER_STEP_REQUEST_CODE;
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Only asks for confirmation; the positive button sends the close request, and the negative
     * button dismisses the dialog without contacting the server.
     */
    @OnClick(R.id.btnFinishManagment) public void finishManagement() {
        new AlertDialog.Builder(this)
                .setTitle("Finalizar Gestión")
                .setMessage("¿Confirma como finalizada la transacción de esta partida?. Este proceso no podrá ser revertido una ves finalizado")
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        requestFinishManage();
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Uses the stored user's token, blocks the screen with the progress dialog, and sends a GET
     * with the detail id. Only an OK status with the success flag leads to the closing dialog; any
     * other outcome shows a toast and leaves the screen open.
     */
    private void requestFinishManage() {
        User user = new MyUserHandler().retrieveUserPreferences(this);
        toggleProgressDialog(true);
        new MyHttpRequestHandler(new MyHttpRequestHandler.ResponseHandler() {
            @Override public void fetchResponse(MyHttpRequestHandler.HttpResultObject result) {
                toggleProgressDialog(false);
                if (result.statusCode == MyHttpRequestHandler.OK) {
                    if (result.success) {
                        showClosingAlertDialog();
                    } else {
                        Toast.makeText(ManageStepsActivity.this,
                                "Error respuesta inválida del servidor",
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ManageStepsActivity.this,
                            "Error respuesta inválida del servidor. Código:"+result.statusCode, Toast.LENGTH_LONG).show();
                }
            }
        }, this).get(0, MyHttpRequestHandler.ROOT_URL + "?t=receiptline&ID_DET="+mProduct.getDetId()+"&TOKEN="+user.getToken());
    }

    /**
     * Not cancelable, so the user can leave only through OK, which sets RESULT_OK and finishes so
     * the caller learns the line was closed.
     */
    private void showClosingAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Proceso Completado");
        builder.setMessage("Regresando a lista de Tickets");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_OK);
                finish();
            }
        });
        builder.show();
    }

    /**
     * Only RESULT_OK results change the list. The new-step code appends the returned step, and the
     * edit code overwrites the position sent back, so editing item 2 returns index 2 and the new
     * step replaces mList entry 2. fillRecyclerView then refreshes the list and the buttons.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String stepStr = data.getStringExtra(INTENT_MANAGE_STEP_TAG);
            // Falls back to position 0 when the result has no index.
            int index = data.getIntExtra(INTENT_INDEX_TAG, 0);
            ManageStep manageStep = new Gson().fromJson(stepStr, new TypeToken<ManageStep>(){}.getType());
            if (requestCode == NEW_MANAGER_STEP_REQUEST_CODE) {
                if (manageStep != null)
                    mList.add(manageStep);
            } else if (requestCode == EDIT_MANAGER_STEP_REQUEST_CODE) {
                if (manageStep != null && index > -1)
                    mList.set(index, manageStep);
            }

            fillRecyclerView();
        }

    }

    private void setViews() {
        textViewDateTime.setText(datetime);
        textViewPlace.setText(deliverPlace);
        if (mProduct.getState().equals("GESTOR ACEPTADO") || mProduct.getState().equals("EN TR\u00c1NSITO")) {
            fabBtn.setVisibility(View.VISIBLE);
            fabBtn.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    addManageStep(null, -1);
                }
            });
        } else {
            fabBtn.setVisibility(View.GONE);
        }

        if (mList.size() > 0 && !mProduct.getState().equals("ENTREGADA")) {
            btnFinishManagement.setVisibility(View.VISIBLE);
        } else {
            btnFinishManagement.setVisibility(View.GONE);
        }
    }

    /**
     * On API 23 and later, true requests dark status bar icons and false clears the flags back to
     * visible; older versions are left alone. The only caller passes true.
     */
    private void setToolbarColor(boolean isColorBlack){
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            if (isColorBlack) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    /**
     * Shows the loading layer and requests the steps with the token and detail id; the callback
     * hides the layer first. Only a non-empty parsed list replaces mList, so an empty or null
     * result keeps the current list and views. Parse errors, unsuccessful responses and non-OK
     * statuses each show a toast and log the details.
     */
    private void fetchData() {
        toggleLoadingLayer(true);
        User user = new MyUserHandler().retrieveUserPreferences(this);
        new MyHttpRequestHandler(new MyHttpRequestHandler.ResponseHandler() {
            @Override public void fetchResponse(MyHttpRequestHandler.HttpResultObject result) {
                toggleLoadingLayer(false);
                if (result.statusCode == MyHttpRequestHandler.OK) {
                    if (result.success) {
                        try {
                            List<ManageStep> tempList = new Gson().fromJson(result.data, new TypeToken<List<ManageStep>>(){}.getType());
                            if (tempList != null && tempList.size() > 0) {
                                mList.clear();
                                mList.addAll(tempList);
                                fillRecyclerView();
                            }
                        } catch (Exception e) {
                            Toast.makeText(ManageStepsActivity.this, "Error respuesta inválida del servidor",
                                    Toast.LENGTH_LONG).show();
                            Log.e(TAG, "Error malformed data:"+result.data);
                        }

                    } else {
                        Toast.makeText(ManageStepsActivity.this, "Error descargando Pasos de Seguimiento", Toast.LENGTH_LONG)
                                .show();
                        Log.e(TAG, "Error fetching EvidenceSteps:"+result.data);
                    }
                } else {
                    Toast.makeText(ManageStepsActivity.this, "Error en servidor:"+result.statusCode, Toast.LENGTH_LONG).show();
                    Log.e(TAG, "Server Response:"+result.statusCode);
                }
            }
        }, this).get(0, MyHttpRequestHandler.ROOT_URL + "?t=receiptdet&TOKEN="+user.getToken()+"&id="+mProduct.getDetId());
    }

    /**
     * Returns early when the list view is not bound, and hides the list when it is empty. The
     * first call creates the adapter over mList, with a click handler that reopens a step for
     * editing at its position, and sets a vertical layout manager. Later calls pass mList to
     * updateList instead. It ends with setViews so the finish button follows the list size.
     */
    private void fillRecyclerView() {
        if (recyclerView == null)
            return;
        if (mList.size() <= 0)
            recyclerView.setVisibility(View.GONE);
        else
            recyclerView.setVisibility(View.VISIBLE);
        if (recyclerView.getAdapter() == null) {
            ManageStepListAdapter adapter = new ManageStepListAdapter(mList, new ManageStepListAdapter.OnItemClickListener() {
                @Override public void onItemClick(ManageStep manageStep, int index) {
                    addManageStep(manageStep, index);
                }
            });
            recyclerView.setAdapter(adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            ((ManageStepListAdapter)recyclerView.getAdapter()).updateList(mList);
        }

        setViews();
    }

    /**
     * fetchData pairs a show before the request with a hide in its callback.
     */
    private void toggleLoadingLayer(boolean loading) {
        if (loading)
            loadingLayer.setVisibility(View.VISIBLE);
        if (!loading)
            loadingLayer.setVisibility(View.GONE);
    }

    /**
     * Each show creates and stores a new dialog. A hide dismisses only a stored dialog that is
     * still showing, so a hide without an earlier show does nothing.
     */
    public void toggleProgressDialog(boolean setVisible) {
        if (setVisible) {
            progressDialog = ProgressDialog.show(this, "", "Procesando solicitud, por favor espere", true);
        } else {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }
}
