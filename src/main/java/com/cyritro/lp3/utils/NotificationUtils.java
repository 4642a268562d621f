/*
 * Builds and posts a push notification from a NotificationVO, and can play a sound bundled with
 * the app. displayNotification first picks what a tap opens from the payload's action. It then
 * downloads the optional icon, whose presence decides between an expandable text layout and a
 * big-picture layout. Finally it makes sure the channel exists before posting, and because every
 * notification uses the same id, a new one replaces the one shown before.
 */
package com.cyritro.lp3.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import com.cyritro.lp3.R;
import com.cyritro.lp3.vo.NotificationVO;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class NotificationUtils {


    // Notification id.
    private static final int NOTIFICATION_ID = 200;

    //Push notification fields within the data payload
    private static final String URL = "url";
    private static final String ACTIVITY = "activity";

    private static final String PUSH_NOTIFICATION = "pushNotification";

    private static final String CHANNEL_ID = "20191126";
    private static final String CHANNEL_NAME = "PushChannel";

    /**
     * Maps activity destination names to classes for the activity action; a name not found here
     * falls back to nextActivity.
     */
    Map<String, Class> activityMap = new HashMap<>();

    private Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Displays a notification with the given message.
     * Also sets the URL or activity that is opened when it is tapped.
     */
    public void displayNotification(NotificationVO n, Intent nextActivity) {
        String message = n.getMessage();
        String title = n.getTitle();
        String ticker = title;
        String iconUrl = n.getIconUrl();
        String action = n.getAction();
        String actionDestination = n.getActionDestination();

        Bitmap iconBitmap = null;
        PendingIntent contentIntent;
        // The icon download runs on the calling thread and blocks until it ends; a failed download
        // leaves the bitmap null.
        if (iconUrl != null) {
            iconBitmap = getBitmapFromURL(iconUrl);
        }
        // Action url opens the destination with an ACTION_VIEW intent and action activity opens
        // the mapped class. Anything else, including an unmapped name, opens nextActivity.
        if (URL.equals(action)) {
            //If the notification should open a web browser
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionDestination));
            contentIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
        } else if (ACTIVITY.equals(action) && (activityMap.containsKey(actionDestination))) {
            //if the notification should launch an activity
            Intent intent = new Intent(mContext, activityMap.get(actionDestination));
            contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            //open app as usual
            nextActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            contentIntent = PendingIntent.getActivity(mContext, 0, nextActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID);
        NotificationCompat.Style style;
        Notification notification;
        // Without a picture, the message is shown as a single inbox line. The big-picture branch
        // instead strips HTML markup from the message for its summary.
        if (iconBitmap == null) {
            //When Inbox Style is applied, user can expand the notification
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.addLine(message);
            style = inboxStyle;
            notification = builder.setSmallIcon(R.mipmap.ic_launcher).setTicker(ticker).setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(contentIntent)
                    .setStyle(style).setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))
                    .setContentText(message).build();

        } else {
            NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();
            s.setBigContentTitle(title);
            // Html.fromHtml turns tags into styled text, and toString keeps only the plain
            // characters.
            s.setSummaryText(Html.fromHtml(message).toString());
            s.bigPicture(iconBitmap);
            style = s;
            notification = builder.setSmallIcon(R.mipmap.ic_launcher).setTicker(ticker).setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(contentIntent)
                    .setStyle(style).setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))
                    .setContentText(message).build();
        }

        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android 8.0. Creating a channel that already exists with the
        // same values changes nothing, so doing it on every call is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Returns null on an I/O failure; decodeStream also gives null for data that is not an image,
     * and both cases lead to the text layout.
     */
    private Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Playing notification sound
    public void playNotificationSound() {
        try {
            // Resolves the raw resource named notification in this app's package; a missing sound
            // or a playback error is caught and only printed.
            Uri alarmSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + mContext.getPackageName() + "/raw/notification");
            Ringtone r = RingtoneManager.getRingtone(mContext, alarmSound);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
