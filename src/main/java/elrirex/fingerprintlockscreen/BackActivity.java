/*
 * Shows two grids of promoted apps from a JSON list cached in preferences, and replaces the back
 * action with an exit dialog that can show a native ad. onCreate calls loadExitData, which either
 * downloads a fresh list with fetchExitData or builds the grids from the cache with
 * populateAppLists. A successful download stores the raw response under "exit_json" and the time
 * under "time_of_get_app_EXIT", then calls loadExitData again, which then finds a fresh cache. The
 * static lists are filled in index order, so each grid position maps to the same entry in its
 * name, link and icon lists.
 */
package elrirex.fingerprintlockscreen;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import elrirex.fingerprintlockscreen.view.ExpandableGridView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppListAdapter;
import unnamed.AppPreferences;
import unnamed.AppGridAdapter;
import unnamed.WebService;

public class BackActivity extends AppCompatActivity {

    ExpandableGridView appGrid;
    ExpandableGridView moreAppsGrid;
    /**
     * Entries 0 to 11 of the "data" array go in these three lists, kept index-aligned for
     * AppListAdapter and the click handler of appGrid.
     */
    public static ArrayList<String> iconUrls = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> appLinks = new ArrayList<>();
    public static ArrayList<String> spareAppList = new ArrayList<>();
    /**
     * Entries from index 12 onward go here; their icon URLs are kept in
     * MainActivity.moreAppIconUrls at the same positions.
     */
    public static ArrayList<String> moreAppNames = new ArrayList<>();
    public static ArrayList<String> moreAppLinks = new ArrayList<>();
    private AppPreferences prefsManager;
    private Dialog exitDialog;

    ImageView rotatingImageOne;
    ImageView rotatingImageTwo;
    LinearLayout adContainer;
    private NativeAd nativeAd;
    private LinearLayout nativeAdView;

    /**
     * Whole hours since the list was last downloaded, truncated toward zero by integer division.
     */
    private int hoursSinceExit;
    /**
     * Set once a download succeeds. If the server then returns an empty "data" array, this stops
     * populateAppLists from starting another request, which would otherwise repeat fetch, load and
     * populate endlessly.
     */
    private boolean responseReceived = false;

