/*
 * Exercises the evidence screens against the test backend as the "ciclos" user. It covers the
 * list, the six-page detail pager with its next, save and finish buttons, and the staff screen
 * whose product lines are edited in a bottom sheet. It also covers photos from the gallery and the
 * camera, and competitors. Checks read both the views and the evidence record the backend returns,
 * which stored fetches with the user's token. Pages are reached through the pager's TabAdapter and
 * rows through a forced layout. Each step that posts work is followed by idling the main looper.
 */
package com.cyritro.lp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyritro.lp3.activities.EvidenceDetailActivity;
import com.cyritro.lp3.activities.EvidencePersonalAddActivity;
import com.cyritro.lp3.activities.FullScreenPictureActivity;
import com.cyritro.lp3.activities.IndexActivity;
import com.cyritro.lp3.adapters.TabAdapter;
import com.cyritro.lp3.fragments.BottomSheetEvidenceProductFragment;
import com.cyritro.lp3.handlers.MyUserHandler;
import com.cyritro.lp3.models.User;
import com.cyritro.lp3.views.CustomViewPager;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Evidences: the list, the six pages with save and finish, staff entries and photos.
 */
public class EvidenceTest extends BackendTest {

    @Test
    public void listShowsTheUsersEvidences() {
        RecyclerView list = evidenceList(logIn("ciclos"));

        // The seed gives this user exactly one evidence.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("Clínica Sur", text(row, R.id.lugarDesc));
        assertEquals("No.1", text(row, R.id.evidenceId));
        assertEquals("EDITABLE", text(row, R.id.status));
    }

    @Test
    public void newEvidenceIsFilledPageByPageSavedReopenedAndFinished() throws Exception {
        IndexActivity index = logIn("ciclos");
        RecyclerView list = evidenceList(index);
        // The add button of the evidences section opens an empty detail screen.
        index.findViewById(R.id.fabBtn).performClick();
        EvidenceDetailActivity detail = next(index, EvidenceDetailActivity.class);
        CustomViewPager pager = detail.findViewById(R.id.viewPager);

        // The visit date is required: the first page refuses to move on without it.
        detail.findViewById(R.id.nextBtn).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Campo Requerido", ((TextInputLayout) page(detail, 0).findViewById(R.id.fechaVisitaContainer)).getError());
        page(detail, 0).findViewById(R.id.fechaVisita).performClick();
        idle();
        // updateDate takes a zero-based month. So 2027, 0, 15 is stored as 2027-01-15 and shown as
        // 15/01/2027.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2027, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The place list comes from the backend, and the place picker needs it, so the test waits
        // until getPlaceList is set.
        waitUntil("the places", () -> detail.getPlaceList() != null);
        page(detail, 0).findViewById(R.id.lugarId).performClick();
        // The place at row 2 of the dialog is what the backend later stores as lugarDesc.
        pickInDialog(2);
        // No required field is empty on pages 1 to 5, so each press of next moves exactly one page
        // on.
        for (int i = 1; i <= 5; i++) {
            detail.findViewById(R.id.nextBtn).performClick();
            assertEquals(i, pager.getCurrentItem());
        }

        // Finishing checks every page: the work plan's place is still missing.
        detail.findViewById(R.id.finishBtn).performClick();
        assertEquals("Campo requerido", ((TextInputLayout) page(detail, 5).findViewById(R.id.lugarIdPlanDeTrabajoContainer)).getError());
        page(detail, 5).findViewById(R.id.lugarIdPlanDeTrabajo).performClick();
        pickInDialog(0);
        ((EditText) page(detail, 5).findViewById(R.id.planDeTrabajo)).setText("Revisar indicadores");
        // The save button shows while there are unsaved changes and hides once the backend
        // confirms the save.
        View save = detail.findViewById(R.id.navigationSaveBtn);
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        waitUntil("the save", () -> save.getVisibility() == View.GONE);

        // The new evidence now carries the id the backend gave it, and that id is used to look it
        // up.
        int id = detail.getEvidence().getId();
        JsonObject stored = stored(index, id);
        assertEquals("2027-01-15", stored.get("fechaVisita").getAsString());
        assertEquals("Clínica Sur", stored.get("lugarDesc").getAsString());
        assertEquals("Hospital Central", stored.get("lugarDescPlanDeTrabajo").getAsString());
        assertEquals("Revisar indicadores", stored.get("planDeTrabajo").getAsString());
        // Status 0 means saved but not finished; the finish step below makes it 1.
        assertEquals(0, stored.get("status").getAsInt());
        detail.finish();
        deliverResult(index, detail);
        assertEquals(2, list.getAdapter().getItemCount());

        EvidenceDetailActivity reopened = openRow(index, list, 0);
        assertEquals("15/01/2027", ((EditText) page(reopened, 0).findViewById(R.id.fechaVisita)).getText().toString());
        // As in the first pass, the pager is walked to the last page before finish is pressed.
        for (int i = 1; i <= 5; i++)
            reopened.findViewById(R.id.nextBtn).performClick();
        reopened.findViewById(R.id.finishBtn).performClick();
        waitUntil("the finish", () -> stored(index, id).get("status").getAsInt() == 1);
        // Once finished, the screen turns read-only: inputs are disabled, and the add, upload,
        // save and finish buttons are hidden.
        waitUntil("the read-only pages", () -> !page(reopened, 5).findViewById(R.id.planDeTrabajo).isEnabled());
        assertEquals(View.GONE, reopened.findViewById(R.id.finishBtn).getVisibility());
        assertFalse(page(reopened, 2).findViewById(R.id.nombrePaciente).isEnabled());
        assertEquals(View.GONE, page(reopened, 1).findViewById(R.id.addPersonalBtn).getVisibility());
        assertEquals(View.GONE, page(reopened, 4).findViewById(R.id.uploadPictureBtn).getVisibility());
        assertEquals(View.GONE, reopened.findViewById(R.id.navigationSaveBtn).getVisibility());
    }

