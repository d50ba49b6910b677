/*
 * Launches whatever activity the package manager reports as the launcher entry, lets its catalog
 * fetch finish against a local CatalogServer, then prints the visible texts and renders the screen
 * to a PNG. WebService.baseUrl is pointed at the server before launch, so the fetch goes there.
 */
package elrirex.fingerprintlockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import catalog.CatalogServer;
import unnamed.WebService;

/**
 * The start (README): runs the app in Robolectric as the launcher would, with the catalog
 * stand-in on 127.0.0.1, prints the texts of the start screen and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        CatalogServer server = new CatalogServer(new File("stubs/server/apps.json"));
        WebService.baseUrl = server.url();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("elrirex.fingerprintlockscreen");
        // setup() runs create through resume, so the fetch started in onCreate is already running
        // when it returns.
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        RecyclerView row = (RecyclerView) screen.findViewById(R.id.rv_apps);
        // Polls at most 200 × 50 ms, about 10 s. Idling the main looper runs the posted
        // runOnUiThread callback that fills the row. On timeout it carries on with an empty row.
        for (int i = 0; i < 200 && row.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View decor = screen.getWindow().getDecorView();
        // Exact 480×800 specs fix the size the bitmap below is drawn at.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(decor);
        // NATIVE graphics mode makes this draw real pixels. PNG is lossless, so the quality of 100
        // has no effect.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/start.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Saved target/start.png");
        server.stop();
    }

    /**
     * Walks the tree depth first and prints each TextView that is shown and non-empty, indented by
     * two spaces.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
