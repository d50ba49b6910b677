/*
 * Runs the lock step of the lock screen: holding a finger on the thumb area plays a repeating
 * scan-bar animation. Releasing turns the hold time into a step count, which is compared with the
 * scan count stored in AppPreferences. A match shows the unlocked state, gives the sound and
 * vibration the preferences allow, and finishes the host activity. A mismatch shows a retry
 * message that resets when its bounce ends. onViewCreated must run before any touch, because it
 * binds the views and loads the scanAnimation that onTouch uses.
 */
package elrirex.fingerprintlockscreen.Adapter2;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elrirex.fingerprintlockscreen.Activity.SecondActivity;
import elrirex.fingerprintlockscreen.R;

import unnamed.AppPreferences;

public class FragmentLock extends Fragment implements View.OnTouchListener {
    private RelativeLayout thumbLayout;
    private ImageView thumbImage;
    private ImageView scanBar;
    /**
     * Static, so it outlives this fragment instance; only showUnlockedState sets it, and always to
     * true.
     */
    public static boolean unlocked = false;
    private TextView pressText, cancelText, tipsText, showTipsText;

    private long touchDownTime;
    /**
     * Boxed flag read by the scan animation's end listener; it is false only while a finger is
     * down, so the scan loops for the length of the hold. It stays null until the first
     * ACTION_DOWN, which is also the only place the scan starts, so the listener never reads it as
     * null.
     */
    private Boolean touchReleased;
    /**
     * Step count from the most recent release; onTouch shows how milliseconds map to steps.
     */
    private long pressDuration;
    public Animation scanAnimation;
    public Animation bounceAnimation;
    private int failedAttempts;
    public LinearLayout tipsLayout;
    private CheckBox showTipsCheckBox;
    /**
     * Holds the most recent player; each playSound call replaces it, and each player releases
     * itself when its sound completes.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Success path, taken when the step count matches: updates the text and thumb image, gives the
     * feedback the preferences allow, stores the tips choice, then closes the host activity.
     */
    @SuppressLint("WrongConstant")
    private void showUnlockedState() {
        pressText.setText("Phone Unlocked");
        thumbImage.setImageResource(R.drawable.white_thumb2);

        // bounce text view animation
        bounceAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.bounce);
        pressText.startAnimation(bounceAnimation);

        // play sound if allowed
        if (AppPreferences.isSoundEnabled(getActivity())) {
            playSound(R.raw.access);
        }
        // vibrate if allowed
        if (AppPreferences.isVibrationEnabled(getActivity())) {
            Vibrator vb = (Vibrator) getActivity().getSystemService(
                    Context.VIBRATOR_SERVICE);
            vb.vibrate(300);
        }

        // save show tips preference
        if (showTipsCheckBox.isChecked()) {
            // Ticking the box turns tips off for later launches, because onViewCreated hides the
            // tips row when isShowTips is false; an unticked box leaves the preference as it was.
            AppPreferences.setShowTips(getActivity(), false);
        }

        // finish() only asks the activity to close and does not end this method, so the flag below
        // is still set.
        getActivity().finish();

