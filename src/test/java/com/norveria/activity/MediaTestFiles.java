/*
 * Writes photo and video files into the folders Utilities names, so the activities under test find
 * and list them as real files. For videos it also registers a duration with Robolectric's metadata
 * retriever and media player, keyed by the file's absolute path.
 */
package com.norveria.activity;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.norveria.activity.fpv.gosky.buildwin.Utilities;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Media files the local media tests write into the app's folders. */
final class MediaTestFiles {

    /**
     * Writes an 8x8 bitmap encoded as JPEG at quality 90, so the file decodes as a real image. A
     * file already there with that name is overwritten.
     */
    static File photo(String name) throws IOException {
        File file = new File(Utilities.getPhotoDirPath(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A video file whose length Robolectric's retriever and player report, as the platform would. */
    static File video(String name, int durationMs) throws IOException {
        // The 64 zero bytes only give the file some content. Both shadows key the duration by
        // absolute path, so a test must open the video by that same path to see it.
        File file = new File(Utilities.getVideoDirPath(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[64]);
        }
        String path = file.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return file;
    }
}
