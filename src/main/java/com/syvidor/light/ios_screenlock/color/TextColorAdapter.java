/*
 * Shows a grid of colour swatches for choosing the lock screen text colour, one row per hex
 * string. The row matching the stored "text_color" preference gets a check mark. Tapping a row
 * saves "#" plus its entry, shows its check, and dismisses the dialog 300 ms later.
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

import com.syvidor.light.ios_screenlock.R;

public class TextColorAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Hex strings without '#'. For example, "FFFFFFFF" is parsed and stored as "#FFFFFFFF".
     */
    private final String[] colors;
    private final Dialog dialog;
    private final LayoutInflater inflater;
    private int selectedIndex = 0;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    public TextColorAdapter(Context context, String[] colors, Dialog dialog) {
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
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // The preferences and editor are fetched again for each row. All of them point at the same
        // "Setting" file.
        prefs = this.context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // A new row is inflated on every call instead of reusing the given view, so the check
        // state never carries over from another position.
        final View gridView = inflater.inflate(R.layout.text_color, null);
        LinearLayout swatch = (LinearLayout) gridView
                .findViewById(R.id.main_grid_color);

        final ImageView selected = (ImageView) gridView.findViewById(R.id.selected_color);

        swatch.setBackgroundColor(Color.parseColor("#" + colors[position]));

        // The default "#FFFFFFFF" checks the swatch whose entry is exactly "FFFFFFFF" before
        // anything is saved. The comparison is case-sensitive, so "ffffffff" would not match.
        if (prefs.getString("text_color", "#FFFFFFFF").equals("#" + colors[position])) {
            selected.setVisibility(View.VISIBLE);
        }


        gridView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selected.setVisibility(View.VISIBLE);
                prefsEditor.putString("text_color", "#" + colors[position]);
                // commit is synchronous, so the preference is written before the dialog goes away.
                prefsEditor.commit();

                // The check mark stays visible for 300 ms before the dialog is dismissed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 300);
            }
        });

        return gridView;
    }
}
