/*
 * Drives the ticket screens under Robolectric against the HTTP backend reached through `backend`.
 * Each test signs a user in and moves from the index list to `TicketDetailActivity`, and from
 * there to `ProductListActivity` and its bottom sheets, by clicking real views. It then checks
 * both the drawn text and the JSON the backend stored, read back with `get`. The static helpers
 * follow one pattern: `laidOut` before any row is read, `ShadowDialog.getLatestDialog` for the
 * dialog a click just opened, and `waitUntil` or `answered` to block until an asynchronous request
 * has finished. Order matters: `confirm`, `pickQuantity` and `options` act on whatever window or
 * dialog appeared last, so each must come right after the click that opens it.
 */
package com.cyritro.lp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyritro.lp3.activities.IndexActivity;
import com.cyritro.lp3.activities.ManageStepsActivity;
import com.cyritro.lp3.activities.ProductListActivity;
import com.cyritro.lp3.activities.TicketDetailActivity;
import com.cyritro.lp3.fragments.BottomSheetProductFragment;
import com.cyritro.lp3.fragments.TicketHistoryFragment;
import com.cyritro.lp3.fragments.TicketListFragment;
import com.cyritro.lp3.fragments.TicketManageListFragment;
import com.cyritro.lp3.fragments.TicketProductsFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Tickets: the list, a ticket's header, lines and history, the line actions and the manager's tab.
 */
public class TicketsTest extends BackendTest {

    @Test
    public void listShowsTheUsersTicketsWithTheirLinesAndItsCopyWhenOffline() {
        // The gestor role gets the manage tab but not the cycles tab; "ciclos" in the next test
        // gets the reverse.
        IndexActivity index = logIn("gestor");
        BottomNavigationView tabs = index.findViewById(R.id.bottomNavView);
        assertTrue(tabs.getMenu().findItem(R.id.navManage).isVisible());
        assertFalse(tabs.getMenu().findItem(R.id.navCycles).isVisible());
        RecyclerView tickets = ticketList(index, TicketListFragment.class);
        assertEquals(1, tickets.getAdapter().getItemCount());
        assertTrue(shows(tickets, "No.2"));

        // Opening row 0 shows the ticket's six lines online; the offline pass below must show the
        // same count.
        TicketDetailActivity detail = openRow(index, tickets, 0);
        assertEquals(6, lines(detail).getAdapter().getItemCount());

        // Clearing the active network makes the app see no connection, so the reload below can
        // only show what the online pass left behind; that is why the online steps must run first.
        shadowOf((ConnectivityManager) index.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Selecting the section again rebuilds the list so that it loads once more under the
        // offline state.
        StartTest.selectSection(index, R.id.navSectionTickets);
        RecyclerView offline = ticketList(index, TicketListFragment.class);
        assertTrue(shows(offline, "No.2"));
        assertEquals(6, lines(openRow(index, offline, 0)).getAdapter().getItemCount());
    }

    @Test
    public void newTicketIsSavedAndListedWithItsIdThenOpensForEditing() throws Exception {
        IndexActivity index = logIn("ciclos");
        Menu tabs = ((BottomNavigationView) index.findViewById(R.id.bottomNavView)).getMenu();
        assertTrue(tabs.findItem(R.id.navCycles).isVisible());
        assertFalse(tabs.findItem(R.id.navManage).isVisible());
        TicketListFragment list = fragment(index, TicketListFragment.class);
        // The fab is clicked only after the loading layer hides, so the click does not land on a
        // list that is still loading.
        waitUntil("the empty list", () -> list.getView().findViewById(R.id.loadingLayer).getVisibility() == View.GONE);
        list.getView().findViewById(R.id.fabBtn).performClick();
        TicketDetailActivity detail = next(index, TicketDetailActivity.class);

        // A 2020 date lies in the past and is refused, which leaves the field empty; next year's
        // date is then accepted.
        pickDate(detail, 2020);
        assertEquals("", ((EditText) detail.findViewById(R.id.editTextTicketReqDate)).getText().toString());
        // Worked example: if the clock says 2025, year is 2026, and with `pickDate`'s fixed March
        // 15 and the 10:30 below, the stored value is "2026-03-15 10:30:00".
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        pickDate(detail, year);
        detail.findViewById(R.id.editTextTicketReqTime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) detail.findViewById(R.id.editTextDescription)).setText("Material de prueba");
        save(detail);

        // The assertion also fixes the JSON key order, SOLICITUD right before FECHAREQ, so a
        // change in the stored field order fails it.
        String stored = get("tickets&TOKEN=tok-ciclos");
        assertTrue(stored, stored.contains("\"SOLICITUD\":\"Material de prueba\",\"FECHAREQ\":\"" + year + "-03-15 10:30:00\""));
        // Going back finishes the detail screen; `deliverResult` hands its result to the index,
        // which lists the new ticket under the id the backend gave it, 1000.
        detail.onBackPressed();
        deliverResult(index, detail);
        RecyclerView tickets = ticketList(index, TicketListFragment.class);
        assertTrue(shows(tickets, "No.1000"));
        TicketDetailActivity again = openRow(index, tickets, 0);
        assertEquals("Detalle de Ticket", again.getSupportActionBar().getTitle());
        EditText description = again.findViewById(R.id.editTextDescription);
        assertEquals("Material de prueba", description.getText().toString());
        description.setText("Material de prueba & urgente");
        save(again);
        assertTrue(get("tickets&TOKEN=tok-ciclos").contains("\"ID_TICKET\":1000,\"SOLICITUD\":\"Material de prueba \\u0026 urgente\""));
    }