    /**
     * Runs the request on a new thread so the network call stays off the main thread. Failures are
     * ignored, so the grids keep whatever the lists already held.
     */
    private void fetchExitData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebService.request("", "exit_14/" + AppConfig.appId, false, new WebService.ResponseCallback() {
                    @Override
                    public void onSuccess(int code, String response) {
                        responseReceived = true;
                        // Response is received.
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + code);
                        // The response and timestamp must be stored before loadExitData runs. It
                        // then computes 0 hours and goes to populateAppLists instead of fetching
                        // again.
                        prefsManager.setValue("exit_json", response);
                        saveExitTime();
                        loadExitData();
                    }

                    @Override
                    public void onFailure(int code, String response) {
                    }
                });
            }
        }).start();
    }

    private void loadExitData() {
        Calendar c = Calendar.getInstance();
        // Seconds-level pattern in the default time zone. saveExitTime writes with the same
        // pattern, so the stored string parses back here.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = df.format(c.getTime());

        String timeOfGetApp = prefsManager.getValue("time_of_get_app_EXIT");

        try {
            // The current time is formatted and parsed again so both dates lose their milliseconds
            // the same way before subtracting.
            Date d1 = df.parse(formattedDate);
            Date d2 = df.parse(timeOfGetApp);
            long diffInms = d1.getTime() - d2.getTime();
            // Example: stored 8 hours ago gives 28,800,000 ms divided by 3,600,000, so 8, and a
            // refresh follows if online. Stored 5 h 59 min ago truncates to 5, so the cache is
            // used.
            hoursSinceExit = (int) (diffInms / DateUtils.HOUR_IN_MILLIS);
        } catch (Exception e1) {
            e1.printStackTrace();
            // A stored value that cannot be parsed, such as on first run, counts as 0 hours. The
            // cache path then runs, and it fetches if "exit_json" is empty.
            hoursSinceExit = 0;
        }

        // Refresh the cached list at most every 6 hours, and only when online
        if ((hoursSinceExit < 0 || hoursSinceExit >= 6) && isNetworkAvailable()) {
            fetchExitData();

        } else {
            populateAppLists();
        }
    }

    /**
     * Parses the cached JSON into the static lists and hands them to the grid adapters. It also
     * attaches the click handlers on every call, whether or not parsing succeeded.
     */
    private void populateAppLists() {
        String jsonExit = prefsManager.getValue("exit_json");

        if (!TextUtils.isEmpty(jsonExit)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonExit);
                JSONArray jsonRespDat = jsonObject.getJSONArray("data");
                // The lists are cleared only when the array has entries, so an empty array leaves
                // the previous contents in place.
                if (jsonRespDat.length() > 0) {

                    iconUrls.clear();
                    appNames.clear();
                    appLinks.clear();
                    moreAppNames.clear();
                    moreAppLinks.clear();
                    MainActivity.moreAppIconUrls.clear();


                    // Caps the first grid at 12. Example: 20 entries give 12 here and 8 in the
                    // second grid, while 7 entries give val 7 and skip the second loop.
                    int val = 12;
                    if (jsonRespDat.length() < 12) {
                        val = jsonRespDat.length();
                    }

                    for (int i = 0; i < val; i++) {
                        // getString throws JSONException when a key is missing. The catch below
                        // then stops parsing, leaves the lists partly filled and sets no adapters.
                        JSONObject jobj = jsonRespDat.getJSONObject(i);
                        String appName = jobj.getString("application_name");
                        String appLink = jobj.getString("application_link");
                        String appIcon = jobj.getString("icon");

                        System.out.println("app_name -" + appName);
                        System.out.println("app_link -" + appLink);
                        System.out.println("app_icon -" + appIcon);

                        // The "icon" field holds only a file name, which is appended to the fixed
                        // image base URL.
                        iconUrls.add("http://app-catalog.example/images/" + appIcon);
                        appNames.add(appName);
                        appLinks.add(appLink);
                    }

                    // With exactly 12 entries this loop runs zero times and the second grid is
                    // empty.
                    if (jsonRespDat.length() >= 12) {

                        for (int i = 12; i < jsonRespDat.length(); i++) {
                            JSONObject jobj = jsonRespDat.getJSONObject(i);
                            String appName = jobj.getString("application_name");
                            String appLink = jobj.getString("application_link");
                            String appIcon = jobj.getString("icon");

                            System.out.println("app_name -" + appName);
                            System.out.println("app_link -" + appLink);
                            System.out.println("app_icon -" + appIcon);

                            // The icon URLs for the second grid live in
                            // MainActivity.moreAppIconUrls, which is cleared above together with
                            // these lists.
                            MainActivity.moreAppIconUrls.add("http://app-catalog.example/images/" + appIcon);
                            moreAppNames.add(appName);
                            moreAppLinks.add(appLink);
                        }
                    }

                    // This method can run on the request thread after a download, so adapters are
                    // set through runOnUiThread.
                    final AppListAdapter adapter = new AppListAdapter(this, appLinks, iconUrls, appNames);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            appGrid.setAdapter(adapter);
                        }
                    });

                    final AppGridAdapter moreAppsAdapter = new AppGridAdapter(this, moreAppLinks, MainActivity.moreAppIconUrls, moreAppNames);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            moreAppsGrid.setAdapter(moreAppsAdapter);
                        }
                    });

                } else {
                    if (!responseReceived) {
                        fetchExitData();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            fetchExitData();
        }

        // The clicked position indexes appLinks directly, so it depends on the adapter showing
        // entries in list order.
        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String putlink = appLinks.get(i);
                Uri uri = Uri.parse(putlink);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    // ACTION_VIEW passes the link to whatever app handles it. If no app resolves
                    // it, the catch shows a toast instead of crashing.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(BackActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        moreAppsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String putlink = moreAppLinks.get(i);
                Uri uri = Uri.parse(putlink);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(BackActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Opens the app's own store page from AppConfig. It has the same fallback toast when nothing
     * can handle the URI.
     */
    private void openPlayStore() {
        Uri uri = Uri.parse(AppConfig.playStoreUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            BackActivity.this.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(BackActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Counts a network that is still connecting as available, so a later request can still
        // fail.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Uses the same pattern as loadExitData so the stored string can be parsed back there.
     */
    void saveExitTime() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = df.format(c.getTime());
        prefsManager.setValue("time_of_get_app_EXIT", formattedDate);
    }

    /**
     * Replaces the default back behaviour. Each press builds a new dialog, which the user cannot
     * cancel, so only its buttons act.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBackPressed() {
        exitDialog = new Dialog(BackActivity.this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.custom_dialog);
        exitDialog.setCancelable(false);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The ad container is visible only when online. Offline it is removed from the layout so
        // the dialog shrinks.
        adContainer = (LinearLayout) exitDialog.findViewById(R.id.native_ad_container);

        if (isNetworkAvailable()) {
            adContainer.setVisibility(View.VISIBLE);
            // The placement ID comes from the native_fb string resource, and loading is
            // asynchronous. The views below are filled only in onAdLoaded.
            nativeAd = new NativeAd(BackActivity.this, getString(R.string.native_fb));
            nativeAd.setAdListener(new AdListener() {
                // Inflates ad_unit into the container, copies the ad's title, social context, body
                // and call-to-action text, then loads the icon and media.
                @Override
                public void onAdLoaded(Ad ad) {
                    // Create a native ad view and register the ad with the ad view.
                    LayoutInflater inflater = LayoutInflater.from(BackActivity.this);

                    // Add the ad view to the dialog's ad container
                    nativeAdView = (LinearLayout) inflater.inflate(R.layout.ad_unit, adContainer, false);
                    adContainer.addView(nativeAdView);

                    ImageView nativeAdIcon = (ImageView) nativeAdView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = (TextView) nativeAdView.findViewById(R.id.native_ad_body);
                    Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);

                    nativeAdTitle.setText(nativeAd.getAdTitle());
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    nativeAdBody.setText(nativeAd.getAdBody());
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                    NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

                    nativeAdMedia.setNativeAd(nativeAd);

                    // Add the AdChoices icon
                    LinearLayout adChoicesContainer = (LinearLayout) exitDialog.findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(BackActivity.this, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView);

                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);

                    // The whole container is registered for impressions, but only the title and
                    // call-to-action button are passed as clickable.
                    nativeAd.registerViewForInteraction(adContainer, clickableViews);
                }

                // Load errors are ignored, so the visible container simply stays empty.
                @Override
                public void onError(Ad ad, AdError error) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }
            });
            nativeAd.loadAd();
        } else {
            adContainer.setVisibility(View.GONE);
        }

        Button btnNo = (Button) exitDialog.findViewById(R.id.btn_no);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "No" finishes the activity and ends the process with System.exit(0).
                finish();
                System.exit(0);
                exitDialog.dismiss();
            }
        });
        Button btnYes = (Button) exitDialog.findViewById(R.id.btn_yes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Yes" opens the store page and leaves the dialog showing for when the user
                // returns.
                openPlayStore();
            }
        });
        exitDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The window is made fullscreen after the layout is set, and prefsManager must exist
        // before loadExitData reads the cache.
        setContentView(R.layout.activity_back);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        prefsManager = AppPreferences.getInstance(this);
        appGrid = (ExpandableGridView) findViewById(R.id.gvAppList);
        // Both grids are set expanded; with ExpandableGridView this is used so they show all their
        // items inside the scrolling layout.
        appGrid.setExpanded(true);
        moreAppsGrid = (ExpandableGridView) findViewById(R.id.gvAppList1);
        moreAppsGrid.setExpanded(true);
        rotatingImageOne = (ImageView) findViewById(R.id.img_rotate_1);
        rotatingImageTwo = (ImageView) findViewById(R.id.img_rotate_2);

        // Each image spins a full turn around its vertical axis every 2000 ms, repeating without
        // end and easing at both ends of each turn.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(rotatingImageOne, "rotationY", 0, 360);
        animator1.setDuration(2000);
        animator1.setRepeatCount(ObjectAnimator.INFINITE);
        animator1.setInterpolator(new AccelerateDecelerateInterpolator());
        animator1.start();
        ObjectAnimator animator = ObjectAnimator.ofFloat(rotatingImageTwo, "rotationY", 0, 360);
        animator.setDuration(2000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

        // Starts the data path on the main thread. A fresh cache is shown at once, while an old
        // one triggers a background download.
        loadExitData();
    }

}
