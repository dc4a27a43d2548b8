/*
 * Reuses MediaListActivity for the photo folder by overriding its three hooks: rows are marked by
 * background colour instead of the activated state, and a tap opens PhotoActivity with only the
 * file's path, which that screen uses to pick its starting page.
 */
package com.norveria.activity.fpv.gosky.activities;

import android.content.Intent;
import android.view.View;

import com.norveria.activity.fpv.gosky.buildwin.Utilities;

import java.io.File;

/**
 * The media list over the photo folder: rows coloured by their checked state, and a tap opens
 * the photo viewer at that photo.
 */
public class PhotoListActivity extends MediaListActivity {
    int listViewDefaultColor;
    int listViewCheckedColor;

    @Override
    String getMediaDirPath() {
        return Utilities.getPhotoDirPath();
    }

    @Override
    void showRowChecked(View row, boolean checked) {
        row.setBackgroundColor(checked ? listViewCheckedColor : listViewDefaultColor);
    }

    @Override
    void openFile(File file) {
        Intent intent = new Intent(this, PhotoActivity.class);
        intent.putExtra("filePath", file.getAbsolutePath());
        startActivity(intent);
    }
}
