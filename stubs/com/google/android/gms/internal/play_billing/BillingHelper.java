package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

/** Stand-in for the Play Billing library's helper: logging and reading store responses. */
public final class BillingHelper {
    /** Number of worker threads for store requests. */
    public static final int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();

    /** Logs {@code message} at verbose level. */
    public static void logVerbose(String tag, String message) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, message);
        }
    }

    /** The response code of a store response: 6 (error) without a Bundle, 0 (OK) without a code. */
    public static int getResponseCodeFromBundle(String tag, Bundle response) {
        if (response == null) {
            Log.w(tag, "Unexpected null bundle received!");
            return 6;
        }
        Object code = response.get("RESPONSE_CODE");
        if (code == null) {
            return 0;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        Log.w(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
        return 6;
    }

    /** The debug message of a store response, empty if none. */
    public static String getDebugMessageFromBundle(String tag, Bundle response) {
        if (response == null) {
            return "";
        }
        Object message = response.get("DEBUG_MESSAGE");
        return message == null ? "" : message.toString();
    }
}
