/*
 * Shows one ticket across three pager pages (header, products, history) and keeps a bottom
 * navigation bar in step with the pager. The ticket arrives as JSON in the launching intent and
 * lives in myTicket, which the fragments read and change through the listener callbacks this
 * activity implements. Saving runs as a chain: a header request, then one request per product
 * whose replies are counted in verifySaveState, then, if the user chose to send, an approval
 * request. Every outcome ends in setResponse or setValidationErrorResponse, which refresh the
 * views, put the ticket JSON into the result intent and write it locally. Per-product actions
 * (delete, send, deny, cancel, supply, assign, accept) each confirm with a dialog, call one server
 * endpoint and then update that product's state.
 */
package com.cyritro.lp3.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyritro.lp3.R;
import com.cyritro.lp3.adapters.ManagerListAdapter;
import com.cyritro.lp3.adapters.TabAdapter;
import com.cyritro.lp3.fragments.BottomSheetProductFragment;
import com.cyritro.lp3.fragments.TicketHeaderFragment;
import com.cyritro.lp3.fragments.TicketHistoryFragment;
import com.cyritro.lp3.fragments.TicketProductsFragment;
import com.cyritro.lp3.handlers.MyHttpRequestHandler;
import com.cyritro.lp3.handlers.MyUserHandler;
import com.cyritro.lp3.models.Manager;
import com.cyritro.lp3.models.Product;
import com.cyritro.lp3.models.Ticket;
import com.cyritro.lp3.models.TicketHistoryRecord;
import com.cyritro.lp3.models.User;
import com.cyritro.lp3.utils.LocalFilesUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Implements the four fragment listener interfaces, so the header, products, history and
 * bottom-sheet fragments call back into this activity to read or change the shared ticket.
 */
