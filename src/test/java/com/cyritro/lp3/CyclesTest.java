/*
 * Drives the cycle-report screens end to end against the test backend. Each test signs in as the
 * seed user "ciclos", reaches the cycles tab, and acts through real views, dialogs and menu items.
 * It then checks both the screen and what the backend stored, by querying the backend directly
 * with the user's token. Helpers find the newest fragment of a type and force RecyclerView layout
 * so rows exist. They also idle the main looper after each step that posts work.
 */
package com.cyritro.lp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyritro.lp3.activities.CycleRepDetailActivity;
import com.cyritro.lp3.activities.IndexActivity;
import com.cyritro.lp3.activities.RepSterradDetailActivity;
import com.cyritro.lp3.fragments.CycleListFragment;
import com.cyritro.lp3.fragments.CycleRepHeaderFragment;
import com.cyritro.lp3.fragments.CycleRepInventoryFragment;
import com.cyritro.lp3.fragments.CycleRepSterradFragment;
import com.cyritro.lp3.handlers.MyUserHandler;
import com.cyritro.lp3.models.User;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Cycle reports: the list, a report's header, its Sterrad rows, its inventory count and settling.
 */
public class CyclesTest extends BackendTest {

    @Test
    public void listShowsTheCyclesAndFallsBackToItsOfflineCopy() {
        IndexActivity index = logIn("ciclos");
        RecyclerView cycles = cycleList(index);
        assertEquals("Ciclo: 2026-12-01 al 2026-12-15", text(row(cycles, 0), R.id.cyclePeriod));
        assertEquals("BORRADOR", text(row(cycles, 0), R.id.cycleStatus));

        // Storing a token the backend rejects makes the next load fail. The list must then come
        // from the copy kept from the earlier successful load.
        User user = new MyUserHandler().retrieveUserPreferences(index);
        user.setToken("expired");
        new MyUserHandler().saveUserPreferences(user, index);
        // Selecting another section replaces the pages. cycleList then gets a fresh
        // CycleListFragment whose load uses the rejected token.
        StartTest.selectSection(index, R.id.navSectionTickets);
        RecyclerView offline = cycleList(index);
        assertEquals("No.1", text(row(offline, 0), R.id.cycleId));
    }