    @Test
    public void productsAndKitsAreSearchedPickedAndSavedAsLines() throws Exception {
        // Ticket 1 of solicitante starts with a single line, the one that the delete test removes.
        TicketDetailActivity detail = openTicket("solicitante", 1);
        fragment(detail, TicketProductsFragment.class).getView().findViewById(R.id.fabBtn).performClick();
        ProductListActivity catalog = next(detail, ProductListActivity.class);
        TabLayout tabs = catalog.findViewById(R.id.tabLayout);
        assertEquals("Productos", tabs.getTabAt(0).getText());
        assertEquals("Kits", tabs.getTabAt(1).getText());
        RecyclerView products = catalogLists(catalog).get(0);
        RecyclerView kits = catalogLists(catalog).get(1);
        // Both catalog pages get their adapters asynchronously, so the test waits for both before
        // counting.
        waitUntil("the catalog", () -> products.getAdapter() != null && kits.getAdapter() != null);
        assertEquals(5, products.getAdapter().getItemCount());
        assertEquals(2, kits.getAdapter().getItemCount());

        SearchView search = (SearchView) ((Toolbar) catalog.findViewById(R.id.toolbar)).getMenu().findItem(R.id.actionSearch).getActionView();
        // Passing false for submit filters the lists as typing would; "Gasa" leaves its match as
        // child 0 of the products list.
        search.setQuery("Gasa", false);
        laidOut(products).getChildAt(0).performClick();
        idle();
        View sheet = catalog.getSupportFragmentManager().findFragmentByTag(BottomSheetProductFragment.TAG).getView();
        // Adding before any quantity is picked gives the zero-quantity toast, so the sheet starts
        // at 0.
        sheet.findViewById(R.id.productAddBtn).performClick();
        assertEquals("Cantidad no puede ser de 0", ShadowToast.getTextOfLatestToast());
        idle();
        pickQuantity(sheet, 5);
        sheet.findViewById(R.id.productAddBtn).performClick();
        idle();
        search.setQuery("sutura", false);
        // "sutura" matches no product, so the product page empties while the kits page still
        // offers the kit clicked next.
        assertEquals(0, laidOut(products).getAdapter().getItemCount());
        laidOut(kits).getChildAt(0).performClick();
        idle();
        sheet = catalog.getSupportFragmentManager().findFragmentByTag(BottomSheetProductFragment.TAG).getView();
        pickQuantity(sheet, 2);
        sheet.findViewById(R.id.productAddBtn).performClick();
        catalog.finish();
        deliverResult(detail, catalog);

        RecyclerView lines = lines(detail);
        // Three lines: the ticket's existing one plus the product and the kit just added.
        assertEquals(3, lines.getAdapter().getItemCount());
        assertTrue(shows(lines, "Kit de sutura"));
        save(detail);
        String stored = get("ticketdet&i=1&TOKEN=tok-solicitante");
        // Product id 2 and kit id 102 are both stored in capture state with the quantities 5 and 2
        // picked above.
        assertTrue(stored, stored.contains("\"CANTIDAD\":5,\"ESTADO\":\"EN CAPTURA\",\"LUGAR\":\"Hospital Central\",\"ID\":2,"));
        assertTrue(stored, stored.contains("\"CANTIDAD\":2,\"ESTADO\":\"EN CAPTURA\",\"LUGAR\":\"Hospital Central\",\"ID\":102,"));
    }

