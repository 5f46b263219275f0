package com.syvidor.light.ios_screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Process;
import android.os.Vibrator;
import android.provider.AlarmClock;
import android.provider.CallLog;
import android.provider.MediaStore;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvidor.light.ios_screenlock.notification.NotiService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The lock screen. */
public class LockJobsTest extends LockTestBase {

    private long vibrated() {
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    @Test
    public void screenOffShowsTheLockWindowWithStatusAndClock() {
        shadowOf(telephony()).setSimOperatorName("Carrier");
        battery(64, BatteryManager.BATTERY_STATUS_CHARGING);
        Settings.System.putInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        startApp();
        lock();
        assertEquals(3, MyRecevier.lockPager.getChildCount());
        assertEquals(MyRecevier.lockPager.getWidth(), MyRecevier.lockPager.getScrollX());
        assertTrue(lockView(R.id.none_blured).getBackground() instanceof BitmapDrawable);
        assertEquals(0, lockView(R.id.blured_layout).getBackground().getAlpha());
        assertEquals("Carrier", ((TextView) lockView(R.id.sim_name)).getText().toString());
        assertEquals(R.drawable.signal_zero, imageOf(lockView(R.id.signal_strength)));
        assertEquals(View.GONE, lockView(R.id.signal_strength).getVisibility());
        assertEquals(View.VISIBLE, lockView(R.id.airplane_on).getVisibility());
        assertEquals(View.VISIBLE, lockView(R.id.wifi_on).getVisibility());
        assertEquals(View.VISIBLE, lockView(R.id.bluetooth_on).getVisibility());
        assertEquals("64%", ((TextView) lockView(R.id.battery_per)).getText().toString());
        assertEquals(R.drawable.battery5, imageOf(lockView(R.id.battery)));
        assertEquals(R.drawable.battery_charge, imageOf(lockView(R.id.battery_charge)));
        assertTrue(((TextView) lockView(R.id.time)).getText().toString().matches("\\d\\d:\\d\\d [AP]M"));
        assertTrue(((TextView) lockView(R.id.date)).length() > 0);
        assertEquals("Slide To Unlock", ((TextView) lockView(R.id.slide_textview)).getText().toString());
    }

    @Test
    public void everyLockInARowShowsItsClock() {
        startApp();
        for (int i = 0; i < 40; i++) {
            lock();
            MyRecevier.lockPager.setCurrentItem(0);
        }
    }

    @Test
    public void bootCompletedStartsTheServiceAndLocks() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        showFullScreen();
    }

