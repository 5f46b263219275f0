/*
 * Checks the rules the lock screen rests on, through the host helpers of LockTestBase. It tests
 * PIN entry on the two set-up screens and on the lock keypad, with the Delete and Cancel label and
 * the entry dots. It also tests the battery level bands and the GSM and CDMA signal bands shown by
 * icon, and that locking without overlay permission opens the overlay setting and leaves the lock
 * view detached.
 */
package com.syvidor.light.ios_screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.BatteryManager;
import android.provider.Settings;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.view.View;
import android.widget.TextView;

import com.syvidor.light.ios_screenlock.password.PasswordActivity;
import com.syvidor.light.ios_screenlock.password.PasswordSecond;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;


/** The rules that the jobs rest on: the PIN keypads, battery and signal bands, the overlay check. */
public class RulesTest extends LockTestBase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads a PIN dot's state from the resource its background came from: pin_btn_press while
     * filled, pin_btn_normal while empty.
     */
    private static int dot(View root, int id) {
        return resourceOf(root.findViewById(id).getBackground());
    }

    @Test
    public void firstPinScreenDeletesCancelsAndResetsOnAFifthPress() {
        PasswordActivity first = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        View root = first.getWindow().getDecorView();
        // Two digits give entry "12": the second dot fills and the button reads Delete; deleting
        // back to empty turns it into Cancel without closing the screen.
        press(root, "1", "2");
        assertEquals("12", PasswordActivity.pin);
        assertEquals("Delete", text(root, R.id.delete));
        assertEquals(R.drawable.pin_btn_press, dot(root, R.id.pin2));
        press(root, "delete");
        assertEquals("1", PasswordActivity.pin);
        assertEquals(R.drawable.pin_btn_normal, dot(root, R.id.pin2));
        press(root, "delete");
        assertEquals("", PasswordActivity.pin);
        assertEquals("Cancel", text(root, R.id.delete));
        assertFalse(first.isFinishing());

        // After the fifth press the shared entry still holds the first four digits "1234", while
        // the dots and the label are back to their empty state.
        press(root, "1", "2", "3", "4", "5");
        assertEquals("1234", PasswordActivity.pin);
        assertEquals(R.drawable.pin_btn_normal, dot(root, R.id.pin1));
        assertEquals("Cancel", text(root, R.id.delete));

        // Back on the second screen, then Set PIN again: the new entry starts empty
        Robolectric.buildActivity(PasswordSecond.class).setup().get().onBackPressed();
        PasswordActivity again = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        press(again.getWindow().getDecorView(), "3", "3", "3", "3");
        PasswordSecond second = Robolectric.buildActivity(PasswordSecond.class).setup().get();
        press(second.getWindow().getDecorView(), "3", "3", "3", "3");
        assertEquals("3333", prefs.getString("pin", null));

        // Delete on an empty entry acts as Cancel and closes the first screen.
        PasswordActivity other = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        press(other.getWindow().getDecorView(), "delete");
        assertTrue(other.isFinishing());
    }

    @Test
    public void secondPinScreenDeletesAndCancelDropsTheFirstEntry() {
        // The first screen's entry is seeded through the static; on the second screen "129", one
        // delete and then "34" give 1234, which matches and is saved.
        PasswordActivity.pin = "1234";
        PasswordSecond second = Robolectric.buildActivity(PasswordSecond.class).setup().get();
        View root = second.getWindow().getDecorView();
        press(root, "1", "2", "9", "delete", "3", "4");
        assertEquals("1234", prefs.getString("pin", null));

        PasswordActivity.pin = "1234";
        PasswordSecond cancelled = Robolectric.buildActivity(PasswordSecond.class).setup().get();
        press(cancelled.getWindow().getDecorView(), "delete");
        // Cancel on the second screen closes it and also clears the first entry, so a retry starts
        // from nothing.
        assertTrue(cancelled.isFinishing());
        assertEquals("", PasswordActivity.pin);
    }

    @Test
    public void lockKeypadDeletesAndCancelReturnsToTheMainPage() {
        pinOn();
        startApp();
        lock();
        // Cancel with an empty entry on page 0 scrolls the pager to page 1, whose scroll offset is
        // one pager width.
        MyRecevier.lockPager.setCurrentItem(0);
        View root = MyRecevier.lockView;
        press(root, "delete");
        assertEquals(MyRecevier.lockPager.getWidth(), MyRecevier.lockPager.getScrollX());

        press(root, "1", "2");
        assertEquals("Delete", text(root, R.id.delete));
        assertEquals(R.drawable.pin_btn_press, dot(root, R.id.pin2));
        // "129" followed by three deletes empties the entry again, so the label goes back to
        // Cancel.
        press(root, "9", "delete", "delete", "delete");
        assertEquals("Cancel", text(root, R.id.delete));
        // The saved PIN 1234, typed after a slip and a delete, unlocks and takes the lock view off
        // the window.
        press(root, "1", "2", "9", "delete", "3", "4");
        idle();
        assertFalse(root.isAttachedToWindow());
    }

    @Test
    public void batteryLevelsMapToSevenBands() {
        startApp();
        lock();
        // Each pair is a level and its expected icon, taken at both ends of each band: 0–5, 6–15,
        // 16–30, 31–50, 51–70, 71–95 and 96–100.
        int[][] bands = {{0, R.drawable.battery1}, {5, R.drawable.battery1}, {6, R.drawable.battery2},
                {15, R.drawable.battery2}, {16, R.drawable.battery3}, {30, R.drawable.battery3},
                {31, R.drawable.battery4}, {50, R.drawable.battery4}, {51, R.drawable.battery5},
                {70, R.drawable.battery5}, {71, R.drawable.battery6}, {95, R.drawable.battery6},
                {96, R.drawable.battery7}, {100, R.drawable.battery7}};
        for (int[] band : bands) {
            battery(band[0], BatteryManager.BATTERY_STATUS_DISCHARGING);
            assertEquals("level " + band[0], band[1], imageOf(lockView(R.id.battery)));
        }
    }

    @Test
    public void gsmAndCdmaSignalsMapToSixBands() {
        startApp();
        lock();
        int[] icons = {R.drawable.signal_zero, R.drawable.signal_one, R.drawable.signal_two,
                R.drawable.signal_three, R.drawable.signal_four, R.drawable.signal_five};
        // GSM bands by asu, (rssi + 113) / 2: 16 and up, 8, 4, 2, 1, 0
        int[][] gsm = {{-81, 5}, {-83, 4}, {-97, 4}, {-99, 3}, {-105, 3}, {-107, 2}, {-109, 2},
                {-111, 1}, {-113, 0}};
        for (int[] band : gsm) {
            signal(new CellSignalStrengthGsm(band[0], 0, Integer.MAX_VALUE), icons[band[1]]);
        }
        // The CDMA bands go by dBm: −89 and up, −90 to −97, −98 to −103, −104 to −107, −108 to
        // −109, and below that no bars.
        int[][] cdma = {{-89, 5}, {-90, 4}, {-97, 4}, {-98, 3}, {-103, 3}, {-104, 2}, {-107, 2},
                {-108, 1}, {-109, 1}, {-110, 0}};
        for (int[] band : cdma) {
            signal(new CellSignalStrengthCdma(band[0], -10, Integer.MAX_VALUE, Integer.MAX_VALUE,
                    Integer.MAX_VALUE), icons[band[1]]);
        }
    }

    @Test
    public void withoutOverlayPermissionTheOverlaySettingOpensInstead() {
        startApp();
        // Revoked after launch, so only the lock step meets the missing permission.
        ShadowSettings.setCanDrawOverlays(false);
        app.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_SCREEN_OFF));
        idle();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextActivity().getAction());
        assertFalse(MyRecevier.lockView.isAttachedToWindow());
    }
}
