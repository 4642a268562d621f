/*
 * Edits one personnel record of an evidence entry, together with the list of products attached to
 * that person; the record arrives and leaves as JSON in intent extras. onCreate parses the
 * incoming record, starts a product catalog request, then fills the text fields and the product
 * list. A bottom sheet adds or edits products and calls back into saveDialog or deleteDialog,
 * which change the record's list and redraw it. Text edits and product changes set enableSave,
 * which decides both what setResult returns and whether leaving asks for confirmation. In
 * read-only mode every editing path returns early and the inputs are disabled.
 */
package com.cyritro.lp3.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyritro.lp3.R;
import com.cyritro.lp3.adapters.EvidencePersonalProductsRecyclerAdapter;
import com.cyritro.lp3.fragments.BottomSheetEvidenceProductFragment;
import com.cyritro.lp3.handlers.MyHttpRequestHandler;
import com.cyritro.lp3.handlers.MyUserHandler;
import com.cyritro.lp3.models.EvidencePersonal;
import com.cyritro.lp3.models.EvidenceProduct;
import com.cyritro.lp3.models.Product;
import com.cyritro.lp3.models.User;
import com.cyritro.lp3.utils.MyUtils;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the bottom sheet's listener so the sheet can read the product catalog and hand back
 * added, changed or deleted products.
 */
