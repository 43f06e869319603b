/*
 * Reports an AppError to Flurry as an "error" event. The type, message, stack trace and user guid
 * go into the parameter map only when each one is non-empty, so an absent value shows up as a
 * missing key rather than an empty string.
 */
package com.synotor.myfreecash.trackers;

import android.text.TextUtils;

import com.synotor.myfreecash.models.AppError;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class Flurry {

    /**
     * error must be non-null, since its getters are called unconditionally.
     */
    public static void logEror(AppError error, String type, String user) {
        Map<String, String> articleParams = new HashMap<>();

        if (!TextUtils.isEmpty(type)) {
            articleParams.put("type", type);
        }
        if (!TextUtils.isEmpty(error.getErrorMessage())) {
            articleParams.put("error_message", error.getErrorMessage());
        }
        if (!TextUtils.isEmpty(error.getStackTrace())) {
            articleParams.put("stack_trace", error.getStackTrace());
        }

        if (!TextUtils.isEmpty(user)) {
            articleParams.put("user_guid", user);
        }

        FlurryAgent.logEvent("error", articleParams);
    }


}
