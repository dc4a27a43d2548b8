/*
 * Static getters that read the platform or the app package at call time and keep no state. Only
 * the two that read the package need a Context.
 */
package com.velsavio;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

/**
 * The phone's and the app's basic facts that LogService writes at the top of each log.
 */
public class SystemUtil {

    /** The app's label, as the launcher shows it. */
    public static String getAppName(Context context) {
        // loadLabel gives a CharSequence, which may be styled text; toString keeps only the
        // characters.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemLanguage() {
        // This is the language code alone, with no country, for example "en".
        return Locale.getDefault().getLanguage();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The app's version name, or null if the package cannot be read. */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Callers must cope with a null result.
            return null;
        }
    }
}