    @Test
    public void newCycleIsSavedWithItsPeriodCommentsAndPlace() {
        IndexActivity index = logIn("ciclos");
        RecyclerView cycles = cycleList(index);
        // The list's add button opens an empty report whose header is already filled with the
        // signed-in user's name.
        page(index, CycleListFragment.class).getView().findViewById(R.id.fabBtn).performClick();
        CycleRepDetailActivity detail = next(index, CycleRepDetailActivity.class);
        View header = page(detail, CycleRepHeaderFragment.class).getView();
        assertEquals("Carla Méndez", text(header, R.id.userNameTxt));

        // Each date field opens a DatePickerDialog with zero-based months, so 2027, 0, 1 becomes
        // 2027-01-01. The two dates are joined as "2027-01-01 al 2027-01-15".
        header.findViewById(R.id.editTextBegCycleDate).performClick();
        pickDate(2027, 0, 1);
        header.findViewById(R.id.editTextEndCycleDate).performClick();
        pickDate(2027, 0, 15);
        ((EditText) header.findViewById(R.id.editTextComments)).setText("Enero + febrero");
        header.findViewById(R.id.cycleWorkCenterContainer).performClick();
        // The place picker loads its list from the backend, so its dialog appears only after the
        // answer has run on the looper.
        waitUntil("the places", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog places = (AlertDialog) ShadowDialog.getLatestDialog();
        row(places.findViewById(R.id.recyclerView), 0).performClick();
        places.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Hospital Central", text(header, R.id.cycleWorkCenter));

        // Saving a new report gets its id from the backend. The header reads "Reporte No.0" until
        // then, and the wait watches for that to change.
        shadowOf(detail).clickMenuItem(R.id.actionSave);
        waitUntil("the new id", () -> !text(header, R.id.cycleIdTxt).equals("Reporte No.0"));
        // ask reads the backend's own record. The substring checks also fix that Lugar and
        // COMENTARIOS are sent next to each other.
        String saved = ask(index, "ciclos");
        assertTrue(saved, saved.contains("\"Lugar\":\"Hospital Central\",\"COMENTARIOS\":\"Enero + febrero\""));
        assertTrue(saved, saved.contains("\"FechasCiclo\":\"2027-01-01 al 2027-01-15\""));

        // Handing the finished detail's result to the index activity is what refreshes the list to
        // two rows, with the new cycle first.
        detail.finish();
        deliverResult(index, detail);
        assertEquals(2, cycles.getAdapter().getItemCount());
        assertEquals("Ciclo: 2027-01-01 al 2027-01-15", text(row(cycles, 0), R.id.cyclePeriod));
    }

    @Test
    public void sterradRowIsAddedAndEdited() {
        IndexActivity index = logIn("ciclos");
        // openFirstCycle waits for the seed's two Sterrad rows, so a new row lands at position 2.
        CycleRepDetailActivity detail = openFirstCycle(index);
        select(detail, R.id.navCycleSterrad);
        RecyclerView rows = page(detail, CycleRepSterradFragment.class).getView().findViewById(R.id.recyclerView);

        page(detail, CycleRepSterradFragment.class).getView().findViewById(R.id.fabBtn).performClick();
        RepSterradDetailActivity added = next(detail, RepSterradDetailActivity.class);
        type(added, R.id.editTextSterrad, "Sterrad #1");
        type(added, R.id.editTextDoneCycles, "7");
        // The list shows canceled cycles as the sum of user and equipment cancellations: 2 + 1 =
        // 3.
        type(added, R.id.editTextUserCanceledCycles, "2");
        type(added, R.id.editTextGearCanceledCycles, "1");
        added.findViewById(R.id.saveBtn).performClick();
        // The row is saved on the backend first, and the screen finishes only once that answer
        // arrives.
        waitUntil("the new row", added::isFinishing);
        deliverResult(detail, added);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Sterrad #1", text(row(rows, 2), R.id.textViewSterrad));
        assertEquals("3", text(row(rows, 2), R.id.textViewCanceledCycles));

        // Tapping an existing row opens the same screen, filled from that row. The row count stays
        // at three because the edit replaces the row rather than adding one.
        row(rows, 0).performClick();
        RepSterradDetailActivity edited = next(detail, RepSterradDetailActivity.class);
        assertEquals("Sterrad 100NX", ((EditText) edited.findViewById(R.id.editTextSterrad)).getText().toString());
        type(edited, R.id.editTextDoneCycles, "25");
        type(edited, R.id.editTextUserCanceledCycles, "4");
        edited.findViewById(R.id.saveBtn).performClick();
        waitUntil("the edited row", edited::isFinishing);
        deliverResult(detail, edited);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("25", text(row(rows, 0), R.id.textViewDoneCycles));
        assertEquals("4", text(row(rows, 0), R.id.textViewCanceledCycles));

        // ciclodet&i=1 asks for cycle 1's rows. Both the edited row and the added row must be
        // stored with their counts.
        String stored = ask(index, "ciclodet&i=1");
        assertTrue(stored, stored.contains("\"STERRAD\":\"Sterrad 100NX\",\"REALIZADOS\":25"));
        assertTrue(stored, stored.contains("\"STERRAD\":\"Sterrad #1\",\"REALIZADOS\":7"));
    }

    @Test
    public void inventoryRowIsCountedAndSaved() {
        IndexActivity index = logIn("ciclos");
        CycleRepDetailActivity detail = openFirstCycle(index);
        select(detail, R.id.navCycleInventory);
        RecyclerView rows = page(detail, CycleRepInventoryFragment.class).getView().findViewById(R.id.recyclerView);
        assertEquals(5, rows.getAdapter().getItemCount());

        // The new-quantity cell opens a NumberPicker dialog. Its OK button writes the value back
        // into row 1.
        row(rows, 1).findViewById(R.id.cycleDetNewQtyContainer).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.numberPicker)).setValue(118);
        picker.findViewById(R.id.okAction).performClick();
        assertEquals("118", text(row(rows, 1), R.id.cycleDetNewQuantityTxt));

