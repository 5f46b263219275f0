/*
 * Second step of PIN setup: the user types the four-digit PIN again, and it is compared with
 * PasswordActivity.pin, which holds the PIN from the first screen. On a match the PIN is saved
 * under "pin" in the "Setting" preferences. onCreate decodes the saved or bundled wallpaper on a
 * worker thread and applies it on the main thread. It then registers this activity as the click
 * listener for the ten digit buttons and the delete text. onClick keeps pinCount and enteredPin in
 * step and lights one indicator per digit. At the fourth digit it either stores the PIN and
 * finishes, or shakes the indicators and starts over.
 */
package com.syvidor.light.ios_screenlock.password;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.syvidor.light.ios_screenlock.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class PasswordSecond extends AppCompatActivity implements View.OnClickListener{
    private RelativeLayout wallpaperLayout;
    private Bitmap wallpaperBitmap;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    /**
     * Number of digits entered so far, normally between 0 and 4, and matched by how many indicator
     * images show the pressed drawable.
     */
    private int pinCount=0;
    private TextView wrongPassText;
    /**
     * Digits typed on this screen; its length follows pinCount. For example, after tapping 7 then
     * 3 it holds "73" and pinCount is 2.
     */
    private String enteredPin="";
    private InterstitialAd interstitialAd;
    private LinearLayout counterLayout;
    /**
     * Loaded when the fourth digit arrives, and played on counterLayout only when the two PINs
     * differ.
     */
    Animation shakeAnimation;
    private ImageView pinView1,pinView2,pinView3,pinView4;
    TextView deleteText;
    /**
     * Returns all four indicators to the empty drawable; used after a mismatch and when the count
     * leaves the 0 to 4 range.
     */
    public void resetPinIndicators()
    {
        pinView1.setBackgroundResource(R.drawable.pin_btn_normal);
        pinView2.setBackgroundResource(R.drawable.pin_btn_normal);
        pinView3.setBackgroundResource(R.drawable.pin_btn_normal);
        pinView4.setBackgroundResource(R.drawable.pin_btn_normal);
    }

    /**
     * Every clicked view must carry a tag: "delete" for the delete text, or a digit "0" to "9" for
     * the keys. The tag decides both how the count changes and which digit is appended.
     */
    @Override
    public void onClick(View v) {
        if(v.getTag().equals("delete"))
        {
            // Delete with nothing entered cancels setup: the activity closes and the PIN held from
            // the first screen is cleared.
            if(pinCount==0)
            {
                finish();
                PasswordActivity.pin="";
            }
            else
            {
                // Otherwise one digit is removed from both the count and the string, so the two
                // stay equal in length.
                pinCount--;
                if (enteredPin.length()>=1)
                    enteredPin=enteredPin.substring(0,enteredPin.length()-1);
            }
        }
        else
        {

            // Any view not tagged "delete" counts as one more digit; the digit itself is appended
            // below.
            pinCount++;
        }
        // Brings a count outside 0 to 4 back to zero with empty indicators; the digit and
        // indicator switches below are skipped for that click.
        if(pinCount==-1||pinCount==5)
        {
            pinCount=0;
            resetPinIndicators();
        }
        else
        {
            // -1 means no digit. A "delete" tag matches no case, so the next switch appends
            // nothing and only the indicators are redrawn.
            int number=-1;
            switch (v.getTag().toString())
            {
                case "1":
                    number=1;
                    break;
                case "2":
                    number=2;
                    break;
                case "3":
                    number=3;
                    break;
                case "4":
                    number=4;
                    break;
                case "5":
                    number=5;
                    break;
                case "6":
                    number=6;
                    break;
                case "7":
                    number=7;
                    break;
                case "8":
                    number=8;
                    break;
                case "9":
                    number=9;
                    break;
                case "0":
                    number=0;
                    break;

            }


            // Appends the chosen digit as text. For example, enteredPin "12" plus a tap on the key
            // tagged "5" gives "125".
            switch (number)
            {
                case 1:
                    enteredPin=enteredPin + "1";
                    break;
                case 2:
                    enteredPin=enteredPin + "2";
                    break;
                case 3:
                    enteredPin=enteredPin + "3";
                    break;
                case 4:
                    enteredPin=enteredPin + "4";
                    break;
                case 5:
                    enteredPin=enteredPin + "5";
                    break;
                case 6:
                    enteredPin=enteredPin + "6";
                    break;
                case 7:
                    enteredPin=enteredPin + "7";
                    break;
                case 8:
                    enteredPin=enteredPin + "8";
                    break;
                case 9:
                    enteredPin=enteredPin + "9";
                    break;
                case 0:
                    enteredPin=enteredPin + "0";
                    break;
            }


            // Lights the first pinCount indicators and leaves the rest empty; case 4 also checks
            // the full PIN.
            switch (pinCount)
            {
                case 0:
                    pinView1.setBackgroundResource(R.drawable.pin_btn_normal);
                    pinView2.setBackgroundResource(R.drawable.pin_btn_normal);
                    pinView3.setBackgroundResource(R.drawable.pin_btn_normal);
                    pinView4.setBackgroundResource(R.drawable.pin_btn_normal);
                    break;
                case 1:
                    pinView1.setBackgroundResource(R.drawable.pin_btn_press);
                    pinView2.setBackgroundResource(R.drawable.pin_btn_normal);
                    pinView3.setBackgroundResource(R.drawable.pin_btn_normal);
                    pinView4.setBackgroundResource(R.drawable.pin_btn_normal);
                    break;
                case 2:
                    pinView1.setBackgroundResource(R.drawable.pin_btn_press);
                    pinView2.setBackgroundResource(R.drawable.pin_btn_press);
                    pinView3.setBackgroundResource(R.drawable.pin_btn_normal);
                    pinView4.setBackgroundResource(R.drawable.pin_btn_normal);

                    break;
                case 3:
                    pinView1.setBackgroundResource(R.drawable.pin_btn_press);
                    pinView2.setBackgroundResource(R.drawable.pin_btn_press);
                    pinView3.setBackgroundResource(R.drawable.pin_btn_press);
                    pinView4.setBackgroundResource(R.drawable.pin_btn_normal);

                    break;
                case 4:
                    pinView1.setBackgroundResource(R.drawable.pin_btn_press);
                    pinView2.setBackgroundResource(R.drawable.pin_btn_press);
                    pinView3.setBackgroundResource(R.drawable.pin_btn_press);
                    pinView4.setBackgroundResource(R.drawable.pin_btn_press);
                    // Opens the same "Setting" file that onCreate opened and that the wallpaper
                    // screen writes to.
                    preferences=this.getSharedPreferences("Setting",MODE_PRIVATE);
                    preferencesEditor=preferences.edit();
                    shakeAnimation= AnimationUtils.loadAnimation(v.getContext(),R.anim.shake);
                    // The confirmation must match the PIN entered on the first screen
                    if(PasswordActivity.pin.equals(enteredPin)) {
                        // commit writes synchronously, so the PIN is stored before finish is
                        // called below.
                        preferencesEditor.putString("pin",enteredPin);
                        preferencesEditor.commit();
                        Toast.makeText(this.getApplicationContext(), "Password set is" + enteredPin, Toast.LENGTH_SHORT).show();
                        // Both PIN strings are cleared once the PIN is saved, so a later setup
                        // starts from empty.
                        enteredPin="";
                        PasswordActivity.pin="";
                        // The interstitial is shown from onAdLoaded, and only after isLoaded
                        // confirms it; the finish call below does not wait for the ad.
                        interstitialAd=new InterstitialAd(this);
                        interstitialAd.setAdUnitId(getString(R.string.interstitial_3));
                        AdRequest request=new AdRequest.Builder().build();
                        interstitialAd.loadAd(request);
                        interstitialAd.setAdListener(new AdListener(){
                            @Override
                            public void onAdLoaded()
                            {
                                if (interstitialAd.isLoaded())
                                {
                                    interstitialAd.show();
                                }
                            }
                        });

                        finish();
                    }
                    else
                    {
                        // On a mismatch the indicator row shakes and the count, indicators and
                        // digits are cleared. PasswordActivity.pin is kept, so the next four
                        // digits are checked against the same first-screen PIN.
                        counterLayout.startAnimation(shakeAnimation);
                        pinCount=0;
                        resetPinIndicators();
                        wrongPassText.setText("PIN does not Match !!!"+"Please try again");
                        enteredPin="";
                    }
                    break;
            }

        }
        // The control reads Cancel when nothing is entered, because a tap then closes the screen;
        // otherwise it reads Delete.
        if(pinCount==0)
            deleteText.setText("Cancel");
        else
            deleteText.setText("Delete");
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_second);
        // Preferences are opened before the worker thread starts, because the thread reads the
        // wallpaper path from them.
        preferences=this.getSharedPreferences("Setting",MODE_PRIVATE);
        preferencesEditor=preferences.edit();
        wallpaperLayout=(RelativeLayout)findViewById(R.id.password2_layout);

        // Decoding runs off the main thread. The result reaches the layout through a Handler on
        // the main looper, because views may only be changed on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // "wallpaper" holds the directory returned by Wallpaper.saveBitmap; the file name
                // appended below must match the name written there. A missing file selects the
                // bundled wallpaper5 as "no_image" does.
                String filePath = preferences.getString("wallpaper","no_image");
                File file = new File(filePath, "wallpaper.jpg");
                if (filePath.equals("no_image") || !file.exists()) {
                    Bitmap temp = BitmapFactory.decodeResource(getResources(),
                            R.drawable.wallpaper5);
                    // Scaled to a fixed 500 by 500 whatever the source aspect ratio, without
                    // filtering; the full-size decode is recycled right after.
                    wallpaperBitmap = Bitmap.createScaledBitmap(temp, 500, 500, false);
                    temp.recycle();
                } else {
                    try {
                        // An IOException from opening or closing the stream is only logged, and
                        // wallpaperBitmap keeps whatever value it had.
                        FileInputStream in = new FileInputStream(file);
                        Bitmap temp = BitmapFactory.decodeStream(in);
                        in.close();
                        wallpaperBitmap = Bitmap.createScaledBitmap(temp, 500, 500, false);
                        temp.recycle();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                Handler uiHandler = new Handler(Looper.getMainLooper());
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        BitmapDrawable background=new BitmapDrawable(getResources(),wallpaperBitmap);
                        wallpaperLayout.setBackgroundDrawable(background);
                    }
                });
            }
        }).start();

        //Buttons
        wrongPassText=(TextView)findViewById(R.id.wrong_pass);
        ImageButton num0=(ImageButton)findViewById(R.id.num0);
        ImageButton num1=(ImageButton)findViewById(R.id.num1);
        ImageButton num2=(ImageButton)findViewById(R.id.num2);
        ImageButton num3=(ImageButton)findViewById(R.id.num3);
        ImageButton num4=(ImageButton)findViewById(R.id.num4);
        ImageButton num5=(ImageButton)findViewById(R.id.num5);
        ImageButton num6=(ImageButton)findViewById(R.id.num6);
        ImageButton num7=(ImageButton)findViewById(R.id.num7);
        ImageButton num8=(ImageButton)findViewById(R.id.num8);
        ImageButton num9=(ImageButton)findViewById(R.id.num9);
        deleteText=(TextView)findViewById(R.id.delete);
        counterLayout=(LinearLayout)findViewById(R.id.counter_imageview_layout);
        pinView1=(ImageView)findViewById(R.id.pin1);
        pinView2=(ImageView)findViewById(R.id.pin2);
        pinView3=(ImageView)findViewById(R.id.pin3);
        pinView4=(ImageView)findViewById(R.id.pin4);


        // The activity itself handles every key, and onClick tells them apart by tag. Each
        // button's tag in the layout must therefore match the strings that onClick checks.
        num0.setOnClickListener(this);
        num1.setOnClickListener(this);
        num2.setOnClickListener(this);
        num3.setOnClickListener(this);
        num4.setOnClickListener(this);
        num5.setOnClickListener(this);
        num6.setOnClickListener(this);
        num7.setOnClickListener(this);
        num8.setOnClickListener(this);
        num9.setOnClickListener(this);
        deleteText.setOnClickListener(this);



    }
}
