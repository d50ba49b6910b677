package unnamed;

/**
 * Public static non-final fields, so any code can reassign these at run time.
 */
public class AppConfig {

	public static int versionCode = 877;
	public static boolean enabled = true;

	/**
	 * App Config
	 */
	public static String appName = "Finger Print Lock Screen";
	/**
	 * This app's id in the app catalog; the exit list is read from exit_14/appId.
	 */
	public static String appId = "fingerprintlockscreen";
	/**
	 * Kept as plain strings; nothing here parses or checks them.
	 */
	public static String developerUrl = "https://play.google.com/store/apps/developer?id=Sample%20Studio&hl=en",
			blogUrl = "http://sample-studio.example/",
			playStoreUrl = "https://play.google.com/store/apps/details?id=com.example.fingerprintlockscreen",
			serverUrl = "http://sample-backend.example/service/storeGCM/sample_studio";
}