    @Test
    public void tappedLineTakesItsNewQuantity() throws Exception {
        TicketDetailActivity detail = openTicket("solicitante", 1);
        RecyclerView lines = lines(detail);
        // Tapping a line row opens the same bottom sheet in its edit mode instead of opening the
        // catalog.
        lines.getChildAt(0).performClick();
        idle();
        View sheet = detail.getSupportFragmentManager().findFragmentByTag(BottomSheetProductFragment.TAG).getView();
        assertTrue(shows(sheet, "Editar Cantidad"));
        pickQuantity(sheet, 7);
        sheet.findViewById(R.id.productAddBtn).performClick();
        idle();
        assertTrue(shows(laidOut(lines), "7 Piezas"));
        save(detail);
        // ID_DET 11 is ticket 1's only line, and now it holds 7.
        assertTrue(get("ticketdet&i=1&TOKEN=tok-solicitante").contains("\"ID_DET\":11,\"CANTIDAD\":7"));
    }

    @Test
    public void lineChangesOnlyThroughTheSheetsAddAndCatalogAddsToTheSavedLine() throws Exception {
        TicketDetailActivity detail = openTicket("solicitante", 1);
        lines(detail).getChildAt(0).performClick();
        idle();
        // Quantity 60 is picked on this sheet, but the sheet is dismissed without Add, so the line
        // must keep its quantity.
        BottomSheetProductFragment dismissed = (BottomSheetProductFragment) detail.getSupportFragmentManager().findFragmentByTag(BottomSheetProductFragment.TAG);
        pickQuantity(dismissed.getView(), 60);
        dismissed.dismiss();
        idle();
        fragment(detail, TicketProductsFragment.class).getView().findViewById(R.id.fabBtn).performClick();
        ProductListActivity catalog = next(detail, ProductListActivity.class);
        RecyclerView products = catalogLists(catalog).get(0);
        waitUntil("the catalog", () -> products.getAdapter() != null);
        // Product 0 is added twice, with 2 and then 5. Both additions merge into the saved line:
        // 10 + 2 + 5 = 17, which shows the dismissed 60 was never applied.
        for (int quantity : new int[] {2, 5}) {
            laidOut(products).getChildAt(0).performClick();
            idle();
            View sheet = catalog.getSupportFragmentManager().findFragmentByTag(BottomSheetProductFragment.TAG).getView();
            pickQuantity(sheet, quantity);
            sheet.findViewById(R.id.productAddBtn).performClick();
            idle();
        }
        catalog.finish();
        deliverResult(detail, catalog);
        save(detail);
        String stored = get("ticketdet&i=1&TOKEN=tok-solicitante");
        assertTrue(stored, stored.startsWith("[{\"ID_DET\":11,\"CANTIDAD\":17,"));
        // Equal first and last positions, given the startsWith above, mean ID_DET appears exactly
        // once, so the merged additions created no new line.
        assertEquals(stored, stored.indexOf("ID_DET"), stored.lastIndexOf("ID_DET"));

        lines(detail).getChildAt(0).performClick();
        idle();
        View sheet = detail.getSupportFragmentManager().findFragmentByTag(BottomSheetProductFragment.TAG).getView();
        // Setting 18 through Add marks the ticket as changed; going back without saving must keep
        // the screen open and show the unsaved-changes dialog.
        pickQuantity(sheet, 18);
        sheet.findViewById(R.id.productAddBtn).performClick();
        idle();
        detail.onBackPressed();
        assertFalse(detail.isFinishing());
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cambios sin guardar"));
    }

    @Test
    public void deletedLineLeavesTheTicket() throws Exception {
        TicketDetailActivity detail = openTicket("solicitante", 1);
        // With a single title, `options` returns "Borrar" itself; clicking it opens a confirmation
        // that `answered` accepts and then waits on.
        assertEquals("Borrar", options(detail, 0, "Borrar"));
        answered(detail, "the deletion", TicketsTest::confirm);
        assertEquals(0, lines(detail).getAdapter().getItemCount());
        // The backend now holds an empty array for ticket 1's lines.
        assertEquals("[]", get("ticketdet&i=1&TOKEN=tok-solicitante"));
    }

