/*
 * Uploads the locally stored tickets to the server in the background: one header request for each
 * ticket not yet uploaded, then one request for each product of that ticket. The static entry
 * method loads the ticket file, user and notification handler into static fields and starts the
 * service, and onHandleIntent parses those tickets and sends the header requests. Each response
 * handler bumps two counters and calls checkUploadStatus. Once every ticket has both its header
 * and its products settled, that method rewrites the ticket file with the server ids and upload
 * flags and posts a notification. isRunning stays true from the start call until then or until an
 * error.
 */
package com.cyritro.lp3.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.cyritro.lp3.handlers.MyHttpRequestHandler;
import com.cyritro.lp3.handlers.MyUserHandler;
import com.cyritro.lp3.handlers.NotificationHandler;
import com.cyritro.lp3.models.Product;
import com.cyritro.lp3.models.Ticket;
import com.cyritro.lp3.models.User;
import com.cyritro.lp3.utils.LocalFilesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class UploadTicketsService extends IntentService {

    private static final String ACTION_ALL_TICKETS = "com.cyritro.lp3.services.action.ALLTICKETS";
    private static final String DATA_PARAM = "com.cyritro.lp3.services.action.DATA_PARAM";
    private final String TAG = UploadTicketsService.class.getSimpleName();
    /**
     * Set by uploadAllTickets(Context) before the service starts and read by onHandleIntent, so
     * they hold whatever that call last stored.
     */
    private static String ticketTxt;
    private static User myUser;
    public static boolean isRunning = false;

    private static NotificationHandler notificationHandler;

    /**
     * Counts of tickets whose header step is settled (already uploaded, answered or failed) and of
     * tickets whose product step is settled; both must reach the list size before the result is
     * saved.
     */
    private int ticketCounter = 0;
    private int ticketAllProductsCounter = 0;

    public UploadTicketsService() {
        super("UploadTicketsService");
    }

    /**
     * The service must be started here, because this fills the static fields that onHandleIntent
     * reads. isRunning is set before startService, so callers see it at once.
     */
    public static void uploadAllTickets(Context c) {
        ticketTxt = LocalFilesUtils.readFromFile(c, LocalFilesUtils.TICKET_FILE);
        myUser = new MyUserHandler().retrieveUserPreferences(c);
        notificationHandler = new NotificationHandler(c);

        Intent mIntent = new Intent(c, UploadTicketsService.class);
        mIntent.setAction(ACTION_ALL_TICKETS);
        isRunning = true;
        c.startService(mIntent);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_ALL_TICKETS.equals(action)) {
                try {
                    Gson gson = new Gson();
                    // Gson gives null when the file text is empty, and any parse error goes to the
                    // catch below; both paths end with the same error notification and clear
                    // isRunning.
                    List<Ticket> results = gson.fromJson(ticketTxt, new TypeToken<List<Ticket>>() {
                    }.getType());

                    if (results != null) {
                        uploadAllTickets(results);
                    } else {
                        notificationHandler.getManager().notify(1, notificationHandler.createNotification("Error al subir datos", "Verifique su conexión a internet", true).build());
                        isRunning = false;
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                    notificationHandler.getManager().notify(1, notificationHandler.createNotification("Error al subir datos", "Verifique su conexión a internet", true).build());
                    isRunning = false;
                }
            }
        }
    }

    private void uploadAllTickets(final List<Ticket> tickets) {
        for (int i = 0; i < tickets.size(); i++) {
            final int index = i;
            final Ticket myTicket = tickets.get(i);
            Log.i(TAG, "Reading ticket " + myTicket.getId() + "; isUploaded= " + myTicket.getUploaded());
            // A ticket with a positive upload flag counts as settled for both steps without a
            // request. Checking here lets a list made only of such tickets still save and notify;
            // with 3 uploaded tickets, the third pass sees 3 and 3.
            if (myTicket.getUploaded() > 0) {
                ticketCounter++;
                ticketAllProductsCounter++;
                checkUploadStatus(tickets);
            } else {
                MyHttpRequestHandler myHttpRequestHandler = new MyHttpRequestHandler(new MyHttpRequestHandler.ResponseHandler() {
                    @Override
                    public void fetchResponse(MyHttpRequestHandler.HttpResultObject response) {
                        Log.i(TAG, "Fetching url response");
                        if (response.success) {
                            try {
                                JsonElement elResponse = new JsonParser().parse(response.data);
                                // The response must be a JSON array whose first object holds
                                // ID_TICKET; any other shape throws and is counted like a failed
                                // request.
                                int ticketId = elResponse.getAsJsonArray().get(0).getAsJsonObject().getAsJsonPrimitive("ID_TICKET").getAsInt();
                                // Only a ticket with local id 0 takes the server id, which the
                                // product requests and the saved file then use.
                                if (myTicket.getId() == 0) {
                                    myTicket.setId(ticketId);
                                }

                                if (myTicket.getStatus() == null || myTicket.getStatus().isEmpty()) {
                                    myTicket.setStatus("BORRADOR");
                                }
                                ticketCounter++;
                                Log.e(TAG, "Header uploaded");
                                // The header counter is bumped before the products step.
                                // uploadTicketProducts bumps the products counter when the last
                                // product answer arrives, or at once if the ticket has no
                                // products.
                                uploadTicketProducts(tickets, index);
                            } catch (Exception e) {
                                Log.e(TAG, e.toString());
                                ticketCounter++;
                                ticketAllProductsCounter++;
                            }
                        } else {
                            Log.e(TAG, "Error on request");
                            // A failed header counts as settled for both steps so the batch can
                            // still finish; the ticket keeps its flag and is picked up again on
                            // the next run.
                            ticketCounter++;
                            ticketAllProductsCounter++;
                        }
                        checkUploadStatus(tickets);
                    }
                });

                // Only the description is URL-encoded; the date and time are appended as stored,
                // and i carries the local id, which is 0 for a ticket that has none yet.
                String urlString = MyHttpRequestHandler.ROOT_URL + "?t=edittickethdr&TOKEN=" + myUser.getToken() + "&i=" + myTicket.getId()
                        + "&SOLICITUD=" + Uri.encode(myTicket.getDescription())
                        + "&FECHAREQ=" + myTicket.getDeliverDate()
                        + "&HORAREQ=" + myTicket.getDeliverTime();

                // The session token is masked in the log
                Log.i(TAG, "Uploading Ticket Header url" + urlString.replace("TOKEN=" + myUser.getToken(), "TOKEN=***"));
                myHttpRequestHandler.get(0, urlString);
            }
        }
    }

    private void uploadTicketProducts(final List<Ticket> tickets, int index) {
        Log.i(TAG, "Uploading Ticket Products");
        final Ticket myTicket = tickets.get(index);

        if (myTicket == null || myTicket.getProducts() == null || myTicket.getProducts().isEmpty()) {
            this.ticketAllProductsCounter++;
            return;
        }

        // One-element arrays give the anonymous handlers counters they can change for this ticket,
        // since captured locals must be effectively final.
        final int[] answered = {0}, failed = {0};
        for (int i = 0; i < myTicket.getProducts().size(); i++) {
            final Product product = myTicket.getProducts().get(i);

            Log.i(TAG, "Reading ticket " + myTicket.getId() + "; ProductId= " + product.getId());

            MyHttpRequestHandler myHttpRequestHandler = new MyHttpRequestHandler(new MyHttpRequestHandler.ResponseHandler() {
                @Override
                public void fetchResponse(MyHttpRequestHandler.HttpResultObject response) {
                    if (response.success) {
                        try {
                            JsonElement elResponse = new JsonParser().parse(response.data);
                            int detId = elResponse.getAsJsonArray().get(0).getAsJsonObject().getAsJsonPrimitive("ID_DET").getAsInt();
                            if (product.getDetId() == 0) {
                                product.setDetId(detId);
                            }

                            // The answer that brings the count up to the product total closes the
                            // ticket's product step. Example: with 3 products of which one failed,
                            // a third answer arriving here sets the flag to 0, so the ticket is
                            // sent again next time.
                            if (++answered[0] == myTicket.getProducts().size()) {
                                ticketAllProductsCounter++;
                                myTicket.setUploaded(failed[0] > 0 ? 0 : 1);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                            if (++answered[0] == myTicket.getProducts().size()) {
                                ticketAllProductsCounter++;
                            }
                        }
                    } else {
                        Log.e(TAG, response.data);
                        failed[0]++;
                        if (++answered[0] == myTicket.getProducts().size()) {
                            ticketAllProductsCounter++;
                        }

                    }
                    // Called on every answer; only the last answer of the whole batch finds both
                    // counters at the list size.
                    checkUploadStatus(tickets);
                }
            });

            // id carries the detail id, which stays 0 until a response has supplied one.
            String urlString = MyHttpRequestHandler.ROOT_URL + "?t=ticketdetagregar&TOKEN=" + myUser.getToken()
                    + "&i=" + myTicket.getId()
                    + "&id=" + product.getDetId();

            int productIdentifier = 0;
            int kitIdentifier = 0;

            // Type 0 sends the id as a product and type 1 as a kit; any other type sends 0 for
            // both.
            if (product.getType() == 0) {
                productIdentifier = product.getId();
            } else if (product.getType() == 1) {
                kitIdentifier = product.getId();
            }

            urlString = urlString
                    + "&producto=" + productIdentifier
                    + "&idkit=" + kitIdentifier
                    + "&cantidad=" + product.getQuantity();
            myHttpRequestHandler.get(0, urlString);
        }
    }

    private void checkUploadStatus(final List<Ticket> tickets) {
        Log.i(TAG, "Upload Status TicketCounter: " + ticketCounter + " Ticket All Products Counter: " + ticketAllProductsCounter);
        // The file is written and the notification shown only after every header and product
        // answer has been counted.
        if (ticketCounter >= tickets.size() && ticketAllProductsCounter >= tickets.size()) {
            // The new ids and upload flags are kept, so the next upload sends none of them again
            LocalFilesUtils.writeToFile(this, LocalFilesUtils.TICKET_FILE, new Gson().toJson(tickets));
            notificationHandler.getManager().notify(1, notificationHandler.createNotification("Alta de datos", "Tickets subidos ", true).build());
            isRunning = false;
        }
    }

}
