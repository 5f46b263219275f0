/*
 * Holds one notification row for NotiAdapter. The message flag decides whether the title or the
 * name is shown, and text is the only field that can change after construction.
 */
package com.syvidor.light.ios_screenlock.notification;

public class NotiItem {

    private boolean message;
    private String title;
    private String text;
    private String name;
    /**
     * Held as a CharSequence and handed directly to TextView.setText.
     */
    private CharSequence time;

    public NotiItem(boolean message, String title, String text, String name, CharSequence time) {
        this.message = message;
        this.title = title;
        this.text = text;
        this.name = name;
        this.time = time;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getName() {
        return name;
    }

    public CharSequence getTime() {
        return time;
    }

}
