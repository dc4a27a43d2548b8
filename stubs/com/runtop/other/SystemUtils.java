/*
 * Stand-in for the camera SDK's com.runtop.other.SystemUtils (not served by any registry): a media
 * scan of one path, and seconds written as hh:mm:ss.
 */
package com.runtop.other;

import android.content.Context;
import android.media.MediaScannerConnection;

public class SystemUtils {

    /** Asks the media scanner about the path, so galleries add or drop that file. */
    public static void mediaFrush(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** Seconds as hh:mm:ss, each part below 10 with a leading 0; hours are not capped. */
    public static String getTimerByPts(int pts) {
        int hh = pts / 3600;
        int mm = pts % 3600 / 60;
        int ss = pts % 60;
        return twoDigits(hh) + ":" + twoDigits(mm) + ":" + twoDigits(ss);
    }

    private static String twoDigits(int value) {
        return value < 10 ? "0" + value : "" + value;
    }
}