    @Test
    public void refusedFinishKeepsTheEvidenceEditable() {
        IndexActivity index = logIn("ciclos");
        RecyclerView list = evidenceList(index);
        // Two detail screens are open on the same evidence. The second one finishes it, so the
        // first still holds status 0 when it tries.
        EvidenceDetailActivity first = openRow(index, list, 0);
        EvidenceDetailActivity second = openRow(index, list, 0);
        for (int i = 1; i <= 5; i++) {
            first.findViewById(R.id.nextBtn).performClick();
            second.findViewById(R.id.nextBtn).performClick();
        }
        second.findViewById(R.id.finishBtn).performClick();
        waitUntil("the finish", () -> stored(index, 1).get("status").getAsInt() == 1);

        // The stand-in refuses to change a finished evidence.
        first.findViewById(R.id.finishBtn).performClick();
        waitUntil("the refusal", () -> "No se pudo guardar la evidencia".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the first screen keeps its local status 0 and stays editable.
        assertEquals(0, first.getEvidence().getStatus());
        assertEquals(View.VISIBLE, first.findViewById(R.id.finishBtn).getVisibility());
        assertTrue(page(first, 5).findViewById(R.id.planDeTrabajo).isEnabled());
    }

    @Test
    public void staffEntryWithAProductMovementIsAddedReopenedAndDeleted() throws Exception {
        IndexActivity index = logIn("ciclos");
        EvidenceDetailActivity detail = openRow(index, evidenceList(index), 0);
        detail.findViewById(R.id.nextBtn).performClick();
        page(detail, 1).findViewById(R.id.addPersonalBtn).performClick();
        EvidencePersonalAddActivity add = next(detail, EvidencePersonalAddActivity.class);
        // Each staff field gets its own text, built from its resource id.
        int[] fields = {R.id.personalName, R.id.personalPaterno, R.id.personalMaterno, R.id.personalArea, R.id.personalCargo};
        for (int field : fields)
            ((EditText) add.findViewById(field)).setText("Dato " + field);
        // The product list comes from the backend, and the product sheet's picker needs it.
        waitUntil("the products", () -> add.getProductList() != null);
        add.findViewById(R.id.addPersonalProductBtn).performClick();
        idle();
        View sheet = sheet(add).getView();
        sheet.findViewById(R.id.productId).performClick();
        // Product row 1 is stored below as idProducto 2, and movement row 0 as idMovimiento 0,
        // shown as REVISION.
        pickInDialog(1);
        sheet.findViewById(R.id.movimientoId).performClick();
        pickInDialog(0);
        ((EditText) sheet.findViewById(R.id.cantidad)).setText("3");
        sheet.findViewById(R.id.saveProduct).performClick();
        idle();
        RecyclerView lines = add.findViewById(R.id.recyclerView);
        assertEquals("REVISION", text(row(lines, 0), R.id.textViewMovement));
        add.findViewById(R.id.saveBtn).performClick();
        // Saving finishes the staff screen, and delivering its result adds the entry to page 1
        // after the seed's one entry.
        deliverResult(detail, add);

        RecyclerView staff = page(detail, 1).findViewById(R.id.recyclerView);
        assertEquals(2, staff.getAdapter().getItemCount());
        detail.findViewById(R.id.navigationSaveBtn).performClick();
        // The new entry sits at index 1 of listaPersonal and carries the product line.
        waitUntil("the save", () -> stored(index, 1).getAsJsonArray("listaPersonal").size() == 2);
        JsonObject line = stored(index, 1).getAsJsonArray("listaPersonal").get(1).getAsJsonObject()
                .getAsJsonArray("listaProductos").get(0).getAsJsonObject();
        assertEquals(0, line.get("idMovimiento").getAsInt());
        assertEquals(2, line.get("idProducto").getAsInt());
        assertEquals(3, line.get("cantidad").getAsInt());

        row(staff, 1).performClick();
        EvidencePersonalAddActivity again = next(detail, EvidencePersonalAddActivity.class);
        row(again.findViewById(R.id.recyclerView), 0).performClick();
        idle();
        sheet(again).getView().findViewById(R.id.movimientoId).performClick();
        // The line's movement is changed to row 1 and then cancelled. Reopening still shows
        // REVISION, so cancel discards the edit.
        pickInDialog(1);
        sheet(again).getView().findViewById(R.id.cancelProduct).performClick();
        idle();
        row(again.findViewById(R.id.recyclerView), 0).performClick();
        idle();
        assertEquals("REVISION", ((EditText) sheet(again).getView().findViewById(R.id.movimientoId)).getText().toString());
        sheet(again).getView().findViewById(R.id.cancelProduct).performClick();
        idle();
        // Delete asks for confirmation. After it is accepted, only the seed's entry is left.
        shadowOf(again).clickMenuItem(R.id.actionDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        deliverResult(detail, again);
        assertEquals(1, staff.getAdapter().getItemCount());
        assertEquals("Laura Gómez Ríos", text(row(staff, 0), R.id.textViewName));
    }

    @Test
    public void photosAreAddedUploadedShownFullScreenAndDeleted() throws Exception {
        IndexActivity index = logIn("ciclos");
        EvidenceDetailActivity detail = openRow(index, evidenceList(index), 0);
        for (int i = 1; i <= 4; i++)
            detail.findViewById(R.id.nextBtn).performClick();
        // Keeping one shadow lets the test take each intent started for a result and feed a result
        // back.
        ShadowActivity shadow = shadowOf(detail);

        page(detail, 4).findViewById(R.id.uploadPictureBtn).performClick();
        idle();
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The gallery answer points at a real 64x48 JPEG written with ImageIO, so the app can
        // decode it.
        File file = File.createTempFile("foto", ".jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        page(detail, 4).findViewById(R.id.takePhotoBtn).performClick();
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera answer carries a Bitmap under the extra "data", which is how
        // ACTION_IMAGE_CAPTURE returns a picture when no output URI is given.
        shadow.receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888)));
        idle();
        RecyclerView pictures = page(detail, 4).findViewById(R.id.recyclerView);
        assertEquals(2, pictures.getAdapter().getItemCount());

        detail.findViewById(R.id.navigationSaveBtn).performClick();
        // Saving uploads both pictures. Each stored record then has isUploaded 1, no bitmap field,
        // and a uri the backend serves with HTTP 200.
        waitUntil("the upload", () -> stored(index, 1).getAsJsonArray("imagenes").size() == 2);
        JsonArray images = stored(index, 1).getAsJsonArray("imagenes");
        for (JsonElement image : images) {
            assertEquals(1, image.getAsJsonObject().get("isUploaded").getAsInt());
            assertFalse(image.getAsJsonObject().has("bitmap"));
            String uri = image.getAsJsonObject().get("uri").getAsString();
            assertEquals(200, ((HttpURLConnection) new URL(uri).openConnection()).getResponseCode());
        }

        row(pictures, 0).performClick();
        FullScreenPictureActivity full = next(detail, FullScreenPictureActivity.class);
        assertEquals(images.get(0).getAsJsonObject().get("uri").getAsString(),
                full.getIntent().getStringExtra(FullScreenPictureActivity.INTENT_PICTURE_URI));

        // A long press opens a popup menu, and item 0 removes the picture locally. The next save
        // removes it on the backend, leaving the second picture, unchanged, at index 0.
        row(pictures, 0).performLongClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = (ListView) popup.getContentView();
        menu.performItemClick(null, 0, 0);
        idle();
        assertEquals(1, pictures.getAdapter().getItemCount());
        detail.findViewById(R.id.navigationSaveBtn).performClick();
        waitUntil("the deletion", () -> stored(index, 1).getAsJsonArray("imagenes").size() == 1);
        assertEquals(images.get(1), stored(index, 1).getAsJsonArray("imagenes").get(0));
    }

