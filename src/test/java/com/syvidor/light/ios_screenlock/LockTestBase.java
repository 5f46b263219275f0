/*
 * Gives each Robolectric test the surroundings Android would give the lock-screen app: a fresh
 * application and "Setting" preferences, the app's static state reset, an overlay permission,
 * system settings and a battery broadcast. startApp launches MainActivity and runs the service it
 * starts, and lock sends SCREEN_OFF and then builds the FullScreen activity the app started. After
 * that, tests reach the lock screen through MyRecevier.lockView. Each helper that delivers
 * something (a broadcast, a touch, a click) runs the main looper afterwards, so the app's handlers
 * have run before the test asserts.
 */
package com.syvidor.light.ios_screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvidor.light.ios_screenlock.password.PasswordActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part for the tests: starts the app from its launcher intent, creates what it asks
 * Android to start, and sends the broadcasts and touches that Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LockTestBase {

    protected Application app;
    protected SharedPreferences prefs;

    @Before
    public void setUpHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The preferences file the app reads; pinOn writes here, and tests read saved values such
        // as "pin" from it.
        prefs = app.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        // The app keeps its lock state and lists in statics, which outlive a test here
        Field lockState = MyRecevier.class.getDeclaredField("lockState");
        lockState.setAccessible(true);
        // lockState is reached by reflection, and pendingAction by plain assignment; both go back
        // to 0 with the other statics so that no test starts in a lock left by the one before.
        lockState.setInt(null, 0);
        MyRecevier.pendingAction = 0;
        MainActivity.notificationItems.clear();
        PasswordActivity.pin = "";
        // Overlay permission is granted by default; the overlay test revokes it after startApp.
        ShadowSettings.setCanDrawOverlays(true);
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        // Sticky, so a receiver registered later still gets this level-50 discharging state at
        // registration.
        battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
    }

    protected void battery(int level, int status) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        idle();
    }

    protected MainActivity startApp() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start, resume and visible, so it has already
        // started whatever it starts on launch.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The permission dialog that the app asks for is Android's own
        shadowOf(app).clearNextStartedActivities();
        // Robolectric only records a startService call, so the service is created and given its
        // start command here (flags 0, start id 1).
        Intent service = shadowOf(app).getNextStartedService();
        if (service != null) {
            Robolectric.buildService(MyService.class, service).create().startCommand(0, 1);
        }
        return activity;
    }

    /** Turns the screen off and shows the FullScreen activity that the app starts with the lock. */
    protected void lock() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        showFullScreen();
    }

    protected void showFullScreen() {
        // The activity the receiver started on SCREEN_OFF, taken from the recorded starts.
        Intent fullScreen = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(FullScreen.class, fullScreen).setup();
        assertTrue(MyRecevier.lockView.isAttachedToWindow());
        TextView time = lockView(R.id.time);
        // The time label is filled in after other work posts back, so an empty label means the
        // lock screen is not ready yet.
        idleUntil(() -> time.length() > 0);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T lockView(int id) {
        return (T) MyRecevier.lockView.findViewById(id);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Waits for work that the app does on its own threads and posts back to the main thread. */
    protected void idleUntil(BooleanSupplier condition) {
        // A ten-second wall-clock limit; the short sleep between checks lets the app's own threads
        // run and post back to the looper.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    protected void touch(View view, int action, float x, float y) {
        // Down time and event time are both 0 and meta state is 0; only the action and position
        // matter to the views here.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    /** A horizontal drag across the view at mid height. */
    protected void drag(View view, float fromX, float toX) {
        float y = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, fromX, y);
        // The halfway move matters when the view is a ViewGroup whose child claims the gesture on
        // the first move: that move turns into a cancel for the child, and the second move then
        // reaches the view itself. For example, drag(v, 300, 0) moves to 150 and then to 0.
        touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y);
        touch(view, MotionEvent.ACTION_MOVE, toX, y);
        touch(view, MotionEvent.ACTION_UP, toX, y);
    }

    /** Clicks the keypad views tagged with the given digits or "delete" inside root. */
    protected void press(View root, String... tags) {
        for (String tag : tags) {
            // A tag that no view under root carries leaves findViewWithTag with null, and the
            // click then throws.
            root.findViewWithTag(tag).performClick();
        }
    }

    protected void clickPreference(PreferenceActivity activity, String keyOrTitle) {
        ListView list = activity.getListView();
        // Matches on key or title, so preferences without a key can be named by their shown title;
        // the click goes through the list as a user's tap would, with no item view.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Preference preference = (Preference) list.getAdapter().getItem(i);
            if (keyOrTitle.equals(preference.getKey()) || keyOrTitle.equals(preference.getTitle())) {
                list.performItemClick(null, i, 0);
                idle();
                return;
            }
        }
        fail("no preference " + keyOrTitle);
    }

    protected static int resourceOf(Drawable drawable) {
        // 0 stands for "no drawable", which no real resource id equals.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    protected static int imageOf(View imageView) {
        return resourceOf(((ImageView) imageView).getDrawable());
    }

    protected TelephonyManager telephony() {
        return (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    }

    protected void pinOn() {
        // commit writes at once, so the app sees the PIN setting on its next read.
        prefs.edit().putBoolean("enable_password", true).putString("pin", "1234").commit();
    }

    /** Reports a signal strength as the phone would and checks the lock screen's signal icon. */
    protected void signal(CellSignalStrength strength, int expectedIcon) {
        shadowOf(telephony()).setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(Collections.singletonList(strength)).build());
        // The strength's own text is the failure message, so a broken band names the value that
        // broke it.
        assertEquals(strength.toString(), expectedIcon, imageOf(lockView(R.id.signal_strength)));
    }

    protected Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }
}
