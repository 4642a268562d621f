/*
 * Creates the app-wide NotificationHandler and keeps the Application as a static context when the
 * process starts; both statics stay null until onCreate runs.
 */
package com.cyritro.lp3.app;

import android.app.Application;
import android.content.Context;

import com.cyritro.lp3.handlers.NotificationHandler;

public class MyApplication extends Application {
    public static NotificationHandler handler;
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new NotificationHandler(getApplicationContext());
        mContext = this;
    }

    public static Context getMyAppContext() {
        return mContext;
    }

}
