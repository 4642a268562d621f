package com.cyritro.lp3.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyritro.lp3.R;
import com.cyritro.lp3.handlers.MyHttpRequestHandler;
import com.cyritro.lp3.handlers.MyUserHandler;
import com.cyritro.lp3.models.ManageStep;
import com.cyritro.lp3.models.ManageStepEvidence;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes or edits one delivery step of a ticket line with its photos and sends it to the server.
 * On success it returns the saved step as JSON and its list index to ManageStepsActivity.
 */
public class ManageStepDetailActivity extends AppCompatActivity {
    private static final String TAG = ManageStepDetailActivity.class.getSimpleName();
    private static final int CAMERA_REQUEST_CODE = 10;
    private static final int GALLERY_REQUEST_CODE = 11;

    @BindView(R.id.editTextDescription) EditText editTextDescription;
    @BindView(R.id.picturesContainer) LinearLayout picturesContainer;
    @BindView(R.id.editButtons) View editButtons;

    private ManageStep mStep = new ManageStep();
    private int ticketId, detId, index = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_step_detail);
        ButterKnife.bind(this);

        ticketId = getIntent().getIntExtra(ManageStepsActivity.INTENT_TICKET_ID_TAG, 0);
        detId = getIntent().getIntExtra(ManageStepsActivity.INTENT_PRODUCT_DET_TAG, 0);
        String state = getIntent().getStringExtra(ManageStepsActivity.INTENT_PRODUCT_STATE_TAG);
        String stepJson = getIntent().getStringExtra(ManageStepsActivity.INTENT_MANAGE_STEP_TAG);
        if (stepJson != null) {
            mStep = new Gson().fromJson(stepJson, ManageStep.class);
            index = getIntent().getIntExtra(ManageStepsActivity.INTENT_INDEX_TAG, -1);
            editTextDescription.setText(mStep.getDescription());
        }

        // Like the steps list's add button, only a line on its way can take changes.
        if (!"GESTOR ACEPTADO".equals(state) && !"EN TR\u00c1NSITO".equals(state)) {
            editButtons.setVisibility(View.GONE);
            editTextDescription.setEnabled(false);
        }

        getSupportActionBar().setTitle("Seguimiento a partida #" + detId);
        getSupportActionBar().setSubtitle("Ticket #" + ticketId);
        fillPictures();
    }

    private void fillPictures() {
        picturesContainer.removeAllViews();
        for (final ManageStepEvidence evidence : mStep.getEvidences()) {
            View row = getLayoutInflater().inflate(R.layout.row_evidence_picture, picturesContainer, false);
            ImageView picture = row.findViewById(R.id.picture);
            // A photo not sent yet is shown from its file, a stored one from the server.
            if (evidence.getPath() != null)
                Picasso.get().load(new File(evidence.getPath())).error(R.mipmap.ic_launcher).into(picture);
            else
                Picasso.get().load(evidence.getUri()).error(R.mipmap.ic_launcher).into(picture);
            if (editButtons.getVisibility() == View.VISIBLE) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        requestDeletePicture(evidence);
                    }
                });
            }
            picturesContainer.addView(row);
        }
    }

    private void requestDeletePicture(final ManageStepEvidence evidence) {
        new AlertDialog.Builder(this)
                .setMessage("¿Eliminar esta foto?")
                .setPositiveButton("Borrar", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // Only a photo taken here has a file of its own.
                        if (evidence.getPath() != null)
                            evidence.deletePicture();
                        mStep.getEvidences().remove(evidence);
                        fillPictures();
                    }
                })
                .setNegativeButton("Cancelar", null)
                .show();
    }

    @OnClick(R.id.takePhotoBtn) public void takePicture() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST_CODE);
    }

    @OnClick(R.id.uploadPictureBtn) public void pickPicture() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null)
            return;
        // The camera answers a small picture, the gallery the address of one: either is kept as a
        // file of this app, which deletePicture may remove.
        File file = new File(getCacheDir(), "step_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = requestCode == CAMERA_REQUEST_CODE ? (Bitmap) data.getExtras().get("data")
                    : BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            ManageStepEvidence evidence = new ManageStepEvidence();
            evidence.setPath(file.getAbsolutePath());
            mStep.getEvidences().add(evidence);
            fillPictures();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            Toast.makeText(this, "No se pudo leer la imagen", Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.saveBtn) public void saveStep() {
        String description = editTextDescription.getText().toString().trim();
        if (description.isEmpty()) {
            Toast.makeText(this, "Escriba la descripción del paso", Toast.LENGTH_LONG).show();
            return;
        }
        mStep.setDescription(description);
        for (ManageStepEvidence evidence : mStep.getEvidences()) {
            // Photos already on the server go without a picture: their id keeps them.
            if (evidence.getPath() != null)
                evidence.encodePicture();
        }

        new MyHttpRequestHandler(new MyHttpRequestHandler.ResponseHandler() {
            @Override public void fetchResponse(MyHttpRequestHandler.HttpResultObject result) {
                ManageStep saved = null;
                try {
                    if (result.success)
                        saved = new Gson().fromJson(result.data, ManageStep.class);
                } catch (Exception e) {
                    Log.e(TAG, "Error malformed data:" + result.data);
                }
                if (saved == null || saved.getId() == 0) {
                    Toast.makeText(ManageStepDetailActivity.this, "Error al guardar paso de seguimiento",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                Intent response = new Intent();
                response.putExtra(ManageStepsActivity.INTENT_MANAGE_STEP_TAG, new Gson().toJson(saved));
                response.putExtra(ManageStepsActivity.INTENT_INDEX_TAG, index);
                setResult(RESULT_OK, response);
                finish();
            }
        }, this).post(0, MyHttpRequestHandler.ROOT_URL + "?t=receiptdetagregar&ID_DET=" + detId
                + "&TOKEN=" + new MyUserHandler().retrieveUserPreferences(this).getToken(), new Gson().toJson(mStep));
    }
}
