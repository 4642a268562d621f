/*
 * Wraps a Context to build notifications on two channels, one of high and one of low importance,
 * which it registers on construction on Android O and later. Notifications come back as builders
 * that all share one group, and publishNotificationSummaryGroup posts the summary that gathers
 * that group under a fixed id. Before O, the builders come back as null and no summary is posted,
 * so callers must check for null before building.
 */
package com.cyritro.lp3.handlers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;

import java.util.Map;

public class NotificationHandler extends ContextWrapper
{
    /**
     * Channel ids registered with the system and passed to every builder; they are also exposed
     * publicly for use outside this class.
     */
    public static final String CHANNEL_HIGH_ID = "1";
    public static final String CHANNEL_LOW_ID = "2";

    private final String MESSAGE = "message";
    private final String TITLE = "title";
    private final String SUBTITLE = "subtitle";
    private final String TICKERTEXT = "tickerText";
    private final String VIBRATE = "vibrate";
    private final String SOUND = "sound";
    private final String LARGE_ICON = "largeIcon";
    private final String SMALL_ICON = "smallIcon";

    private final String CHANNEL_HIGH_NAME = "HIGH_CHANNEL";
    private final String CHANNEL_LOW_NAME = "LOW_CHANNEL";

    /**
     * A fixed id means each posted summary replaces the one before it.
     */
    private final int SUMMARY_GROUP_ID = 1337;
    private final String SUMMARY_GROUP_NAME = "GROUPING_NOTIFICATION";

    /**
     * Fetched on first use by getManager and reused afterwards.
     */
    private NotificationManager manager;

    public NotificationHandler(Context base)
    {
        super(base);
        // Runs on every construction; registering a channel id that already exists is accepted by
        // the platform.
        createChannels();
    }

    public NotificationManager getManager()
    {
        if (manager == null)
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        return manager;
    }

    private void createChannels()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // The high channel shows a red light and a badge, does not vibrate, and shows content
            // on the lock screen; the low channel keeps the platform defaults.
            NotificationChannel highChannel = new NotificationChannel(CHANNEL_HIGH_ID, CHANNEL_HIGH_NAME, NotificationManager.IMPORTANCE_HIGH);
            highChannel.enableLights(true);
            highChannel.setLightColor(Color.RED);
            highChannel.setShowBadge(true);
            highChannel.enableVibration(false);
            highChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            NotificationChannel lowChannel = new NotificationChannel(CHANNEL_LOW_ID, CHANNEL_LOW_NAME, NotificationManager.IMPORTANCE_LOW);

            getManager().createNotificationChannel(highChannel);
            getManager().createNotificationChannel(lowChannel);
        }
    }

    /**
     * Reads the title and message keys from the map and always uses the high channel.
     */
    public Notification.Builder createNotification(Map<String, String> message)
    {
        String title = message.get(TITLE);
        String body = message.get(MESSAGE);
        return createNotificationWithChannel(title, body, CHANNEL_HIGH_ID);
    }

    /**
     * avoidTicker set to true picks the high channel and false picks the low one; below O the call
     * returns null either way.
     */
    public Notification.Builder createNotification(String title, String body, boolean avoidTicker)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            if (avoidTicker)
                return createNotificationWithChannel(title, body, CHANNEL_HIGH_ID);
            else
                return createNotificationWithChannel(title, body, CHANNEL_LOW_ID);
        }
        else
            return createNotificationWithChannel(title, body, CHANNEL_HIGH_ID);

    }

    /**
     * Returns null below O, because a builder that takes a channel id exists only from O onward.
     */
    private Notification.Builder createNotificationWithChannel(String title, String body, String channel)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            return new Notification.Builder(getApplicationContext(), channel)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setAutoCancel(true)
                    .setGroup(SUMMARY_GROUP_NAME);
        }
        else
            return null;
    }

    /**
     * Chooses the channel the same way as createNotification, and posts the summary only on O and
     * later.
     */
    public void publishNotificationSummaryGroup(boolean avoidTicker)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            String channelId;

            if (avoidTicker)
                channelId = CHANNEL_HIGH_ID;
            else
                channelId = CHANNEL_LOW_ID;

            Notification summary = new Notification.Builder(getApplicationContext(), channelId)
                    .setSmallIcon(android.R.drawable.stat_notify_call_mute)
                    .setGroup(SUMMARY_GROUP_NAME)
                    .setGroupSummary(true)
                    .build();

            getManager().notify(SUMMARY_GROUP_ID, summary);
        }
    }

}
