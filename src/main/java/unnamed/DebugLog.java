/*
 * Sends log lines to logcat under ImageLoader's tag, formatting any arguments and appending stack
 * traces. One global flag gates all output, and debug lines also need a second flag, set through
 * setEnabled.
 */
package unnamed;

import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class DebugLog {
  /**
   * Both flags are volatile, so a change made on one thread is seen by the others.
   */
  private static volatile boolean logEnabled = true;
  private static volatile boolean debugEnabled = false;

  public static void info(String msg, Object... args) {
    println(Log.INFO, null, msg, args);
  }

  public static void warn(String msg, Object... args) {
    println(Log.WARN, null, msg, args);
  }

  public static void error(String msg, Object... args) {
    println(Log.ERROR, null, msg, args);
  }

  public static void error(Throwable throwable) {
    println(Log.ERROR, throwable, null);
  }

  public static void debug(String msg, Object... args) {
    if (!debugEnabled)
      return;
    println(Log.DEBUG, null, msg, args);
  }

  private static void println(int priority, Throwable throwable, String msg, Object... args) {
    if (!logEnabled)
      return;
    String formatted = msg;
    // Formats only when arguments exist, so a message with a bare % and no arguments prints
    // unchanged.
    if (args.length > 0) {
      formatted = String.format(msg, args);
    }
    if (throwable != null) {
      // With no message, the throwable's own message goes first, then its stack trace on the next
      // line.
      formatted = String.format("%1$s\n%2$s", (formatted == null) ? throwable.getMessage() : formatted, Log.getStackTraceString(throwable));
    }
    Log.println(priority, ImageLoader.TAG, formatted);
  }

  public static void setEnabled(boolean enabled) {
    debugEnabled = enabled;
  }
}
