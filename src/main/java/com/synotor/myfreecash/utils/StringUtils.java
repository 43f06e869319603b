/*
 * Converts an HTML string to styled text, using the legacy flag on Android N and later and the
 * single-argument call below N.
 */
package com.synotor.myfreecash.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;

public class StringUtils {

    public static Spanned fromHTML(String htmlString) {
        // Null or empty input gives an empty span instead of reaching Html.
        if (TextUtils.isEmpty(htmlString)) {
            return new SpannedString("");
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY);
            } else {
                return Html.fromHtml(htmlString);
            }
        }
    }

}
