/*
 * Lets the user browse eight bundled wallpapers in a ViewPager and apply one. The page listener
 * records the selected index in currentPosition. The apply button looks that drawable up and shows
 * a blocking progress dialog. A worker thread then writes the bitmap through saveBitmap and stores
 * the returned directory under "wallpaper" in the "Setting" preferences. Back on the main thread,
 * the dialog is dismissed, an interstitial ad is requested and the activity finishes.
 * PasswordSecond reads the same key and file name to draw its background.
 */
package com.syvidor.light.ios_screenlock.wallpaper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.syvidor.light.ios_screenlock.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Wallpaper extends AppCompatActivity {
    ViewPager pager;
    Button applyButton;
    private InterstitialAd interstitialAd;
    /**
     * Starts at 0 to match the first page, because onPageSelected is not called for the page shown
     * at start.
     */
    private int currentPosition = 0;
    SharedPreferences preferences;
    private ProgressDialog progressDialog;
    SharedPreferences.Editor preferencesEditor;

    /**
     * Writes the bitmap to wallpaper.jpg in the app's private "Wallpaper" directory, overwriting
     * any earlier file. It returns the directory path, not the file path, so readers must append
     * wallpaper.jpg themselves.
     */
    private String saveBitmap(Bitmap b) {
        ContextWrapper contextWrapper = new ContextWrapper(getApplicationContext());
        File directory = contextWrapper.getDir("Wallpaper", Context.MODE_PRIVATE);
        if (!directory.exists()) {
            directory.mkdir();
        }

        File imagePath = new File(directory, "wallpaper.jpg");
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(imagePath);
            // PNG is lossless, so the quality value 100 has no effect. BitmapFactory detects the
            // format from the content, so the file still decodes despite its .jpg name.
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The path is returned even when writing failed, because exceptions above are only logged.
        return directory.getAbsolutePath();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wall_setting_layout);
        preferences = this.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        pager = (ViewPager) findViewById(R.id.wall_pager);
        applyButton = (Button) findViewById(R.id.apply_wall);



        // The order of this array defines what currentPosition refers to. For example, position 4
        // is wallpaper5, the image PasswordSecond falls back to.
        Integer wallpapers[] = new Integer[]{
                R.drawable.wallpaper1,
                R.drawable.wallpaper2,
                R.drawable.wallpaper3,
                R.drawable.wallpaper4,
                R.drawable.wallpaper5,
                R.drawable.wallpaper6,
                R.drawable.wallpaper7,
                R.drawable.wallpaper8,
        };
        WallpaperAdapter adapter = new WallpaperAdapter(getApplicationContext(), wallpapers);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resource must be a BitmapDrawable for the cast on the worker thread to
                // succeed.
                final Drawable d = getResources().getDrawable(wallpapers[currentPosition].intValue());
                progressDialog = new ProgressDialog(Wallpaper.this);
                progressDialog.setMessage("Please Wait");
                // The user cannot dismiss the dialog, so it stays until the worker posts back to
                // the main thread.
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setIndeterminate(true);
                progressDialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap wall_bitmap = ((BitmapDrawable) d).getBitmap();
                        String path = saveBitmap(wall_bitmap);

                        // commit blocks until the value is written; it runs here on the worker
                        // thread, so the main thread is not held up.
                        preferencesEditor.putString("wallpaper", path);
                        preferencesEditor.commit();

                        // Dismissing the dialog, loading the ad and finishing all touch the UI, so
                        // they are posted to the main looper.
                        Handler uiHandler = new Handler(Looper.getMainLooper());
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                interstitialAd = new InterstitialAd(Wallpaper.this.getApplicationContext());
                                interstitialAd.setAdUnitId(getString(R.string.interstitial_1));
                                AdRequest adRequest = new AdRequest.Builder().build();
                                interstitialAd.loadAd(adRequest);
                                interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        if (interstitialAd.isLoaded()) {
                                            interstitialAd.show();
                                        }
                                    }
                                });
                                finish();
                            }
                        });
                    }
                }).start();


            }
        });

    }

    /**
     * Builds one page per drawable resource id, and uses each page's view as its key object.
     */
    private class WallpaperAdapter extends PagerAdapter {
        private final Context context;
        private final Integer[] images;

        public WallpaperAdapter(Context context, Integer[] images) {
            this.context = context;
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself, so comparing identities is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = getLayoutInflater().inflate(R.layout.wallpaper, container, false);
            container.addView(view);
            ImageView wallpaper = (ImageView) view.findViewById(R.id.wallpaper);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at half the width and height, a quarter of the pixels. For example, a 1080
            // by 1920 image becomes 540 by 960. This affects only the preview, not the bitmap that
            // apply saves.
            options.inSampleSize = 2;
            Bitmap temp = BitmapFactory.decodeResource(context.getResources(), images[position], options);
            wallpaper.setImageBitmap(temp);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view of a page that the pager has let go.
            container.removeView((View) object);
        }
    }
}
