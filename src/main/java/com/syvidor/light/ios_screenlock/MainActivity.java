package com.syvidor.light.ios_screenlock;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.syvidor.light.ios_screenlock.color.SlideColorAdapter;
import com.syvidor.light.ios_screenlock.color.TextColorAdapter;
import com.syvidor.light.ios_screenlock.notification.AppNotiItem;

import java.util.ArrayList;

/**
 * The launcher and settings screen. Its preferences live in the "Setting" file that the lock screen
 * reads.
 */
public class MainActivity extends PreferenceActivity {

    /**
     * App notifications, added, updated and removed by MyRecevier.
     */
    public static ArrayList<AppNotiItem> notificationItems = new ArrayList<AppNotiItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName("Setting");
        addPreferencesFromResource(R.xml.setting);

        findPreference("text_color").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showColorDialog(false);
                return true;
            }
        });
        findPreference("slide_text_color").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showColorDialog(true);
                return true;
            }
        });

        if (getSharedPreferences("Setting", MODE_PRIVATE).getBoolean("screen_lock_enable", true)) {
            startService(new Intent(this, MyService.class));
        }

        // The notification list and the album art check these at run time
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_SMS,
                    Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Shows the colour grid in a dialog; the adapter stores the pick and dismisses the dialog.
     */
    private void showColorDialog(boolean slideText) {
        Dialog dialog = new Dialog(this);
        String[] colors = getResources().getStringArray(R.array.colors);
        BaseAdapter adapter = slideText ? new SlideColorAdapter(this, colors, dialog)
                : new TextColorAdapter(this, colors, dialog);
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setAdapter(adapter);
        dialog.setContentView(grid);
        dialog.show();
    }

    /**
     * Opens messages for a row tagged "msg" and the call log for any other row, as the lock
     * screen's rows do.
     */
    public static class ShortcutClickListener implements View.OnClickListener {

        private final Context context;

        public ShortcutClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View view) {
            MyRecevier.performAction(context, MyRecevier.NOTIFICATION, view.getTag().toString());
        }
    }
}
