/*
 * Reads and writes the lock screen's settings in the default SharedPreferences, each under a fixed
 * string key with a default used when the key is absent. Each static getter and setter pair must
 * use the same key text, spaces included, and each setter commits at once. getInstance gives a
 * small object that holds a Context for generic string keys.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences {
	/**
	 * Set only through getInstance; getValue and setValue need it to be non-null.
	 */
	private Context context;

	/**
	 * A manager object over the same default preferences, for callers that keep one.
	 */
	public static AppPreferences getInstance(Context c) {
		// Each call builds a new object, and nothing is cached between calls.
		AppPreferences prefs = new AppPreferences();
		prefs.context = c;
		return prefs;
	}

	public String getValue(String key) {
		// A missing key yields an empty string, not null.
		return getPrefs(context).getString(key, "");
	}

	public void setValue(String key, String value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putString(key, value);
		// commit writes synchronously on the calling thread, and its success result is ignored.
		editor.commit();
	}

	public static SharedPreferences getPrefs(Context c) {
		return PreferenceManager.getDefaultSharedPreferences(c);
	}

	public static int getTimeFormat(Context c) {
		// Defaults to 1 when no format was saved.
		return getPrefs(c).getInt("time", 1);
	}

	public static void setTimeFormat(Context c, int time) {
		SharedPreferences.Editor editor = getPrefs(c).edit();
		editor.putInt("time", time);
		editor.commit();
	}

	public static int getScanCount(Context c) {
		// The key contains a space and must match setScanCount exactly; defaults to 2.
		return getPrefs(c).getInt("unlock count", 2);
	}

	public static String getTimeColor(Context c) {
		// Stored as a color string; the default is white in hex form.
		return getPrefs(c).getString("time color", "#ffffff");
	}

	public static void setTimeColor(Context c, String color) {
		SharedPreferences.Editor editor = getPrefs(c).edit();
		editor.putString("time color", color);
		editor.commit();
	}

	public static void setScanCount(Context c, int count) {
		SharedPreferences.Editor editor = getPrefs(c).edit();
		editor.putInt("unlock count", count);
		editor.commit();
	}

	public static String getSlideText(Context c) {
		return getPrefs(c).getString("slide text", "slide to unlock");
	}

	public static void setSlideText(Context c, String text) {
		SharedPreferences.Editor editor = getPrefs(c).edit();
		editor.putString("slide text", text);
		editor.commit();
	}

	public static String getBackground(Context c) {
		// When bg type is 1, WallpaperAdapter parses this string as an integer index into its
		// image list, so it must then hold digits, e.g. "3".
		return getPrefs(c).getString("bg photo", "");
	}

	public static void setBackground(Context c, String photo) {
		SharedPreferences.Editor editor = getPrefs(c).edit();
		editor.putString("bg photo", photo);
		editor.commit();
	}

	public static int getBackgroundType(Context c) {
		// Defaults to 0 on a fresh install; type 1 is the value WallpaperAdapter checks before it
		// reads the index.
		return getPrefs(c).getInt("bg type", 0);
	}

	public static void setBackgroundType(Context c, int type) {
		SharedPreferences.Editor editor = getPrefs(c).edit();
		editor.putInt("bg type", type);
		editor.commit();
	}

	public static boolean isLockEnabled(Context c) {
		// All four boolean flags default to true when unset.
		return getPrefs(c).getBoolean("enable_lock", true);
	}

	public static boolean isSoundEnabled(Context c) {
		return getPrefs(c).getBoolean("sound", true);
	}

	public static boolean isVibrationEnabled(Context c) {
		return getPrefs(c).getBoolean("vibration", true);
	}

	public static boolean isShowTips(Context c) {
		return getPrefs(c).getBoolean("show tips", true);
	}

	/**
	 * The Boolean is unboxed for putBoolean, so a null value would throw.
	 */
	public static void setLockEnabled(Context c, Boolean value) {
		SharedPreferences.Editor editor = getPrefs(c).edit();
		editor.putBoolean("enable_lock", value);
		editor.commit();
	}

	public static void setSoundEnabled(Context c, Boolean value) {
		SharedPreferences.Editor editor = getPrefs(c).edit();
		editor.putBoolean("sound", value);
		editor.commit();
	}

	public static void setVibrationEnabled(Context c, Boolean value) {
		SharedPreferences.Editor editor = getPrefs(c).edit();
		editor.putBoolean("vibration", value);
		editor.commit();
	}

	public static void setShowTips(Context c, Boolean value) {
		SharedPreferences.Editor editor = getPrefs(c).edit();
		editor.putBoolean("show tips", value);
		editor.commit();
	}
}
