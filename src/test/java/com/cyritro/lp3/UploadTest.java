/*
 * Checks that tickets saved while there is no connection reach the backend later, and that push
 * notifications open the right target. saveTicketOffline edits ticket 1 with the network removed,
 * so the save stays on the device, then restores the network. Each upload test then starts the
 * upload in one of three ways: the main screen's menu action, UploadTicketsService, or
 * MyLocalTicketUploadHandler directly. It then reads the backend's tickets through
 * ManageStepsTest.get and compares them with what was edited or added. The notification test
 * builds notifications with NotificationUtils and inspects the PendingIntent each one carries.
 */
package com.cyritro.lp3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyritro.lp3.activities.IndexActivity;
import com.cyritro.lp3.activities.TicketDetailActivity;
import com.cyritro.lp3.handlers.MyLocalTicketUploadHandler;
import com.cyritro.lp3.models.Ticket;
import com.cyritro.lp3.services.UploadTicketsService;
import com.cyritro.lp3.utils.LocalFilesUtils;
import com.cyritro.lp3.utils.NotificationUtils;
import com.cyritro.lp3.vo.NotificationVO;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Tickets saved while the server could not be reached go up later, from the main screen's
 * action or the upload service. Also a push notification.
 */
public class UploadTest extends BackendTest {
    /**
     * If this text were sent in a URL query without encoding, its '&' would cut it short and the
     * exact comparisons with storedDescription would fail.
     */
    private static final String EDITED = "Gasas & vendas, urgente";

    @Test
    public void theUploadActionSendsATicketSavedOfflineAndRefreshesTheList() throws Exception {
        IndexActivity index = saveTicketOffline();
        RecyclerView tickets = index.findViewById(R.id.recyclerView);

        // The loading layer must already be visible right after the click, before any waiting, so
        // the upload shows it synchronously.
        shadowOf(index).clickMenuItem(R.id.actionUpload);
        assertEquals(View.VISIBLE, index.findViewById(R.id.loadingLayer).getVisibility());
        // Row 1's basket turns from the gray drawable that saveTicketOffline checked to the accent
        // one only once the refreshed list is bound.
        waitUntil("the refreshed list", () -> index.findViewById(R.id.loadingLayer).getVisibility() == View.GONE
                && basket(tickets) == R.drawable.vect_shopping_basket_accent_48dp);
        assertEquals(EDITED, storedDescription(index));
    }

    @Test
    public void theUploadServiceSendsTheTicketsAndThenNotifies() throws Exception {
        IndexActivity index = saveTicketOffline();
        uploadFromTheService(index);

        NotificationManager notifications = (NotificationManager) index.getSystemService(Context.NOTIFICATION_SERVICE);
        // uploadFromTheService cancelled all earlier notifications before this upload, so index 0
        // is the one the upload posted.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Alta de datos", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(EDITED, storedDescription(index));
    }

    @Test
    public void uploadsKeepTheNewIdsSoNoTicketOrLineIsSentTwice() throws Exception {
        IndexActivity index = logIn("norte");
        // An empty local ticket array makes this first upload send nothing, so the later calls
        // start from a known file.
        LocalFilesUtils.writeToFile(index, LocalFilesUtils.TICKET_FILE, "[]");
        uploadFromTheHandler(index);

        LocalFilesUtils.addTicketToFile(index, offlineTicket("Jeringas"), -1, true);
        // The second upload of each pair runs after the first has finished, and must not send the
        // same ticket or line again.
        uploadFromTheHandler(index);
        uploadFromTheHandler(index);
        LocalFilesUtils.addTicketToFile(index, offlineTicket("Torundas"), -1, true);
        uploadFromTheService(index);
        uploadFromTheService(index);

        // Each description must match exactly one server ticket, and that ticket exactly one line,
        // because offlineTicket gives each ticket one PARTIDA.
        for (String description : new String[]{"Jeringas", "Torundas"}) {
            List<Integer> ids = new ArrayList<>();
            for (JsonElement t : ManageStepsTest.get("tickets", index).getAsJsonArray())
                if (t.getAsJsonObject().get("SOLICITUD").getAsString().equals(description))
                    ids.add(t.getAsJsonObject().get("ID_TICKET").getAsInt());
            assertEquals(description, 1, ids.size());
            assertEquals(description, 1, ManageStepsTest.get("ticketdet&i=" + ids.get(0), index).getAsJsonArray().size());
        }
    }