    @Test
    public void linePopupOffersTheActionsOfItsStateAndTheUsersRole() {
        // Ticket 2 of solicitante: lines SOLICITADA, POR_COMPRAR, POR ASIGNAR GESTOR, GESTOR ASIGNADO,
        // GESTOR ACEPTADO, ENTREGADA.
        assertEquals(Arrays.asList("Enviar, Rechazar, Cancelar partida", "Cancelar partida", "", "", "", ""),
                allOptions(openTicket("solicitante", 2)));
        // Each entry is one row's titles joined by ", ", or "" when the row's options button is
        // hidden; admin gets actions for every state.
        assertEquals(Arrays.asList("Enviar, Rechazar, Cancelar partida", "Cancelar partida, Surtir", "Asignar gestor",
                        "Reasignar gestor, Aceptar asignación", "Ver seguimiento", "Ver seguimiento"),
                allOptions(openTicket("admin", 2)));
        // The gestor role sees no actions on the first three rows and acts only from the assigned
        // state onward.
        assertEquals(Arrays.asList("", "", "", "Reasignar gestor, Aceptar asignación", "Ver seguimiento", "Ver seguimiento"),
                allOptions(openTicket("gestor", 2)));
        // Ticket 3 of norte, its line SOLICITADA at Hospital Norte, the place of encargado.
        assertEquals(Arrays.asList("Enviar, Rechazar"), allOptions(openTicket("encargado", 3)));
    }

    @Test
    public void sentTicketGoesToProcessAndBecomesReadOnly() throws Exception {
        IndexActivity index = logIn("solicitante");
        // Row 1 of solicitante's list is ticket 1, the draft that the stored-JSON check below
        // reads.
        TicketDetailActivity detail = openRow(index, ticketList(index, TicketListFragment.class), 1);
        shadowOf(detail).clickMenuItem(R.id.actionSend);
        // The first confirm accepts the send question; after the success dialog appears, the
        // second one closes it, which finishes the screen.
        confirm();
        waitUntil("the sending", () -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ticket enviado"));
        confirm();
        assertTrue(detail.isFinishing());
        assertTrue(get("tickets&TOKEN=tok-solicitante").contains("\"ID_TICKET\":1,\"SOLICITUD\":\"Material para curaciones\",\"FECHAREQ\":\"2027-03-15 10:00:00\",\"ESTADO\":\"EN PROCESO\""));

        deliverResult(index, detail);
        RecyclerView tickets = ticketList(index, TicketListFragment.class);
        // The reloaded list must no longer show the draft state, so the row reopened below is the
        // sent ticket.
        waitUntil("the reloaded list", () -> !shows(laidOut(tickets), "BORRADOR"));
        TicketDetailActivity again = openRow(index, tickets, 1);
        // A sent ticket is read-only: the toolbar has no menu items, the description takes no
        // focus, the add button is gone, and the lines show the requested state.
        assertEquals(0, ((Toolbar) again.findViewById(R.id.toolbar)).getMenu().size());
        assertFalse(again.findViewById(R.id.editTextDescription).isFocusable());
        assertEquals(View.GONE, fragment(again, TicketProductsFragment.class).getView().findViewById(R.id.fabBtn).getVisibility());
        assertTrue(shows(lines(again), "SOLICITADA"));
    }

    @Test
    public void sendingIsRefusedWithoutLinesDateOrDescription() throws Exception {
        get("edittickethdr&i=1&FECHAREQ=2020-01-01&HORAREQ=10:00&TOKEN=tok-solicitante");
        IndexActivity index = logIn("solicitante");
        TicketDetailActivity past = openRow(index, ticketList(index, TicketListFragment.class), 1);
        assertEquals("Fecha y Hora requerida no deben ser anteriores a fecha actual", refusal(past));

        // This ticket gets a future date, the picker's default time and a description, but no
        // lines, so only the empty-list rule can refuse it.
        TicketDetailActivity noLines = newTicket(index);
        pickDate(noLines, Calendar.getInstance().get(Calendar.YEAR) + 1);
        noLines.findViewById(R.id.editTextTicketReqTime).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) noLines.findViewById(R.id.editTextDescription)).setText("Sin partidas");
        assertEquals("La lista de productos no debe estar vacía", refusal(noLines));

