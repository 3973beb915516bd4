/*
 * Routes tagged messages to android.util.Log at the level each method names, but only while the
 * debug switch is on; with it false, every call returns without logging. exception writes the
 * message and then one warning line per stack frame.
 */
package cn.dorderel.androidbase.utilities.log;

import android.text.TextUtils;
import android.util.Log;

public class ABLog {

    /**
     * A compile-time constant, so the guarded Log calls can be dropped; changing it to true
     * enables output from every method.
     */
    private static final boolean debug = false;

    public static void e(String tag, String log) {
        if (debug) {
            Log.e(tag, log);
        }
    }

    public static void d(String tag, String log) {
        if (debug) {
            Log.d(tag, log);
        }
    }

    public static void i(String tag, String log) {
        if (debug) {
            Log.i(tag, log);
        }
    }

    public static void v(String tag, String log) {
        if (debug) {
            Log.v(tag, log);
        }
    }

    public static void w(String tag, String log) {
        if (debug) {
            Log.w(tag, log);
        }
    }

    public static void exception(String TAG, Exception exp) {
        if (debug) {
            // A null exception logs a placeholder warning instead of throwing.
            if (null == exp) {
                Log.w(TAG, "exploder is null");
                return;
            }

            if (!TextUtils.isEmpty(exp.getMessage())) {
                Log.w(TAG, exp.getMessage());
            }

            StackTraceElement[] stackTraceElements = exp.getStackTrace();
            // Each frame goes on its own warning line, so a deep trace produces many log entries.
            for (StackTraceElement element : stackTraceElements) {
                if (!TextUtils.isEmpty(element.toString())) {
                    Log.w(TAG, element.toString());
                }
            }
        }
    }


}
