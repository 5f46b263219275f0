package com.syvidor.light.ios_screenlock.notification;

/**
 * One list row. message true means title and text are shown; false means a missed-call row that
 * uses name and text.
 */
public class NotiItem {

    private boolean message;
    private String title;
    private String text;
    private String name;
    private CharSequence time;

    /**
     * The constructor argument "message" fills text, not the boolean; msg fills the boolean.
     */
    public NotiItem(boolean msg, String title, String message, String name, CharSequence date) {
        this.message = msg;
        this.title = title;
        this.text = message;
        this.name = name;
        this.time = date;
    }

    public void setText(String message) {
        this.text = message;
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
