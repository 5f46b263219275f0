package com.syvidor.light.ios_screenlock.notification;

import android.graphics.Bitmap;

/**
 * Holds a notification's key, label, message and icon. Only key and label can be read back;
 * message can only be replaced.
 */
public class AppNotiItem {

    private String key;
    private Bitmap icon;
    private String label;
    private String message;

    public AppNotiItem(String key, String label, String message, Bitmap icon)
    {
        this.key = key;
        this.label = label;
        this.message = message;
        this.icon = icon;
    }
    public String getKey()
    {
        return this.key;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public String getLabel() {
        return this.label;
    }

}