    @Test
    public void aPushNotificationOpensItsUrlOrTheGivenScreen() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationVO vo = new NotificationVO();
        vo.setTitle("Ticket 2");
        vo.setMessage("Partida 25 entregada");
        // With action "url", the content intent is ACTION_VIEW on the destination URL rather than
        // the intent passed in.
        vo.setAction("url");
        vo.setActionDestination("http://example.com/tickets/2");

        new NotificationUtils(context).displayNotification(vo, new Intent(context, IndexActivity.class));
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Ticket 2", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opens.getAction());
        assertEquals(Uri.parse("http://example.com/tickets/2"), opens.getData());

        // With no action, the notification opens the intent that was passed in, here
        // IndexActivity.
        vo.setAction(null);
        new NotificationUtils(context).displayNotification(vo, new Intent(context, IndexActivity.class));
        opens = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(IndexActivity.class.getName(), opens.getComponent().getClassName());
    }

    /**
     * Signs in as the requester, edits the draft ticket 1 (the list's second row) and saves it while there is no
     * connection, then comes back to the list with the connection back.
     */
    private IndexActivity saveTicketOffline() {
        IndexActivity index = logIn("solicitante");
        RecyclerView tickets = index.findViewById(R.id.recyclerView);
        // The adapter is set and filled asynchronously, so the rows exist only after this wait.
        waitUntil("the tickets", () -> tickets.getAdapter() != null && tickets.getAdapter().getItemCount() > 0);
        // Robolectric does not lay out views by itself; without measure and layout the
        // RecyclerView has no child views to click.
        tickets.measure(0, 0);
        tickets.layout(0, 0, 1000, 2000);
        tickets.getChildAt(1).performClick();
        TicketDetailActivity ticket = next(index, TicketDetailActivity.class);
        assertEquals(1, ticket.myTicket.getId());
        ((EditText) ticket.findViewById(R.id.editTextDescription)).setText(EDITED);

        ConnectivityManager connectivity = (ConnectivityManager) ticket.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the app see no connection, so the save below is kept locally
        // instead of being sent.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(ticket).clickMenuItem(R.id.actionSave);
        // Runs the queued main-thread work of the save before the activity is left.
        idle();
        ticket.onBackPressed();
        // Hands TicketDetailActivity's result back to the list so it refreshes before the network
        // returns.
        deliverResult(index, ticket);
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // The gray basket is the row's state before any upload; the upload tests wait for the
        // accent one.
        assertEquals(R.drawable.vect_shopping_basket_gray_48dp, basket(tickets));
        return index;
    }

    private static Ticket offlineTicket(String description) {
        // One line of product 1 (TIPO 0, ID 1), quantity 2; the description is placed into the
        // JSON text as given.
        return new Gson().fromJson("{\"SOLICITUD\":\"" + description + "\",\"PARTIDAS\":[{\"ID\":1,\"TIPO\":0,\"CANTIDAD\":2}]}", Ticket.class);
    }

    private static void uploadFromTheHandler(IndexActivity index) {
        // A one-element array lets the callback lambda set the flag, since a captured local must
        // be effectively final.
        boolean[] done = {false};
        new MyLocalTicketUploadHandler(index, () -> done[0] = true).uploadLocalTickets();
        waitUntil("the upload", () -> done[0]);
    }

    private static void uploadFromTheService(IndexActivity index) {
        NotificationManager notifications = (NotificationManager) index.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing earlier notifications makes the wait below end only on this upload's
        // notification.
        notifications.cancelAll();
        UploadTicketsService.uploadAllTickets(index);
        // Robolectric only records the started service, so it is built from that recorded intent
        // and run by hand with startId 1.
        Robolectric.buildService(UploadTicketsService.class, shadowOf(index).getNextStartedService()).create().startCommand(0, 1);
        waitUntil("the notification", () -> !shadowOf(notifications).getAllNotifications().isEmpty());
    }

    private static int basket(RecyclerView tickets) {
        // The list may have been rebound since the last layout, so it is laid out again before row
        // 1's view holder is read.
        tickets.measure(0, 0);
        tickets.layout(0, 0, 1000, 2000);
        ImageView icon = tickets.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ticketImg);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static String storedDescription(Activity activity) throws Exception {
        for (JsonElement t : ManageStepsTest.get("tickets", activity).getAsJsonArray())
            if (t.getAsJsonObject().get("ID_TICKET").getAsInt() == 1)
                return t.getAsJsonObject().get("SOLICITUD").getAsString();
        // A null here, when ticket 1 is absent, makes the callers' assertEquals fail.
        return null;
    }
}