        // update global
        unlocked = true;
    }

    /**
     * Failure path: plays the denied sound if allowed and shows a retry message; the bounce
     * listener puts the prompt text back when the bounce ends, so the message lasts as long as the
     * animation.
     */
    private void showLockedMessage() {
        // play sound if allowed
        if (AppPreferences.isSoundEnabled(getActivity())) {
            playSound(R.raw.denied);
        }

        // show text
        pressText.setText("Phone Locked..Try Again");

        // bounce the text
        bounceAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.bounce);
        bounceAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // reset text
                pressText.setText("Press Finger To Unlock");
            }
        });
        pressText.startAnimation(bounceAnimation);

        // reset attempts
        failedAttempts = 0;
    }

    /**
     * Creates a new MediaPlayer for the raw resource and starts it from position 0; the completion
     * listener stops and releases that same player, so each sound frees its own resources. Any
     * exception thrown while creating or starting the player is caught, and the call returns with
     * no sound.
     */
    public void playSound(int id) {
        try {
            mediaPlayer = MediaPlayer.create(getActivity(), id);
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
            mediaPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.stop();
                            mp.release();
                        }
                    });
        } catch (Exception e) {

        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lock,container,false);
        return view;

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only DOWN, UP and CANCEL act; every case returns true, so the thumb layout keeps
        // receiving the rest of the gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scanBar.setVisibility(View.VISIBLE);
                scanBar.startAnimation(scanAnimation);
                touchReleased = false;

                // Start time of the hold, read on ACTION_UP to size the press.
                touchDownTime = System.currentTimeMillis();
                return true;

            case MotionEvent.ACTION_UP:

                // each started 1.8 seconds of pressing counts as one step
                long presstime = System.currentTimeMillis() - touchDownTime;
                // Integer division floors, and the +1 below counts the interval in progress: 1000
                // ms gives 0+1 = 1 step, 2500 ms gives 1+1 = 2, and 3600 ms gives 2+1 = 3. A quick
                // tap therefore always counts as 1.
                pressDuration = presstime / 1800;
                touchDownTime = 0;

                pressDuration = pressDuration + 1;
                Log.e("Action up", pressDuration + "");
                // Set before clearAnimation so that the scan's end listener, if it fires, sees the
                // release and does not restart the bar.
                touchReleased = true;

                scanBar.clearAnimation();
                scanBar.setVisibility(View.GONE);

                Log.e("REPEAT COUNT", scanAnimation.getRepeatCount() + "");



                // An exact match is required, so one step short or one step over both lock. With a
                // scan count of 2, for example, only a hold of 1800 to 3599 ms unlocks.
                if (pressDuration != AppPreferences.getScanCount(getActivity())) {

                    showLockedMessage();
                } else {

                    showUnlockedState();

                }

                return true;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends the scan like a release, without counting as an attempt.
                touchReleased = true;
                scanBar.clearAnimation();
                scanBar.setVisibility(View.GONE);
                return true;

            default:

                return true;

        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        thumbImage = (ImageView) view.findViewById(R.id.thumb);
        thumbLayout = (RelativeLayout) view.findViewById(R.id.rl_thumb);
        scanBar = (ImageView) view.findViewById(R.id.scanbar);
        pressText = (TextView) view.findViewById(R.id.tv_press);
        cancelText = (TextView) view.findViewById(R.id.tv_cancel);
        tipsText = (TextView) view.findViewById(R.id.tv_tips);
        showTipsText = (TextView) view.findViewById(R.id.tv_show_tips);
        showTipsCheckBox = (CheckBox) view.findViewById(R.id.checkbox_show_tips);
        tipsLayout = (LinearLayout) view.findViewById(R.id.ll_show_tips);
        // Builds the hint from two string resources placed around the stored scan count; a count
        // of 3 gives tips_1, then " 3 ", then tips2.
        tipsText.setText(getResources().getString(R.string.tips_1) + " " + AppPreferences.getScanCount(getActivity()) + " " + getResources().getString(R.string.tips2));

        // Loads the bold font from the app assets; createFromAsset throws if the asset file is
        // missing.
        Typeface boldFont = Typeface.createFromAsset(getActivity().getAssets(), "helvetica-neue-bold.ttf");

        pressText.setTypeface(boldFont);
        cancelText.setTypeface(boldFont);

        // hide tips if disabled
        if(!AppPreferences.isShowTips(getActivity())) {
            tipsLayout.setVisibility(View.GONE);
            tipsText.setVisibility(View.GONE);
        }

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel starts SecondActivity on top; nothing here finishes the current activity.
                startActivity(new Intent(getActivity(),SecondActivity.class));
            }
        });

        // The whole thumb layout receives the hold, not just the image.
        thumbLayout.setOnTouchListener(this);
        scanAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.move_anim);
        // Loaded once per view; onTouch reuses this same Animation object for every press.
        scanAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {


                // Runs on every start, including restarts from onAnimationEnd, so the scan sound
                // repeats once per sweep while the finger stays down.
                if (AppPreferences.isSoundEnabled(getActivity())) {
                    playSound(R.raw.scan);
                }
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
                Log.e("Repeat Method", "Repeat Method");
            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                // keep scanning while the finger is down
                if (!touchReleased) {
                    // Restarting the same Animation from its own end listener loops the sweep
                    // without relying on a repeat count.
                    scanBar.startAnimation(scanAnimation);
                }

            }
        });
    }
}