    @Test
    public void listLeftBeforeItsAnswerIsNoCrash() {
        IndexActivity index = logIn("ciclos");
        Menu sections = ((NavigationView) index.findViewById(R.id.navigationView)).getMenu();
        // Sections change at once: the evidence list asks for its rows and is left before the answer.
        sections.performIdentifierAction(R.id.navSectionEvidences, 0);
        sections.performIdentifierAction(R.id.navSectionTickets, 0);
        // answered recognizes the evidence list's answer by its fechaVisita key. The test passes
        // if handling that answer after the section was left throws nothing.
        waitUntil("the late answer", () -> answered("fechaVisita"));
    }

    @Test
    public void listThatFailsToLoadSaysSoAndStillOffersTheAddButton() {
        IndexActivity index = logIn("ciclos");
        // A token the backend rejects makes the evidence list fail to load.
        User user = new MyUserHandler().retrieveUserPreferences(index);
        user.setToken("expired");
        new MyUserHandler().saveUserPreferences(user, index);
        StartTest.selectSection(index, R.id.navSectionEvidences);
        View add = index.findViewById(R.id.fabBtn);
        // The add button still appears after the failure, and a toast reports the failed load.
        waitUntil("the add button", () -> add.getVisibility() == View.VISIBLE);
        assertEquals("No se pudo cargar la lista de evidencias", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptiedAgeMovesOnAndCompetitorsAreCheckedAddedAndDeleted() {
        IndexActivity index = logIn("ciclos");
        EvidenceDetailActivity detail = openRow(index, evidenceList(index), 0);
        detail.findViewById(R.id.nextBtn).performClick();
        detail.findViewById(R.id.nextBtn).performClick();
        ((EditText) page(detail, 2).findViewById(R.id.edadPaciente)).setText("");
        detail.findViewById(R.id.nextBtn).performClick();
        assertEquals(3, ((CustomViewPager) detail.findViewById(R.id.viewPager)).getCurrentItem());

        // The competitor dialog stays open, with its error, until both fields are given.
        page(detail, 3).findViewById(R.id.addCompetenceBtn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nombre)).setText("Esterilizador X");
        // Given only the name, accept leaves the dialog open and marks the laboratory field as
        // required.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(dialog.isShowing());
        assertEquals("Campo obligatorio", ((TextInputLayout) dialog.findViewById(R.id.laboratorioContainer)).getError());
        ((EditText) dialog.findViewById(R.id.laboratorio)).setText("Laboratorio Y");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        View save = detail.findViewById(R.id.navigationSaveBtn);
        save.performClick();
        // The test first waits for the backend to hold one competitor, then for the save button to
        // hide once the save is confirmed.
        waitUntil("the competitor stored", () -> stored(index, 1).getAsJsonArray("competidores").size() == 1);
        waitUntil("the save", () -> save.getVisibility() == View.GONE);

        // A long press followed by popup item 0 deletes the competitor. That change brings the
        // save button back.
        row(page(detail, 3).findViewById(R.id.recyclerView), 0).performLongClick();
        idle();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        idle();
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        waitUntil("the deletion stored", () -> stored(index, 1).getAsJsonArray("competidores").size() == 0);
    }

    private static RecyclerView evidenceList(IndexActivity index) {
        // Switches the drawer to the evidences section through StartTest's helper.
        StartTest.selectSection(index, R.id.navSectionEvidences);
        RecyclerView list = index.findViewById(R.id.recyclerView);
        // Rows exist only once the backend has answered and the adapter has been set.
        waitUntil("the evidences", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static EvidenceDetailActivity openRow(IndexActivity index, RecyclerView list, int position) {
        row(list, position).performClick();
        return next(index, EvidenceDetailActivity.class);
    }

    private static View row(RecyclerView list, int position) {
        // Forces a measure and layout so the RecyclerView creates its child views. getChildAt
        // counts only laid-out children and returns null past the last one.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View page(EvidenceDetailActivity detail, int position) {
        CustomViewPager pager = detail.findViewById(R.id.viewPager);
        // The TabAdapter returns the page fragment at that position. Its view exists only once the
        // fragment has been created.
        return ((TabAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** Taps a row of the latest list dialog and accepts it. */
    private static void pickInDialog(int position) {
        // Idling first lets the dialog opened by the previous tap, and its list, be shown.
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        row(dialog.findViewById(R.id.recyclerView), position).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static BottomSheetEvidenceProductFragment sheet(EvidencePersonalAddActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Relies on the bottom sheet just shown being the newest fragment in the manager.
        return (BottomSheetEvidenceProductFragment) fragments.get(fragments.size() - 1);
    }

    /** The evidence as the stand-in holds it. */
    private static JsonObject stored(Activity activity, int id) {
        String token = new MyUserHandler().retrieveUserPreferences(activity).getToken();
        try (InputStreamReader in = new InputStreamReader(new URL(backend.baseUrl()
                + "appinfo.php?t=evidencias&plt=android&TOKEN=" + token).openStream(), StandardCharsets.UTF_8)) {
            // Fetches the user's whole evidence list for platform android and returns the entry
            // with the matching id. If no entry matches, the test fails.
            for (JsonElement evidence : JsonParser.parseReader(in).getAsJsonArray())
                if (evidence.getAsJsonObject().get("id").getAsInt() == id)
                    return evidence.getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no evidence " + id);
    }
}
