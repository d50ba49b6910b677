/*
 * Settings hub for the lock screen: it starts or stops LockScreenService and saves that choice,
 * opens the wallpaper, preview and settings screens, and edits the scan count through a dialog.
 * Two interstitial ads run beside this. An AdMob one is created and loaded in onCreate, reloaded
 * whenever it closes, and shown on most clicks. A Facebook one is loaded on every resume and shown
 * four seconds later only if showAdOnResume is true. Other screens set that flag on back, and
 * dismissing the Facebook ad clears it.
 */
package elrirex.fingerprintlockscreen.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import elrirex.fingerprintlockscreen.Adapter2.FragmentLock;
import elrirex.fingerprintlockscreen.Extara.LockScreenService;
import elrirex.fingerprintlockscreen.MainActivity;
import elrirex.fingerprintlockscreen.R;

import unnamed.AppPreferences;

public class SecondActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView backButton;
    LinearLayout wallpaperLayout,scanCountLayout,previewLayout,settingLayout;

    private RelativeLayout fingerLayout;
    private Switch lockSwitch;
    private com.facebook.ads.InterstitialAd fbInterstitial;
    Handler handler=new Handler();
    private InterstitialAd adInterstitial;
    public View scanCountView;
    public AlertDialog scanCountDialog;
  /**
   * Static so AppBackgrounds and LockScreen1 can set it; it is read when adRunnable runs and
   * cleared by the Facebook dismiss callback.
   */
  public static boolean showAdOnResume;
    private void initViews(){
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);

        fingerLayout = (RelativeLayout) findViewById(R.id.finger_1);
        fingerLayout.setOnClickListener(this);

        lockSwitch = (Switch) findViewById(R.id.checkbox_lock);

        wallpaperLayout = (LinearLayout) findViewById(R.id.rl_wallpaper);
        wallpaperLayout.setOnClickListener(this);
        scanCountLayout = (LinearLayout) findViewById(R.id.rl_scan_count);
        scanCountLayout.setOnClickListener(this);
        previewLayout = (LinearLayout) findViewById(R.id.rl_preview);
        previewLayout.setOnClickListener(this);
        settingLayout = (LinearLayout) findViewById(R.id.rl_setting);
        settingLayout.setOnClickListener(this);

        // The service is started on every create while the saved flag is on; a start for an
        // already running service reaches its onStartCommand again rather than making a second
        // one.
        if(AppPreferences.isLockEnabled(SecondActivity.this)){
            startService(new Intent(SecondActivity.this, LockScreenService.class));
        }
    }


    /**
     * Syncs the lock switch to that of
     * what the user last set it to.
     */
    private void syncLockSwitch() {
        // The switch mirrors the saved flag, and onClick later toggles from the switch state, not
        // from the preference.
        if (AppPreferences.isLockEnabled(SecondActivity.this)){
            // The AdMob request from onCreate loads asynchronously, so here it may not be ready
            // yet, and showInterstitial then shows nothing.
            showInterstitial();
            lockSwitch.setChecked(true);
        } else {
            lockSwitch.setChecked(false);
        }
    }
    /**
     * Posted 4000 ms after each resume; the flag is checked when it runs, not when it is posted.
     */
    Runnable adRunnable = new Runnable() {
        @Override
        public void run() {
            if (showAdOnResume
                    )
                showFbAd();
        }
    };

    private void loadFbAd() {
        // A new Facebook ad object replaces the previous one on every resume.
        fbInterstitial = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Clearing the flag keeps later resumes from showing the ad until another screen
                // sets it again; a fresh ad is then loaded and any pending runnable dropped.
                showAdOnResume = false;
                fbInterstitial.loadAd();
                handler.removeCallbacks(adRunnable);
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }
        });
        fbInterstitial.loadAd();
    }


    private void showFbAd() {
        // If no ad is loaded yet the chance is dropped; nothing retries.
        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
            fbInterstitial.show();
        }
    }
    private InterstitialAd createInterstitial() {
        InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                // Loading a new ad on close keeps one ready for the next showInterstitial.
                loadInterstitial();
            }
        });
        return interstitial;
    }

    /**
     * Loads an interstitial to
     * the interstitial object
     */
    private void loadInterstitial() {
        // adInterstitial must already exist; onCreate creates it just before the first call.
        adInterstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows an interstitial if one is loaded
     */
    private void showInterstitial() {
        // Shows nothing when the ad is still loading or failed to load.
        if (adInterstitial != null && adInterstitial.isLoaded()) {
            adInterstitial.show();
        }
    }
    /**
     * Shows a dialog for choosing the scan count
     */
    public void showScanCountDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A new view and dialog are made on each call, replacing scanCountView and
        // scanCountDialog.
        scanCountView = getLayoutInflater().inflate(R.layout.dialog_scan_count1, null);
        builder.setView(scanCountView);
        scanCountDialog = builder.create();
        // A transparent window background lets the layout draw its own edges.
        scanCountDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        SeekBar seekBar = (SeekBar) scanCountView.findViewById(R.id.seekbar);
        final TextView countText = (TextView) scanCountView.findViewById(R.id.tv_current_count);
        Button okButton = (Button) scanCountView.findViewById(R.id.btn_ok);
        Button cancelButton = (Button) scanCountView.findViewById(R.id.btn_cancel);

        // The bar is offset by 2: a stored count of 5 sets progress 3, and progress 0 stands for a
        // count of 2.
        seekBar.setProgress(AppPreferences.getScanCount(this) - 2);
        countText.setText("" + AppPreferences.getScanCount(this));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                countText.setText("" + (progress + 2));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label only ever holds a number written by this dialog, so parsing it gives
                // the chosen count.
                AppPreferences.setScanCount(SecondActivity.this,
                        Integer.parseInt(countText.getText().toString()));
                scanCountDialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanCountDialog.dismiss();
            }
        });

        scanCountDialog.show();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Finishing this screen also starts MainActivity.
        startActivity(new Intent(getApplicationContext(),MainActivity.class));

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.finger_1:
                if(lockSwitch.isChecked()){
                    // Turning off stops the service before saving false; turning on shows an ad,
                    // starts the service and saves true.
                    stopService(new Intent(SecondActivity.this, LockScreenService.class));
                    lockSwitch.setChecked(false);
                    AppPreferences.setLockEnabled(SecondActivity.this, false);
                }
                else {
                    showInterstitial();
                    startService(new Intent(SecondActivity.this, LockScreenService.class));
                    lockSwitch.setChecked(true);
                    AppPreferences.setLockEnabled(SecondActivity.this, true);
                }
                break;
            case R.id.rl_wallpaper:
                // Each of these screens is opened with FragmentLock.unlocked cleared first.
                FragmentLock.unlocked = false;
                startActivity(new Intent(SecondActivity.this, AppBackgrounds.class));
                showInterstitial();
                 break;
            case R.id.rl_preview:
                FragmentLock.unlocked = false;
                startActivity(new Intent(SecondActivity.this, LockScreen1.class));
                showInterstitial();
                break;
            case R.id.rl_scan_count:
                showInterstitial();

                showScanCountDialog();
                break;

            case R.id.rl_setting:
                FragmentLock.unlocked = false;
                startActivity(new Intent(SecondActivity.this, Setting.class));
                showInterstitial();

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        adInterstitial = createInterstitial();
        loadInterstitial();

        initViews();
        syncLockSwitch();
    }

    @Override
    protected void onResume() {
        super.onResume();
          loadFbAd();
        // onPause removes a runnable still pending, so only one can be pending at once.
        handler.postDelayed(adRunnable, 4000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops a runnable still waiting so no Facebook ad appears while paused.
        handler.removeCallbacks(adRunnable);
    }
}
