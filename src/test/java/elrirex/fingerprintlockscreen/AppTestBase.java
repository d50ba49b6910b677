/*
 * Gives every Robolectric test fresh static app state and a local CatalogServer, plus helpers to
 * launch screens, pump the main looper and send touches. resetApp runs before each test and
 * stopCatalog after it.
 */
package elrirex.fingerprintlockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import catalog.CatalogServer;
import elrirex.fingerprintlockscreen.Activity.SecondActivity;
import elrirex.fingerprintlockscreen.Adapter2.FragmentLock;
import unnamed.WebService;

/**
 * Each test starts with the app's static lists and flags reset and the catalog stand-in on
 * 127.0.0.1, WebService pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;
    protected CatalogServer catalog;

    @Before
    public void resetApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // As on a device without Play services: the ad SDKs' advertising-id service can't be bound.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // These statics survive between tests. MainActivity skips its fetch whenever appLinks is
        // non-empty, so leftovers would change what later tests see.
        BackActivity.iconUrls.clear();
        BackActivity.appNames.clear();
        BackActivity.appLinks.clear();
        BackActivity.moreAppNames.clear();
        BackActivity.moreAppLinks.clear();
        MainActivity.moreAppIconUrls.clear();
        SecondActivity.showAdOnResume = false;
        FragmentLock.unlocked = false;
        catalog = new CatalogServer(new File("stubs/server/apps.json"));
        // Set once the server exists, so requests go to it and not to the default address.
        WebService.baseUrl = catalog.url();
    }

    @After
    public void stopCatalog() {
        catalog.stop();
    }

    protected static <T extends Activity> T launch(Class<T> screen) {
        // setup() drives create, start and resume and makes the activity visible before returning
        // it.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Runs the main looper until done holds, for at most 5 s. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        // Returns quietly on timeout, so callers assert the condition again afterwards.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static void idle() {
        // Runs only the tasks already due on the main looper; delayed ones need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Intent nextStarted() {
        // Each call removes one recorded start; null means none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    protected static void touch(View view, int action, float x) {
        // Down and event time are 0 and y is fixed at 10, so only x and the action vary between
        // calls.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
    }
}
