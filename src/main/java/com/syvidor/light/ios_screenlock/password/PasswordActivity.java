/*
 * First step of entering a four-digit PIN. The ten digit buttons and the Delete/Cancel label all
 * report to onClick. It appends to the static pin, keeps count of the digits, and fills that many
 * of the four dots. After the fourth digit the activity finishes and opens PasswordSecond. Delete
 * removes the last digit, or closes the screen when none is entered. A worker thread loads the
 * background wallpaper, scales it and posts it to the main thread.
 */
package com.syvidor.light.ios_screenlock.password;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvidor.light.ios_screenlock.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class PasswordActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so the digits stay set after this activity finishes for PasswordSecond to read;
     * each new instance starts it empty.
     */
    public static String pin = "";
    /**
     * Acts as both the Cancel and the Delete button. onClick tells it apart by its "delete" tag
     * and keeps its label in step with count.
     */
    TextView deleteText;
    private LinearLayout counterLayout;
    private ImageView pinOne;
    private ImageView pinTwo;
    private ImageView pinThree;
    private ImageView pinFour;
    private RelativeLayout rootLayout;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private Bitmap wallpaper;
    /**
     * Number of digits entered so far, normally 0 to 4. It decides how many dots are filled.
     */
    private int count = 0;

    /**
     * Clears all four dots. onClick calls it when count leaves the usual range.
     */
    public void resetPinBackgrounds() {

        pinOne.setBackgroundResource(R.drawable.pin_btn_normal);
        pinTwo.setBackgroundResource(R.drawable.pin_btn_normal);
        pinThree.setBackgroundResource(R.drawable.pin_btn_normal);
        pinFour.setBackgroundResource(R.drawable.pin_btn_normal);
    }

    @Override
    public void onClick(View view) {


        // Every view that uses this listener needs a non-null tag, or getTag().equals throws
        // NullPointerException.
        if (view.getTag().equals("delete")) {
            // Delete with no digits closes the screen. count stays 0, so the code below resets the
            // dots and the label reads "Cancel".
            if (count == 0) {
                finish();
            } else {
                // Digit count and pin shrink together. With count 3 and pin "123", Delete gives
                // count 2 and pin "12", and two dots stay filled.
                count--;
                if (pin.length() >= 1) {
                    pin = pin.substring(0, pin.length() - 1);
                }
            }
        } else {
            // Any tag other than "delete" counts as a digit, and count rises before the digit is
            // appended.
            count++;
        }

        // count reaches 5 only if a tap arrives after the fourth digit. That path resets count and
        // the dots without appending anything, and leaves pin as it is.
        if (count != -1 && count != 5) {
            // Stays -1 for the "delete" tag or any unknown tag, so the second switch appends
            // nothing.
            int num = -1;

            String viewID = view.getTag().toString();

            switch (viewID) {
                case "1":
                    num = 1;
                    break;

                case "2":
                    num = 2;
                    break;

                case "3":
                    num = 3;
                    break;

                case "4":
                    num = 4;
                    break;

                case "5":
                    num = 5;
                    break;

                case "6":
                    num = 6;
                    break;

                case "7":
                    num = 7;
                    break;

                case "8":
                    num = 8;
                    break;

                case "9":
                    num = 9;
                    break;

                case "0":
                    num = 0;
                    break;
            }

            switch (num) {
                case 0:
                    pin = pin + "0";
                    break;

                case 1:
                    pin = pin + "1";
                    break;

                case 2:
                    pin = pin + "2";
                    break;

                case 3:
                    pin = pin + "3";
                    break;

                case 4:
                    pin = pin + "4";
                    break;

                case 5:
                    pin = pin + "5";
                    break;

                case 6:
                    pin = pin + "6";
                    break;

                case 7:
                    pin = pin + "7";
                    break;

                case 8:
                    pin = pin + "8";
                    break;

                case 9:
                    pin = pin + "9";
                    break;
            }

            // With count n, the first n dots get pin_btn_press and the rest pin_btn_normal. For
            // example, count 2 fills pinOne and pinTwo.
            switch (count) {
                case 0:

                    pinOne.setBackgroundResource(R.drawable.pin_btn_normal);
                    pinTwo.setBackgroundResource(R.drawable.pin_btn_normal);
                    pinThree.setBackgroundResource(R.drawable.pin_btn_normal);
                    pinFour.setBackgroundResource(R.drawable.pin_btn_normal);
                    break;

                case 1:

                    pinOne.setBackgroundResource(R.drawable.pin_btn_press);
                    pinTwo.setBackgroundResource(R.drawable.pin_btn_normal);
                    pinThree.setBackgroundResource(R.drawable.pin_btn_normal);
                    pinFour.setBackgroundResource(R.drawable.pin_btn_normal);
                    break;

                case 2:
                    pinOne.setBackgroundResource(R.drawable.pin_btn_press);
                    pinTwo.setBackgroundResource(R.drawable.pin_btn_press);
                    pinThree.setBackgroundResource(R.drawable.pin_btn_normal);
                    pinFour.setBackgroundResource(R.drawable.pin_btn_normal);
                    break;


                case 3:
                    pinOne.setBackgroundResource(R.drawable.pin_btn_press);
                    pinTwo.setBackgroundResource(R.drawable.pin_btn_press);
                    pinThree.setBackgroundResource(R.drawable.pin_btn_press);
                    pinFour.setBackgroundResource(R.drawable.pin_btn_normal);
                    break;

                case 4:
                    pinOne.setBackgroundResource(R.drawable.pin_btn_press);
                    pinTwo.setBackgroundResource(R.drawable.pin_btn_press);
                    pinThree.setBackgroundResource(R.drawable.pin_btn_press);
                    pinFour.setBackgroundResource(R.drawable.pin_btn_press);

                    // pin now holds four digits; taps 1, 9, 0, 7 give "1907".
                    finish();
                    startActivity(new Intent(getApplicationContext(), PasswordSecond.class));
                    break;
            }
        } else {

            count = 0;
            resetPinBackgrounds();
        }

        // The label shows "Cancel" whenever no digit is entered, including after the only digit
        // has been deleted, and "Delete" otherwise.
        if (count == 0) {
            deleteText.setText("Cancel");
        } else {
            deleteText.setText("Delete");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        pin = "";

        // Reads the "Setting" file that the colour adapters also write to.
        this.prefs = getSharedPreferences("Setting", Context.MODE_PRIVATE);
        this.prefsEditor = prefs.edit();

        this.rootLayout = (RelativeLayout) findViewById(R.id.password1_layout);

        // Load the saved wallpaper (or the default one) off the main thread
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The preference holds a directory that contains wallpaper.jpg. "no_image", or a
                // directory without the file, selects the bundled wallpaper5 drawable instead.
                String wallpaperLocation = prefs.getString("wallpaper", "no_image");
                File f = new File(wallpaperLocation, "wallpaper.jpg");
                if (!wallpaperLocation.equals("no_image") && f.exists()) {
                    try {
                        // If an IOException is thrown, it is printed and wallpaper stays null. The
                        // main-thread runnable below is still posted.
                        FileInputStream in = new FileInputStream(f);
                        Bitmap b = BitmapFactory.decodeStream(in);
                        in.close();
                        // Scaled to a fixed 500×500 without filtering, whatever the source's
                        // aspect ratio. The full-size decode is then recycled.
                        wallpaper = Bitmap.createScaledBitmap(b, 500, 500, false);
                        b.recycle();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.wallpaper5);
                    wallpaper = Bitmap.createScaledBitmap(b, 500, 500, false);
                    b.recycle();
                }

                // Views may only be changed on the main thread, so the drawable is set from a
                // runnable posted to the main looper. The worker assigns wallpaper before posting,
                // so the runnable reads the final value.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        BitmapDrawable background = new BitmapDrawable(getResources(), wallpaper);
                        rootLayout.setBackgroundDrawable(background);

                    }
                });

            }
        }).start();

        // The ten digit buttons and the delete label are all wired to this activity. onClick tells
        // them apart only by their tags ("0" to "9", and "delete").
        final ImageButton valueZero = (ImageButton) findViewById(R.id.num0);
        final ImageButton valueOne = (ImageButton) findViewById(R.id.num1);
        final ImageButton valueTwo = (ImageButton) findViewById(R.id.num2);
        final ImageButton valueThree = (ImageButton) findViewById(R.id.num3);
        final ImageButton valueFour = (ImageButton) findViewById(R.id.num4);
        final ImageButton valueFive = (ImageButton) findViewById(R.id.num5);
        final ImageButton valueSix = (ImageButton) findViewById(R.id.num6);
        final ImageButton valueSeven = (ImageButton) findViewById(R.id.num7);
        final ImageButton valueEight = (ImageButton) findViewById(R.id.num8);
        final ImageButton valueNine = (ImageButton) findViewById(R.id.num9);
        this.deleteText = (TextView) findViewById(R.id.delete);
        counterLayout = (LinearLayout) findViewById(R.id.counter_imageview_layout);
        pinOne = (ImageView) findViewById(R.id.pin1);
        pinTwo = (ImageView) findViewById(R.id.pin2);
        pinThree = (ImageView) findViewById(R.id.pin3);
        pinFour = (ImageView) findViewById(R.id.pin4);

        valueZero.setOnClickListener(this);
        valueOne.setOnClickListener(this);
        valueTwo.setOnClickListener(this);
        valueThree.setOnClickListener(this);
        valueFour.setOnClickListener(this);
        valueFive.setOnClickListener(this);
        valueSix.setOnClickListener(this);
        valueSeven.setOnClickListener(this);
        valueEight.setOnClickListener(this);
        valueNine.setOnClickListener(this);
        this.deleteText.setOnClickListener(this);
    }
}
