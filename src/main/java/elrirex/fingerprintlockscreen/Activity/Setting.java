/*
 * Runs the lock screen's settings screen. Every row in the layout is routed through one onClick
 * switch, which does one of three things: toggles a stored flag, opens a dialog, or starts another
 * activity. AppPreferences holds every value. The checkboxes are loaded from it in onCreate, and
 * the scan count label is refreshed in onResume. The four dialog methods share the dialog and
 * dialogView fields. Choosing a gallery wallpaper takes this path: showWallpaperDialog, then
 * requestStoragePermission, then the permission result, then openImagePicker, then
 * onActivityResult, which stores the path returned by getPathFromUri.
 */
package elrirex.fingerprintlockscreen.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;

import elrirex.fingerprintlockscreen.Extara.LockScreenService;
import elrirex.fingerprintlockscreen.R;

import unnamed.StatusChecker;
import unnamed.AppPreferences;
import unnamed.ColorChangeListener;
import unnamed.ColorPickListener;
import unnamed.ColorDialogBuilder;

/**
 * Each show method rebuilds its own dialog, and all row clicks land in one switch keyed on view
 * id.
 */
@SuppressWarnings("ALL")
public class Setting extends Activity implements View.OnClickListener {

    /**
     * Each of these rows gets this activity as its click listener in bindClickListeners, so adding
     * a row means adding both a listener call there and a case in onClick.
     */
    private RelativeLayout previewLayout;
    private RelativeLayout lockLayout;
    private RelativeLayout scanCountLayout;
    private RelativeLayout wallpaperLayout;
    private RelativeLayout timeColorLayout;
    private RelativeLayout slidingTextLayout;
    private RelativeLayout soundLayout;
    private RelativeLayout vibrationLayout;
    private RelativeLayout systemLockLayout;
    private RelativeLayout timeFormatLayout;
    private RelativeLayout shareLayout;
    /**
     * Written in onResume and again by the scan count dialog's OK button, so the label tracks the
     * stored count.
     */
    private TextView scanCountText;
    /**
     * These checkboxes only display state. onClick reads them as the current value and writes the
     * opposite to AppPreferences, so each must start equal to its stored flag.
     */
    private CheckBox lockCheckBox;
    private CheckBox soundCheckBox;
    private CheckBox vibrationCheckBox;
    /**
     * Every dialog method overwrites both fields. The button listeners dismiss through the field
     * when clicked, so they act on whichever dialog was built most recently.
     */
    public AlertDialog dialog;
    public View dialogView;
    /**
     * Used as a switch case label in onActivityResult, which requires a compile-time constant;
     * that is why it stays a final int with a literal value.
     */
    public final int pickRequestCode = 4;
    ImageView backButton;

    /**
     * Like pickRequestCode, this is a constant so it can label the case in
     * onRequestPermissionsResult.
     */
    private final int permissionRequestCode = 200;