public class TicketDetailActivity extends AppCompatActivity
        implements TicketProductsFragment.TicketProductListFragmentListener,
        TicketHeaderFragment.TicketHeaderListener, BottomSheetProductFragment.BottomProductListener,
        TicketHistoryFragment.TicketHistoryListener{

    public static final String TAG = TicketDetailActivity.class.getSimpleName() + "TAG";
    /**
     * Extra key used both for the list sent to ProductListActivity and for the list read back from
     * its result.
     */
    public static final String PRODUCT_LIST_JSON_TAG = "productList";
    /**
     * Request code that onActivityResult uses to recognise the product picker's result.
     */
    public static final int PRODUCT_LIST_REQUEST_CODE = 91;
    /**
     * Request code for ManageStepsActivity; a RESULT_OK from it also finishes this activity.
     */
    public static final int MY_MANAGMENT_REQUEST_CODE = 256;

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.bottomNavView) BottomNavigationView bottomNavigationView;
    @BindView(R.id.viewPager) ViewPager viewPager;
    @BindView(R.id.coordinatorLayout) CoordinatorLayout coordinatorLayout;
    /**
     * Created in onCreate and kept so that network callbacks can push fresh data into them; every
     * use is null-checked.
     */
    private TicketHeaderFragment ticketHeaderFragment;
    private TicketProductsFragment ticketProductsFragment;
    private TicketHistoryFragment ticketHistoryFragment;

    /**
     * Loaded from preferences in onCreate before any request is built, because each request URL
     * appends its token.
     */
    private User myUser;
    /**
     * The single ticket instance shared with the fragments; retrieveTicketInfo and
     * retrieveProductList hand out this same object, so fragment edits change it directly.
     */
    public Ticket myTicket;
    /**
     * Extra keys used for both the incoming intent and the result intent, so the caller reads back
     * the same keys it sent.
     */
    public static final String TICKET_JSON_TAG = "ticket";
    public static final String POSITION_TAG = "ticketPos";
    /**
     * Filled only after a successful history fetch, so it stays null until then.
     */
    private List<TicketHistoryRecord> historyRecords;
    private List<Manager> managerList;

    /**
     * Set to false in fillTicket when the status is present and is not "BORRADOR"; it hides the
     * toolbar actions and skips the unsaved-changes prompt.
     */
    private boolean editable = true;
    /**
     * True while there are no unsaved edits; the change callbacks set it to false, and both save
     * outcomes set it back to true, even a failed one.
     */
    private boolean isSafe = true;
    /**
     * True only when the activity starts with no extras at all; it is passed to LocalFilesUtils
     * and cleared after the first setResponse.
     */
    private boolean isNew = false;
    /**
     * Makes the save chain continue into sendToApproval, and makes setResponse show the sent
     * dialog; setValidationErrorResponse clears it.
     */
    private boolean sendToProcess = false;
    /**
     * Asks setResponse to finish the activity once the save is done.
     */
    private boolean closeOnFinish = false;

    /**
     * Position of the ticket in the caller's list, or -1 when none was given; it is echoed back in
     * every result intent.
     */
    private int index = -1;
    /**
     * productSentCounter and errorCounter count the replies of one product save round;
     * verifySaveState resets both after the last reply.
     */
    private int productSentCounter = 0;
    private int errorCounter = 0;
    /**
     * How many times requestAssignManager has refetched the manager list; it is reset to 0
     * whenever that method either shows the dialog or gives up.
     */
    private int loadAssignManagerTries=0;

    private ProgressDialog progressDialog;

    /**
     * The bottom navigation item last checked by the pager listener; it is null until the first
     * page change.
     */
    private MenuItem prevMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The user is loaded before fillTicket because fillTicket starts requests whose URLs need
        // the token, and the toolbar is set after fillTicket because its title depends on the
        // ticket id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_detail);
        ButterKnife.bind(this);
        myUser = new MyUserHandler().retrieveUserPreferences(this);

        // setStatusBarColor exists only from API 21, so older devices keep the theme's default
        // status bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        }

        fillTicket();
        setToolbar();

        // The fragments are created after fillTicket has already started its requests; the history
        // callback null-checks its fragment in case it runs first.
        ticketHeaderFragment = new TicketHeaderFragment();
        ticketProductsFragment = new TicketProductsFragment();
        ticketHistoryFragment = new TicketHistoryFragment();
        setViewPager();
        setBottomLayout();
    }

    /**
     * The title defaults to "Nuevo Ticket" and switches to "Detalle de Ticket" for any non-zero
     * id.
     */
    private void setToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Nuevo Ticket");
        if (myTicket.getId() != 0){
            getSupportActionBar().setTitle("Detalle de Ticket");
        }
    }

    /**
     * Any extras count as an existing ticket: if the JSON is missing or parses to null, an empty
     * Ticket is used, and isNew stays false. History is fetched only for ids above 0. Managers are
     * always prefetched with show=false, so the reply only fills managerList and opens no dialog.
     */
    private void fillTicket() {
        if (getIntent().getExtras() != null){
            Gson g = new Gson();
            myTicket = g.fromJson(getIntent().getStringExtra(TICKET_JSON_TAG),
                    (new TypeToken<Ticket>(){}.getType()));
            if (myTicket == null){
                myTicket = new Ticket();
            }
            index = getIntent().getIntExtra(POSITION_TAG,-1);
            if (myTicket.getId() > 0) {
                fillHistoryRecords();
            }
        } else {
            myTicket = new Ticket();
            isNew = true;
        }
        // A null status keeps the ticket editable, the same as "BORRADOR".
        if (myTicket.getStatus() != null && !myTicket.getStatus().equals("BORRADOR")){
            editable = false;
        }
        fillManagers(false, null,0);
    }

    /**
     * GETs the history for the current ticket id, parses the reply as a JSON array of
     * TicketHistoryRecord, stores it and pushes it into the history fragment. A failed reply is
     * ignored, and historyRecords keeps its previous value.
     */
    private void fillHistoryRecords(){
        new MyHttpRequestHandler(new MyHttpRequestHandler.ResponseHandler() {
            @Override
            public void fetchResponse(MyHttpRequestHandler.HttpResultObject r) {
                if (r.success) {
                    JsonArray ar = new JsonParser().parse(r.data).getAsJsonArray();
                    Gson g = new Gson();
                    historyRecords = g.fromJson(ar, new TypeToken<List<TicketHistoryRecord>>() {}.getType());
                    if (ticketHistoryFragment != null){
                        ticketHistoryFragment.fillList(historyRecords);
                    }
                }
            }
        }, this)
                .get(0, MyHttpRequestHandler.ROOT_URL + "?t=tickethist&i=" + myTicket.getId()
                + "&TOKEN=" + myUser.getToken());
    }

    /**
     * With show set, a successful reply calls requestAssignManager again with the same product and
     * position; this forms the bounded retry loop counted by loadAssignManagerTries. On failure
     * the callback does nothing, so the loop stops without a message.
     */
    private void fillManagers(final boolean show, final Product item, final int pos){
        new MyHttpRequestHandler(new MyHttpRequestHandler.ResponseHandler() {
            @Override
            public void fetchResponse(MyHttpRequestHandler.HttpResultObject r) {
                if (r.success) {
                    JsonArray ar = new JsonParser().parse(r.data).getAsJsonArray();
                    Gson g = new Gson();
                    managerList = g.fromJson(ar, new TypeToken<List<Manager>>() {}.getType());
                    if (show) requestAssignManager(item, pos);
                }
            }
        }, this)
                .get(0, MyHttpRequestHandler.ROOT_URL + "?t=gestores&TOKEN=" + myUser.getToken());
    }

    /**
     * The order of addFragment fixes the page indices 0, 1 and 2 that the bottom navigation maps
     * to and that onPageSelected uses to index the menu.
     */
    private void setViewPager(){
        TabAdapter adapter = new TabAdapter(getSupportFragmentManager());
        adapter.addFragment(ticketHeaderFragment, "Encabezado");
        adapter.addFragment(ticketProductsFragment, "Productos");
        adapter.addFragment(ticketHistoryFragment, "Historial");
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On the first page change no item has been recorded yet, so item 0 is unchecked,
                // since that item is the one initially shown as selected.
                if (prevMenuItem != null){
                    prevMenuItem.setChecked(false);
                } else {
                    bottomNavigationView.getMenu().getItem(0).setChecked(false);
                }
                bottomNavigationView.getMenu().getItem(position).setChecked(true);
                prevMenuItem = bottomNavigationView.getMenu().getItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Maps each navigation item to its pager page. Returning false tells BottomNavigationView not
     * to mark the item selected itself; the checked state is set in the pager's onPageSelected
     * instead.
     */
    private void setBottomLayout(){
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()){
                    case R.id.navTicketHdr:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.navTicketProds:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.navTicketHist:
                        viewPager.setCurrentItem(2);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // When the ticket is not editable, no actions are inflated, but returning true still lets
        // the empty menu show.
        if (editable){
            getMenuInflater().inflate(R.menu.ticket_toolbar_options, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case R.id.actionSave:
                mainSaveRoutine();
                return true;
            // Sending first saves: the confirm button sets both flags so that the save chain ends
            // in sendToApproval and the activity closes afterwards.
            case R.id.actionSend:
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle("Enviar a Procesar");
                alert.setMessage("¿Desea enviar este ticket a procesar? Se guardaran los " +
                        "cambios que haya hecho. El ticket no podrá ser modificado despues de " +
                        "este proceso");
                alert.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendToProcess = true;
                        closeOnFinish = true;
                        mainSaveRoutine();
                    }
                });

                alert.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.show();
                return true;
                default:
                    return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The prompt appears only when there are unsaved edits on an editable ticket. "Guardar" sets
     * closeOnFinish so that setResponse finishes the activity once the save completes. "Salir sin
     * Guardar" calls the superclass method directly, to skip this override and avoid prompting
     * again.
     */
    public void onBackPressed(){
        if (isSafe || !editable){
            super.onBackPressed();
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Cambios sin guardar");
            alert.setMessage("¿Desea guardar los cambios en este ticket?");
            alert.setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    closeOnFinish = true;
                    mainSaveRoutine();
                }
            });
            alert.setNegativeButton("Salir sin Guardar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    TicketDetailActivity.super.onBackPressed();
                }
            });
            alert.show();
        }
    }

    /**
     * Starts the save chain behind a blocking progress dialog. The header is sent to the server
     * only when there is a user with a non-empty company; the ticket id is 0 for a new ticket, and
     * the description is URL-encoded because it is free text. Otherwise no header request is made:
     * a send still goes to sendToApproval, and a plain save ends in setResponse(false), which
     * still stores the ticket locally.
     */
    private void mainSaveRoutine(){
        progressDialog = ProgressDialog.show(this, "",
                "Procesando solicitud, por favor espere", true);
        if (myUser != null && !myUser.getCompany().isEmpty()){
            new MyHttpRequestHandler(new MyHttpRequestHandler.ResponseHandler() {
                @Override
                public void fetchResponse(MyHttpRequestHandler.HttpResultObject r) {
                    if (r.success) {
                        // The reply is read as a JSON array whose first object carries ID_TICKET.
                        JsonObject ob = new JsonParser().parse(r.data).getAsJsonArray()
                                .get(0).getAsJsonObject();
                        int idTickNew = ob.getAsJsonPrimitive("ID_TICKET").getAsInt();
                        // The server id is adopted only when the ticket has no id yet, so a later
                        // save updates the same ticket instead of creating another.
                        if (myTicket.getId() == 0) myTicket.setId(idTickNew);
                        if (myTicket.getStatus() == null || myTicket.getStatus().isEmpty()) myTicket.setStatus("BORRADOR");
                        Log.i(TAG, "Passing to Saving Products");
                        mainSaveProductsRoutine();
                    } else {
                        // On a failed header save, a send is reported through the validation path,
                        // which also clears the send and close flags.
                        progressDialog.dismiss();
                        if (sendToProcess) setValidationErrorResponse();
                        else setResponse(false);
                    }
                }
            }, TicketDetailActivity.this).get(0,  MyHttpRequestHandler.ROOT_URL + "?t=edittickethdr&TOKEN="
                    + myUser.getToken()
                    + "&i=" + myTicket.getId()
                    + "&SOLICITUD=" + Uri.encode(myTicket.getDescription())
                    + "&FECHAREQ=" + myTicket.getDeliverDate()
                    + "&HORAREQ=" + myTicket.getDeliverTime());
        } else {
            progressDialog.dismiss();
            if (sendToProcess) sendToApproval();
            else setResponse(false);
        }
    }

    /**
     * Fires one request per product, all at once, without waiting for replies. Each reply, success
     * or failure, increments productSentCounter and calls verifySaveState, which acts only after
     * the last one. A type 0 product sends its id as producto and 0 as idkit; type 1 does the
     * reverse; any other type sends 0 for both. For example, type 1 with id 7 gives
     * producto=0&idkit=7.
     */
    private void mainSaveProductsRoutine(){
        if (myTicket.getProducts().size() > 0){
            for (final Product product : myTicket.getProducts()) {
                new MyHttpRequestHandler(new MyHttpRequestHandler.ResponseHandler() {
                    @Override
                    public void fetchResponse(MyHttpRequestHandler.HttpResultObject r) {
                        if (r.success) {
                            int idNew = new JsonParser().parse(r.data).getAsJsonArray().get(0)
                                    .getAsJsonObject().getAsJsonPrimitive("ID_DET").getAsInt();
                            // A detail id of 0 marks a line not yet stored on the server, so the
                            // id returned by the server is kept for the next save.
                            if (product.getDetId() == 0) product.setDetId(idNew);
                            if (product.getState() == null || product.getState().isEmpty()){
                                product.setState("EN CAPTURA");
                            }
                        } else {
                            errorCounter++;
                        }
                        productSentCounter++;
                        verifySaveState();
                    }
                }, this).get(0, MyHttpRequestHandler.ROOT_URL + "?t=ticketdetagregar&TOKEN="
                        + myUser.getToken()
                        + "&i=" + myTicket.getId()
                        + "&id=" + product.getDetId()
                        + "&producto=" + (product.getType() == 0 ? product.getId() : 0)
                        + "&idkit=" + (product.getType() == 1 ? product.getId() : 0)
                        + "&cantidad=" + product.getQuantity());
            }
        } else {
            // With no products there are no replies to wait for, so the chain moves on right away.
            verifySaveState();
        }
    }

    /**
     * Lets the chain continue only after every product reply has arrived. With 3 products, the
     * calls after the 1st and 2nd replies return early (1≠3, 2≠3), and the 3rd passes. With an
     * empty list the first test is false, so it passes at once. Any product error ends in
     * setResponse(false) even when sending was requested.
     */
    private void verifySaveState(){
        if (myTicket.getProducts().size() > 0 && productSentCounter != myTicket.getProducts().size()) {
            return;
        }
        if (errorCounter > 0) {
            setResponse(false);
        } else if (sendToProcess){
            sendToApproval();
        } else {
            setResponse(true);
        }
        // The counters are reset after the final reply so the next save round starts from zero.
        productSentCounter = 0;
        errorCounter = 0;
    }

    /**
     * Runs three checks in order, and each failure overwrites messg, so only the last failing
     * check's message is shown. For example, an empty product list together with an empty
     * description shows only the description message. The delivery date must parse as "yyyy-MM-dd
     * HH:mm:ss" and be later than the current time. Returns true only if all checks pass.
     */
    private boolean approvalFieldValidation(){
        List<Product> productList = myTicket.getProducts();
        boolean approve = true;
        String messg = "";
        if (productList ==null || myTicket.getProducts().size() <= 0){
            messg = "La lista de productos no debe estar vacía";
            approve = false;
        }
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .parse(myTicket.getDeliveryDateRaw());
            if (new Date().after(d)){
                messg = "Fecha y Hora requerida no deben ser anteriores a fecha actual";
                approve = false;
            }
        } catch (ParseException | NullPointerException e) {
            // A ticket without date and time has no raw date at all.
            messg = "Mal formato de fecha requerida";
            approve = false;
        }
        if (myTicket.getDescription() == null || myTicket.getDescription().isEmpty()){
            messg = "El ticket debe contener descripción";
            approve = false;
        }
        if (!messg.isEmpty()){
            Toast.makeText(this, messg, Toast.LENGTH_LONG).show();
        }
        return approve;
    }

    /**
     * Checks the fields locally before calling ticketenviar. On success the status becomes "EN
     * PROCESO", and setResponse shows the sent dialog because sendToProcess is still true. A
     * failed check or a failed request goes through setValidationErrorResponse.
     */
    private void sendToApproval(){
        if (approvalFieldValidation()){
            new MyHttpRequestHandler(new MyHttpRequestHandler.ResponseHandler() {
                @Override
                public void fetchResponse(MyHttpRequestHandler.HttpResultObject r) {
                    if (r.success){
                        myTicket.setStatus("EN PROCESO");
                        setResponse(true);
                    } else {
                        Log.i(TAG, "Finish Bad");
                        setValidationErrorResponse();
                    }
                }
            }, this).get(0, MyHttpRequestHandler.ROOT_URL + "?t=ticketenviar&TOKEN="
                    + myUser.getToken() + "&idticket=" + myTicket.getId());
        } else {
            setValidationErrorResponse();
        }

    }

    /**
     * Common end of every successful or failed save and of the per-product actions. It refreshes
     * the header and history, builds the result intent, writes the ticket locally, and then either
     * shows the sent dialog or finishes, depending on the flags.
     */
    private void setResponse(boolean success){
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (success){
            // The uploaded flag records whether this save reached the server: 1 on success and 0
            // otherwise.
            myTicket.setUploaded(1);
        } else {
            myTicket.setUploaded(0);
        }

        // The ticket counts as saved even when the server failed, because it is still written to
        // local storage below.
        isSafe = true;
        if (myTicket.getStatus() == null || myTicket.getStatus().isEmpty()) {
            myTicket.setStatus("BORRADOR");
        }
        if (ticketHeaderFragment != null) ticketHeaderFragment.fillTicket(myTicket);
        fillHistoryRecords();

        String ticketJson = new Gson().toJson(myTicket);
        Intent i = new Intent();
        i.putExtra(TICKET_JSON_TAG, ticketJson);
        // The caller gets the ticket JSON together with its list position, so it can tell which
        // entry the result refers to.
        i.putExtra(POSITION_TAG, index);
        setResult(RESULT_OK, i);

        // The "Ticket Guardado" snackbar is shown for both outcomes.
        showInfoSnackBar("Ticket Guardado");
        LocalFilesUtils.addTicketToFile(this, myTicket, index, isNew);
        // After the first local write, later calls in this activity pass isNew as false.
        isNew = false;

        if (sendToProcess){
            AlertDialog.Builder alertFinish = new AlertDialog.Builder(this);
            alertFinish.setTitle("Ticket enviado");
            alertFinish.setMessage("Tu ticket ha sido enviado con éxito, espera a recibir respuesta");
            alertFinish.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The superclass finish is called from inside the dialog's listener.
                    TicketDetailActivity.super.finish();
                }
            });
            alertFinish.show();
        } else if (closeOnFinish){
            finish();
        }
    }

    /**
     * Handles a failed send: it clears both flags so the activity stays open, and runs the field
     * checks again. If the fields pass, the failure is reported as a connection problem; if they
     * fail, the validation toast has already said why. The ticket is still marked saved, written
     * locally and returned as RESULT_OK, but its uploaded flag is left as it was.
     */
    private void setValidationErrorResponse(){
        if (progressDialog.isShowing()) progressDialog.dismiss();
        closeOnFinish = false;
        sendToProcess = false;
        if (approvalFieldValidation()) {
            AlertDialog aDialog = new AlertDialog(TicketDetailActivity.this) {};
            aDialog.setMessage("No se pudo enviar ticket a procesar, favor de verificar su " +
                    "conexión a internet");
            aDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            aDialog.show();
        }
        fillHistoryRecords();
        isSafe = true;
        if (myTicket.getStatus() == null || myTicket.getStatus().isEmpty()) {
            myTicket.setStatus("BORRADOR");
        }
        if (ticketHeaderFragment != null) ticketHeaderFragment.fillTicket(myTicket);

        String ticketJson = new Gson().toJson(myTicket);
        Intent i = new Intent();
        i.putExtra(TICKET_JSON_TAG, ticketJson);
        i.putExtra(POSITION_TAG, index);
        showInfoSnackBar("Ticket Guardado");
        LocalFilesUtils.addTicketToFile(this, myTicket, index, isNew);
        setResult(RESULT_OK, i);
    }

    /**
     * data is null when the picker returns without an intent, so that case is skipped.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == PRODUCT_LIST_REQUEST_CODE && data != null){
            String prodListJson = data.getStringExtra(PRODUCT_LIST_JSON_TAG);
            Gson g = new Gson();
            List<Product> prodList = g.fromJson(prodListJson, new TypeToken<List<Product>>(){}.getType());
            // A null or empty list leaves the current products unchanged, yet isSafe still becomes
            // false below.
            if (prodList != null && prodList.size() > 0){
                myTicket.setProducts(prodList);
                if (ticketProductsFragment != null) ticketProductsFragment.fillProductList(myTicket.getProducts());
            }
            isSafe = false;
        }
        // A successful management flow closes this screen too; this setResult replaces any earlier
        // result intent with one that has no extras.
        if (requestCode == MY_MANAGMENT_REQUEST_CODE){
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * The current list is sent as JSON so the picker starts from the products already chosen; the
     * result comes back under PRODUCT_LIST_REQUEST_CODE.
     */
    @Override
    public void requestNewProduct() {
        String productListJson = new Gson().toJson(myTicket.getProducts());
        Intent i = new Intent().setClass(this, ProductListActivity.class);
        i.putExtra(PRODUCT_LIST_JSON_TAG, productListJson);
        startActivityForResult(i,PRODUCT_LIST_REQUEST_CODE);
    }

    /**
     * The bottom sheet edits a copy at that position and returns it through saveProduct.
     */
    @Override
    public void requestEditProduct(Product product, int position) {
        new BottomSheetProductFragment(product, position)
                .show(getSupportFragmentManager(), BottomSheetProductFragment.TAG);
    }

    /**
     * Lines already on the server (detId > 0) are deleted there first, and removed locally only if
     * that succeeds; lines that exist only locally are removed right away. Removal uses
     * List.remove(Object), so it matches by equals, not by pos. Both paths then call
     * setResponse(true) to store and return the ticket.
     */
    @Override
    public void requestDeleteProduct(final Product item, final int pos) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Borrar partida");
        alert.setMessage("¿Desea borrar la siguiente partida?\n\tProducto: " + item.getName()+
                "\n\tCantidad:" + item.getQuantity());
        alert.setPositiveButton("Borrar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                if (item.getDetId() > 0) {
                    new MyHttpRequestHandler(new MyHttpRequestHandler.ResponseHandler() {
                        @Override
                        public void fetchResponse(MyHttpRequestHandler.HttpResultObject r) {
                            if (r.success) {
                                myTicket.getProducts().remove(item);
                                if (ticketProductsFragment != null) {
                                    ticketProductsFragment.fillProductList(myTicket.getProducts());
                                }
                                setResponse(true);
                                showInfoSnackBar("Partida borrada");
                                dialog.dismiss();
                            } else {
                                showInfoSnackBar("Error al borrar partida");
                                dialog.dismiss();
                            }
                        }
                    }, TicketDetailActivity.this)
                            .get(0, MyHttpRequestHandler.ROOT_URL + "?t=ticketdetborrar&TOKEN="
                                    + myUser.getToken()
                                    + "&id=" + item.getDetId());
                } else {
                    myTicket.getProducts().remove(item);
                    if (ticketProductsFragment != null) {
                        ticketProductsFragment.fillProductList(myTicket.getProducts());
                    }
                    showInfoSnackBar("Partida borrada");
                    setResponse(true);
                    dialog.dismiss();
                }
            }
        });
        alert.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Does nothing, and shows no message, unless both the line and the ticket already have server
     * ids. On success the line at pos becomes "POR ASIGNAR GESTOR".
     */
    @Override
    public void requestSendProduct(final Product item, final int pos) {
        if (item.getDetId() != 0 && myTicket.getId() != 0){
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Enviar Partida");
            alert.setMessage("¿Confirma el envio del siguiente producto?\n\tProducto: "
                    + item.getName() + "\n\tCantidad:" + item.getQuantity());
            alert.setPositiveButton("Continuar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    new MyHttpRequestHandler(new MyHttpRequestHandler.ResponseHandler() {
                        @Override
                        public void fetchResponse(MyHttpRequestHandler.HttpResultObject r) {
                            if (r.success){
                                // pos indexes myTicket's product list, so it assumes the
                                // fragment's row order matches that list.
                                myTicket.getProducts().get(pos).setState("POR ASIGNAR GESTOR");
                                if (ticketProductsFragment != null) {
                                    ticketProductsFragment.fillProductList(myTicket.getProducts());
                                }
                                setResponse(true);
                                showInfoSnackBar("Proceso de Envio Comenzado");
                                dialog.dismiss();
                            } else {
                                showInfoSnackBar("Ocurrió un error al proceder con esta solicitud");
                                dialog.dismiss();
                            }
                        }
                    }, TicketDetailActivity.this)
                            .get(0,MyHttpRequestHandler.ROOT_URL + "?t=sendInvt&TOKEN="
                                    +myUser.getToken()+"&i="+item.getDetId()
                                    +"&id="+myTicket.getId());
                }
            });
            alert.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alert.show();
        }
    }

    /**
     * Same flow as requestSendProduct, but calls denyInvt and sets the line back to "SOLICITADA".
     */
    @Override
    public void requestDenyProduct(final Product item, final int pos) {
        if (item.getDetId() != 0 && myTicket.getId() != 0){
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Rechazar esta partida");
            alert.setMessage("¿Desea rechazar el envió de el siguiente producto?\n\tProducto: "
                    + item.getName() + "\n\tCantidad:" + item.getQuantity());
            alert.setPositiveButton("Continuar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    new MyHttpRequestHandler(new MyHttpRequestHandler.ResponseHandler() {
                        @Override
                        public void fetchResponse(MyHttpRequestHandler.HttpResultObject r) {
                            if (r.success){
                                myTicket.getProducts().get(pos).setState("SOLICITADA");
                                if (ticketProductsFragment != null) {
                                    ticketProductsFragment.fillProductList(myTicket.getProducts());
                                }
                                setResponse(true);
                                showInfoSnackBar("Partida Rechazada");
                                dialog.dismiss();
                            } else {
                                showInfoSnackBar("Error en procesar su solicitud");
                                dialog.dismiss();
                            }
                        }
                    }, TicketDetailActivity.this)
                            .get(0,MyHttpRequestHandler.ROOT_URL + "?t=denyInvt&TOKEN="
                                    +myUser.getToken()+"&i="+item.getDetId()
                                    +"&id="+myTicket.getId());
                }
            });
            alert.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alert.show();
        }
    }

    /**
     * Same guarded confirm-and-request flow, calling canceldet and marking the line "CANCELADA".
     */
    @Override
    public void requestCancelProduct(final Product item, final int pos) {
        if (item.getDetId() != 0 && myTicket.getId() != 0){
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Cancelar partida");
            alert.setMessage("¿Desea cancelar la siguiente partida?\n\tProducto: "
                    + item.getName() + "\n\tCantidad:" + item.getQuantity());
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    new MyHttpRequestHandler(new MyHttpRequestHandler.ResponseHandler() {
                        @Override
                        public void fetchResponse(MyHttpRequestHandler.HttpResultObject r) {
                            if (r.success){
                                myTicket.getProducts().get(pos).setState("CANCELADA");
                                if (ticketProductsFragment != null) {
                                    ticketProductsFragment.fillProductList(myTicket.getProducts());
                                }
                                setResponse(true);
                                showInfoSnackBar("Partida Cancelada");
                                dialog.dismiss();
                            } else {
                                showInfoSnackBar("Error al cancelar partida");
                                dialog.dismiss();
                            }
                        }
                    }, TicketDetailActivity.this)
                            .get(0,MyHttpRequestHandler.ROOT_URL + "?t=canceldet&TOKEN="
                                    +myUser.getToken()+"&i="+item.getDetId()
                                    +"&id="+myTicket.getId());
                }
            });
            alert.setNegativeButton("Atrás", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alert.show();
        }
    }

    /**
     * Calls surtirdet; on success the line moves to the same "POR ASIGNAR GESTOR" state that a
     * send produces.
     */
    @Override
    public void requestSupplyProduct(final Product item, final int pos) {
        if (item.getDetId() != 0 && myTicket.getId() != 0){
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Surtir Producto");
            alert.setMessage("¿Desea confirmar el surtido del siguiente producto?" +
                    "\n\tProducto: "
                    + item.getName() + "\n\tCantidad:" + item.getQuantity());
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    new MyHttpRequestHandler(new MyHttpRequestHandler.ResponseHandler() {
                        @Override
                        public void fetchResponse(MyHttpRequestHandler.HttpResultObject r) {
                            if (r.success){
                                myTicket.getProducts().get(pos).setState("POR ASIGNAR GESTOR");
                                if (ticketProductsFragment != null) {
                                    ticketProductsFragment.fillProductList(myTicket.getProducts());
                                }
                                setResponse(true);
                                showInfoSnackBar("Producto Surtido");
                                dialog.dismiss();
                            } else {
                                showInfoSnackBar("Error al procesar solicitud");
                                dialog.dismiss();
                            }
                        }
                    }, TicketDetailActivity.this)
                            .get(0,MyHttpRequestHandler.ROOT_URL + "?t=surtirdet&TOKEN="
                                    +myUser.getToken()+"&i="+item.getDetId()
                                    +"&id="+myTicket.getId());
                }
            });
            alert.setNegativeButton("Atrás", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alert.show();
        }
    }

    /**
     * Flow with an empty manager list: the 1st call fetches with tries 0→1 and returns, and the
     * fetch callback calls this method again; if the list is still empty, tries 1 is below 2, so
     * it fetches again and tries becomes 2; the next call shows the error and resets tries to 0.
     * That allows at most two refetches per attempt.
     */
    @Override
    public void requestAssignManager(final Product product, final int pos) {
        // Retry loading the manager list a limited number of times before giving up
        if ((managerList == null || managerList.isEmpty()) && loadAssignManagerTries<2){
            fillManagers(true, product, pos);
            loadAssignManagerTries++;
            return;
        } else if (managerList == null || managerList.isEmpty()){
            showInfoSnackBar("No se pudo cargar lista de gestores");
            loadAssignManagerTries = 0;
            return;
        }
        loadAssignManagerTries = 0;
        // gestor is a final holder that the adapter's click callback fills in, since anonymous
        // classes can only capture effectively final variables.
        final Manager gestor = new Manager();
        Log.i("MyTicketDetail.class",managerList.size()+"");
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Gestores");
        alert.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alert.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The manager list is shown in a RecyclerView inflated from list_layout and set as the
        // dialog's custom view.
        View v = getLayoutInflater().inflate(R.layout.list_layout, null);
        RecyclerView recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(new ManagerListAdapter(managerList, new ManagerListAdapter.OnItemClickListener() {
            @Override
            public void updateCurrentManager(Manager manager) {
                gestor.setId(manager.id);
                gestor.setName(manager.name);
            }
        }));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        alert.setView(v);
        final AlertDialog alertDialog = alert.create();
        // getButton returns a button only after show(), so the positive listener can be replaced
        // only from this point on.
        alertDialog.show();
        // Replaces the default positive listener so the dialog stays open until a manager is chosen
        alertDialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An id of 0 means no row has been tapped yet, so the dialog stays open with a
                // hint.
                if (gestor.id == 0){
                    Toast.makeText(TicketDetailActivity.this, "Seleccione un Gestor", Toast.LENGTH_SHORT).show();
                    return;
                }
                new MyHttpRequestHandler(new MyHttpRequestHandler.ResponseHandler() {
                    @Override
                    public void fetchResponse(MyHttpRequestHandler.HttpResultObject r) {
                        if (!r.success) {
                            showInfoSnackBar("Error al asignar gestor");
                            alertDialog.dismiss();
                            return;
                        }
                        // On success the line becomes "GESTOR ASIGNADO", and the closing dialog
                        // then saves the ticket and leaves the screen.
                        myTicket.getProducts().get(pos).setState("GESTOR ASIGNADO");
                        if (ticketProductsFragment != null) {
                            ticketProductsFragment.fillProductList(myTicket.getProducts());
                        }
                        showInfoSnackBar("Gestor Asignado: " + gestor.name);
                        alertDialog.dismiss();
                        showClosingAlertDialog();
                    }
                }).get(0,MyHttpRequestHandler.ROOT_URL + "?t=reasignargestor&TOKEN="
                        +myUser.getToken()+"&IDGESTOR="+gestor.id+"&ID_DET="
                        +product.getDetId()+"&idticket="+myTicket.getId());
            }
        });
    }

    /**
     * Not cancelable, so the only way out is OK, which sets closeOnFinish before setResponse so
     * that the save finishes the activity.
     */
    private void showClosingAlertDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Proceso Completado");
        alert.setMessage("Regresando a lista de Tickets");
        alert.setCancelable(false);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                closeOnFinish = true;
                setResponse(true);
            }
        });
        alert.show();
    }


    /**
     * Calls acceptGest. On success it marks the line "GESTOR ACEPTADO", saves the ticket, and
     * opens ManageStepsActivity with the product JSON, a delivery string shaped as "<date>
     * <time>&<place>" and the ticket id; a RESULT_OK from there closes this screen as well.
     */
    @Override
    public void requestAcceptAssign(final Product item, final int pos) {
        if (item.getDetId() != 0 && myTicket.getId() != 0){
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage("¿Comenzar el envío de este producto?" +
                    "\n\tProducto: "
                    + item.getName() + "\n\tCantidad:" + item.getQuantity());
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    new MyHttpRequestHandler(new MyHttpRequestHandler.ResponseHandler() {
                        @Override
                        public void fetchResponse(MyHttpRequestHandler.HttpResultObject r) {
                            if (r.success){
                                myTicket.getProducts().get(pos).setState("GESTOR ACEPTADO");
                                if (ticketProductsFragment != null) {
                                    ticketProductsFragment.fillProductList(myTicket.getProducts());
                                }
                                setResponse(true);
                                String productJson = new Gson().toJson(item);
                                Intent i = new Intent(TicketDetailActivity.this, ManageStepsActivity.class);
                                i.putExtra(ManageStepsActivity.INTENT_PRODUCT_TAG, productJson);
                                i.putExtra(ManageStepsActivity.INTENT_DELIVERY_TAG, myTicket.getDeliverDate()
                                        +" "+myTicket.getDeliverTime()+"&"+myTicket.getDeliverPlace());
                                i.putExtra(ManageStepsActivity.INTENT_TICKET_ID_TAG, myTicket.getId());
                                startActivityForResult(i, MY_MANAGMENT_REQUEST_CODE);
                            } else {
                                showInfoSnackBar("Error al procesar solicitud");
                                dialog.dismiss();
                            }
                        }
                    }, TicketDetailActivity.this)
                            .get(0,MyHttpRequestHandler.ROOT_URL + "?t=acceptGest&TOKEN="
                                    +myUser.getToken()+"&ID_DET="+item.getDetId()
                                    +"&idticket="+myTicket.getId());
                }
            });
            alert.setNegativeButton("Atrás", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alert.show();
        }
    }

    /**
     * Opens the same management screen with the same extras as requestAcceptAssign, but makes no
     * server call first.
     */
    @Override
    public void requestCheckAssign(Product product, int pos) {
        String productJson = new Gson().toJson(product);
        Intent i = new Intent(TicketDetailActivity.this, ManageStepsActivity.class);
        i.putExtra(ManageStepsActivity.INTENT_PRODUCT_TAG, productJson);
        i.putExtra(ManageStepsActivity.INTENT_DELIVERY_TAG, myTicket.getDeliverDate()
                +" "+myTicket.getDeliverTime()+"&"+myTicket.getDeliverPlace());
        i.putExtra(ManageStepsActivity.INTENT_TICKET_ID_TAG, myTicket.getId());
        startActivityForResult(i, MY_MANAGMENT_REQUEST_CODE);
    }

    /**
     * Returns the live list, not a copy, so changes made by the fragment apply directly to the
     * ticket.
     */
    @Override
    public List<Product> retrieveProductList() {
        return myTicket.getProducts();
    }

    /**
     * The raw delivery date is rebuilt so that approvalFieldValidation parses the new value.
     */
    @Override
    public void changeReqDate(String newDate) {
        myTicket.setDeliverDate(newDate);
        myTicket.constructDeliveryDateRaw();
        isSafe = false;
    }

    @Override
    public void errorDate(final String errorMessage) {
        showInfoSnackBar(errorMessage);
    }

    /**
     * Same as changeReqDate: the time is stored, the raw date rebuilt and the ticket marked
     * unsaved.
     */
    @Override
    public void changeReqTime(String newTime) {
        myTicket.setDeliverTime(newTime);
        myTicket.constructDeliveryDateRaw();
        isSafe = false;
    }

    @Override
    public void changeDesc(String newDesc) {
        myTicket.setDescription(newDesc);
        isSafe = false;
    }

    @Override
    public Ticket retrieveTicketInfo() {
        return myTicket;
    }

    /**
     * The product at pos is replaced only for a non-null product and a non-negative position, and
     * only then is the ticket marked unsaved; the list is redrawn in every case.
     */
    @Override
    public void saveProduct(Product product, int pos) {
        if (product != null && pos >= 0){
            myTicket.getProducts().set(pos, product);
            isSafe = false;
        }
        if (ticketProductsFragment != null) {
            ticketProductsFragment.fillProductList(myTicket.getProducts());
        }
    }

    /**
     * Reports the quantity limit passed in by the bottom sheet.
     */
    @Override
    public void wrongQuantityAlert(int limit) {
        showInfoSnackBar("Cantidad no debe ser " + limit);
    }

    /**
     * Anchored to the CoordinatorLayout, so the snackbar appears at the bottom of this screen.
     */
    private void showInfoSnackBar(String message){
        Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * May return null until the first history fetch succeeds.
     */
    @Override
    public List<TicketHistoryRecord> retrieveHistoryList() {
        return historyRecords;
    }
}
