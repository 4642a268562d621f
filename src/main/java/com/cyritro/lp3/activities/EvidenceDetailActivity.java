package com.cyritro.lp3.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyritro.lp3.R;
import com.cyritro.lp3.adapters.TabAdapter;
import com.cyritro.lp3.fragments.EvidenceAddonsFragment;
import com.cyritro.lp3.fragments.EvidenceCompetenceFragment;
import com.cyritro.lp3.fragments.EvidenceHeadFragment;
import com.cyritro.lp3.fragments.EvidencePatientFragment;
import com.cyritro.lp3.fragments.EvidencePersonalFragment;
import com.cyritro.lp3.fragments.EvidenceWorkPlanFragment;
import com.cyritro.lp3.handlers.MyHttpRequestHandler;
import com.cyritro.lp3.handlers.MyUserHandler;
import com.cyritro.lp3.interfaces.EvidenceFragmentsListener;
import com.cyritro.lp3.models.Evidence;
import com.cyritro.lp3.models.EvidencePersonal;
import com.cyritro.lp3.models.EvidencePicture;
import com.cyritro.lp3.models.Product;
import com.cyritro.lp3.models.User;
import com.cyritro.lp3.models.WorkCenter;
import com.cyritro.lp3.utils.MyUtils;
import com.cyritro.lp3.views.CustomViewPager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * An evidence in six pages, moved through with the bottom buttons once the current page's form is
 * accepted. Finishing sets status 1, after which every page is read-only.
 */
public class EvidenceDetailActivity extends AppCompatActivity implements EvidenceFragmentsListener {
    public static final String EVIDENCE_JSON_TAG = "evidence";
    public static final String INDEX_TAG = "evidenceIndex";
    private static final String TAG = EvidenceDetailActivity.class.getSimpleName();
    private static final int REQUEST_PERSONAL = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_CAMERA = 3;

