/*
 * Opens the LockScreen activity when the screen turns off and after boot, and records the screen
 * state in a static flag on screen-off and screen-on broadcasts.
 */
package elrirex.fingerprintlockscreen.Extara;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import elrirex.fingerprintlockscreen.Activity.LockScreen;

public class ScreenStateReceiver extends BroadcastReceiver {
    /**
     * Starts true; this receiver sets it to false on screen off and back to true on screen on.
     */
    public static boolean screenOn = true;

    @Override
    public void onReceive(Context context, Intent intent) {

        // on screen off
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            screenOn = false;
            Intent i = new Intent(context, LockScreen.class);
            // NEW_TASK is required because a receiver's Context is not an Activity, and starting
            // an activity from such a context without this flag throws.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }

        // on screen on
        else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            // On screen on, the flag is the only state changed.
            screenOn = true;

            Intent i = new Intent(context, LockScreen.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        }

        // on boot up
        else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            Intent i = new Intent(context, LockScreen.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

}
