/*
 * Listens for status bar notifications being posted and removed. Each event is re-sent as a
 * broadcast limited to this app's package. Posts carry the source package, title and text;
 * removals carry only package and title. While the service runs, from onCreate to onDestroy, it
 * keeps a MyRecevier registered for all three actions, so the broadcasts it sends reach that
 * receiver.
 */
package com.syvidor.light.ios_screenlock.notification;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.syvidor.light.ios_screenlock.MyRecevier;

/**
 * The extras bundle read below exists on Notification from API 19 (KitKat).
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class NotiService extends NotificationListenerService {

    private String tag = getClass().getSimpleName();

    // Broadcast actions used to forward notification events
    public static class NotiActions {
        /**
         * These action strings must match between the sender below and the receiver's filter. They
         * are public, non-final statics, so any reassignment changes both sides.
         */
        public static String notifyAction = "com.example.dev.screenlock.notification";
        public static String removeAction = "com.example.dev.screenlock.notification_remove";
        public static String clickAction = "com.example.dev.screenlock.notification_click";
    }

    private MyRecevier receiver;
    private Context context;

    @Override
    public void onCreate() {
        super.onCreate();

        this.context = this.getApplicationContext();
        this.receiver = new MyRecevier();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NotiActions.notifyAction);
        intentFilter.addAction(NotiActions.removeAction);
        intentFilter.addAction(NotiActions.clickAction);

        // Registered here and unregistered in onDestroy. The two calls must stay paired, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(this.receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.receiver);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String title;
        String text;
        String packname;

        packname = sbn.getPackageName();

        // "android.title" and "android.text" are the standard Notification extras keys for the
        // title and the main text.
        Bundle extras = sbn.getNotification().extras;
        // Title and text are read as CharSequences (styled or plain) and fall back to "".
        CharSequence titleValue = extras.getCharSequence("android.title");
        title = titleValue != null ? titleValue.toString() : "";
        CharSequence textValue = extras.getCharSequence("android.text");
        text = textValue != null ? textValue.toString() : "";

        Intent i = new Intent(NotiActions.notifyAction);
        // Setting the package keeps the broadcast within this app.
        i.setPackage(getPackageName());
        i.putExtra("package", packname);
        i.putExtra("title", title);
        i.putExtra("text", text);
        this.sendBroadcast(i);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        String title;
        String packname;

        packname = sbn.getPackageName();

        // Only the title is read, so removal broadcasts carry no text.
        Bundle extras = sbn.getNotification().extras;
        CharSequence titleValue = extras.getCharSequence("android.title");
        title = titleValue != null ? titleValue.toString() : "";

        Intent i = new Intent(NotiActions.removeAction);
        i.setPackage(getPackageName());
        i.putExtra("package", packname);
        i.putExtra("title", title);
        this.sendBroadcast(i);
    }
}
