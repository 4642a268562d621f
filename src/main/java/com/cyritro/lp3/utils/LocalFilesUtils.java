/*
 * Reads and writes whole text files in the app's private storage, with a helper that edits the
 * JSON ticket list. Failures are logged and returned as text starting with ERROR_HEAD instead of
 * being thrown, and addTicketToFile checks that prefix to tell a read error from ticket data.
 */
package com.cyritro.lp3.utils;

import android.content.Context;
import android.util.Log;

import com.cyritro.lp3.models.Ticket;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class LocalFilesUtils {
    public static final String TICKET_FILE = "tickets.txt";
    public static final String CYCLES_FILE = "cycles.txt";
    public static final String KIT_FILE = "kits.txt";
    public static final String PRODUCTS_FILE = "products.txt";

    private final static String TAG = LocalFilesUtils.class.getSimpleName();
    /**
     * Prefix of every error string returned here; callers test for it with startsWith.
     */
    public static final String ERROR_HEAD = "Error " + TAG + ";";

    public static String readFromFile(Context context, String fileName) {
        String ret;
        try {
            InputStream inputStream = context.openFileInput(fileName);

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                // Lines are joined without their line breaks, which keeps JSON usable but merges
                // multi-line text into one line.
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            } else {
                ret = "";
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, "File not found: " + e.toString());
            ret = ERROR_HEAD + " " + e.toString();
        } catch (IOException e) {
            Log.e(TAG, "Can not read file: " + e.toString());
            ret = ERROR_HEAD + " " + e.toString();
        }

        return ret;
    }

    /**
     * Overwrites the whole file in private mode. Returns an empty string on success and the error
     * text on failure.
     */
    public static String writeToFile(Context c, String fileName, String data) {
        String error = "";
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(c.openFileOutput(fileName, c.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e(TAG, "File write failed: " + e.toString());
            error = ERROR_HEAD + " " + e.toString();
        }

        return error;
    }

    /**
     * Reads the stored list, puts the ticket into it and writes the whole list back. A negative
     * index inserts the ticket at the front; any other index replaces the ticket at that position,
     * and an index outside the list throws IndexOutOfBoundsException.
     */
    public static void addTicketToFile(Context c, Ticket ticket, int index, boolean removePreviousInstance) {
        String currentTicketsData = readFromFile(c, TICKET_FILE);
        List<Ticket> ticketList = new ArrayList<>();
        // A missing file reads as an error text, which starts the list empty.
        if (currentTicketsData != null && !currentTicketsData.startsWith(ERROR_HEAD)) {
            Gson gson = new Gson();
            ticketList = gson.fromJson(currentTicketsData, new TypeToken<List<Ticket>>() {
            }.getType());
            // Gson gives null for empty text, such as a file emptied by deleteFile.
            if (ticketList == null) {
                ticketList = new ArrayList<Ticket>();
            }
        }

        if (index < 0) {
            ticketList.add(0, ticket);
        } else {
            ticketList.set(index, ticket);
        }

        String data = new Gson().toJson(ticketList);
        if (data != null) {
            LocalFilesUtils.writeToFile(c, TICKET_FILE, data);
        }
    }

    /**
     * Truncates the file to empty instead of removing it, so later reads return an empty string
     * rather than an error text.
     */
    public static void deleteFile(Context c, String fileName) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(c.openFileOutput(fileName, c.MODE_PRIVATE));
            outputStreamWriter.write("");
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e(TAG, "File write failed: " + e.toString());
        }
    }
}