        // Only a description is set here, so the date check is the one that refuses it.
        TicketDetailActivity noDate = newTicket(index);
        ((EditText) noDate.findViewById(R.id.editTextDescription)).setText("Sin fecha");
        assertEquals("Mal formato de fecha requerida", refusal(noDate));

        TicketDetailActivity noDescription = newTicket(index);
        pickDate(noDescription, Calendar.getInstance().get(Calendar.YEAR) + 1);
        assertEquals("El ticket debe contener descripción", refusal(noDescription));

        String stored = get("tickets&TOKEN=tok-solicitante");
        // Equal positions mean "EN PROCESO" appears at most once, so none of the refused sends
        // moved a ticket into process.
        assertEquals(stored, stored.indexOf("EN PROCESO"), stored.lastIndexOf("EN PROCESO"));
    }

    @Test
    public void lineActionsMoveTheLineByStateAndRole() throws Exception {
        TicketDetailActivity detail = openTicket("admin", 2);
        // Row 0 is rejected and then cancelled, ending as CANCELADA, and row 1 is supplied, ending
        // as waiting on a manager, as the asserts below show.
        act(detail, 0, "Rechazar");
        act(detail, 0, "Cancelar partida");
        act(detail, 1, "Surtir");
        RecyclerView lines = lines(detail);
        assertTrue(shows(lines.getChildAt(0), "CANCELADA"));
        assertTrue(shows(lines.getChildAt(1), "POR ASIGNAR GESTOR"));

        // The managers dialog fills asynchronously, so the wait checks both that the dialog is
        // there and that a known manager's row is drawn.
        options(detail, 2, "Asignar gestor");
        waitUntil("the managers", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Mario Ruiz"));
        AlertDialog managers = (AlertDialog) ShadowDialog.getLatestDialog();
        managers.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting with no manager chosen only shows the toast, so the same dialog stays
        // available for the selection that follows.
        assertEquals("Seleccione un Gestor", ShadowToast.getTextOfLatestToast());
        laidOut(managers.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        managers.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the assignment", () -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Proceso Completado"));
        assertTrue(shows(lines(detail).getChildAt(2), "GESTOR ASIGNADO"));
        confirm();
        assertTrue(detail.isFinishing());
        String stored = get("ticketdet&i=2&TOKEN=tok-admin");
        assertTrue(stored, stored.contains("\"ID_DET\":21,\"CANTIDAD\":50,\"ESTADO\":\"CANCELADA\""));
        assertTrue(stored, stored.contains("\"ID_DET\":22,\"CANTIDAD\":100,\"ESTADO\":\"POR ASIGNAR GESTOR\""));
        assertTrue(stored, stored.contains("\"ID_DET\":23,\"CANTIDAD\":5,\"ESTADO\":\"GESTOR ASIGNADO\""));
        assertTrue(get("tickethist&i=2&TOKEN=tok-admin").contains("Partida 21 rechazada"));

        TicketDetailActivity north = openTicket("encargado", 3);
        // encargado can send ticket 3's line because it lies at that user's place; the line moves
        // to waiting on a manager.
        act(north, 0, "Enviar");
        assertTrue(shows(lines(north).getChildAt(0), "POR ASIGNAR GESTOR"));

        TicketDetailActivity manager = openTicket("gestor", 2);
        options(manager, 3, "Aceptar asignación");
        confirm();
        waitUntil("the steps", () -> shadowOf(manager).peekNextStartedActivity() != null);
        assertTrue(shows(lines(manager).getChildAt(3), "GESTOR ACEPTADO"));
        ManageStepsActivity steps = next(manager, ManageStepsActivity.class);
        assertTrue(steps.getIntent().getStringExtra(ManageStepsActivity.INTENT_PRODUCT_TAG).contains("\"ID_DET\":24"));
        assertTrue(get("ticketdet&i=2&TOKEN=tok-admin").contains("\"ID_DET\":24,\"CANTIDAD\":3,\"ESTADO\":\"GESTOR ACEPTADO\""));
    }

    @Test
    public void failedAssignmentLeavesTheLineWaitingOnAManager() throws Exception {
        TicketDetailActivity detail = openTicket("admin", 2);
        get("ticketdetborrar&id=23&TOKEN=tok-admin");
        options(detail, 2, "Asignar gestor");
        waitUntil("the managers", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog managers = (AlertDialog) ShadowDialog.getLatestDialog();
        laidOut(managers.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        managers.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the answer", () -> !managers.isShowing());
        assertTrue(shows(lines(detail).getChildAt(2), "POR ASIGNAR GESTOR"));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void historyTabListsTheTicketsRecords() {
        TicketDetailActivity detail = openTicket("solicitante", 2);
        ((BottomNavigationView) detail.findViewById(R.id.bottomNavView)).setSelectedItemId(R.id.navTicketHist);
        // Selecting the history tab creates its fragment only after the main looper runs.
        idle();
        RecyclerView history = fragment(detail, TicketHistoryFragment.class).getView().findViewById(R.id.recyclerView);
        waitUntil("the history", () -> history.getAdapter() != null);
        assertEquals(4, laidOut(history).getAdapter().getItemCount());
        assertTrue(shows(history.getChildAt(2), "Partida 24 asignada al gestor Gerardo López"));
        assertTrue(shows(history.getChildAt(2), "Ana Torres"));
        assertTrue(shows(history.getChildAt(2), "2026-11-25 12:00:00"));
    }

    @Test
    public void managersTabListsTheTicketsWithLinesWaitingOnAManager() throws Exception {
        get("edittickethdr&i=0&SOLICITUD=Propio&FECHAREQ=2027-05-01&HORAREQ=09:00&TOKEN=tok-gestor");
        IndexActivity index = logIn("gestor");
        assertEquals(2, ticketList(index, TicketListFragment.class).getAdapter().getItemCount());
        ((BottomNavigationView) index.findViewById(R.id.bottomNavView)).setSelectedItemId(R.id.navManage);
        RecyclerView managed = ticketList(index, TicketManageListFragment.class);
        assertEquals(1, managed.getAdapter().getItemCount());
        assertTrue(shows(managed, "No.2"));
        TicketDetailActivity detail = openRow(index, managed, 0);
        // The detail header names ticket 2, matching the row opened from the manage tab.
        assertTrue(shows(detail.findViewById(R.id.ticketIdTxt), "Ticket No.2"));
        assertEquals(1, detail.getIntent().getIntExtra(TicketDetailActivity.POSITION_TAG, -1));
    }

    @Test
    public void offlineCatalogComesFromItsCopies() {
        TicketDetailActivity detail = openTicket("solicitante", 1);
        View fab = fragment(detail, TicketProductsFragment.class).getView().findViewById(R.id.fabBtn);
        fab.performClick();
        List<RecyclerView> online = catalogLists(next(detail, ProductListActivity.class));
        waitUntil("the catalog", () -> online.get(0).getAdapter() != null && online.get(1).getAdapter() != null);

        // The first catalog visit ran online and finished loading; with the network cleared, the
        // second visit shows the same five products and two kits.
        shadowOf((ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        idle();
        fab.performClick();
        List<RecyclerView> offline = catalogLists(next(detail, ProductListActivity.class));
        assertEquals(5, offline.get(0).getAdapter().getItemCount());
        assertEquals(2, offline.get(1).getAdapter().getItemCount());
        assertTrue(shows(laidOut(offline.get(1)), "Kit de sutura"));
    }

    @Test
    public void catalogAndItsSheetComeBackWhenTheSystemRecreatesThem() {
        TicketDetailActivity detail = openTicket("solicitante", 1);
        fragment(detail, TicketProductsFragment.class).getView().findViewById(R.id.fabBtn).performClick();
        // The activity is built through a controller from the started intent so that `recreate`
        // can tear it down and rebuild it as the system would.
        ActivityController<ProductListActivity> screen = Robolectric.buildActivity(ProductListActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        RecyclerView kits = catalogLists(screen.get()).get(1);
        waitUntil("the kits", () -> kits.getAdapter() != null);
        laidOut(kits).getChildAt(1).performClick();
        idle();
        pickQuantity(screen.get().getSupportFragmentManager().findFragmentByTag(BottomSheetProductFragment.TAG).getView(), 2);
        // After recreation, the sheet must come back with the kit it showed and the quantity 2
        // picked before, and Add must still reach the ticket as a new line in row 1.
        ProductListActivity catalog = screen.recreate().get();
        View sheet = catalog.getSupportFragmentManager().findFragmentByTag(BottomSheetProductFragment.TAG).getView();
        assertTrue(shows(sheet, "Kit de sutura"));
        sheet.findViewById(R.id.productAddBtn).performClick();
        catalog.finish();
        deliverResult(detail, catalog);
        assertTrue(shows(lines(detail).getChildAt(1), "Kit de sutura"));
        assertTrue(shows(lines(detail).getChildAt(1), "2 Piezas"));
    }

    @Test
    public void listLeftBeforeItsAnswerCameTakesItQuietly() throws Exception {
        get("ticketdetborrar&id=31&TOKEN=tok-norte");
        IndexActivity index = logIn("encargado");
        waitUntil("the empty list", () -> fragment(index, TicketListFragment.class).getView().findViewById(R.id.loadingLayer).getVisibility() == View.GONE);
        // Clearing the log makes only messages logged after this point count in the wait below.
        ShadowLog.clear();
        synchronized (backend) { // the stand-in answers once the screen is gone
            Robolectric.buildActivity(IndexActivity.class).setup().pause().stop().destroy();
        }
        // The handler logging the empty answer "[]" shows the reply arrived after the second index
        // was destroyed; the test needs only that this happens without an exception.
        waitUntil("the answer", () -> ShadowLog.getLogsForTag("MyHttpRequestHandler").stream().anyMatch(log -> log.msg.equals("[]")));
    }

    static List<String> allOptions(TicketDetailActivity detail) {
        // Each row's popup is opened without clicking any item, and one entry is collected per
        // line row.
        List<String> all = new ArrayList<>();
        for (int i = 0; i < lines(detail).getAdapter().getItemCount(); i++)
            all.add(options(detail, i, null));
        return all;
    }

    /** The titles the options popup of line row offers ("" when it has none); clicks click if given. */
    static String options(TicketDetailActivity detail, int row, String click) {
        // A hidden options button stands for a row with no actions, and that row yields "".
        View button = lines(detail).getChildAt(row).findViewById(R.id.textViewOptions);
        if (button.getVisibility() != View.VISIBLE)
            return "";
        button.performClick();
        // The popup opens as its own window, so the window manager's last view is taken to hold
        // the popup's ListView.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(detail.getWindowManager())).getViews();
        ListView menu = find(windows.get(windows.size() - 1), ListView.class);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            titles.add(((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString());
        // `indexOf` maps the wanted title back to its position in the popup list.
        if (click != null)
            menu.performItemClick(null, titles.indexOf(click), 0);
        idle();
        return String.join(", ", titles);
    }

    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first and pre-order: the root itself is checked first, then each child in turn,
        // returning the first match found or null when none exists.
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Signs user in, the one before signed out, and opens the ticket's row. */
    static TicketDetailActivity openTicket(String user, int id) {
        // Only rows laid out within the 1000 by 2000 area that `laidOut` gives are scanned, so the
        // ticket must fall among them; otherwise the AssertionError is thrown.
        IndexActivity index = logIn(user);
        RecyclerView tickets = ticketList(index, TicketListFragment.class);
        for (int i = 0; i < tickets.getChildCount(); i++)
            if (shows(tickets.getChildAt(i), "No." + id))
                return openRow(index, tickets, i);
        throw new AssertionError("no ticket " + id);
    }

    static void pickQuantity(View sheet, int quantity) {
        // Clicking the quantity field opens a dialog holding a `NumberPicker`; its value is set
        // directly, then OK applies it to the sheet.
        sheet.findViewById(R.id.productQtyTxt).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.numberPicker)).setValue(quantity);
        picker.findViewById(R.id.okAction).performClick();
        idle();
    }

    static void save(TicketDetailActivity detail) {
        // Saving counts as done only once the screen sets a new result, so the backend reads that
        // follow see the saved data.
        answered(detail, "the save", () -> shadowOf(detail).clickMenuItem(R.id.actionSave));
    }

    /** Sends the ticket to processing and answers the message that refuses it. */
    static String refusal(TicketDetailActivity detail) {
        // Resetting first stops an earlier toast from satisfying the wait for the refusal message.
        ShadowToast.reset();
        shadowOf(detail).clickMenuItem(R.id.actionSend);
        confirm();
        waitUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(detail.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    static TicketDetailActivity newTicket(IndexActivity index) {
        // Pending work is run first so that the list fragment is attached before its add button is
        // clicked.
        idle();
        fragment(index, TicketListFragment.class).getView().findViewById(R.id.fabBtn).performClick();
        return next(index, TicketDetailActivity.class);
    }

    /** Picks the action of line row, confirms it and waits for the stand-in's answer. */
    static void act(TicketDetailActivity detail, int row, String action) {
        options(detail, row, action);
        answered(detail, action, TicketsTest::confirm);
    }

    /** Does step and waits until the screen sets a new result, as it does once the stand-in has answered. */
    static void answered(TicketDetailActivity detail, String what, Runnable step) {
        // The check compares by identity, so any new result Intent ends the wait, even one equal
        // to the old one.
        Intent before = shadowOf(detail).getResultIntent();
        step.run();
        waitUntil(what, () -> shadowOf(detail).getResultIntent() != before);
    }

    static List<RecyclerView> catalogLists(ProductListActivity catalog) {
        List<RecyclerView> lists = new ArrayList<>();
        // One list per catalog fragment, in the manager's order; the tests rely on index 0 being
        // products and index 1 being kits.
        for (Fragment page : catalog.getSupportFragmentManager().getFragments())
            lists.add(page.getView().findViewById(R.id.recyclerView));
        return lists;
    }

    /** Answers the dialog shown last with its positive button. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the looper lets the click's handler finish before the next step reads the
        // screen.
        idle();
    }

    static void pickDate(TicketDetailActivity detail, int year) {
        detail.findViewById(R.id.editTextTicketReqDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The fixed March 15 makes stored dates predictable as the picked year followed by
        // "-03-15".
        date.updateDate(year, Calendar.MARCH, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The fragment of that type on screen (pages of sections left behind stay in the manager). */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f.getClass() == type && f.getView() != null && f.getView().isAttachedToWindow())
                return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The list of the index's ticket tab of that type, once it is drawn. */
    static RecyclerView ticketList(IndexActivity index, Class<? extends TicketListFragment> type) {
        RecyclerView list = fragment(index, type).getView().findViewById(R.id.recyclerView);
        // The adapter appears only once the tickets have arrived, so the list is laid out after
        // that point.
        waitUntil("the tickets", () -> list.getAdapter() != null);
        return laidOut(list);
    }

    static RecyclerView lines(TicketDetailActivity detail) {
        // The line rows are re-laid out on each call, so each call sees the current lines.
        return laidOut(fragment(detail, TicketProductsFragment.class).getView().findViewById(R.id.recyclerView));
    }

    static RecyclerView laidOut(RecyclerView list) {
        idle();
        // Measuring with a 0 spec and laying out at 1000 by 2000 makes the RecyclerView create its
        // child rows, which `getChildAt` then returns.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    static TicketDetailActivity openRow(IndexActivity index, RecyclerView tickets, int row) {
        // The row's click starts `TicketDetailActivity`, and `next` returns that started screen.
        tickets.getChildAt(row).performClick();
        return next(index, TicketDetailActivity.class);
    }

    /** Whether a TextView under root shows text. */
    static boolean shows(View root, String text) {
        // This is a substring test over the "|"-joined texts, so a partial text also matches:
        // "No.1" would be found in "No.1000".
        return texts(root).contains(text);
    }

    /** The texts of the TextViews under root. */
    static String texts(View root) {
        // Each TextView's text is followed by "|"; an `EditText` is a TextView, so entered text is
        // included too.
        if (root instanceof TextView)
            return ((TextView) root).getText() + "|";
        StringBuilder texts = new StringBuilder();
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                texts.append(texts(((ViewGroup) root).getChildAt(i)));
        return texts.toString();
    }

    /** What the stand-in answers to t=query. */
    static String get(String query) throws Exception {
        // The query is appended raw after "t=", so callers pass the extra parameters already
        // joined with "&"; the whole body is decoded as UTF-8.
        try (InputStream in = new URL(backend.baseUrl() + "appinfo.php?t=" + query).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
