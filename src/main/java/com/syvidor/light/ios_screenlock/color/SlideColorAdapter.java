/*
 * Shows a grid of colour swatches, one per hex string, for choosing the slide text colour. Each
 * row is built fresh in getView. The row whose colour equals the stored "slide_text_color"
 * preference gets a check mark. Tapping a row saves its colour and shows its check. After 300 ms
 * the dialog closes and an interstitial ad is requested, which is shown only once it has loaded.
 */
package com.syvidor.light.ios_screenlock.color;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.syvidor.light.ios_screenlock.R;

public class SlideColorAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Entries are hex digits without the leading '#', which is added before parsing and storing;
     * "FF000000" becomes "#FF000000". An entry Color.parseColor rejects throws
     * IllegalArgumentException when its row is drawn.
     */
    private final String[] colors;
    private final Dialog dialog;
    private final LayoutInflater inflater;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    public SlideColorAdapter(Context context, String[] colors, Dialog dialog) {
        this.colors = colors;
        this.context = context;
        this.dialog = dialog;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the colour string.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Re-read on every getView call. The click listener uses the editor in the field at click
        // time, which may come from a later row's call, but every editor writes to the same
        // "Setting" file.
        prefs = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // The recycled view argument is ignored, so each row starts with its check hidden and
        // shows it only through the comparison below.
        final View gridView = inflater.inflate(R.layout.text_color, null);
        LinearLayout swatch = (LinearLayout) gridView
                .findViewById(R.id.main_grid_color);

        final ImageView selected_check = (ImageView) gridView.findViewById(R.id.selected_color);

        swatch.setBackgroundColor(Color.parseColor("#" + colors[position]));

        // Plain string equality, so the stored value matches only a swatch spelled the same way.
        // The default "#FF000000", the lock screen's reflection colour before a pick, marks a
        // swatch only if its entry is exactly "FF000000".
        if (prefs.getString("slide_text_color", "#FF000000").equals("#" + colors[position])) {
            selected_check.setVisibility(View.VISIBLE);
        }

        gridView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selected_check.setVisibility(View.VISIBLE);
                prefsEditor.putString("slide_text_color", "#" + colors[position]);
                // commit writes synchronously, so the new value is stored before the delayed
                // dismissal runs.
                prefsEditor.commit();

                // Close the dialog shortly after the selection, then load an interstitial ad
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();

                        // A new ad object is built for each tap, using the adapter's context and
                        // the ad unit id from resources.
                        final InterstitialAd interstitial = new InterstitialAd(context);
                        interstitial.setAdUnitId(context.getString(R.string.interstitial_3));
                        interstitial.loadAd(new AdRequest.Builder().build());
                        interstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {

                                // show() runs only from the loaded callback, and only after
                                // isLoaded() confirms it.
                                if (interstitial.isLoaded()) {
                                    interstitial.show();
                                }

                            }
                        });
                    }
                }, 300);
            }
        });

        return gridView;
    }
}