    @Test
    public void slideToPageZeroUnlocksWithSoundAndVibration() {
        prefs.edit().putBoolean("screen_sound", true).commit();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName()
                + "/" + R.raw.sound), new ShadowMediaPlayer.MediaInfo(150, 0));
        List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        startApp();
        lock();
        View lockView = MyRecevier.lockView;

        drag(MyRecevier.lockPager, 300, 20);
        assertEquals(MyRecevier.lockPager.getWidth(), MyRecevier.lockPager.getScrollX());
        assertTrue(lockView.isAttachedToWindow());

        drag(MyRecevier.lockPager, 20, 300);
        assertFalse(lockView.isAttachedToWindow());
        assertTrue(FullScreen.currentActivity.isFinishing());
        assertEquals(200, vibrated());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void pinPageUnlocksOnTheRightPinAndRunsThePendingShortcut() {
        pinOn();
        startApp();
        lock();
        lockView(R.id.toolbar_alarm).performClick();
        assertEquals(0, MyRecevier.lockPager.getScrollX());

        press(MyRecevier.lockView, "9", "9", "9", "9");
        assertNotNull(lockView(R.id.counter_imageview_layout).getAnimation());
        assertEquals(400, vibrated());
        TextView message = lockView(R.id.wrong_pass);
        assertEquals("Wrong Password!!!Please try again", message.getText().toString());
        idleFor(1000);
        assertEquals("Enter Pin Code", message.getText().toString());

        View lockView = MyRecevier.lockView;
        press(lockView, "1", "2", "3", "4");
        assertFalse(lockView.isAttachedToWindow());
        assertTrue(FullScreen.currentActivity.isFinishing());
        assertEquals(AlarmClock.ACTION_SET_ALARM, nextActivity().getAction());
    }

    @Test
    public void pinPageBlurFollowsTheSwipeAndForgetShowsItsOverlay() {
        pinOn();
        startApp();
        lock();
        View pager = MyRecevier.lockPager;
        touch(pager, MotionEvent.ACTION_DOWN, 20, 100);
        touch(pager, MotionEvent.ACTION_MOVE, 100, 100);
        touch(pager, MotionEvent.ACTION_MOVE, 180, 100);
        assertEquals(255 - 50 * 255 / 100, lockView(R.id.blured_layout).getBackground().getAlpha());
        touch(pager, MotionEvent.ACTION_MOVE, 260, 100);
        assertEquals(255 - 25 * 255 / 100, lockView(R.id.blured_layout).getBackground().getAlpha());
        touch(pager, MotionEvent.ACTION_UP, 260, 100);
        assertEquals(0, pager.getScrollX());

        ShadowWindowManagerImpl windowManager = Shadow.extract(MyRecevier.windowManager);
        int windows = windowManager.getViews().size();
        lockView(R.id.forget_pass).performClick();
        assertEquals(windows + 1, windowManager.getViews().size());
        windowManager.getViews().get(windows).performClick();
        assertEquals(windows, windowManager.getViews().size());
    }

    @Test
    public void clockAndBatteryFollowTheirBroadcasts() {
        startApp();
        lock();
        prefs.edit().putBoolean("clock_24", true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertTrue(((TextView) lockView(R.id.time)).getText().toString().matches("\\d\\d:\\d\\d"));

        battery(3, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals("3%", ((TextView) lockView(R.id.battery_per)).getText().toString());
        assertEquals(R.drawable.battery1, imageOf(lockView(R.id.battery)));

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        assertEquals(R.drawable.battery_charge, imageOf(lockView(R.id.battery_charge)));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idle();
        assertEquals(0, imageOf(lockView(R.id.battery_charge)));
    }

    @Test
    public void signalShowsAndARingingCallUnlocksUntilItEnds() throws Exception {
        startApp();
        lock();
        signal(new CellSignalStrengthGsm(-81, 0, Integer.MAX_VALUE), R.drawable.signal_five);

        View lockView = MyRecevier.lockView;
        shadowOf(telephony()).setCallState(TelephonyManager.CALL_STATE_RINGING, "555");
        assertFalse(lockView.isAttachedToWindow());
        assertTrue(FullScreen.currentActivity.isFinishing());

        shadowOf(telephony()).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle();
        showFullScreen();
        assertTrue(MyRecevier.lockView != lockView);
        // only the new lock's listener is left
        Method listeners = ShadowTelephonyManager.class.getDeclaredMethod("getListenersForFlags", int.class);
        listeners.setAccessible(true);
        int count = 0;
        for (Object listener : (Iterable<?>) listeners.invoke(Shadow.extract(telephony()),
                PhoneStateListener.LISTEN_CALL_STATE)) {
            count++;
        }
        assertEquals(1, count);
    }

    @Test
    public void musicShowsTheTrackAndItsButtonsSendCommands() {
        prefs.edit().putBoolean("music", true).commit();
        startApp();
        app.sendBroadcast(new Intent("com.android.music.metachanged").putExtra("track", "First song"));
        idle();
        lock();
        assertEquals(View.VISIBLE, lockView(R.id.music_layout).getVisibility());
        assertEquals("First song", ((TextView) lockView(R.id.song_name)).getText().toString());

        lockView(R.id.music_play).performClick();
        assertEquals(android.R.drawable.ic_media_pause, imageOf(lockView(R.id.music_play)));
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        lockView(R.id.music_play).performClick();
        assertEquals(android.R.drawable.ic_media_play, imageOf(lockView(R.id.music_play)));
        lockView(R.id.music_next).performClick();
        lockView(R.id.music_previous).performClick();
        List<String> commands = new ArrayList<String>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.music.musicservicecommand".equals(intent.getAction())) {
                commands.add(intent.getStringExtra("command"));
            }
        }
        assertEquals(List.of("play", "pause", "next", "previous"), commands);

        app.sendBroadcast(new Intent("com.android.music.playstatechanged").putExtra("track", "Second song"));
        idle();
        assertEquals("Second song", ((TextView) lockView(R.id.song_name)).getText().toString());
    }

    @Test
    public void controlPanelOpensTogglesAndLaunchesShortcuts() {
        startApp();
        lock();
        View panel = lockView(R.id.scroll_up_layout);
        touch(panel, MotionEvent.ACTION_DOWN, 10, panel.getY());
        touch(panel, MotionEvent.ACTION_MOVE, 10, 10);
        touch(panel, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(View.VISIBLE, lockView(R.id.toolbar_layout).getVisibility());
        assertEquals(255, lockView(R.id.blured_layout).getBackground().getAlpha());
        assertEquals(R.drawable.ic_arrow, imageOf(lockView(R.id.scroll_icon)));

        lockView(R.id.toolbar_wifi).performClick();
        assertEquals(R.drawable.ic_wifi_normal, imageOf(lockView(R.id.toolbar_wifi)));
        assertEquals(View.GONE, lockView(R.id.wifi_on).getVisibility());
        lockView(R.id.toolbar_bluetooth).performClick();
        assertEquals(R.drawable.ic_bluetooth_checked, imageOf(lockView(R.id.toolbar_bluetooth)));
        assertEquals(View.VISIBLE, lockView(R.id.bluetooth_on).getVisibility());
        lockView(R.id.toolbar_mute).performClick();
        assertEquals(R.drawable.ic_mute_checked, imageOf(lockView(R.id.toolbar_mute)));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        lockView(R.id.toolbar_orientation).performClick();
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        assertEquals(R.drawable.ic_orientation_checked, imageOf(lockView(R.id.toolbar_orientation)));

        ((SeekBar) lockView(R.id.seekbar_brigthness)).setProgress(80);
        assertEquals(80, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        ((SeekBar) lockView(R.id.seekbar_volume)).setProgress(5);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        lockView(R.id.toolbar_flash).performClick();
        assertEquals(R.drawable.ic_slide_flash_pressed, imageOf(lockView(R.id.toolbar_flash)));
        lockView(R.id.toolbar_flash).performClick();
        assertEquals(R.drawable.ic_slide_flash_normal, imageOf(lockView(R.id.toolbar_flash)));

        touch(panel, MotionEvent.ACTION_DOWN, 10, panel.getY());
        touch(panel, MotionEvent.ACTION_MOVE, 10, MyRecevier.lockPager.getHeight());
        touch(panel, MotionEvent.ACTION_UP, 10, MyRecevier.lockPager.getHeight());
        assertEquals(0, lockView(R.id.blured_layout).getBackground().getAlpha());
        assertEquals(R.drawable.ic_arrow_scroll, imageOf(lockView(R.id.scroll_icon)));

        View lockView = MyRecevier.lockView;
        lockView(R.id.toolbar_calc).performClick();
        idle();
        assertFalse(lockView.isAttachedToWindow());
        assertTrue(FullScreen.currentActivity.isFinishing());
        assertEquals("com.android.calculator2.Calculator", nextActivity().getComponent().getClassName());
    }

    @Test
    public void cameraShortcutAsksForThePermissionThenOpensTheCamera() {
        startApp();
        lock();
        lockView(R.id.toolbar_camera).performClick();
        assertTrue(FullScreen.currentActivity.isFinishing());
        Intent asked = nextActivity();
        assertEquals(NoScreen.class.getName(), asked.getComponent().getClassName());
        NoScreen noScreen = Robolectric.buildActivity(NoScreen.class, asked).setup().get();
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(noScreen).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        noScreen.onRequestPermissionsResult(shadowOf(noScreen).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{0});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, nextActivity().getAction());
        assertTrue(noScreen.isFinishing());
    }

    /** Serves sms and call-log rows from an in-memory database, as the phone's providers would. */
    public static class RowsProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE inbox (address TEXT, body TEXT, date INTEGER, read INTEGER)");
            db.execSQL("CREATE TABLE calls (name TEXT, number TEXT, type INTEGER, date INTEGER, new INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            db.insert(uri.getLastPathSegment(), null, values);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static ContentValues row(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], pairs[i + 1] == null ? null : pairs[i + 1].toString());
        }
        return values;
    }

    @Test
    public void unreadMessagesAndMissedCallsListAndATapOpensThem() {
        Robolectric.setupContentProvider(RowsProvider.class, "sms");
        Robolectric.setupContentProvider(RowsProvider.class, CallLog.AUTHORITY);
        long now = System.currentTimeMillis();
        Uri inbox = Uri.parse("content://sms/inbox");
        String text = "0123456789012345678901234567890123456789 and more words";
        app.getContentResolver().insert(inbox, row("address", "555", "body", text, "date", now, "read", 0));
        app.getContentResolver().insert(inbox, row("address", "777", "body", "seen", "date", now, "read", 1));
        for (Object[] call : new Object[][]{{"Ann", "1", 3, 1}, {"Ann", "1", 3, 1}, {null, "999", 3, 1},
                {"Bob", "2", 1, 1}, {"Cid", "3", 3, 0}}) {
            app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, row("name", call[0], "number", call[1],
                    "type", call[2], "date", now, "new", call[3]));
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_CALL_LOG);
        prefs.edit().putBoolean("notification", true).commit();
        startApp();
        lock();
        ListView list = lockView(R.id.noti_grid);
        idleUntil(() -> list.getChildCount() == 3);
        assertEquals(text.substring(0, 40), ((TextView) list.getChildAt(0).findViewById(R.id.noti_description)).getText().toString());
        assertEquals("2 Missed Call", ((TextView) list.getChildAt(1).findViewById(R.id.noti_description)).getText().toString());
        assertEquals("999", ((TextView) list.getChildAt(2).findViewById(R.id.noti_title)).getText().toString());
        assertEquals("1 Missed Call", ((TextView) list.getChildAt(2).findViewById(R.id.noti_description)).getText().toString());

        View lockView = MyRecevier.lockView;
        list.getChildAt(1).performClick();
        idleFor(300);
        assertFalse(lockView.isAttachedToWindow());
        assertEquals("vnd.android.cursor.dir/calls", nextActivity().getType());

        pinOn();
        lock();
        ListView pinList = lockView(R.id.noti_grid);
        idleUntil(() -> pinList.getChildCount() == 3);
        pinList.getChildAt(0).performClick();
        idleFor(300);
        assertNull(nextActivity());
        assertEquals(0, MyRecevier.lockPager.getScrollX());
        press(MyRecevier.lockView, "1", "2", "3", "4");
        assertFalse(MyRecevier.lockView.isAttachedToWindow());
        assertEquals("vnd.android-dir/mms-sms", nextActivity().getType());
    }

    private StatusBarNotification posted(String pkg, CharSequence title) {
        Notification notification = new Notification.Builder(app, "chat").setContentTitle(title)
                .setContentText("hello from " + title).build();
        return new StatusBarNotification(pkg, pkg, 1, title.toString(), Process.myUid(), 0, notification,
                Process.myUserHandle(), null, 0);
    }

    @Test
    public void appNotificationsAreKeptAndAClickOpensTheAppAfterThePin() {
        ComponentName chat = new ComponentName("com.chat", "com.chat.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chat);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chat, launcher);
        for (String pkg : new String[]{"com.mail", "com.chat"}) {
            shadowOf(app.getPackageManager()).setApplicationIcon(pkg,
                    new BitmapDrawable(app.getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        }
        pinOn();
        startApp();
        lock();
        NotiService listener = Robolectric.buildService(NotiService.class).create().get();
        listener.onNotificationPosted(posted("com.mail", "Cat"));
        listener.onNotificationPosted(posted("com.chat", "Ann"));
        listener.onNotificationPosted(posted("com.chat", "Ann"));
        listener.onNotificationPosted(posted("com.chat", "Bob"));
        idle();
        assertEquals(3, MainActivity.notificationItems.size());
        listener.onNotificationRemoved(posted("com.chat", "Bob"));
        idle();
        assertEquals(2, MainActivity.notificationItems.size());
        assertEquals("Ann", MainActivity.notificationItems.get(1).getLabel());

        MyRecevier.pendingExtra = "msg"; // as an earlier row tap leaves it
        app.sendBroadcast(new Intent(NotiService.NotiActions.clickAction).putExtra("package", "com.chat"));
        idle();
        assertEquals(0, MyRecevier.lockPager.getScrollX());
        press(MyRecevier.lockView, "1", "2", "3", "4");
        assertEquals(chat, nextActivity().getComponent());
        assertEquals(1, MainActivity.notificationItems.size());
        assertEquals("com.mail", MainActivity.notificationItems.get(0).getKey());

        prefs.edit().putBoolean("enable_password", false).commit();
        lock();
        View lockView = MyRecevier.lockView;
        app.sendBroadcast(new Intent(NotiService.NotiActions.clickAction).putExtra("package", "com.chat"));
        idle();
        assertFalse(lockView.isAttachedToWindow());
        assertTrue(FullScreen.currentActivity.isFinishing());
        assertEquals(chat, nextActivity().getComponent());
    }

    @Test
    public void styledTitleFromAnAppWithAnAdaptiveIconIsKeptAndDropped() {
        shadowOf(app.getPackageManager()).setApplicationIcon("com.chat",
                new AdaptiveIconDrawable(new ColorDrawable(Color.BLUE), new ColorDrawable(Color.WHITE)));
        startApp();
        NotiService listener = Robolectric.buildService(NotiService.class).create().get();
        SpannableString title = new SpannableString("Ann");
        title.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, 0);
        listener.onNotificationPosted(posted("com.chat", title));
        idle();
        assertEquals("Ann", MainActivity.notificationItems.get(0).getLabel());
        listener.onNotificationRemoved(posted("com.chat", title));
        idle();
        assertTrue(MainActivity.notificationItems.isEmpty());
    }
}