public class EvidencePersonalAddActivity extends AppCompatActivity implements
        BottomSheetEvidenceProductFragment.FragmentListener {

    private final String TAG = "EvidencePersonalAddAct";

    /**
     * Extra keys shared by the incoming intent and the result intent: the record as JSON, its
     * position in the caller's list as a string, a read-only switch, and a delete flag sent as 1.
     */
    public static final String JSON_TAG  = "PERSONAL";
    public static final String INDEX_TAG      = "INDEX";
    public static final String EDITABLE_TAG = "EDITABLE";
    public static final String DELETE_TAG = "DELETE";

    @BindView(R.id.toolbar) public Toolbar toolbar;

    @BindView(R.id.personalArea) public EditText personalArea;
    @BindView(R.id.personalCargo) public EditText personalCargo;
    @BindView(R.id.personalName) public EditText personalName;
    @BindView(R.id.personalPaterno) public EditText personalPaterno;
    @BindView(R.id.personalMaterno) public EditText personalMaterno;

    @BindView(R.id.personalAreaContainer) public TextInputLayout personalAreaContainer;
    @BindView(R.id.personalCargoContainer) public TextInputLayout personalCargoContainer;
    @BindView(R.id.personalNameContainer) public TextInputLayout personalNameContainer;
    @BindView(R.id.personalPaternoContainer) public TextInputLayout personalPaternoContainer;
    @BindView(R.id.personalMaternoContainer) public TextInputLayout personalMaternoContainer;

    @BindView(R.id.recyclerView) public RecyclerView recyclerView;
    @BindView(R.id.addPersonalProductBtn) public Button addPersonalProductBtn;
    @BindView(R.id.saveBtn) public Button saveBtn;

    private User myUser;
    /**
     * Product catalog from the server; stays null until a successful response is parsed, so the
     * bottom sheet can receive null from getProductList.
     */
    private List<Product> productList;

    /**
     * Position of the record in the caller's list as a string, sent back unchanged in the result
     * so the caller can find the entry to replace or delete.
     */
    private String index;
    private String jsonItem;
    private EvidencePersonal mPersonalItem;
    /**
     * Set by any text change or product change and cleared by the confirm dialogs; when true,
     * setResult returns the record and a back press asks before discarding.
     */
    private boolean enableSave  = false;
    /**
     * Only set by confirming the delete menu; it lets setResult skip field validation and return a
     * delete result.
     */
    private boolean enableDelete = false;
    /**
     * Defaults to true when the extra is missing; false gives a read-only view.
     */
    private boolean editable = true;

    /**
     * Most recently shown sheet, kept so the callbacks can dismiss it.
     */
    BottomSheetEvidenceProductFragment bottomSheetFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evidence_personal_add);
        ButterKnife.bind(this);
        MyUserHandler myUserHandler = new MyUserHandler();
        myUser = myUserHandler.retrieveUserPreferences(this);

        Bundle extras = getIntent().getExtras();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow(); // in Activity's onCreate() for instance
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        }

        if (extras != null) {
            jsonItem = extras.getString(JSON_TAG, "");
            index = extras.getString(INDEX_TAG, "");
            editable = extras.getBoolean(EDITABLE_TAG, true);
        }
        // Gson returns null for a null or empty string and throws on malformed JSON; both cases
        // fall through to the blank record below.
        try{
            mPersonalItem = new Gson().fromJson(jsonItem, new TypeToken<EvidencePersonal>(){}.getType());
        } catch (Exception e){
            Log.e(TAG, e.toString());
        }

        if ( mPersonalItem == null){
            mPersonalItem = new EvidencePersonal();
            // The list is created here because saveDialog appends to it without a null check.
            mPersonalItem.listaProductos = new ArrayList<>();
        }
        // The catalog request starts before the views are filled; its result only matters once the
        // user opens the product sheet.
        loadProductCatalog();
        setToolbar();
        initializeViews();
    }

    private void setToolbar(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Detalle de Personal");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The delete action is added only for editable records whose index MyUtils.isInteger
        // accepts.
        if (editable && MyUtils.isInteger(index))getMenuInflater().inflate(R.menu.delete_evidence, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.actionDelete && editable) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Importante");
            alertDialog.setMessage("\u00bfDesea elminar este registro de personal?");
            alertDialog.setCancelable(true);
            alertDialog.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Clearing enableSave matters because setResult checks it before enableDelete;
                    // if it stayed true, the record would be saved instead of deleted.
                    enableDelete = true;
                    enableSave = false;
                    setResult();
                }
            });
            alertDialog.setNegativeButton("Cancelar", null);
            alertDialog.show();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.addPersonalProductBtn)
    public void showBottomSheetDialogFragment() {
        if(!editable) return;
        bottomSheetFragment = new BottomSheetEvidenceProductFragment();
        bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
    }

    /**
     * Opens the sheet on an existing product; index is its list position as a string, handed back
     * later to saveDialog or deleteDialog.
     */
    public void showBottomSheetDialogFragment(final EvidenceProduct evidenceProduct, final String index) {
        if(!editable) return;
        bottomSheetFragment = new BottomSheetEvidenceProductFragment(evidenceProduct, index);
        bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
    }

    @Override
    public List<Product> getProductList() {
        return this.productList;
    }

    @Override
    public void cancelDialog() {
        if( bottomSheetFragment != null) bottomSheetFragment.dismiss();
    }

    @Override
    public void saveDialog(EvidenceProduct productItem, String productIndex) {
        if(productItem == null) return;
        // A numeric index replaces that slot and anything else appends: a productIndex of "2"
        // overwrites the third product, while any index that MyUtils.isInteger rejects adds a new
        // one at the end.
        if (MyUtils.isInteger(productIndex)) mPersonalItem.listaProductos.set(Integer.parseInt(productIndex), productItem);
        else mPersonalItem.listaProductos.add(productItem);
        fillRecyclerView(mPersonalItem.listaProductos);
        if( bottomSheetFragment != null) bottomSheetFragment.dismiss();
        enableSave = true;
    }

    @Override
    public void deleteDialog(String productIndex) {
        if (MyUtils.isInteger(productIndex)) {
            // parseInt yields an int, so remove drops the element at that position rather than
            // searching for an equal object; a non-numeric index leaves the list and the sheet
            // untouched.
            mPersonalItem.listaProductos.remove(Integer.parseInt(productIndex));
            fillRecyclerView(mPersonalItem.listaProductos);
            if( bottomSheetFragment != null) bottomSheetFragment.dismiss();
            enableSave = true;
        }
    }

    /**
     * Copies the record into the fields before attaching the watchers; in the other order, these
     * setText calls would set enableSave and mark an unchanged record as modified.
     */
    public void initializeViews(){
        personalArea.setText(mPersonalItem.area);
        personalName.setText(mPersonalItem.nombre);
        personalPaterno.setText(mPersonalItem.apellidoPaterno);
        personalMaterno.setText(mPersonalItem.apellidoMaterno);
        personalCargo.setText(mPersonalItem.cargo);


        if(editable) {
            personalArea.addTextChangedListener(generalTextWatcher);
            personalName.addTextChangedListener(generalTextWatcher);
            personalPaterno.addTextChangedListener(generalTextWatcher);
            personalMaterno.addTextChangedListener(generalTextWatcher);
            personalCargo.addTextChangedListener(generalTextWatcher);
        }

        if(!editable) {
            addPersonalProductBtn.setVisibility(View.GONE);
            saveBtn.setVisibility(View.GONE);
            MyUtils.disableEditText(personalArea, this);
            MyUtils.disableEditText(personalName, this);
            MyUtils.disableEditText(personalPaterno, this);
            MyUtils.disableEditText(personalMaterno, this);
            MyUtils.disableEditText(personalCargo, this);
        }

        fillRecyclerView(mPersonalItem.listaProductos);
    }

    /**
     * Builds the adapter on the first call and afterwards only passes the list to updateList.
     * Clicks send the row position as a string, so the sheet's later callback addresses the same
     * slot.
     */
    public void fillRecyclerView( final List<EvidenceProduct> productList){
        if( recyclerView.getAdapter() == null){
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            EvidencePersonalProductsRecyclerAdapter adapter = new EvidencePersonalProductsRecyclerAdapter(productList, new EvidencePersonalProductsRecyclerAdapter.OnItemClickListener(){
                @Override
                public void onItemClick(EvidenceProduct evidenceProduct, int position) {
                    showBottomSheetDialogFragment(evidenceProduct, String.valueOf(position));
                }
            });
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            ((EvidencePersonalProductsRecyclerAdapter) recyclerView.getAdapter()).updateList(productList);
        }
    }

    @OnClick(R.id.saveBtn)
    public void setResult(){
        if(!editable) return;
        // Validation runs on save but not on delete. Besides flagging empty fields, it writes the
        // trimmed text into mPersonalItem, so it must come before the JSON serialization.
        if(!enableDelete && !validateFields()) return;
        // enableSave is checked first, so a pending edit wins over a delete unless the delete
        // dialog cleared it; with neither flag set, the caller gets RESULT_CANCELED.
        if(enableSave){
            jsonItem = new Gson().toJson(mPersonalItem);

            Intent data = new Intent();
            data.putExtra(JSON_TAG, jsonItem);
            data.putExtra(INDEX_TAG, index);

            setResult(Activity.RESULT_OK, data);
        } else if ( enableDelete){
            Log.d(TAG, "Borrando personal");
            Toast.makeText(this, "Borrando", Toast.LENGTH_SHORT).show();
            Intent data = new Intent();
            data.putExtra(INDEX_TAG, index);
            data.putExtra(DELETE_TAG, 1);
            setResult(Activity.RESULT_OK, data);
        } else {
            Log.d(TAG, "Cancelando Petici\u00f3n");
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if(!editable){
            finish();
            return;
        }
        // Unsaved changes prompt for confirmation; leaving without calling setResult gives the
        // activity's default canceled result.
        if(enableSave) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Importante");
            alertDialog.setMessage("Sus cambios no se guardaran, \u00bfdesea salir?");
            alertDialog.setCancelable(true);
            alertDialog.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    enableSave = false;
                    finish();
                }
            });
            alertDialog.setNegativeButton("Cancelar", null);
            alertDialog.show();
        } else finish();
    }

    /**
     * Checks every field without stopping at the first failure, so each empty one shows its error;
     * every non-empty value is trimmed and stored in the record, even when another field fails.
     */
    private boolean validateFields(){
        boolean result = true;
        if(personalArea.getText().toString().trim().isEmpty()){
            result = false;
            personalAreaContainer.setError("Campo Requerido");
        } else mPersonalItem.area = personalArea.getText().toString().trim();
        if(personalName.getText().toString().trim().isEmpty()){
            result = false;
            personalNameContainer.setError("Campo Requerido");
        } else mPersonalItem.nombre = personalName.getText().toString().trim();
        if(personalPaterno.getText().toString().trim().isEmpty()){
            result = false;
            personalPaternoContainer.setError("Campo Requerido");
        } else mPersonalItem.apellidoPaterno = personalPaterno.getText().toString().trim();
        if(personalMaterno.getText().toString().trim().isEmpty()){
            result = false;
            personalMaternoContainer.setError("Campo Requerido");
        } else mPersonalItem.apellidoMaterno = personalMaterno.getText().toString().trim();
        if(personalCargo.getText().toString().trim().isEmpty()){
            result = false;
            personalCargoContainer.setError("Campo Requerido");
        } else mPersonalItem.cargo = personalCargo.getText().toString().trim();
        return result;
    }

    public void loadProductCatalog(){
        MyHttpRequestHandler urlHandler = new MyHttpRequestHandler(new MyHttpRequestHandler.ResponseHandler() {
            @Override
            public void fetchResponse(MyHttpRequestHandler.HttpResultObject result) {
                // Only a 200 status with the success flag is parsed; any other response leaves
                // productList as it was.
                if ( result.statusCode == HttpURLConnection.HTTP_OK && result.success) {
                    try{
                        JsonParser jsonParser = new JsonParser();
                        JsonElement jsonElement;
                        jsonElement = jsonParser.parse(result.data);
                        // The body must be an object whose data member is an array of products;
                        // that member is printed and parsed again before Gson maps it, and any
                        // mismatch in shape is caught and logged.
                        JsonElement productsJsonElement = jsonElement.getAsJsonObject().get("data");
                        JsonElement parsedProductStream = jsonParser.parse(productsJsonElement.toString());
                        JsonArray productArray = parsedProductStream.getAsJsonArray();
                        Log.i("JSONTAG", result.data);
                        Gson gson = new Gson();
                        productList = gson.fromJson(productArray, new TypeToken<List<Product>>(){}.getType());
                    } catch (Exception e){
                        Log.e(TAG, e.toString());
                    }
                }
            }
        }, this);
        // The request carries the user's company and token as query parameters.
        String url = MyHttpRequestHandler.ROOT_URL + "?t=products&idc=" + myUser.getCompany() + "&TOKEN=" + myUser.getToken();
        urlHandler.get(0, url);
    }

    private TextWatcher generalTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Any keystroke marks the record as changed; the error of the field being edited is
            // cleared by matching the hash code of that field's text against the changed sequence.
            enableSave = true;
            if (personalArea.getText().hashCode() == charSequence.hashCode())
                personalAreaContainer.setErrorEnabled(false);
            else if (personalName.getText().hashCode() == charSequence.hashCode())
                personalNameContainer.setErrorEnabled(false);
            else if (personalPaterno.getText().hashCode() == charSequence.hashCode())
                personalPaternoContainer.setErrorEnabled(false);
            else if (personalMaterno.getText().hashCode() == charSequence.hashCode())
                personalMaternoContainer.setErrorEnabled(false);
            else if (personalCargo.getText().hashCode() == charSequence.hashCode())
                personalCargoContainer.setErrorEnabled(false);
        }
        @Override
        public void afterTextChanged(Editable editable) {
        }
    };
}
