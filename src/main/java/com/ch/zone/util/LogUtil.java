/*
 * Writes debug and error lines to logcat under chzone_tag. Each message gets the prefix chzone_
 * and, when a method flag is given, the flag and an underscore. Empty messages are dropped.
 */
package com.ch.zone.util;

import android.text.TextUtils;

public class LogUtil {
    private static final boolean enabled;
    /**
     * Used only for the isLoggable call below; output goes to chzone_tag instead.
     */
    private static String tag = "CHZONESDK";

    static {
        // the isLoggable result is ignored; logging always stays on
        android.util.Log.isLoggable(tag, android.util.Log.VERBOSE);
        enabled = true;
    }

    /**
     * Example: flag "pay" and msg "ok" log "chzone_pay_ok", while an empty flag logs "chzone_ok".
     */
    public static void logDebug(String methodFlag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (enabled) {
                android.util
                        .Log.d("chzone_tag",
                                "chzone_"
                                        + (TextUtils.isEmpty(methodFlag) ? ""
                                                : (methodFlag + "_")) + msg);
            }
        }
    }

    /**
     * The one-argument forms pass an empty flag, so no flag segment appears.
     */
    public static void logDebug(String msg) {
        logDebug("", msg);
    }

    public static void logError(String methodFlag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (enabled) {
                android.util
                        .Log.e("chzone_tag", "chzone_"
                                + (TextUtils.isEmpty(methodFlag) ? ""
                                        : (methodFlag + "_")) + msg);
            }
        }
    }

    public static void logError(String msg) {
        logError("", msg);
    }

}