        shadowOf(detail).clickMenuItem(R.id.actionSave);
        // The stored row keeps its old quantity of 120 beside the new 118. The test polls the
        // backend because the save finishes asynchronously.
        waitUntil("the count stored", () -> ask(index, "ciclodet&i=1").contains("\"CANTIDAD\":120,\"CANTIDADNUEVA\":118"));
    }

    @Test
    public void settledCycleIsReadOnly() {
        IndexActivity index = logIn("ciclos");
        RecyclerView cycles = cycleList(index);
        CycleRepDetailActivity detail = openFirstCycle(index);
        // The settle action is looked up in the toolbar menu of a report that is still open.
        assertNotNull(menuItem(detail, R.id.actionSettle));
        shadowOf(detail).clickMenuItem(R.id.actionSettle);
        // Settling closes the detail screen once the backend has answered.
        waitUntil("the settling", detail::isFinishing);
        assertTrue(ask(index, "ciclos").contains("\"Estado\":\"ASENTADO\",\"EstadoVal\":1"));
        deliverResult(index, detail);
        assertEquals("ASENTADO", text(row(cycles, 0), R.id.cycleStatus));

        // Reopened, the settled report has no save item, its place can't be clicked, the Sterrad
        // add button is gone, and taps on quantity cells are ignored.
        CycleRepDetailActivity settled = openFirstCycle(index);
        assertNull(menuItem(settled, R.id.actionSave));
        assertFalse(page(settled, CycleRepHeaderFragment.class).getView().findViewById(R.id.cycleWorkCenterContainer).isClickable());
        assertEquals(View.GONE, page(settled, CycleRepSterradFragment.class).getView().findViewById(R.id.fabBtn).getVisibility());
        select(settled, R.id.navCycleInventory);
        // If the latest dialog is still the same object after the tap, no quantity picker was
        // opened.
        Dialog before = ShadowDialog.getLatestDialog();
        RecyclerView rows = page(settled, CycleRepInventoryFragment.class).getView().findViewById(R.id.recyclerView);
        row(rows, 0).findViewById(R.id.cycleDetNewQtyContainer).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void newCycleIsSavedBeforeItsFirstSterradRowWhichNeedsAName() {
        IndexActivity index = logIn("ciclos");
        cycleList(index);
        page(index, CycleListFragment.class).getView().findViewById(R.id.fabBtn).performClick();
        CycleRepDetailActivity detail = next(index, CycleRepDetailActivity.class);
        select(detail, R.id.navCycleSterrad);
        // Adding a row to an unsaved report first saves the report to get an id. That is why the
        // Sterrad screen starts only after a backend answer.
        page(detail, CycleRepSterradFragment.class).getView().findViewById(R.id.fabBtn).performClick();
        waitUntil("the Sterrad screen", () -> shadowOf(detail).peekNextStartedActivity() != null);
        RepSterradDetailActivity added = next(detail, RepSterradDetailActivity.class);
        assertFalse(added.isFinishing());

        added.findViewById(R.id.saveBtn).performClick();
        // ButterKnife re-enables its clicks from the looper; left disabled, they stay so for later tests.
        idle();
        // Saving with no Sterrad name is refused with a toast, and the screen stays open.
        assertEquals("Insert un nombre de Sterrad", ShadowToast.getTextOfLatestToast());
        assertFalse(added.isFinishing());
    }

    @Test
    public void listGoneBeforeItsAnswerIsNoCrash() {
        IndexActivity index = logIn("ciclos");
        cycleList(index);
        // Clearing the log lets answered see only answers from this point on, so an earlier
        // cycle-list answer can't satisfy the wait.
        ShadowLog.clear();
        // A cycle list asks the stand-in for the cycles and is destroyed before the answer comes.
        CycleListFragment gone = new CycleListFragment();
        index.getSupportFragmentManager().beginTransaction().add(gone, null).commitNow();
        index.getSupportFragmentManager().beginTransaction().remove(gone).commitNow();
        // The test passes if handling the answer after the fragment was removed throws nothing.
        waitUntil("the late answer", () -> answered("FechasCiclo"));
    }

    /** The "Reporte Ciclos" tab's list, once the server (or the offline copy) has filled it. */
    private static RecyclerView cycleList(IndexActivity index) {
        ((BottomNavigationView) index.findViewById(R.id.bottomNavView)).setSelectedItemId(R.id.navCycles);
        // The tab's fragment is added by posted work, and idle runs it so page can find the
        // fragment.
        idle();
        RecyclerView cycles = page(index, CycleListFragment.class).getView().findViewById(R.id.recyclerView);
        // An adapter with rows means the load has finished, either from the server or from the
        // offline copy.
        waitUntil("the cycles", () -> cycles.getAdapter() != null && cycles.getAdapter().getItemCount() > 0);
        return cycles;
    }

    private static CycleRepDetailActivity openFirstCycle(IndexActivity index) {
        row(cycleList(index), 0).performClick();
        CycleRepDetailActivity detail = next(index, CycleRepDetailActivity.class);
        RecyclerView sterrad = page(detail, CycleRepSterradFragment.class).getView().findViewById(R.id.recyclerView);
        // The seed's first cycle has two Sterrad rows. Seeing both means the report's rows have
        // arrived.
        waitUntil("the cycle's rows", () -> sterrad.getAdapter().getItemCount() == 2);
        return detail;
    }

    /** The newest fragment of that type: replaced sections leave their pages behind. */
    private static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        // Keeps the last match in the fragment manager's order and returns null when none matches.
        T found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) found = type.cast(f);
        return found;
    }

    private static MenuItem menuItem(CycleRepDetailActivity detail, int id) {
        return ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    private static void select(CycleRepDetailActivity detail, int item) {
        ((BottomNavigationView) detail.findViewById(R.id.bottomNavView)).setSelectedItemId(item);
        idle();
    }

    private static View row(RecyclerView list, int position) {
        // Robolectric runs no layout pass by itself, so rows exist only after this explicit
        // measure and layout. The 1000x2000 area leaves room for the few rows used. getChildAt
        // returns null past the last laid-out row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** RepSterradDetailActivity stores what is typed into the field that has the focus. */
    private static void type(RepSterradDetailActivity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        // Robolectric answers getCurrentFocus from this, not from the focused view.
        shadowOf(activity).setCurrentFocus(field);
        field.setText(text);
    }

    private static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // OK fires the app's date listener, and idle then runs any UI update it posted.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** What the stand-in answers the signed-in user for that action. */
    private static String ask(IndexActivity index, String action) {
        // The token is read fresh from the preferences, so it matches whatever the test last
        // stored.
        String token = new MyUserHandler().retrieveUserPreferences(index).getToken();
        // Queries the backend over HTTP, outside the app. Any failure becomes a test error.
        try (InputStream in = new URL(backend.baseUrl() + "appinfo.php?t=" + action + "&TOKEN=" + token).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
