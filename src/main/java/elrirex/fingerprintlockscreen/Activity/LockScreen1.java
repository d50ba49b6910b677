/*
 * Full-screen lock screen, opened from SecondActivity's preview option, that shows the saved
 * background, the carrier name and the battery level, and places a FragmentSlide in its content
 * frame. onCreate sets the layout and runs initViews, which loads the font, resolves the
 * background in loadBackground, and creates and registers the battery receiver. The same receiver
 * is registered again on each resume and unregistered on each pause. Every pause also asks the
 * system to bring the task forward, and back sets SecondActivity.showAdOnResume.
 */
package elrirex.fingerprintlockscreen.Activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elrirex.fingerprintlockscreen.Extara.FragmentSlide;
import elrirex.fingerprintlockscreen.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import unnamed.AppPreferences;
import unnamed.StatusChecker;

public class LockScreen1 extends Activity {
    private RelativeLayout mainLayout;
    public FrameLayout contentFrame;
    private ImageView backLockImage,networkSignalIcon,pluggedIcon;
    private TextView networkNameText,batteryText;
    private ProgressBar batteryProgress;
    private BroadcastReceiver batteryReceiver;

    public static int unlockCode = 1234;

    private void initViews(){

        mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
        contentFrame = (FrameLayout) findViewById(R.id.content_frame);

        backLockImage = (ImageView) findViewById(R.id.img_back_lock);
        networkSignalIcon = (ImageView) findViewById(R.id.img_network_signals);
        pluggedIcon = (ImageView) findViewById(R.id.img_plugged);

        networkNameText = (TextView) findViewById(R.id.tv_network_name);
        batteryText = (TextView) findViewById(R.id.tv_battery_strength);
        batteryProgress = (ProgressBar) findViewById(R.id.progressBar);


        Typeface font = Typeface.createFromAsset(getAssets(), "helvetica-neue-bold.ttf");
        networkNameText.setTypeface(font);
        batteryText.setTypeface(font);
        // StatusChecker.init comes before loadBackground because type 1 reads
        // StatusChecker.wallpapers.
        StatusChecker.init(getApplicationContext());
        loadBackground();

        getFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new FragmentSlide())
                .commit();

        // A failure here is only printed, leaving the battery and carrier views at their layout
        // defaults.
        try {
            registerBatteryReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadBackground() {
        // 0 or any unlisted value picks wp_1; 1 reads the saved string as an index, and 2 reads it
        // as a path to an image file.
        switch (AppPreferences.getBackgroundType(LockScreen1.this)){
            case 0:
                backLockImage.setImageResource(R.drawable.wp_1);
                break;
            case 1:
                Log.e("POD",AppPreferences.getBackground(LockScreen1.this));
                // parseInt throws on non-numeric text, and the lookup throws for an index outside
                // the array.
                backLockImage.setImageResource(StatusChecker.wallpapers[Integer.parseInt(AppPreferences.getBackground(LockScreen1.this))]);
                break;
            case 2:
                ImageLoader imageLoader=ImageLoader.getInstance();
                imageLoader.init(ImageLoaderConfiguration.createDefault(LockScreen1.this));
                // Loading, empty-URI and failure cases all show wp_1; bitmaps decode as RGB_565
                // and are kept in both memory and disk caches, with EXIF orientation applied.
                DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.wp_1).showImageForEmptyUri(R.drawable.wp_1).showImageOnFail(R.drawable.wp_1).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
               
                Log.e("pATH","file://" + AppPreferences.getBackground(LockScreen1.this));
                imageLoader.displayImage("file://" + AppPreferences.getBackground(LockScreen1.this), backLockImage, options);
                break;
            default:
                backLockImage.setImageResource(R.drawable.wp_1);
        }
    }

    private void registerBatteryReceiver() {
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctxt, Intent intent) {
                // A missing EXTRA_LEVEL reads as 0; the value goes unchanged into the text and the
                // progress bar.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                batteryText.setText(String.valueOf(level)+"%");
                batteryProgress.setProgress(level);

                int plugStatus = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);


                // Only AC and USB show the icon and only 0 hides it, so other plug values and the
                // -1 default keep its current visibility.
                if(plugStatus==BatteryManager.BATTERY_PLUGGED_AC || plugStatus==BatteryManager.BATTERY_PLUGGED_USB){
                    pluggedIcon.setVisibility(View.VISIBLE);
                }else if(plugStatus==0){
                    pluggedIcon.setVisibility(View.GONE);
                }

            }
        };
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Battery-changed is sticky, so onReceive fires right after registration with the current
        // values.
        registerReceiver(batteryReceiver, iFilter);
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The carrier name is fetched once here and is not updated by the receiver.
        String carrierName = manager.getNetworkOperatorName();

        networkNameText.setText(carrierName);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Lets SecondActivity's delayed runnable show its Facebook interstitial on the next
        // resume.
        SecondActivity.showAdOnResume=true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_screen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initViews();
    }


    @Override
    public void onPause(){
        super.onPause();
        ActivityManager am = (ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Each pause asks the system to move this task back in front.
        am.moveTaskToFront(getTaskId(), 0);
        unregisterReceiver(batteryReceiver);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registers the receiver again on every resume; onPause unregisters it.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
