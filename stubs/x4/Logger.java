/*
 * Stand-in for Play Billing's internal helper (a host service that cannot run here): logging, and
 * reading the response code and debug message of a store answer.
 */
package x4;

import android.os.Bundle;
import android.util.Log;

public final class Logger {
    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    /** 6 (error) when there is no answer, 0 (OK) when the answer has no code. */
    public static int getResponseCode(Bundle bundle, String tag) {
        return bundle == null ? 6 : bundle.getInt("RESPONSE_CODE");
    }

    public static String getDebugMessage(Bundle bundle, String tag) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }
}
