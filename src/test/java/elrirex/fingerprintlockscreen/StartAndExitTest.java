/*
 * Drives the app's start and exit screens under Robolectric: it launches activities, waits for
 * their lists to fill, clicks items and checks which intent each click starts. Several tests first
 * seed the cached exit list in AppPreferences with a chosen age, point the static
 * WebService.baseUrl at a failing address, or drop the active network. They then check whether the
 * exit screen shows the cached list or fetches a new one. The exit dialog tests also tie the ad
 * area to connectivity and trap System.exit with a temporary SecurityManager.
 */
package elrirex.fingerprintlockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import elrirex.fingerprintlockscreen.Activity.SecondActivity;
import unnamed.AppConfig;
import unnamed.AppPreferences;
import unnamed.WebService;

public class StartAndExitTest extends AppTestBase {

    /**
     * Five identical app entries: each of the blank char array's five NUL characters becomes one
     * entry plus a comma, and the regex then drops the trailing comma inside the data array.
     */
    private static final String FIVE_APPS = "{\"data\":[" + new String(new char[5]).replace("\0",
            "{\"application_name\":\"Cached\",\"application_link\":\"market://cached\",\"icon\":\"c.png\"},")
            .replaceAll(",$", "") + "]}";

    /**
     * Waits until the main grid has an adapter, so callers can read its count straight away.
     */
    private BackActivity openExitScreen() throws Exception {
        final BackActivity screen = launch(BackActivity.class);
        waitFor(() -> grid(screen, R.id.gvAppList).getAdapter() != null);
        return screen;
    }

    private static GridView grid(BackActivity screen, int id) {
        return (GridView) screen.findViewById(id);
    }

