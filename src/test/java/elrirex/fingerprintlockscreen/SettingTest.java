package elrirex.fingerprintlockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;

import org.junit.Test;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import elrirex.fingerprintlockscreen.Activity.AppBackgrounds;
import elrirex.fingerprintlockscreen.Activity.LockScreen;
import elrirex.fingerprintlockscreen.Activity.Setting;
import elrirex.fingerprintlockscreen.Extara.LockScreenService;
import unnamed.AppPreferences;

/**
 * Covers the wallpaper picker and the Setting screen. Each test clicks a row, works the dialog it
 * opens, then checks what AppPreferences stored and which screen or service was started or
 * stopped. The helpers read a drawable's source resource id, find the first view of a type in a
 * tree, and click a row and return the dialog it showed.
 */
public class SettingTest extends AppTestBase {

    private static int resId(View view, boolean background) {
        // With background true it reads the view's background, with false the drawable of an
        // ImageView; both rely on Robolectric remembering the resource id.
        return shadowOf(background ? view.getBackground() : ((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private static View find(View root, Class<?> type) {
        // Depth first, checking the root itself first; returns null when no view in the tree
        // matches.
        if (type.isInstance(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static AlertDialog openDialog(Setting setting, int row) {
        setting.findViewById(row).performClick();
        // Relies on the click showing its dialog at once, so the latest dialog is the one just
        // opened.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void wallpaperPickerPreviewsHighlightsAndSavesTheChoice() throws Exception {
        AppBackgrounds picker = launch(AppBackgrounds.class);
        final RecyclerView list = (RecyclerView) picker.findViewById(R.id.recyclerview);
        // Three built-in wallpapers, one row each.
        assertEquals(3, list.getAdapter().getItemCount());
        // Thumbnails load later, so the test waits for the second one before touching it.
        waitFor(() -> ((ImageView) list.getChildAt(1).findViewById(R.id.imageView1)).getDrawable() != null);
        assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.imageView1)).getDrawable());
        View first = list.getChildAt(0), second = list.getChildAt(1);
        // Tapping a thumbnail previews it full size and moves the highlight: rectangle_selected on
        // the chosen row and rectangle_unselected on the rest. Tapping it again keeps it selected
        // and does not toggle.
        second.findViewById(R.id.imageView1).performClick();
        assertEquals(R.drawable.wp_2, resId(picker.findViewById(R.id.img_background), false));
        assertEquals(R.drawable.rectangle_selected, resId(second, true));
        assertEquals(R.drawable.rectangle_unselected, resId(first, true));
        second.findViewById(R.id.imageView1).performClick();
        assertEquals(R.drawable.rectangle_selected, resId(second, true));

        // Saving stores type 1 with an index counting from 0, so the second wallpaper is stored as
        // "1". It then shows a toast and closes the picker.
        picker.findViewById(R.id.btn_change_background).performClick();
        assertEquals(1, AppPreferences.getBackgroundType(app));
        assertEquals("1", AppPreferences.getBackground(app));
        assertEquals("Background Is Set", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isFinishing());

        // A new picker starts from the stored choice, both in the preview and in the highlight.
        AppBackgrounds again = launch(AppBackgrounds.class);
        assertEquals(R.drawable.wp_2, resId(again.findViewById(R.id.img_background), false));
        assertEquals(R.drawable.rectangle_selected,
                resId(((RecyclerView) again.findViewById(R.id.recyclerview)).getChildAt(1), true));
    }

    @Test
    public void settingsStoreWhatEachRowChanges() {
        Setting setting = launch(Setting.class);
        // The first text and the one written after the dialog differ in spacing, "Count : 2"
        // against "Count: 5", and both are checked here.
        assertEquals("Count : 2", ((TextView) setting.findViewById(R.id.tv_scan_count)).getText().toString());
        // The lock is on by default, so this click turns it off and stops the service.
        setting.findViewById(R.id.rl_enable_lock).performClick();
        assertFalse(AppPreferences.isLockEnabled(app));
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // Progress 3 plus 2 gives a count of 5.
        AlertDialog count = openDialog(setting, R.id.rl_scannig_count);
        ((android.widget.SeekBar) count.findViewById(R.id.seekbar)).setProgress(3);
        count.findViewById(R.id.btn_ok).performClick();
        assertEquals("Count: 5", ((TextView) setting.findViewById(R.id.tv_scan_count)).getText().toString());

        AlertDialog text = openDialog(setting, R.id.rl_modify_sliding_text);
        ((TextView) text.findViewById(R.id.et_text)).setText("open up");
        text.findViewById(R.id.btn_ok).performClick();
        assertEquals("open up", AppPreferences.getSlideText(app));

        AlertDialog format = openDialog(setting, R.id.rl_time_format);
        // 12-hour is the preselected choice; picking the 24-hour row stores format 2 with no OK
        // button.
        assertTrue(((RadioButton) format.findViewById(R.id.rd_twelve)).isChecked());
        assertEquals("24-hour", ((TextView) format.findViewById(R.id.tv_twenty_four)).getText().toString());
        format.findViewById(R.id.ll_twenty_four).performClick();
        assertEquals(2, AppPreferences.getTimeFormat(app));

        // Preview here opens LockScreen itself, while the hub's preview row opens LockScreen1.
        setting.findViewById(R.id.rl_preview).performClick();
        assertEquals(LockScreen.class.getName(), nextStarted().getComponent().getClassName());
        setting.findViewById(R.id.rl_share).performClick();
        // Share goes through the system chooser.
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
    }

    @Test
    public void soundAndVibrationBoxesShowTheStoredState() {
        Setting setting = launch(Setting.class);
        CheckBox sound = (CheckBox) setting.findViewById(R.id.checkbox_sound);
        // Sound and vibration are on by default; one click on each row turns both the box and the
        // stored flag off.
        assertTrue(sound.isChecked());
        assertTrue(((CheckBox) setting.findViewById(R.id.checkbox_vibration)).isChecked());
        setting.findViewById(R.id.rl_enable_sound).performClick();
        setting.findViewById(R.id.rl_enable_vibration).performClick();
        assertFalse(sound.isChecked() || AppPreferences.isSoundEnabled(app) || AppPreferences.isVibrationEnabled(app));

        // A fresh launch reads the stored flags back into the boxes.
        Setting reopened = launch(Setting.class);
        assertFalse(((CheckBox) reopened.findViewById(R.id.checkbox_sound)).isChecked());
        assertFalse(((CheckBox) reopened.findViewById(R.id.checkbox_vibration)).isChecked());
    }

    @Test
    public void pickedTimeColourIsStoredAsArgbStringAndColoursTheClock() {
        Setting setting = launch(Setting.class);
        AlertDialog dialog = openDialog(setting, R.id.rl_change_time_color);
        View picker = find(dialog.getWindow().getDecorView(), ColorPickerView.class);
        // An ACTION_UP past the picker's right edge at half its height selects a colour, and the
        // test expects pure red.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                picker.getWidth() + 10, picker.getHeight() / 2f, 0));
        // The positive button stores the colour as a lowercase #aarrggbb string, here #ffff0000,
        // which LockScreen then applies to the time.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("#ffff0000", AppPreferences.getTimeColor(app));
        assertEquals(0xffff0000, ((TextView) launch(LockScreen.class).findViewById(R.id.tv_time)).getCurrentTextColor());
    }

    @Test
    public void wallpaperSourceDialogStoresDefaultOpensPickerOrGallery() {
        // With type 1 stored, the dialog opens with the app-wallpaper choice ticked.
        AppPreferences.setBackgroundType(app, 1);
        Setting setting = launch(Setting.class);
        AlertDialog dialog = openDialog(setting, R.id.rl_change_wallpaper);
        assertTrue(((RadioButton) dialog.findViewById(R.id.rd_app)).isChecked());
        // The default row stores type 0, and the app row opens the picker.
        dialog.findViewById(R.id.ll_default).performClick();
        assertEquals(0, AppPreferences.getBackgroundType(app));
        openDialog(setting, R.id.rl_change_wallpaper).findViewById(R.id.ll_app).performClick();
        assertEquals(AppBackgrounds.class.getName(), nextStarted().getComponent().getClassName());

        // Rationale is forced on. The gallery row still requests READ_EXTERNAL_STORAGE with
        // request code 200, and the grant passed to onRequestPermissionsResult starts ACTION_PICK
        // for a result.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        openDialog(setting, R.id.rl_change_wallpaper).findViewById(R.id.ll_gallery).performClick();
        assertEquals(200, shadowOf(setting).getLastRequestedPermission().requestCode);
        setting.onRequestPermissionsResult(200, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(setting).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri photo = Uri.parse("content://gallery/photos/7");
        // The fake cursor claims a first row and answers every column with the same file path, so
        // the picked URI resolves to that path.
        shadowOf(setting.getContentResolver()).setCursor(photo, new BaseCursor() {
            public int getColumnIndexOrThrow(String column) {
                return 0;
            }

            public boolean moveToFirst() {
                return true;
            }

            public String getString(int column) {
                return "/sdcard/DCIM/photo.jpg";
            }

            public void close() {
            }
        });
        // An OK result carrying the URI stores type 2 and the resolved path, which LockScreen
        // reads as a file.
        shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(2, AppPreferences.getBackgroundType(app));
        assertEquals("/sdcard/DCIM/photo.jpg", AppPreferences.getBackground(app));
    }
}
