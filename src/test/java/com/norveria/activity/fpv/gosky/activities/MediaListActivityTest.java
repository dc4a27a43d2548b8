/*
 * Tests the phone's video list, and holds the helpers the other screen tests share: newFile seeds
 * a media folder and click taps a view and runs the main looper. The test checks that a tap
 * outside select mode starts the player for that file. In select mode, tapped rows are deleted
 * only after the confirm dialog's positive button, and only the unselected row is left.
 */
package com.norveria.activity.fpv.gosky.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.view.View;

import com.norveria.R;
import com.norveria.activity.fpv.gosky.buildwin.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MediaListActivityTest {

    /**
     * Writes three fixed bytes; the list tests only need the file to exist under its name, so the
     * content doesn't matter.
     */
    static File newFile(String dir, String name) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }

    /** Clicks, then runs the main looper, which also lets the next debounced click through. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTapPlaysAVideoAndInSelectModeTheTappedOnesAreDeletedAfterAsking() throws Exception {
        // The names are timestamps, and the list shows the newest first, so position 0 is the .avi
        // file and position 2 is the oldest.
        File oldest = newFile(Utilities.getVideoDirPath(), "20240101_000000_000.mp4");
        File middle = newFile(Utilities.getVideoDirPath(), "20240102_000000_000.mp4");
        File newest = newFile(Utilities.getVideoDirPath(), "20240103_000000_000.avi");
        MediaListActivity activity = Robolectric.buildActivity(MediaListActivity.class).setup().get();
        ListView list = activity.mMediaListView;
        assertEquals(3, list.getCount());

        list.performItemClick(null, 0, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.norveria.activity.LocalVideoPlayActivity", play.getComponent().getClassName());
        // The player receives the absolute path of the tapped file in its filePath extra.
        assertEquals(newest.getAbsolutePath(), play.getStringExtra("filePath"));

        click(activity.mSelectButton);
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 2, 2);
        // Selecting positions 0 and 2 picks the newest and the oldest file.
        assertEquals("2 selected", activity.mSelectionTextView.getText().toString());
        click(activity.mDeleteButton);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.media_list_confirm_delete), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the deletion and list refresh that the positive button posts.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(newest.exists());
        assertFalse(oldest.exists());
        assertTrue(middle.exists());
        assertEquals(1, list.getCount());
        // The refreshed list has no rows left checked.
        assertEquals(0, list.getCheckedItemCount());
        // Taps in select mode only toggled rows; no player was started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
