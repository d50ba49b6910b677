package elrirex.fingerprintlockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import elrirex.fingerprintlockscreen.Activity.LockScreen;
import elrirex.fingerprintlockscreen.Activity.SecondActivity;
import elrirex.fingerprintlockscreen.Adapter2.FragmentLock;
import unnamed.AppPreferences;

/**
 * Drives LockScreen through the state it shows and through its unlock path. The helpers read a
 * TextView's text, read which drawable the background came from, fix the clock, slide across
 * rl_sliding and hold rl_thumb for real milliseconds. Each test sets preferences first, launches
 * the screen, then sends broadcasts or touches and idles the looper so receivers and posted work
 * run.
 */
public class LockScreenTest extends AppTestBase {

    private static String text(LockScreen screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int backgroundId(LockScreen screen) {
        // Robolectric records the resource id a drawable was made from, so the test can tell wp_1
        // from wp_3 without comparing pixels.
        return shadowOf(((ImageView) screen.findViewById(R.id.img_back_lock)).getDrawable()).getCreatedFromResId();
    }

    private static void setClock(int hour) {
        // A fixed day at the given hour, minute 7, in the default time zone; the screen reads the
        // clock set here.
        Calendar time = Calendar.getInstance();
        time.set(2026, Calendar.MARCH, 5, hour, 7, 0);
        SystemClock.setCurrentTimeMillis(time.getTimeInMillis());
    }

    /**
     * Only a down at x=1 and an up at fraction of the view's width are sent, with no moves in
     * between, so 0.7 lifts the finger at 70% of the width.
     */
    private static void slide(LockScreen screen, float fraction) {
        View sliding = screen.findViewById(R.id.rl_sliding);
        touch(sliding, MotionEvent.ACTION_DOWN, 1);
        touch(sliding, MotionEvent.ACTION_UP, sliding.getWidth() * fraction);
        idle();
    }

    /**
     * The hold is real elapsed time, because the thread sleeps between down and up.
     */
    private static void press(LockScreen screen, long millis) throws InterruptedException {
        View thumb = screen.findViewById(R.id.rl_thumb);
        touch(thumb, MotionEvent.ACTION_DOWN, 1);
        Thread.sleep(millis);
        touch(thumb, MotionEvent.ACTION_UP, 1);
    }

    @Test
    public void lockScreenShowsBackgroundBatteryCarrierAndSlideScreen() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Test Carrier");
        // Default preferences give wp_1 and the slide screen; the carrier name comes from the
        // telephony service.
        LockScreen screen = launch(LockScreen.class);
        assertEquals(R.drawable.wp_1, backgroundId(screen));
        assertEquals("Test Carrier", text(screen, R.id.tv_network_name));
        assertTrue(screen.findViewById(R.id.content_frame).findViewById(R.id.tv_slide_to_unlock).isShown());

        // A level of 57 shows as 57% and as progress 57. USB plugged shows the plug icon and 0
        // hides it.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57)
                .putExtra("plugged", BatteryManager.BATTERY_PLUGGED_USB));
        idle();
        assertEquals("57%", text(screen, R.id.tv_battery_strength));
        assertEquals(57, ((ProgressBar) screen.findViewById(R.id.progressBar)).getProgress());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_plugged).getVisibility());
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 56).putExtra("plugged", 0));
        idle();
        assertEquals(View.GONE, screen.findViewById(R.id.img_plugged).getVisibility());
    }

    @Test
    public void backgroundFollowsTheStoredTypeAndValue() throws Exception {
        // Type 1 reads the value as an index into the built-in wallpapers, counting from 0, so "2"
        // gives the third one, wp_3.
        AppPreferences.setBackgroundType(app, 1);
        AppPreferences.setBackground(app, "2");
        assertEquals(R.drawable.wp_3, backgroundId(launch(LockScreen.class)));

        // Type 2 reads the value as a file path. The 7×5 bitmap's width alone tells it apart from
        // a built-in picture, and waitFor covers the load arriving later.
        File photo = new File(app.getFilesDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        AppPreferences.setBackgroundType(app, 2);
        AppPreferences.setBackground(app, photo.getPath());
        final ImageView image = (ImageView) launch(LockScreen.class).findViewById(R.id.img_back_lock);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 7);
        assertEquals(7, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void slideScreenShowsTimeDateAndTextAndOpensTheLockPastThreeQuarters() {
        AppPreferences.setSlideText(app, "swipe me");
        AppPreferences.setTimeColor(app, "#ff00ff00");
        // Hour 9 shows as 09:07, with the AM suffix in a separate view that starts with a space.
        setClock(9);
        LockScreen screen = launch(LockScreen.class);
        assertEquals("09:07", text(screen, R.id.tv_time));
        assertEquals(" AM", text(screen, R.id.tv_time_format));
        assertTrue(text(screen, R.id.tv_date).length() > 5);
        // The stored time colour also colours the date.
        assertEquals(0xff00ff00, ((TextView) screen.findViewById(R.id.tv_date)).getCurrentTextColor());
        assertEquals("swipe me", text(screen, R.id.tv_slide_to_unlock));

        // Lifting at 0.7 of the width keeps the slide screen and 0.8 swaps in FragmentLock, so the
        // threshold lies between them.
        slide(screen, 0.7f);
        assertFalse(screen.getFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentLock);
        slide(screen, 0.8f);
        assertTrue(screen.getFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentLock);
    }

    @Test
    public void clockMapsHoursInTwelveHourModeAndMinuteTicksRefreshIt() {
        setClock(0);
        LockScreen screen = launch(LockScreen.class);
        // In 12-hour mode, hour 0 shows as 12 AM, 12 as 12 PM and 15 as 03 PM, zero-padded.
        assertEquals("12:07 AM", text(screen, R.id.tv_time) + text(screen, R.id.tv_time_format));
        int[] hours = {12, 15};
        String[] shown = {"12:07 PM", "03:07 PM"};
        for (int i = 0; i < hours.length; i++) {
            setClock(hours[i]);
            // Each TIME_TICK rereads the clock that setClock just moved.
            app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            idle();
            assertEquals(shown[i], text(screen, R.id.tv_time) + text(screen, R.id.tv_time_format));
        }

        // Format 2 is 24-hour: the tick rereads this setting too, hides the AM/PM view and shows
        // 15:07, and a fresh launch agrees.
        AppPreferences.setTimeFormat(app, 2);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertEquals("15:07", text(screen, R.id.tv_time));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_time_format).getVisibility());
        assertEquals("15:07", text(launch(LockScreen.class), R.id.tv_time));
    }

    @Test
    public void holdingForTheStoredScanCountUnlocks() throws Exception {
        LockScreen screen = launch(LockScreen.class);
        slide(screen, 0.9f);
        // The tip names the default scan count of 2. Ticking the box before unlocking leaves the
        // stored show-tips flag false.
        assertTrue(text(screen, R.id.tv_tips).contains(" 2 "));
        ((CheckBox) screen.findViewById(R.id.checkbox_show_tips)).setChecked(true);
        // With count 2, a 1900 ms hold unlocks, finishes the screen, sets FragmentLock.unlocked
        // and vibrates.
        press(screen, 1900);
        assertEquals("Phone Unlocked", text(screen, R.id.tv_press));
        assertTrue(screen.isFinishing() && FragmentLock.unlocked);
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertFalse(AppPreferences.isShowTips(app));
    }

    @Test
    public void shorterOrLongerPressesStayLocked() throws Exception {
        AppPreferences.setScanCount(app, 2);
        LockScreen screen = launch(LockScreen.class);
        slide(screen, 0.9f);
        touch(screen.findViewById(R.id.rl_thumb), MotionEvent.ACTION_DOWN, 1);
        // A cancelled touch hides the scan bar again.
        touch(screen.findViewById(R.id.rl_thumb), MotionEvent.ACTION_CANCEL, 1);
        assertEquals(View.GONE, screen.findViewById(R.id.scanbar).getVisibility());
        // With count 2, 100 ms is too short. With count 1, 1850 ms is too long while 100 ms
        // unlocks, so the accepted hold changes with the count.
        press(screen, 100);
        assertEquals("Phone Locked..Try Again", text(screen, R.id.tv_press));
        AppPreferences.setScanCount(app, 1);
        press(screen, 1850);
        assertEquals("Phone Locked..Try Again", text(screen, R.id.tv_press));
        assertFalse(screen.isFinishing() || FragmentLock.unlocked);
        press(screen, 100);
        assertTrue(screen.isFinishing());

        // Cancel goes back to the hub.
        screen.findViewById(R.id.tv_cancel).performClick();
        assertEquals(SecondActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
