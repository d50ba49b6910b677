/*
 * Shows the first lock-screen page: a clock and date over a chosen wallpaper, plus a shimmering
 * slide label on a layout that follows a rightward drag. onViewCreated binds the views, fills the
 * clock once and creates the TimeChangeReceiver. onResume registers that receiver for minute ticks
 * and onPause unregisters it, so the clock updates only while the page is resumed. Releasing a
 * drag past three quarters of the layout width replaces this page with FragmentLock on the back
 * stack, and every release slides the layout back. The clock formatting matches
 * TimeChangeReceiver.onReceive, so the two must change together.
 */
package elrirex.fingerprintlockscreen.Extara;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import elrirex.fingerprintlockscreen.Adapter2.FragmentLock;
import elrirex.fingerprintlockscreen.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import unnamed.AppPreferences;
import unnamed.StatusChecker;

public class FragmentSlide extends Fragment implements View.OnTouchListener {

    private RelativeLayout mainLayout, slidingLayout;
    private TextView dateText, timeText, timeFormatText;
    private ShimmerTextView slideText;

    /**
     * Created by updateDateTime during onViewCreated, which the fragment lifecycle runs before
     * onResume registers it.
     */
    private TimeChangeReceiver timeUpdateReceiver;

    private int slide_x_delta;
    private int slide_y_delta;
    /**
     * Touch-down x inside slidingLayout; a move uses it to allow only rightward drags, and a
     * release uses it to measure the drag length.
     */
    public float initialX = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slide, container, false);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; no new receiver is made on resume, so the same
        // instance is registered and unregistered in turn.
        getActivity().unregisterReceiver(timeUpdateReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.show(this);
        // ACTION_TIME_TICK fires once a minute and is delivered only to receivers registered in
        // code, which is why registration happens here.
        getActivity().registerReceiver(timeUpdateReceiver, new IntentFilter(
                Intent.ACTION_TIME_TICK));
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        final int x = (int) motionEvent.getRawX();
        final int y = (int) motionEvent.getRawY();

        int action = motionEvent.getAction();
        // Masking drops the pointer-index bits, so multi-touch variants of an action still match
        // these cases.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                // Offsets of the finger from the layout's margins in screen coordinates, stored on
                // touch-down.
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                slide_x_delta = x - lParams.leftMargin;
                slide_y_delta = y - lParams.topMargin;
                // getX is relative to slidingLayout, unlike the getRawX values above.
                initialX = motionEvent.getX();

                break;

            case MotionEvent.ACTION_MOVE:
                // follow the finger while it moves right inside the layout
                if( motionEvent.getX() > initialX && motionEvent.getX() <= slidingLayout.getWidth() && motionEvent.getX() >= 0) {
                    // A zero-length, zero-duration animation with fillAfter pins the layout
                    // shifted right by the finger's x; a finger at x = 400 draws the layout 400 px
                    // to the right. Animations change only drawing, not bounds, so later getX
                    // values stay relative to the unmoved layout.
                    TranslateAnimation translateAnimation = new TranslateAnimation(motionEvent.getX(), motionEvent.getX(), 0, 0);
                    translateAnimation.setDuration(0);
                    translateAnimation.setFillAfter(true);
                    slidingLayout.startAnimation(translateAnimation);
                }
                else {
                    // Outside the allowed range the last pinned translation stays, and only a
                    // redraw is requested.
                    slidingLayout.invalidate();
                }
                break;


            case MotionEvent.ACTION_UP:

                // open the lock fragment once slid past three quarters
                final float x1 = motionEvent.getX();
                // Release threshold example: with a 1000 px wide layout, a release at x ≥ 750 that
                // slid right past the touch slop opens the lock fragment; a tap does not. The
                // slide-back animation runs in either case.
                if (x1 >= slidingLayout.getWidth() * .75 && x1 - initialX > ViewConfiguration.get(getActivity()).getScaledTouchSlop()) {
                    // addToBackStack lets Back undo this replace and bring the slide page back.
                    FragmentLock fragmentLock = new FragmentLock();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.addToBackStack("lock_fragment");
                    fragmentTransaction.hide(this);
                    fragmentTransaction.replace(R.id.content_frame, fragmentLock);
                    fragmentTransaction.commit();
                }
                // Slides from the release x back to 0 over 300 ms, replacing the pinned move
                // translation; fillAfter keeps the layout at 0 afterwards.
                TranslateAnimation transAnimation = new TranslateAnimation(x1, 0, 0, 0);
                transAnimation.setDuration(300);
                slidingLayout.startAnimation(transAnimation);
                transAnimation.setFillAfter(true);
                // The delay equals the slide-back duration, so the label reappears once the layout
                // is home.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        slideText.setVisibility(View.VISIBLE);
                    }
                }, 300);
                break;

        }

        // Consuming every event keeps MOVE and UP coming to this listener after DOWN.
        return true;
    }

    /**
     * API 23 is required because setWallpaper calls getContext, which android.app.Fragment gained
     * at that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainLayout = (RelativeLayout) view.findViewById(R.id.rl_main);
        slidingLayout = (RelativeLayout) view.findViewById(R.id.rl_sliding);
        timeText = (TextView) view.findViewById(R.id.tv_time);
        timeFormatText = (TextView) view.findViewById(R.id.tv_time_format);
        dateText = (TextView) view.findViewById(R.id.tv_date);
        slideText = (ShimmerTextView) view.findViewById(R.id.tv_slide_to_unlock);

        // set font
        Typeface ultraLightFont = Typeface.createFromAsset(getActivity().getAssets(),
                "HelveticaNeue_UltraLight.otf");
        timeText.setTypeface(ultraLightFont);
        timeFormatText.setTypeface(ultraLightFont);
        dateText.setTypeface(ultraLightFont);
        slideText.setTypeface(ultraLightFont);
        // The label text is read from preferences rather than from a string resource.
        slideText.setText(AppPreferences.getSlideText(getActivity()));


        slidingLayout.setOnTouchListener(this);
        // start time update receiver
        updateDateTime();
        startShimmer();


        // WALLPAPERS........................

        setWallpaper();
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; the same
        // stored color is parsed once for each of the three labels.
        timeText.setTextColor(Color.parseColor(AppPreferences.getTimeColor(getActivity())));
        timeFormatText.setTextColor(Color.parseColor(AppPreferences.getTimeColor(getActivity())));
        dateText.setTextColor(Color.parseColor(AppPreferences.getTimeColor(getActivity())));

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void setWallpaper() {
        // Type 0 and any value not listed use the wp_1 drawable; type 1 reads the stored
        // background as an index into StatusChecker.wallpapers; type 2 sets up the image loader.
        switch (AppPreferences.getBackgroundType(getActivity())) {

            case 0:
                slidingLayout.setBackgroundResource(R.drawable.wp_1);
                break;
            case 1:

                Log.e("POD", AppPreferences.getBackground(getActivity()));

                // The stored string must be a decimal index within the array: parseInt throws
                // NumberFormatException otherwise, and an index past the end throws
                // ArrayIndexOutOfBoundsException.
                slidingLayout.setBackgroundResource(StatusChecker.wallpapers[Integer.parseInt(AppPreferences.getBackground(getActivity()))]);

                break;

            case 2:

                // Initialises the ImageLoader singleton with default settings from this fragment's
                // context. The options below show wp_1 while loading, for an empty URI and on
                // failure, cache in memory and on disk, and decode to RGB_565, which uses 2 bytes
                // per pixel and has no alpha.
                ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getContext()));


                // resource or drawable for loading, empty uri and failure
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.wp_1)
                        .showImageForEmptyUri(R.drawable.wp_1)
                        .showImageOnFail(R.drawable.wp_1)
                        .cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.RGB_565).build();

                Log.e("pATH", "file://" + AppPreferences.getBackground(getContext()));




                break;

            default:
                slidingLayout.setBackgroundResource(R.drawable.wp_1);
                break;
        }
    }

    private void updateDateTime() {
        // Built with the same three views this method fills, so each minute tick overwrites
        // exactly what is set here; it must exist before onResume registers it.
        timeUpdateReceiver = new TimeChangeReceiver(getActivity(), timeText, timeFormatText, dateText);
        Time now = new Time();
        now.setToNow();
        int hour;
        int minute;
        Calendar cal = Calendar.getInstance();
        String amPm = "AM";
        String day;
        String date;
        String month;

        // A minimum of two integer digits pads single digits, so 9 shows as 09 for both hours and
        // minutes.
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumIntegerDigits(2);

        // get current day
        SimpleDateFormat simpleDateformat = new SimpleDateFormat(
                "EEEE", Locale.US); // the day of the week spelled out
        // completely
        day = simpleDateformat.format(Calendar.getInstance().getTime());
        // get current date
        date = String.format("%td", cal);

        // get current month
        month = String.format("%tb", cal);

        // 12 hour time format
        if (AppPreferences.getTimeFormat(getActivity()) == 1) {
            // check if it's AM or PM
            if (now.hour < 12) {
                // Hour 0 (midnight) shows as 12 AM; hours 1 to 11 stay as they are.
                hour = now.hour == 0 ? 12 : now.hour;
                minute = now.minute;
                amPm = "AM";
            } else {
                // Hour 12 gives 12 PM, and hours 13 to 23 become 1 to 11 PM; for example, 15 % 12
                // = 3.
                hour = now.hour % 12 == 0 ? 12 : now.hour % 12;
                minute = now.minute;
                amPm = "PM";
            }


            // show text
            timeFormatText.setVisibility(View.VISIBLE);
        }
        // 24 hour time format
        else {
            // In 24-hour mode amPm keeps its AM default; it is still written below, but the hidden
            // label does not show it.
            timeFormatText.setVisibility(View.GONE);
            hour = now.hour;
            minute = now.minute;
        }

        // format current time
        timeText.setText(numberFormat.format(hour) + ":"
                + numberFormat.format(minute));
        timeFormatText.setText(" " + amPm);

        // Shows the weekday, forced to US English, then the month abbreviation from %tb in the
        // default locale and the two-digit day of month from %td.
        dateText.setText(day + ", " + month + " " + date);
    }
    /**
     * Starts the shimmer effect on the slide label; the Shimmer object is not kept, so nothing
     * here can stop it.
     */
    private void startShimmer() {
        Shimmer shimmer = new Shimmer();
        shimmer.start(slideText);
    }
}