    @BindView(R.id.viewPager) CustomViewPager viewPager;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.nextBtn) TextView nextBtn;
    @BindView(R.id.previousBtn) TextView prevBtn;
    @BindView(R.id.finishBtn) TextView finishBtn;
    @BindView(R.id.navigationSaveBtn) TextView bottomSaveBtn;

    private EvidenceHeadFragment headFragment;
    private EvidencePersonalFragment personalFragment;
    private EvidencePatientFragment patientFragment;
    private EvidenceCompetenceFragment competenceFragment;
    private EvidenceAddonsFragment addonsFragment;
    private EvidenceWorkPlanFragment workPlanFragment;
    private TabAdapter tabAdapter;

    private User myUser;
    private Evidence myEvidence;
    private int index = -1;
    private boolean isSafe = true;
    private List<WorkCenter> placeList;
    private List<Product> productList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evidence_detail);
        ButterKnife.bind(this);
        myUser = new MyUserHandler().retrieveUserPreferences(this);

        if (getIntent().hasExtra(EVIDENCE_JSON_TAG)) {
            myEvidence = new Gson().fromJson(getIntent().getStringExtra(EVIDENCE_JSON_TAG), Evidence.class);
            index = getIntent().getIntExtra(INDEX_TAG, -1);
        } else {
            myEvidence = new Evidence();
            myEvidence.InitializeDefault(myUser);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(myEvidence.getId() == 0 ? "Nueva Evidencia" : "Evidencia No." + myEvidence.getId());

        requestPlaceList();
        requestProductList();
        setViewPager();

        viewPager.setSwipeEnabled(false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateButtons();
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fetchPage(viewPager.getCurrentItem()))
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });
        prevBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fetchPage(viewPager.getCurrentItem()))
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        });
        bottomSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fetchPage(viewPager.getCurrentItem()))
                    postEvidence(myEvidence);
            }
        });
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int page = 0; page < tabAdapter.getCount(); page++) {
                    if (!fetchPage(page)) {
                        viewPager.setCurrentItem(page);
                        return;
                    }
                }
                myEvidence.setStatus(1);
                postEvidence(myEvidence);
            }
        });
        updateButtons();
    }

    /**
     * New pages each time, so that after finishing they bind the evidence again as read-only.
     */
    private void setViewPager() {
        headFragment = new EvidenceHeadFragment();
        personalFragment = new EvidencePersonalFragment();
        patientFragment = new EvidencePatientFragment();
        competenceFragment = new EvidenceCompetenceFragment();
        addonsFragment = new EvidenceAddonsFragment();
        workPlanFragment = new EvidenceWorkPlanFragment();

        tabAdapter = new TabAdapter(getSupportFragmentManager());
        tabAdapter.addFragment(headFragment, "Encabezado");
        tabAdapter.addFragment(personalFragment, "Personal");
        tabAdapter.addFragment(patientFragment, "Paciente");
        tabAdapter.addFragment(competenceFragment, "Competencia");
        tabAdapter.addFragment(addonsFragment, "Adicionales");
        tabAdapter.addFragment(workPlanFragment, "Plan de Trabajo");
        int current = viewPager.getCurrentItem();
        // Every page stays created, since finishing checks all of them.
        viewPager.setOffscreenPageLimit(tabAdapter.getCount() - 1);
        viewPager.setAdapter(tabAdapter);
        viewPager.setCurrentItem(current, false);
    }

    private boolean fetchPage(int page) {
        switch (page) {
            case 0:
                return headFragment.fetchForm();
            case 1:
                return personalFragment.fetchForm();
            case 2:
                return patientFragment.fetchForm();
            case 3:
                return competenceFragment.fetchForm();
            case 4:
                return addonsFragment.fetchForm();
            default:
                return workPlanFragment.fetchForm();
        }
    }

    private void updateButtons() {
        int page = viewPager.getCurrentItem();
        boolean editable = myEvidence.getStatus() == 0;
        getSupportActionBar().setSubtitle(tabAdapter.getPageTitle(page));
        prevBtn.setVisibility(page > 0 ? View.VISIBLE : View.GONE);
        nextBtn.setVisibility(page < tabAdapter.getCount() - 1 ? View.VISIBLE : View.GONE);
        finishBtn.setVisibility(editable && page == tabAdapter.getCount() - 1 ? View.VISIBLE : View.GONE);
        bottomSaveBtn.setVisibility(editable && !isSafe ? View.VISIBLE : View.GONE);
    }

    private void requestPlaceList() {
        new MyHttpRequestHandler(new MyHttpRequestHandler.ResponseHandler() {
            @Override
            public void fetchResponse(MyHttpRequestHandler.HttpResultObject r) {
                if (r.success)
                    placeList = new Gson().fromJson(r.data, new TypeToken<List<WorkCenter>>(){}.getType());
            }
        }, this).get(0, MyHttpRequestHandler.ROOT_URL + "?t=lugares&TOKEN=" + myUser.getToken());
    }

    private void requestProductList() {
        new MyHttpRequestHandler(new MyHttpRequestHandler.ResponseHandler() {
            @Override
            public void fetchResponse(MyHttpRequestHandler.HttpResultObject r) {
                if (r.success)
                    productList = new Gson().fromJson(new JsonParser().parse(r.data).getAsJsonObject().get("data"),
                            new TypeToken<List<Product>>(){}.getType());
            }
        }, this).get(0, MyHttpRequestHandler.ROOT_URL + "?t=products&idc=" + myUser.getCompany()
                + "&TOKEN=" + myUser.getToken());
    }

    /**
     * Uploads the photos not uploaded yet, one after another, then sends the evidence.
     */
    @Override
    public void postEvidence(Evidence evidence) {
        uploadPictures(evidence, 0);
    }

    private void uploadPictures(final Evidence evidence, int from) {
        for (int i = from; i < evidence.getImagenes().size(); i++) {
            final EvidencePicture picture = evidence.getImagenes().get(i);
            if (picture.isUploaded > 0)
                continue;
            final int next = i + 1;
            JsonObject body = new JsonObject();
            body.addProperty("encodedPicture", encodePicture(picture.bitmap));
            new MyHttpRequestHandler(new MyHttpRequestHandler.ResponseHandler() {
                @Override
                public void fetchResponse(MyHttpRequestHandler.HttpResultObject r) {
                    if (r.success) {
                        EvidencePicture uploaded = new Gson().fromJson(r.data, EvidencePicture.class);
                        picture.idImagen = uploaded.idImagen;
                        picture.uri = uploaded.uri;
                        picture.isUploaded = uploaded.isUploaded;
                        uploadPictures(evidence, next);
                    } else
                        saveFailed("No se pudo subir la imagen");
                }
            }, this).post(0, MyHttpRequestHandler.ROOT_URL + "?t=evidenciaimg&TOKEN=" + myUser.getToken(), body.toString());
            return;
        }
        sendEvidence(evidence);
    }

    private void sendEvidence(final Evidence evidence) {
        new MyHttpRequestHandler(new MyHttpRequestHandler.ResponseHandler() {
            @Override
            public void fetchResponse(MyHttpRequestHandler.HttpResultObject r) {
                if (!r.success) {
                    saveFailed("No se pudo guardar la evidencia");
                    return;
                }
                int id = new JsonParser().parse(r.data).getAsJsonObject().get("id").getAsInt();
                if (evidence.getId() == 0)
                    evidence.setId(id);
                isSafe = true;
                getSupportActionBar().setTitle("Evidencia No." + evidence.getId());
                Intent data = new Intent();
                data.putExtra(EVIDENCE_JSON_TAG, new Gson().toJson(evidence));
                data.putExtra(INDEX_TAG, index);
                setResult(RESULT_OK, data);
                if (evidence.getStatus() > 0)
                    setViewPager();
                updateButtons();
                Toast.makeText(EvidenceDetailActivity.this, "Evidencia guardada", Toast.LENGTH_SHORT).show();
            }
        }, this).post(0, MyHttpRequestHandler.ROOT_URL + "?t=editevidencia&TOKEN=" + myUser.getToken(),
                new Gson().toJson(evidence));
    }

    private void saveFailed(String message) {
        myEvidence.setStatus(0);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private static String encodePicture(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }

    @Override
    public void requestUploadPicture() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    @Override
    public void requestCameraPicture() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    /**
     * A photo not uploaded yet is shown from its own JPEG.
     */
    @Override
    public void showPictureFullScreen(EvidencePicture evidencePicture) {
        Intent intent = new Intent(this, FullScreenPictureActivity.class);
        intent.putExtra(FullScreenPictureActivity.INTENT_PICTURE_URI, evidencePicture.isUploaded > 0
                ? evidencePicture.uri : "data:image/jpeg;base64," + encodePicture(evidencePicture.bitmap));
        startActivity(intent);
    }

    @Override
    public void triggerSaveChanges() {
        if (myEvidence.getStatus() > 0)
            return;
        isSafe = false;
        updateButtons();
    }

    @Override
    public List<WorkCenter> getPlaceList() {
        return placeList;
    }

    @Override
    public List<Product> getProductList() {
        return productList;
    }

    @Override
    public Evidence getEvidence() {
        return myEvidence;
    }

    @Override
    public void requestPersonalActivity(String personalIndex) {
        Intent intent = new Intent(this, EvidencePersonalAddActivity.class);
        if (MyUtils.isInteger(personalIndex))
            intent.putExtra(EvidencePersonalAddActivity.JSON_TAG,
                    new Gson().toJson(myEvidence.getListaPersonal().get(Integer.parseInt(personalIndex))));
        intent.putExtra(EvidencePersonalAddActivity.INDEX_TAG, personalIndex);
        intent.putExtra(EvidencePersonalAddActivity.EDITABLE_TAG, myEvidence.getStatus() == 0);
        startActivityForResult(intent, REQUEST_PERSONAL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null)
            return;
        if (requestCode == REQUEST_PERSONAL) {
            String personalIndex = data.getStringExtra(EvidencePersonalAddActivity.INDEX_TAG);
            List<EvidencePersonal> list = myEvidence.getListaPersonal();
            if (data.hasExtra(EvidencePersonalAddActivity.DELETE_TAG))
                list.remove(Integer.parseInt(personalIndex));
            else {
                EvidencePersonal personal = new Gson().fromJson(data.getStringExtra(EvidencePersonalAddActivity.JSON_TAG), EvidencePersonal.class);
                if (MyUtils.isInteger(personalIndex))
                    list.set(Integer.parseInt(personalIndex), personal);
                else
                    list.add(personal);
            }
            personalFragment.fillRecyclerView(list);
            triggerSaveChanges();
        } else if (requestCode == REQUEST_GALLERY || requestCode == REQUEST_CAMERA) {
            try {
                Bitmap bitmap = requestCode == REQUEST_GALLERY
                        ? BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()))
                        : (Bitmap) data.getExtras().get("data");
                // Scaled to at most 1024 px a side, so its JPEG fits in an intent for the full screen.
                float scale = Math.min(1f, 1024f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
                EvidencePicture picture = new EvidencePicture();
                picture.bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
                myEvidence.getImagenes().add(picture);
                addonsFragment.fillRecyclerView(myEvidence.getImagenes());
                triggerSaveChanges();
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                Toast.makeText(this, "No se pudo leer la imagen", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
