package unnamed;

import android.content.Context;

import elrirex.fingerprintlockscreen.R;

/**
 * The built-in wallpapers, as drawable ids and as addresses Glide loads, and whether the lock is
 * on.
 */
public class StatusChecker {

    public static int[] wallpapers;
    public static String[] imageUrls;

    /**
     * Must run before wallpapers or imageUrls is read; both stay null until then.
     */
    public static void init(Context context) {
        wallpapers = new int[]{R.drawable.wp_1, R.drawable.wp_2, R.drawable.wp_3};
        imageUrls = new String[wallpapers.length];
        for (int i = 0; i < wallpapers.length; i++) {
            imageUrls[i] = "android.resource://" + context.getPackageName() + "/" + wallpapers[i];
        }
    }

    public static boolean isActive(Context context) {
        return AppPreferences.isLockEnabled(context);
    }
}
