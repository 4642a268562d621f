/*
 * Uploads tickets kept in a local JSON file. For each ticket not yet flagged as uploaded, it sends
 * the header, then one request per product, and rewrites the file once all tickets are accounted
 * for. The requests are asynchronous, so completion is tracked by comparing ticketUploadCounter
 * with ticketListSize, not by the loop. An already-uploaded ticket, a failed or unparsable header
 * reply, a ticket with no products, and the last product reply each add one to the counter and
 * then call checkUploadStatus. When the counter reaches the list size, the list is saved with its
 * server ids and upload flags, and the listener is notified.
 */
package com.cyritro.lp3.handlers;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.cyritro.lp3.models.Product;
import com.cyritro.lp3.models.Ticket;
import com.cyritro.lp3.models.User;
import com.cyritro.lp3.utils.LocalFilesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class MyLocalTicketUploadHandler
{
    private final String TAG = getClass().getSimpleName();

    /**
     * Read from saved preferences at construction; it supplies the TOKEN parameter of every
     * request.
     */
    private User myUser;
    private Context context;
    private int ticketListSize = 0, ticketUploadCounter = 0;
    private List<Ticket> ticketList;

    public interface MyLocalTicketUploadHandlerListener
    {
        void fetchUploadStatus();
    }

    private MyLocalTicketUploadHandlerListener listener;

    /**
     * The listener is taken from the context by a cast; if the context does not implement the
     * interface, only an error is logged and the listener stays null.
     */
    public MyLocalTicketUploadHandler(Context context)
    {
        this.context = context;
        myUser = new MyUserHandler().retrieveUserPreferences(context);

        try
        {
            listener =(MyLocalTicketUploadHandlerListener) context;
        }
        catch (ClassCastException e)
        {
            Log.e(TAG, context.getClass().getSimpleName() + " must implement MyLocalTicketUploadListener.class");
        }
    }

    public MyLocalTicketUploadHandler(Context context, MyLocalTicketUploadHandlerListener listener)
    {
        this.listener = listener;
        myUser = new MyUserHandler().retrieveUserPreferences(context);
        this.context = context;
    }

    /**
     * Starts the upload for every ticket in the file; it returns before any reply arrives, and the
     * listener signals the end.
     */
    public void uploadLocalTickets()
    {
        try
        {
            String jsonString = LocalFilesUtils.readFromFile(context, LocalFilesUtils.TICKET_FILE);
            Gson gson = new Gson();
            Type type = new TypeToken<List<Ticket>>(){}.getType();
            // If the file holds no JSON, Gson yields null, so the size call below throws; the
            // catch then notifies the listener without rewriting the file.
            ticketList = gson.fromJson(jsonString, type);
            ticketListSize = ticketList.size();
            // With an empty list, the counter 0 already reaches the size 0, so the file is
            // rewritten and the listener is called at once.
            if (ticketList.isEmpty())
                checkUploadStatus();

            for (final Ticket ticket : ticketList)
            {
                // A flag above zero marks a ticket sent on an earlier run; it counts as finished
                // without a request, so three flagged tickets out of three end the upload on the
                // third pass.
                if (ticket.getUploaded() > 0)
                {
                    ticketUploadCounter++;
                    checkUploadStatus();
                    continue;
                }

                // The callback keeps a reference to this ticket and runs after the reply, usually
                // once the loop has already ended.
                MyHttpRequestHandler requestHandler = new MyHttpRequestHandler(new MyHttpRequestHandler.ResponseHandler()
                {
                    @Override
                    public void fetchResponse(MyHttpRequestHandler.HttpResultObject result)
                    {
                        if (result.success)
                        {
                            try
                            {
                                // The reply is expected to be a JSON array whose first object
                                // holds ID_TICKET; any other shape throws, and the ticket is then
                                // counted as done without its products.
                                JsonObject responseObject = new JsonParser().parse(result.data).getAsJsonArray().get(0).getAsJsonObject();
                                int ticketId = responseObject.getAsJsonPrimitive("ID_TICKET").getAsInt();

                                // Only a ticket that has no server id yet (0) takes the returned
                                // id; a ticket sent before keeps its own.
                                if (ticket.getId() == 0)
                                    ticket.setId(ticketId);

                                if (ticket.getStatus() == null || ticket.getStatus().isEmpty())
                                    ticket.setStatus("BORRADOR");

                                // The counter is not advanced here; uploadLocalTicketProducts
                                // advances it once all product replies have come in.
                                uploadLocalTicketProducts(ticket);
                            }
                            catch (Exception e)
                            {
                                ticketUploadCounter++;
                                checkUploadStatus();
                            }
                        }
                        else
                        {
                            ticketUploadCounter++;
                            checkUploadStatus();
                            Log.e(TAG, "Error on request");
                        }
                    }
                });

                StringBuilder endPoint = new StringBuilder();
                endPoint.append(MyHttpRequestHandler.ROOT_URL);
                endPoint.append("?t=edittickethdr");
                endPoint.append("&TOKEN=" + myUser.getToken());
                endPoint.append("&i=" + ticket.getId());
                // Only the description is encoded here. Its escapes, such as %26 for '&', survive
                // because MyHttpRequestHandler leaves '%' unescaped, so a '&' in the text cannot
                // split the query.
                endPoint.append("&SOLICITUD=" + Uri.encode(ticket.getDescription()));
                endPoint.append("&FECHAREQ=" + ticket.getDeliverDate());
                endPoint.append("&HORAREQ=" + ticket.getDeliverTime());

                // Request code 0 is enough, because each callback is already tied to its ticket.
                requestHandler.get(0, endPoint.toString());
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());
            listener.fetchUploadStatus();
        }
    }

    /**
     * Sends every product at once; answered and failed are one-element arrays so the anonymous
     * callbacks can change them, and the ticket is counted only when the last reply arrives.
     */
    private void uploadLocalTicketProducts(final Ticket ticket)
    {
        if (ticket.getProducts() == null || ticket.getProducts().isEmpty())
        {
            ticketUploadCounter++;
            checkUploadStatus();
            return;
        }

        final int ticketSize = ticket.getProducts().size();
        final int[] answered = {0}, failed = {0};

        for (int i = 0; i < ticketSize; i++)
        {
            final Product product = ticket.getProducts().get(i);

            MyHttpRequestHandler requestHandler = new MyHttpRequestHandler(new MyHttpRequestHandler.ResponseHandler()
            {
                @Override
                public void fetchResponse(MyHttpRequestHandler.HttpResultObject result)
                {
                    if (result.success)
                    {
                        try
                        {
                            JsonObject responseObject = new JsonParser().parse(result.data).getAsJsonArray().get(0).getAsJsonObject();
                            final int newDetId = responseObject.getAsJsonPrimitive("ID_DET").getAsInt();

                            if (product.getDetId() == 0)
                                product.setDetId(newDetId);

                            // Any successful reply marks the ticket as uploaded, even when its
                            // body cannot be parsed.
                            ticket.setUploaded(1);
                        }
                        catch (Exception e)
                        {
                            Log.e(TAG, e.toString());
                            ticket.setUploaded(1);
                        }
                    }
                    else
                        failed[0]++;

                    // Worked example with three products where one fails: after the third reply,
                    // answered is 3, which is at least 3, and failed is 1, so the flag goes back
                    // to 0 and the next run sends the ticket again.
                    if (++answered[0] >= ticketSize)
                    {
                        if (failed[0] > 0)
                            ticket.setUploaded(0);
                        ticketUploadCounter++;
                        checkUploadStatus();
                    }
                }
            });

            // A type other than 0 or 1 sends both ids as 0.
            int productId=0, kitId=0;

            // Type 0 is a single product, type 1 a kit
            if (product.getType() == 0)
                productId = product.getId();
            else if (product.getType() == 1)
                kitId = product.getId();

            StringBuilder endPoint = new StringBuilder();
            endPoint.append(MyHttpRequestHandler.ROOT_URL);
            endPoint.append("?t=ticketdetagregar");
            endPoint.append("&TOKEN=" + myUser.getToken());
            endPoint.append("&i=" + ticket.getId());
            // A detail id of 0 asks for a new line; a successful reply stores the id it returns,
            // so a retry sends the same line again.
            endPoint.append("&id=" + product.getDetId());
            endPoint.append("&producto=" + productId);
            endPoint.append("&idkit=" + kitId);
            endPoint.append("&cantidad=" + product.getQuantity());

            requestHandler.get(0, endPoint.toString());
        }
    }

    /**
     * Does nothing until every ticket has been counted; after that it saves the list and notifies
     * the listener.
     */
    private void checkUploadStatus()
    {
        if (ticketUploadCounter < ticketListSize)
            return;

        // The new ids and upload flags are kept, so the next upload sends none of them again
        LocalFilesUtils.writeToFile(context, LocalFilesUtils.TICKET_FILE, new Gson().toJson(ticketList));
        listener.fetchUploadStatus();
    }

}
