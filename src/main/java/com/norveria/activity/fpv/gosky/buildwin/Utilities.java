/*
 * Both folder getters build external storage / Const.rootFolder / the given folder, create it when
 * it is missing and return its absolute path, so callers can write there directly.
 */
package com.norveria.activity.fpv.gosky.buildwin;

import android.os.Environment;

import com.dash.Const;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The one place that names the photo and video folders (the names com.dash.Const holds), and the
 * time-stamped media file names; the video widget adds the extension.
 */
public class Utilities {

    public static String getPhotoDirPath() {
        return getMediaDir(Const.imageFolder);
    }

    public static String getVideoDirPath() {
        return getMediaDir(Const.videoFolder);
    }

    public static String getMediaFileName() {
        // Locale.US keeps the digits ASCII. Two names made in the same millisecond are equal.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    private static String getMediaDir(String folder) {
        File dir = new File(new File(Environment.getExternalStorageDirectory(), Const.rootFolder), folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
