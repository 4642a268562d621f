package com.cyritro.lp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyritro.lp3.activities.IndexActivity;
import com.cyritro.lp3.activities.ManageStepDetailActivity;
import com.cyritro.lp3.activities.ManageStepsActivity;
import com.cyritro.lp3.activities.TicketDetailActivity;
import com.cyritro.lp3.fragments.TicketProductsFragment;
import com.cyritro.lp3.handlers.MyUserHandler;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Following a line's delivery, from the ticket's line options to its steps and their detail.
 */
public class ManageStepsTest extends BackendTest {
    /**
     * Kept so the finishing test can hand ManageStepsActivity's result to the ticket detail screen
     * and check that it closes as well.
     */
    private TicketDetailActivity ticket;

    @Test
    public void aStepWithAGalleryPhotoIsAddedAndStored() throws Exception {
        ManageStepsActivity steps = openLine25();
        assertEquals("Material recogido en almacén central", stepText(steps, 0));
        assertEquals(View.VISIBLE, steps.findViewById(R.id.btnFinishManagment).getVisibility());

        steps.findViewById(R.id.fabBtn).performClick();
        ManageStepDetailActivity detail = next(steps, ManageStepDetailActivity.class);
        ((EditText) detail.findViewById(R.id.editTextDescription)).setText("Entregado en caseta");
        detail.findViewById(R.id.uploadPictureBtn).performClick();
        // The upload button starts a picker for a result; the test takes that request and answers
        // it itself, so no real gallery opens.
        ShadowActivity.IntentForResult gallery = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // An 8x6 PNG with a known width, checked again after it has been downloaded from the
        // backend.
        File picture = new File(detail.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The answer goes to the same intent the activity started, with the file's Uri as the
        // picked data.
        shadowOf(detail).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Lets the activity handle the result and add the thumbnail before the child count is
        // read.
        idle();
        assertEquals(1, ((android.view.ViewGroup) detail.findViewById(R.id.picturesContainer)).getChildCount());
        detail.findViewById(R.id.saveBtn).performClick();
        // The save is awaited until the detail screen finishes, rather than asserted at once.
        waitUntil("the saved step", detail::isFinishing);
        // The steps list only shows the new row once the detail screen's result has been handed
        // back.
        deliverResult(steps, detail);

        assertEquals(2, stepsList(steps).getAdapter().getItemCount());
        assertEquals("Entregado en caseta", stepText(steps, 1));
        JsonObject stored = storedSteps(steps).get(1).getAsJsonObject();
        assertEquals("Entregado en caseta", stored.get("DESCRIPCION").getAsString());
        // Each stored step lists its evidence as objects with a uri, and the first is the uploaded
        // picture.
        String uri = stored.getAsJsonArray("EVIDENCIAS").get(0).getAsJsonObject().get("uri").getAsString();
        // Decoding the downloaded picture and finding width 8 shows the uploaded bytes are the PNG
        // made above, not only a record.
        try (InputStream in = new URL(uri).openStream()) {
            Bitmap photo = BitmapFactory.decodeStream(in);
            assertEquals(8, photo.getWidth());
        }
    }

    @Test
    public void editingTheFirstStepReplacesIt() throws Exception {
        ManageStepsActivity steps = openLine25();
        // Tapping the existing row opens the detail screen prefilled with that step's text.
        stepsList(steps).findViewHolderForAdapterPosition(0).itemView.performClick();
        ManageStepDetailActivity detail = next(steps, ManageStepDetailActivity.class);
        EditText text = detail.findViewById(R.id.editTextDescription);
        assertEquals("Material recogido en almacén central", text.getText().toString());

        text.setText("Material recogido y embalado");
        detail.findViewById(R.id.saveBtn).performClick();
        waitUntil("the saved step", detail::isFinishing);
        deliverResult(steps, detail);

        // Still one row and one stored step, so saving an opened step replaces it instead of
        // appending.
        assertEquals(1, stepsList(steps).getAdapter().getItemCount());
        assertEquals("Material recogido y embalado", stepText(steps, 0));
        JsonArray stored = storedSteps(steps);
        assertEquals(1, stored.size());
        assertEquals("Material recogido y embalado", stored.get(0).getAsJsonObject().get("DESCRIPCION").getAsString());
    }

    @Test
    public void anEmptyTextIsRefused() throws Exception {
        ManageStepsActivity steps = openLine25();
        steps.findViewById(R.id.fabBtn).performClick();
        ManageStepDetailActivity detail = next(steps, ManageStepDetailActivity.class);
        ((EditText) detail.findViewById(R.id.editTextDescription)).setText("   ");
        detail.findViewById(R.id.saveBtn).performClick();
        idle();

        assertEquals("Escriba la descripción del paso", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        // The backend still holds only the original step, so nothing was sent.
        assertEquals(1, storedSteps(steps).size());
    }

    @Test
    public void finishingTheLineDeliversItAndGoesBackToTheTickets() throws Exception {
        ManageStepsActivity steps = openLine25();
        steps.findViewById(R.id.btnFinishManagment).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // isShowing tells the closing dialog apart from the dismissed confirmation dialog, which
        // is also an AlertDialog.
        waitUntil("the closing dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Proceso Completado", ((TextView) done.findViewById(R.id.alertTitle)).getText().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(steps.isFinishing());
        // Handing the steps screen's result to the ticket detail makes it finish too, back to the
        // ticket list.
        deliverResult(ticket, steps);
        assertTrue(ticket.isFinishing());

        for (JsonElement line : get("ticketdet&i=2", steps).getAsJsonArray())
            if (line.getAsJsonObject().get("ID_DET").getAsInt() == 25)
                assertEquals("ENTREGADA", line.getAsJsonObject().get("ESTADO").getAsString());
    }

    /** Signs in as the line's manager and opens "Ver seguimiento" of line 25 in ticket 2. */
    private ManageStepsActivity openLine25() {
        IndexActivity index = logIn("gestor");
        RecyclerView tickets = index.findViewById(R.id.recyclerView);
        waitUntil("the tickets", () -> tickets.getAdapter() != null && tickets.getAdapter().getItemCount() > 0);
        // measure(0, 0) asks for UNSPECIFIED size, and a fixed layout box makes RecyclerView
        // create its rows; without this pass getChildAt(0) finds no child.
        tickets.measure(0, 0);
        tickets.layout(0, 0, 1000, 2000);
        tickets.getChildAt(0).performClick();
        ticket = next(index, TicketDetailActivity.class);
        RecyclerView lines = null;
        // The lines list lives in the detail screen's TicketProductsFragment, found among its
        // fragments.
        for (Fragment f : ticket.getSupportFragmentManager().getFragments())
            if (f instanceof TicketProductsFragment)
                lines = f.getView().findViewById(R.id.recyclerView);
        lines.measure(0, 0);
        // The taller box lays out enough rows for adapter position 4 to have a view holder.
        lines.layout(0, 0, 1000, 5000);
        View line25 = lines.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("GESTOR ACEPTADO", ((TextView) line25.findViewById(R.id.productStateTxt)).getText().toString());
        line25.findViewById(R.id.textViewOptions).performClick();
        idle();
        // The options open a popup menu; its content is a ListView of MenuItems, reached through
        // Robolectric's latest popup window.
        ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The entry is found by id, so the order of the menu items doesn't matter.
        for (int i = 0; i < options.getAdapter().getCount(); i++)
            if (((MenuItem) options.getAdapter().getItem(i)).getItemId() == R.id.actionCheckAssign)
                options.performItemClick(null, i, 0);
        ManageStepsActivity steps = next(ticket, ManageStepsActivity.class);
        waitUntil("the steps", () -> stepsList(steps).getAdapter() != null);
        return steps;
    }

    /**
     * Each call measures and lays out again, so rows added since the last call have view holders
     * before findViewHolderForAdapterPosition.
     */
    private static RecyclerView stepsList(ManageStepsActivity steps) {
        RecyclerView list = steps.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static String stepText(ManageStepsActivity steps, int position) {
        View row = stepsList(steps).findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.textViewDescription)).getText().toString();
    }

    private static JsonArray storedSteps(Activity activity) throws Exception {
        return get("receiptdet&id=25", activity).getAsJsonArray();
    }

    /**
     * Asks appinfo.php for t=action, where action may carry extra parameters such as "&id=25", and
     * parses the whole body, read as UTF-8, as JSON.
     */
    static JsonElement get(String action, Activity activity) throws Exception {
        // The token comes from the user stored at sign-in, so get only works after logIn.
        String token = new MyUserHandler().retrieveUserPreferences(activity).getToken();
        try (InputStream in = new URL(backend.baseUrl() + "appinfo.php?t=" + action + "&TOKEN=" + token).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), "UTF-8"));
        }
    }
}
