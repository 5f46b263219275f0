package com.syvidor.light.ios_screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.preference.EditTextPreference;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.romainpiel.shimmer.ShimmerTextView;
import com.syvidor.light.ios_screenlock.notification.NotiAdapter;
import com.syvidor.light.ios_screenlock.notification.NotiItem;
import com.syvidor.light.ios_screenlock.password.PasswordActivity;
import com.syvidor.light.ios_screenlock.password.PasswordSecond;
import com.syvidor.light.ios_screenlock.wallpaper.Wallpaper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The settings screen and what it opens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppJobsTest extends LockTestBase {

    @Test
    public void startShowsSettingsAndLocksOnScreenOff() {
        MainActivity activity = startApp();
        assertTrue(activity.getListView().getAdapter().getCount() > 0);
        lock();
        assertEquals(3, MyRecevier.lockPager.getChildCount());
    }

    @Test
    public void settingsWriteTheKeysTheLockScreenReads() {
        MainActivity activity = startApp();
        for (String key : Arrays.asList("screen_lock_enable", "enable_password", "screen_sound",
                "screen_vibrate", "clock_24", "music", "notification")) {
            boolean before = prefs.getBoolean(key, false);
            clickPreference(activity, key);
            assertEquals(key, !before, prefs.getBoolean(key, before));
        }
        clickPreference(activity, "slide_text");
        ((EditTextPreference) activity.findPreference("slide_text")).getEditText().setText("Swipe");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Swipe", prefs.getString("slide_text", null));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertNull(nextActivity());
        clickPreference(activity, "screen_lock_enable");
        lock();
        assertEquals("Swipe", ((TextView) lockView(R.id.slide_textview)).getText().toString());
        assertTrue(((TextView) lockView(R.id.time)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals(View.VISIBLE, lockView(R.id.music_layout).getVisibility());
        assertTrue(lockView(R.id.num1) != null);
    }

    @Test
    public void wallpaperApplySavesThePictureThatThePinAndLockScreensShow() {
        MainActivity activity = startApp();
        clickPreference(activity, "Wallpaper");
        Wallpaper wallpaper = Robolectric.buildActivity(Wallpaper.class, shadowOf(activity).getNextStartedActivity())
                .setup().get();
        ViewPager pager = wallpaper.findViewById(R.id.wall_pager);
        assertEquals(8, pager.getChildCount());
        drag(pager, 250, 20);
        assertEquals(pager.getWidth(), pager.getScrollX());
        wallpaper.findViewById(R.id.apply_wall).performClick();
        idleUntil(wallpaper::isFinishing);

        File dir = app.getDir("Wallpaper", 0);
        assertEquals(dir.getAbsolutePath(), prefs.getString("wallpaper", null));
        int circle = 0xFF43A047;
        Bitmap saved = BitmapFactory.decodeFile(new File(dir, "wallpaper.jpg").getPath());
        assertEquals(circle, saved.getPixel(180, 300));

        PasswordActivity pin = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        View root = pin.findViewById(R.id.password1_layout);
        idleUntil(() -> root.getBackground() instanceof BitmapDrawable);
        assertEquals(circle, ((BitmapDrawable) root.getBackground()).getBitmap().getPixel(250, 234));
        lock();
        Bitmap lockWallpaper = ((BitmapDrawable) lockView(R.id.none_blured).getBackground()).getBitmap();
        assertEquals(circle, lockWallpaper.getPixel(90, 150));

        // a deleted picture falls back to the bundled wallpaper
        MyRecevier.lockPager.setCurrentItem(0);
        assertTrue(new File(dir, "wallpaper.jpg").delete());
        lock();
        lockWallpaper = ((BitmapDrawable) lockView(R.id.none_blured).getBackground()).getBitmap();
        assertEquals(0xFF8E24AA, lockWallpaper.getPixel(90, 150));
    }

    @Test
    public void pinIsSavedWhenTheSecondEntryMatches() {
        MainActivity activity = startApp();
        clickPreference(activity, "Set PIN");
        PasswordActivity first = Robolectric.buildActivity(PasswordActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        press(first.getWindow().getDecorView(), "1", "2", "3", "4");
        assertTrue(first.isFinishing());
        PasswordSecond second = Robolectric.buildActivity(PasswordSecond.class, shadowOf(first).getNextStartedActivity())
                .setup().get();
        View keypad = second.getWindow().getDecorView();

        press(keypad, "1", "2", "3", "5");
        assertEquals("PIN does not Match !!!Please try again",
                ((TextView) second.findViewById(R.id.wrong_pass)).getText().toString());
        assertTrue(second.findViewById(R.id.counter_imageview_layout).getAnimation() != null);
        assertFalse(prefs.contains("pin"));

        press(keypad, "1", "2", "3", "4");
        assertEquals("1234", prefs.getString("pin", null));
        assertEquals("Password set is1234", ShadowToast.getTextOfLatestToast());
        assertTrue(second.isFinishing());
    }

    @Test
    public void textColourPickIsStoredAndColoursTheLockTexts() {
        pickColour("text_color", 0);
        lock();
        assertEquals(0xFFF44336, ((TextView) lockView(R.id.time)).getCurrentTextColor());
    }

    @Test
    public void slideTextColourPickColoursTheReflection() {
        // Before a pick, black: the reflection colour that the lock screen draws
        pickColour("slide_text_color", 1);
        lock();
        assertEquals(0xFFF44336, ((ShimmerTextView) lockView(R.id.slide_textview)).getReflectionColor());
    }

    /** Opens the colour dialog, checks the current colour's tick and picks the third colour. */
    private void pickColour(String key, int ticked) {
        MainActivity activity = startApp();
        clickPreference(activity, key);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup grid = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(View.VISIBLE, grid.getChildAt(ticked).findViewById(R.id.selected_color).getVisibility());
        assertEquals(View.INVISIBLE, grid.getChildAt(2).findViewById(R.id.selected_color).getVisibility());
        grid.getChildAt(2).performClick();
        idleFor(300);
        assertFalse(dialog.isShowing());
        assertEquals("#FFF44336", prefs.getString(key, null));
    }

    @Test
    public void notificationRowsOutsideTheLockOpenMessagesOrCallLog() {
        ArrayList<NotiItem> items = new ArrayList<NotiItem>();
        items.add(new NotiItem(true, "555", "hello", null, "now"));
        items.add(new NotiItem(false, null, "2", "Ann", "now"));
        NotiAdapter adapter = new NotiAdapter(app, items, 0);
        adapter.getView(0, null, null).performClick();
        assertEquals("vnd.android-dir/mms-sms", nextActivity().getType());
        adapter.getView(1, null, null).performClick();
        assertEquals("vnd.android.cursor.dir/calls", nextActivity().getType());
    }
}
