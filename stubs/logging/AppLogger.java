/* Stand-in for the Google Mobile Ads SDK (a host service that cannot run here): its logger. */
package logging;

import android.util.Log;

public final class AppLogger {
    private static final String TAG = "Ads";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
