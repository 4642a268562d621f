/*
 * Sends GET and POST requests through AsyncHttpClient and hands server replies to a
 * ResponseHandler as HttpResultObject values. Each call appends a platform parameter to the
 * endpoint, escapes the result into a URL, and attaches a response handler built for its request
 * code, so one callback can tell several requests apart. When a Context is set, connectivity is
 * checked first, and a 503 result is delivered without sending anything. Exceptions raised while
 * building or sending a request are only logged, and on that path the callback is not called.
 */
package com.cyritro.lp3.handlers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.net.HttpURLConnection;

public class MyHttpRequestHandler
{
    /**
     * Read once, when the class loads, from the lp3.server system property, with the default used
     * when the property is absent; request URLs are built from ROOT_URL.
     */
    public static final String PUBLIC_URL = System.getProperty("lp3.server", "https://backend.example/");
    public static final String ROOT_URL = PUBLIC_URL + "appinfo.php";
    public static final int OK = 200;
    public static final int NOT_FOUND = 404;
    // The characters that keep their meaning in a URL, and % for the escapes that callers made
    private static final String URL_CHARACTERS = ":/?#&=+%@$,;";

    private final String TAG = getClass().getSimpleName();

    /**
     * Optional: when it is null, get skips the connectivity check and post returns without
     * sending.
     */
    private Context context;
    /**
     * May be null, in which case results are built and then dropped.
     */
    private ResponseHandler myHandler;

    public MyHttpRequestHandler(ResponseHandler handler)
    {
        this.myHandler = handler;
    }

    public MyHttpRequestHandler(ResponseHandler handler, Context context)
    {
        this.myHandler = handler;
        this.context = context;
    }

    /**
     * Requests made through this instance are sent without a connectivity check, and their replies
     * go nowhere.
     */
    public MyHttpRequestHandler() {}

    /**
     * The endpoint must already hold a query string, because the platform parameter is appended
     * with '&' and not with '?'; requestCode is copied into the result so a shared handler can
     * match the reply.
     */
    public void get(int requestCode, String endPoint)
    {
        // With no Context the check is skipped and the request goes out regardless of the network.
        if (context != null)
            if (!isNetworkAvailable())
            {
                HttpResultObject result = new HttpResultObject();
                result.requestCode = requestCode;
                result.statusCode = HttpURLConnection.HTTP_UNAVAILABLE;
                result.data = "Sin conexión";
                result.success = false;

                if(myHandler != null)
                    myHandler.fetchResponse(result);

                return;
            }

        try
        {
            // For example, "…appinfo.php?t=user&TOKEN=abc" becomes
            // "…appinfo.php?t=user&TOKEN=abc&plt=android".
            String _endPoint = endPoint + "&plt=android";

            AsyncHttpClient client = new AsyncHttpClient();

            // Escape the characters that are illegal in a URL; the escapes (%XX) of encoded values
            // stay, and the client is kept from decoding them
            java.net.URL formattedUrl = new java.net.URL(Uri.encode(_endPoint, URL_CHARACTERS));
            Log.d(TAG, formattedUrl.getPath());
            client.setURLEncodingEnabled(false);
            // Returns right after the request is queued; the result arrives later through the
            // handler built for requestCode.
            client.get(formattedUrl.toString(), buildResponseHandler(requestCode));
        }
        catch (Exception e)
        {
            // The handler is not called on this path, so a caller that waits for a reply gets
            // none.
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Unlike get, this needs a Context, which client.post also takes; without one it returns
     * silently and no result is delivered.
     */
    public void post(int requestCode, String endPoint, String json)
    {
        if (context == null)
            return;

        if (!isNetworkAvailable())
        {
            HttpResultObject result = new HttpResultObject();
            result.requestCode = requestCode;
            result.statusCode = HttpURLConnection.HTTP_UNAVAILABLE;
            result.data = "Sin conexión";
            result.success = false;

            if(myHandler != null)
                myHandler.fetchResponse(result);

            return;
        }

        try
        {
            String _endPoint = endPoint + "&plt=android";

            AsyncHttpClient client = new AsyncHttpClient();

            // Escape the characters that are illegal in a URL; the escapes (%XX) of encoded values stay
            java.net.URL formattedUrl = new java.net.URL(Uri.encode(_endPoint, URL_CHARACTERS));
            Log.d(TAG, formattedUrl.getPath());
            Log.d(TAG, "JSON:"+json);

            // The JSON is sent as the UTF-8 body with content type application/json, while the
            // parameters still travel in the URL.
            StringEntity entity = new StringEntity(json, "UTF-8");
            client.post(context, formattedUrl.toString(), entity, "application/json", buildResponseHandler(requestCode));
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Needs a non-null context; both callers check it first. It returns false when there is no
     * active network or when that network is not connected.
     */
    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Both callbacks copy the status and the body into a new result and differ only in the success
     * flag; requestCode is captured so each reply carries the code of its own request.
     */
    private TextHttpResponseHandler buildResponseHandler(final int requestCode)
    {
        return new TextHttpResponseHandler()
        {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                HttpResultObject result = new HttpResultObject();
                result.requestCode = requestCode;
                result.statusCode = statusCode;
                result.data = responseString;
                result.success = false;

                if(myHandler != null)
                    myHandler.fetchResponse(result);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
                HttpResultObject result = new HttpResultObject();
                result.requestCode = requestCode;
                result.statusCode = statusCode;
                result.data = responseString;
                result.success = true;

                Log.d(TAG, responseString);

                if(myHandler != null)
                    myHandler.fetchResponse(result);
            }

        };
    }

    public interface ResponseHandler
    {
        void fetchResponse(HttpResultObject result);
    }

    /**
     * Non-static inner class, so an instance needs an enclosing MyHttpRequestHandler; the fields
     * are filled directly before the result is passed on.
     */
    public class HttpResultObject
    {
        public int requestCode;
        public int statusCode;
        public String data;
        public boolean success;

    }


}
