/*
 * Fills and shows a horizontal app row backed by BackActivity's static name, link and icon lists.
 * onCreate hands those lists to the row's adapter and starts a catalog fetch on a worker thread
 * only when appLinks is empty. The answer comes back on the main thread, where showPromotedApps
 * appends entries and refreshes the adapter.
 */
package elrirex.fingerprintlockscreen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import elrirex.fingerprintlockscreen.Activity.SecondActivity;

import unnamed.AppConfig;
import unnamed.SplashAppAdapter;
import unnamed.WebService;

/**
 * Start screen: Start opens SecondActivity, the row shows the promoted apps of BackActivity's
 * lists, and Back opens the exit screen.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Icon addresses of the exit screen's second grid; BackActivity fills it.
     */
    public static ArrayList<String> moreAppIconUrls = new ArrayList<>();

    /**
     * Set in onCreate before loadPromotedApps starts, so the callback always finds it set.
     */
    private SplashAppAdapter appAdapter;

    /**
     * Until the exit screen has filled BackActivity's lists, the row's apps are read from the same
     * catalog list, its first 12 entries.
     */
    private void loadPromotedApps() {
        // WebService.request blocks, so it runs on its own thread, and its callbacks arrive on
        // that thread too.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A GET with no query string, since params is empty.
                WebService.request("", "exit_14/" + AppConfig.appId, false, new WebService.ResponseCallback() {
                    @Override
                    public void onSuccess(int code, final String response) {
                        // The adapter is notified from the main thread, so the response is handed
                        // over here.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showPromotedApps(response);
                            }
                        });
                    }

                    // On a failure nothing happens and nothing retries, so the row stays empty.
                    @Override
                    public void onFailure(int code, String response) {
                    }
                });
            }
        }).start();
    }

    private void showPromotedApps(String response) {
        // The lists may have been filled while the request was in flight, so this is checked
        // again; without it the same apps would be appended twice.
        if (!BackActivity.appLinks.isEmpty()) {
            return;
        }
        try {
            JSONArray apps = new JSONObject(response).getJSONArray("data");
            // For example, a 20-entry array adds 12 rows and a 5-entry one adds 5.
            for (int i = 0; i < apps.length() && i < 12; i++) {
                JSONObject app = apps.getJSONObject(i);
                BackActivity.appNames.add(app.getString("application_name"));
                BackActivity.appLinks.add(app.getString("application_link"));
                // The catalog gives only an icon file name, so it is joined to the image path
                // here.
                BackActivity.iconUrls.add("http://app-catalog.example/images/" + app.getString("icon"));
            }
        } catch (JSONException e) {
            // A parse error stops the loop but keeps the entries added before it, and the adapter
            // is still refreshed below.
            e.printStackTrace();
        }
        appAdapter.notifyDataSetChanged();
    }

    /**
     * Back opens the exit screen and does not close this activity.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, BackActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SecondActivity.class));
            }
        });

        RecyclerView appRow = (RecyclerView) findViewById(R.id.rv_apps);
        appRow.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is given BackActivity's own lists, so whatever BackActivity or
        // showPromotedApps adds to them shows up after a refresh.
        appAdapter = new SplashAppAdapter(this, BackActivity.appLinks, BackActivity.iconUrls, BackActivity.appNames);
        appRow.setAdapter(appAdapter);
        if (BackActivity.appLinks.isEmpty()) {
            loadPromotedApps();
        }
    }
}
