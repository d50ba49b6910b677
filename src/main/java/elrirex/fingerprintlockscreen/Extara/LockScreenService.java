package elrirex.fingerprintlockscreen.Extara;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps the lock on: screen on and off reach only receivers registered at run time, so a
 * ScreenStateReceiver is registered here while the service runs.
 */
public class LockScreenService extends Service {

    /**
     * Null until onStartCommand runs; doubles as the "registered" flag for onDestroy.
     */
    private ScreenStateReceiver screenStateReceiver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand runs on every start request, so without this check each repeated start
        // would register another receiver.
        if (screenStateReceiver == null) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            screenStateReceiver = new ScreenStateReceiver();
            registerReceiver(screenStateReceiver, filter);
        }
        // START_STICKY has the system recreate the service after it is killed, which registers the
        // receiver again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (screenStateReceiver != null) {
            unregisterReceiver(screenStateReceiver);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