    /**
     * Sends a plain-text share through the system chooser. Any exception while starting it is
     * swallowed, so the click then does nothing visible.
     */
    private void shareApp() {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Fingerprint Lock Screen");
            String str = "Let me recommend you Fingerprint Lock Screen\n\n";
            str = str + "https://play.google.com/store/apps/details?id=com.example.lockapp&hl=en";
            sendIntent.putExtra(Intent.EXTRA_TEXT, str);
            startActivity(Intent.createChooser(sendIntent, "choose one"));
        } catch (Exception ignored) {
        }
    }

    /**
     * If read access is already granted, the picker opens at once. Otherwise the picker opens
     * later, only if onRequestPermissionsResult reports a grant.
     */
    private void requestStoragePermission() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openImagePicker();
            return;
        }

        // The request is made whether or not a rationale is due, so a user who declined before is
        // asked again.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                permissionRequestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, because every findViewById there searches this
        // content view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Hides the status bar on this screen so it is drawn full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initViews();

        // The on-screen back arrow goes through onBackPressed, so it sets the same SecondActivity
        // flag as the hardware back key.
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The lookups must come first because loadSwitchStates and bindClickListeners dereference
     * these fields. It runs from onCreate, before onResume writes scanCountText.
     */
    private void initViews() {
        previewLayout = (RelativeLayout) findViewById(R.id.rl_preview);
        lockLayout = (RelativeLayout) findViewById(R.id.rl_enable_lock);
        scanCountLayout = (RelativeLayout) findViewById(R.id.rl_scannig_count);
        wallpaperLayout = (RelativeLayout) findViewById(R.id.rl_change_wallpaper);
        timeColorLayout = (RelativeLayout) findViewById(R.id.rl_change_time_color);
        slidingTextLayout = (RelativeLayout) findViewById(R.id.rl_modify_sliding_text);
        soundLayout = (RelativeLayout) findViewById(R.id.rl_enable_sound);
        vibrationLayout = (RelativeLayout) findViewById(R.id.rl_enable_vibration);
        systemLockLayout = (RelativeLayout) findViewById(R.id.rl_system_lock);
        timeFormatLayout = (RelativeLayout) findViewById(R.id.rl_time_format);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        scanCountText = (TextView) findViewById(R.id.tv_scan_count);
        lockCheckBox = (CheckBox) findViewById(R.id.checkbox_lock);
        soundCheckBox = (CheckBox) findViewById(R.id.checkbox_sound);
        vibrationCheckBox = (CheckBox) findViewById(R.id.checkbox_vibration);
        loadSwitchStates();
        bindClickListeners();
    }

    /**
     * Copies the three stored flags onto their checkboxes so the toggles in onClick start from the
     * right value.
     */
    private void loadSwitchStates() {
        if (AppPreferences.isLockEnabled(this)) {
            lockCheckBox.setChecked(true);
        } else {
            lockCheckBox.setChecked(false);
        }

        if (AppPreferences.isSoundEnabled(this)) {
            soundCheckBox.setChecked(true);
        } else {
            soundCheckBox.setChecked(false);
        }

        if (AppPreferences.isVibrationEnabled(this))
            vibrationCheckBox.setChecked(true);
        else
            vibrationCheckBox.setChecked(false);
    }

    private void bindClickListeners() {
        previewLayout.setOnClickListener(this);
        lockLayout.setOnClickListener(this);
        scanCountLayout.setOnClickListener(this);
        wallpaperLayout.setOnClickListener(this);
        timeColorLayout.setOnClickListener(this);
        slidingTextLayout.setOnClickListener(this);
        soundLayout.setOnClickListener(this);
        vibrationLayout.setOnClickListener(this);
        systemLockLayout.setOnClickListener(this);
        timeFormatLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
    }

    /**
     * Toggle rows flip both the checkbox and the stored flag. Other rows open a dialog, start an
     * activity, or share. An id with no case is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_preview:
                Intent i = new Intent();
                i.setClass(this, LockScreen.class);
                startActivity(i);
                break;

            case R.id.rl_enable_lock:
                // When checked, the service is stopped and the flag cleared; otherwise the service
                // is started and the flag set. The order keeps the service, checkbox and stored
                // flag agreeing after each click.
                if (lockCheckBox.isChecked()) {
                    stopService(new Intent(this, LockScreenService.class));
                    lockCheckBox.setChecked(false);
                    AppPreferences.setLockEnabled(this, false);
                } else {
                    startService(new Intent(this, LockScreenService.class));
                    lockCheckBox.setChecked(true);
                    AppPreferences.setLockEnabled(this, true);
                }
                break;
            case R.id.rl_scannig_count:
                showScanCountDialog();
                break;
            case R.id.rl_change_wallpaper:
                showWallpaperDialog();
                break;
            case R.id.rl_change_time_color:
                showColorPicker();
                break;
            case R.id.rl_modify_sliding_text:
                showModifyTextDialog();
                break;
            case R.id.rl_enable_sound:
                if (soundCheckBox.isChecked()) {
                    AppPreferences.setSoundEnabled(this, false);
                    soundCheckBox.setChecked(false);
                } else {
                    soundCheckBox.setChecked(true);
                    AppPreferences.setSoundEnabled(this, true);
                }
                break;
            case R.id.rl_enable_vibration:
                if (vibrationCheckBox.isChecked()) {
                    AppPreferences.setVibrationEnabled(this, false);
                    vibrationCheckBox.setChecked(false);
                } else {
                    vibrationCheckBox.setChecked(true);
                    AppPreferences.setVibrationEnabled(this, true);
                }
                break;
            case R.id.rl_system_lock:
                // Opens the system screen for setting a device password. No result is awaited.
                startActivity(new Intent().setAction(DevicePolicyManager.ACTION_SET_NEW_PASSWORD));
                break;
            case R.id.rl_time_format:
                showTimeFormatDialog();
                break;

            case R.id.rl_share:
                // This is the last case, so it needs no break.
                shareApp();
        }
    }

    /**
     * Shows a circular color wheel seeded with the stored time color. Color.parseColor throws
     * IllegalArgumentException if the stored string is not a valid color. Only the OK button
     * writes anything.
     */
    private void showColorPicker() {

        ColorDialogBuilder
                .create(this)
                .setTitle("Choose color")
                .setInitialColor(Color.parseColor(AppPreferences.getTimeColor(this)))
                .setWheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .setDensity(12)
                .setColorChangeListener(new ColorChangeListener() {
                    // Live changes are ignored, so the stored color stays the same until OK is
                    // pressed.
                    @Override
                    public void onColorChanged(int color) {
                    }
                })
                .setPositiveButton("ok", new ColorPickListener() {
                    @Override
                    public void onColorPicked(DialogInterface dialogInterface, int selectedColor, Integer[] allColors) {
                        // Stores the int as "#" plus lowercase hex. For example, opaque red
                        // 0xFFFF0000 becomes "#ffff0000", which parseColor reads back as ARGB.
                        AppPreferences.setTimeColor(Setting.this, "#" + Integer.toHexString(selectedColor));
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    // Cancel closes the dialog without writing a color.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .build()
                .show();

    }

    /**
     * Queries the content resolver for only the DATA column and returns that column's value from
     * the first row. The finally block closes the cursor on both normal return and exception.
     */
    public String getPathFromUri(Uri uri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getContentResolver().query(uri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds the scan count dialog with a seek bar offset by two from the stored count. OK saves
     * the shown number and updates the label; cancel only closes the dialog.
     */
    public void showScanCountDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialogView = getLayoutInflater().inflate(R.layout.dialog_scan_count1, null);
        builder.setView(dialogView);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        SeekBar seekBar = dialogView.findViewById(R.id.seekbar);
        final TextView countText = (TextView) dialogView.findViewById(R.id.tv_current_count);
        Button okButton = (Button) dialogView.findViewById(R.id.btn_ok);
        Button cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
        // Progress is the count minus 2. A stored count of 5 puts the bar at 3, and the bar at 0
        // means a count of 2, the lowest value it can produce.
        seekBar.setProgress(AppPreferences.getScanCount(this) - 2);
        countText.setText(AppPreferences.getScanCount(this) + "");

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Converts progress back to a count. For example, progress 4 shows "6", which is
                // the text OK will parse.
                countText.setText(String.valueOf(i + 2));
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
            public void onClick(View arg0) {
                // The label only ever holds the stored count or progress plus 2, so it parses as
                // an integer.
                AppPreferences.setScanCount(Setting.this, Integer.parseInt(countText.getText().toString()));
                // This sets the label with a literal "Count: " prefix. The next onResume replaces
                // it with the resource-based label.
                scanCountText.setText("Count: " + AppPreferences.getScanCount(Setting.this));
                dialog.dismiss();

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Prefills the field with the stored sliding text. OK saves whatever was typed, including an
     * empty string; cancel leaves the stored text as it was.
     */
    public void showModifyTextDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialogView = getLayoutInflater().inflate(R.layout.dialog_modify_text, null);
        builder.setView(dialogView);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final EditText textInput = (EditText) dialogView.findViewById(R.id.et_text);
        Button okButton = (Button) dialogView.findViewById(R.id.btn_ok);
        Button cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
        textInput.setText(AppPreferences.getSlideText(this));
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AppPreferences.setSlideText(Setting.this, textInput.getText().toString());
                dialog.dismiss();

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Offers three background sources, stored as types 0, 1 and 2. The current type checks one
     * radio; any other stored value leaves all three unchecked.
     */
    public void showWallpaperDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialogView = getLayoutInflater().inflate(R.layout.dialog_choose_bg, null);
        builder.setView(dialogView);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final RadioButton defaultRadio = (RadioButton) dialogView.findViewById(R.id.rd_default);
        final RadioButton appRadio = (RadioButton) dialogView.findViewById(R.id.rd_app);
        final RadioButton galleryRadio = (RadioButton) dialogView.findViewById(R.id.rd_gallery);
        LinearLayout defaultLayout = (LinearLayout) dialogView.findViewById(R.id.ll_default);
        LinearLayout appLayout = (LinearLayout) dialogView.findViewById(R.id.ll_app);
        LinearLayout galleryLayout = (LinearLayout) dialogView.findViewById(R.id.ll_gallery);
        Button cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);

        switch (AppPreferences.getBackgroundType(this)) {
            case 0:
                defaultRadio.setChecked(true);
                appRadio.setChecked(false);
                galleryRadio.setChecked(false);
                break;

            case 1:
                defaultRadio.setChecked(false);
                appRadio.setChecked(true);
                galleryRadio.setChecked(false);
                break;

            case 2:
                defaultRadio.setChecked(false);
                appRadio.setChecked(false);
                galleryRadio.setChecked(true);
                break;
        }

        // The default option saves type 0 immediately and closes the dialog.
        defaultLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                defaultRadio.setChecked(true);
                appRadio.setChecked(false);
                galleryRadio.setChecked(false);
                AppPreferences.setBackgroundType(Setting.this, 0);
                dialog.dismiss();

            }
        });

        // This listener only moves the radio check and starts AppBackgrounds. It saves no
        // background type itself.
        appLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                defaultRadio.setChecked(false);
                appRadio.setChecked(true);
                galleryRadio.setChecked(false);
                Intent i = new Intent();
                i.setClass(Setting.this, AppBackgrounds.class);
                startActivity(i);
                dialog.dismiss();
            }
        });

        // Type 2 is not saved here. It is written in onActivityResult once an image comes back, so
        // denying permission or cancelling the picker leaves the stored type unchanged.
        galleryLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                defaultRadio.setChecked(false);
                appRadio.setChecked(false);
                galleryRadio.setChecked(true);
                requestStoragePermission();
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Time format is stored as 1 for 12-hour and 2 for 24-hour. A stored 0 leaves both radios as
     * the layout defines them, and either row saves its value and closes the dialog.
     */
    public void showTimeFormatDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialogView = getLayoutInflater().inflate(R.layout.dialog_time_format, null);
        builder.setView(dialogView);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final RadioButton twelveRadio = (RadioButton) dialogView.findViewById(R.id.rd_twelve);
        final RadioButton twentyFourRadio = (RadioButton) dialogView.findViewById(R.id.rd_twenty_four);
        LinearLayout twelveLayout = (LinearLayout) dialogView.findViewById(R.id.ll_twelve_hour);
        LinearLayout twentyFourLayout = (LinearLayout) dialogView.findViewById(R.id.ll_twenty_four);
        Button cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
        TextView twentyFourText = (TextView) dialogView.findViewById(R.id.tv_twenty_four);
        TextView twelveText = (TextView) dialogView.findViewById(R.id.tv_twelve);
        // Both labels put a numeric prefix before the localized "hour" string, for example "12-"
        // followed by that resource.
        twelveText.setText("12-"+getResources().getString(R.string.hour));
        twentyFourText.setText("24-"+getResources().getString(R.string.hour));
        switch (AppPreferences.getTimeFormat(this)) {
            case 0:
                break;

            case 1:
                twelveRadio.setChecked(true);
                twentyFourRadio.setChecked(false);
                break;

            case 2:
                twelveRadio.setChecked(false);
                twentyFourRadio.setChecked(true);
                break;
        }

        twelveLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                twelveRadio.setChecked(true);
                twentyFourRadio.setChecked(false);
                AppPreferences.setTimeFormat(Setting.this, 1);
                dialog.dismiss();
            }
        });

        twentyFourLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                twelveRadio.setChecked(false);
                twentyFourRadio.setChecked(true);
                AppPreferences.setTimeFormat(Setting.this, 2);
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Only successful results are handled. A cancelled picker returns another result code and
     * nothing is stored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case pickRequestCode:
                    // The picked image's content URI. Its file path is resolved twice, once for
                    // the log and once for storage, so the content resolver is queried twice.
                    Uri uri = data.getData();
                    // The gallery type is saved before the path, so both are written for a
                    // successful pick.
                    AppPreferences.setBackgroundType(Setting.this, 2);
                    Log.e("PATH", getPathFromUri(uri));
                    AppPreferences.setBackground(Setting.this, getPathFromUri(uri));
                    break;
            }
        }
    }

    //open gallery app
    public void openImagePicker() {
        // Opens an image chooser over the external media store. Its result returns to
        // onActivityResult under pickRequestCode.
        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhoto, pickRequestCode);
    }

    @Override
    public void onBackPressed() {
        // The activity finishes first, then the static flag on SecondActivity is set for its next
        // resume.
        super.onBackPressed();
        SecondActivity.showAdOnResume = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen comes back to the front, so a count changed elsewhere shows
        // here, prefixed by the localized "count" string.
        scanCountText.setText(getResources().getString(R.string.count) + " : " + AppPreferences.getScanCount(this));
        if (StatusChecker.isActive(getApplicationContext())) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only one permission is requested, so checking the first grant result is enough. A denial
        // or an empty result array leaves the picker closed.
        switch (requestCode) {
            case permissionRequestCode:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openImagePicker();
                }
        }
    }
}