    /**
     * Seeds the list and its fetch time, with the time formatted dd-MM-yyyy HH:mm:ss and set
     * ageHours back; for example, 7 hours is 25,200,000 ms before now.
     */
    private void storeCache(String json, long ageHours) {
        AppPreferences prefs = AppPreferences.getInstance(app);
        prefs.setValue("exit_json", json);
        prefs.setValue("time_of_get_app_EXIT", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - ageHours * 3600_000L)));
    }

    @Test
    public void startScreenShowsPromotedAppsStartsHubAndBackOpensExitScreen() throws Exception {
        // The launcher intent must resolve to MainActivity, the start screen that the rest of this
        // test drives.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity screen = launch(MainActivity.class);
        final RecyclerView row = (RecyclerView) screen.findViewById(R.id.rv_apps);
        waitFor(() -> row.getChildCount() > 0);
        assertEquals(12, row.getAdapter().getItemCount());
        assertEquals("Photo Editor", ((TextView) row.getChildAt(0).findViewById(R.id.txtname)).getText().toString());

        // A promoted app opens its store page by a market URI, the start button opens
        // SecondActivity, and back on the start screen opens the exit screen.
        row.getChildAt(0).performClick();
        assertEquals("market://details?id=com.example.photoeditor", nextStarted().getDataString());
        screen.findViewById(R.id.btn_start).performClick();
        assertEquals(SecondActivity.class.getName(), nextStarted().getComponent().getClassName());
        screen.onBackPressed();
        assertEquals(BackActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void exitScreenFillsBothGridsFromCatalogAndCachesTheList() throws Exception {
        BackActivity screen = openExitScreen();
        // The second grid gets its adapter apart from the first, so it needs its own wait before
        // both counts are read.
        waitFor(() -> grid(screen, R.id.gvAppList1).getAdapter() != null);
        assertEquals(12, grid(screen, R.id.gvAppList).getAdapter().getCount());
        assertEquals(2, grid(screen, R.id.gvAppList1).getAdapter().getCount());
        // A successful fetch stores the raw list under exit_json, which must then hold Translator,
        // an entry of the second grid.
        assertTrue(AppPreferences.getInstance(app).getValue("exit_json").contains("Translator"));
        // Advancing the main looper half a second lets both image rotations run; a rotationY above
        // zero shows that they started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(screen.findViewById(R.id.img_rotate_1).getRotationY() > 0 && screen.findViewById(R.id.img_rotate_2).getRotationY() > 0);

        GridView more = grid(screen, R.id.gvAppList1);
        more.performItemClick(more.getChildAt(1), 1, 1);
        assertEquals("market://details?id=com.example.translator", nextStarted().getDataString());
    }

    @Test
    public void cachedListIsShownUntilSixHoursThenRefreshed() throws Exception {
        storeCache(FIVE_APPS, 5);
        BackActivity fresh = openExitScreen();
        assertEquals(5, grid(fresh, R.id.gvAppList).getAdapter().getCount());
        assertEquals(0, grid(fresh, R.id.gvAppList1).getAdapter().getCount());

        // At 7 hours the same cache is replaced by the 12-app catalog list; 5 and 7 hours sit
        // either side of the six-hour limit that the test name gives.
        storeCache(FIVE_APPS, 7);
        BackActivity stale = openExitScreen();
        assertEquals(12, grid(stale, R.id.gvAppList).getAdapter().getCount());
    }

    @Test
    public void failedRefreshKeepsTheCachedListAndItsTime() throws Exception {
        storeCache(FIVE_APPS, 7);
        String fetchedAt = AppPreferences.getInstance(app).getValue("time_of_get_app_EXIT");
        // Two failures: the extra missing/ segment no longer matches the catalog's exit_14 route,
        // so it answers 404, and port 9 on the loopback address gives no connection.
        for (String base : new String[]{catalog.url() + "missing/", "http://127.0.0.1:9/"}) {
            WebService.baseUrl = base;
            launch(BackActivity.class);
            // The sleep gives the request time to end before idle() runs the main-thread work;
            // only then do the unchanged preferences show that the old list and time were kept.
            Thread.sleep(300);
            idle();
            assertEquals(FIVE_APPS, AppPreferences.getInstance(app).getValue("exit_json"));
            assertEquals(fetchedAt, AppPreferences.getInstance(app).getValue("time_of_get_app_EXIT"));
        }
        // With no active network, the 7-hour-old cache is still shown instead of being replaced.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        BackActivity offline = openExitScreen();
        assertEquals(5, grid(offline, R.id.gvAppList).getAdapter().getCount());
    }

    @Test
    public void webServiceReportsSuccessAndFailure() {
        // A one-slot array lets the anonymous callback record the last outcome, because it can
        // only capture effectively final locals.
        final String[] seen = new String[1];
        WebService.ResponseCallback callback = new WebService.ResponseCallback() {
            public void onSuccess(int code, String response) {
                seen[0] = "ok " + code + " " + response.startsWith("{\"data\":[");
            }

            public void onFailure(int code, String response) {
                seen[0] = "failed " + code;
            }
        };
        // Each assertion follows its request directly, so the callback must have run before
        // request returns: 200 with the data array, 404 for an unknown path, and -1 when no
        // connection is made.
        WebService.request("", "exit_14/" + AppConfig.appId, false, callback);
        assertEquals("ok 200 true", seen[0]);
        WebService.request("", "unknown", false, callback);
        assertEquals("failed 404", seen[0]);
        WebService.baseUrl = "http://127.0.0.1:9/";
        WebService.request("", "exit_14/" + AppConfig.appId, false, callback);
        assertEquals("failed -1", seen[0]);
    }

    @Test
    public void exitDialogShowsAdAreaOnlineYesOpensStoreAndNoEndsTheApp() throws Exception {
        BackActivity screen = openExitScreen();
        screen.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View ad = dialog.findViewById(R.id.native_ad_container);
        assertEquals(View.VISIBLE, ad.getVisibility());
        View decor = dialog.getWindow().getDecorView();
        // Measuring at an exact 440 px width and at most 800 px height, then laying out, checks
        // that both buttons still get a height while the ad area is visible.
        decor.measure(View.MeasureSpec.makeMeasureSpec(440, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        assertTrue(dialog.findViewById(R.id.btn_yes).getHeight() > 0 && dialog.findViewById(R.id.btn_no).getHeight() > 0);

        dialog.findViewById(R.id.btn_yes).performClick();
        assertEquals(AppConfig.playStoreUrl, nextStarted().getDataString());

        // System.exit would end the test JVM, so the temporary manager records the status and
        // throws from checkExit; its empty checkPermission allows everything else, including
        // restoring the previous manager in finally.
        SecurityManager previous = System.getSecurityManager();
        final int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            dialog.findViewById(R.id.btn_no).performClick();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(previous);
        }
        // Because the slot starts at -1, a 0 here proves that exit was called with status 0.
        assertEquals(0, exitStatus[0]);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void exitDialogHidesTheAdOffline() throws Exception {
        BackActivity screen = openExitScreen();
        // The network is dropped after the screen opens but before back is pressed, so the
        // dialog's ad state follows the connectivity at the time it opens.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screen.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.native_ad_container).getVisibility());
        // The title view is absent, not merely hidden, so offline the ad content is not added at
        // all.
        assertNull(dialog.findViewById(R.id.native_ad_title));
    }
}
