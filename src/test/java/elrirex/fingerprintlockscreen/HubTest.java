package elrirex.fingerprintlockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import elrirex.fingerprintlockscreen.Activity.AppBackgrounds;
import elrirex.fingerprintlockscreen.Activity.LockScreen;
import elrirex.fingerprintlockscreen.Activity.LockScreen1;
import elrirex.fingerprintlockscreen.Activity.SecondActivity;
import elrirex.fingerprintlockscreen.Activity.Setting;
import elrirex.fingerprintlockscreen.Extara.LockScreenService;
import unnamed.AppPreferences;

/**
 * Checks SecondActivity as a hub. Its lock switch toggles both the stored flag and
 * LockScreenService, its rows open the wallpaper, preview and settings screens, and back opens
 * MainActivity. Further tests cover the scan-count dialog, the ad flag set on return from a child
 * screen, and which broadcasts open LockScreen.
 */
public class HubTest extends AppTestBase {

    private String nextStartedName() {
        // Consumes the next recorded activity start, so each call checks a different click.
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void hubTogglesTheLockOpensItsScreensAndBackOpensStart() {
        SecondActivity hub = launch(SecondActivity.class);
        // With fresh preferences the lock is on, so launching the hub starts the service and shows
        // the switch checked.
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Switch lockSwitch = (Switch) hub.findViewById(R.id.checkbox_lock);
        assertTrue(lockSwitch.isChecked());

        // The same row turns the lock off and then on again; each turn stops or starts the service
        // and flips the stored flag.
        hub.findViewById(R.id.finger_1).performClick();
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(lockSwitch.isChecked());
        assertFalse(AppPreferences.isLockEnabled(app));
        hub.findViewById(R.id.finger_1).performClick();
        assertTrue(lockSwitch.isChecked() && AppPreferences.isLockEnabled(app));
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        hub.findViewById(R.id.rl_wallpaper).performClick();
        assertEquals(AppBackgrounds.class.getName(), nextStartedName());
        hub.findViewById(R.id.rl_preview).performClick();
        assertEquals(LockScreen1.class.getName(), nextStartedName());
        hub.findViewById(R.id.rl_setting).performClick();
        assertEquals(Setting.class.getName(), nextStartedName());
        // Back from the hub goes to MainActivity and does not simply close the hub.
        hub.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStartedName());
    }

    @Test
    public void scanCountDialogStoresProgressPlusTwo() {
        AppPreferences.setScanCount(app, 4);
        SecondActivity hub = launch(SecondActivity.class);
        hub.findViewById(R.id.rl_scan_count).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.seekbar);
        // The bar holds the count minus 2: a stored 4 shows as 2, and progress 5 reads and stores
        // 7.
        assertEquals(2, seekBar.getProgress());
        seekBar.setProgress(5);
        assertEquals("7", ((TextView) dialog.findViewById(R.id.tv_current_count)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(7, AppPreferences.getScanCount(app));
    }

    @Test
    public void returningFromAChildScreenFlagsTheAdUntilOneHasLoaded() {
        // Kept as a controller, so the hub can be paused and resumed after the child screen
        // closes.
        ActivityController<SecondActivity> hub = Robolectric.buildActivity(SecondActivity.class).setup();
        LockScreen1 preview = launch(LockScreen1.class);
        assertTrue(preview.findViewById(R.id.tv_slide_to_unlock).isShown());
        // Leaving the preview sets the flag that the hub checks on resume.
        preview.onBackPressed();
        assertTrue(SecondActivity.showAdOnResume);
        hub.pause().resume();
        // No ad network is reached here, so no ad loads and the flag waits for the next resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(SecondActivity.showAdOnResume);
    }

    @Test
    public void screenOffWhileTheServiceRunsAndBootOpenTheLockScreen() {
        // startCommand(0, 1) calls onStartCommand, which registers the screen receiver; without it
        // SCREEN_OFF would reach nothing.
        ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertEquals(LockScreen.class.getName(), nextStartedName());

        // onDestroy unregisters that receiver, so a second SCREEN_OFF starts no activity.
        service.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertNull(nextStarted());
        // Boot still opens the lock screen after the service is gone, so that path does not depend
        // on the runtime receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(LockScreen.class.getName(), nextStartedName());
    }
}
