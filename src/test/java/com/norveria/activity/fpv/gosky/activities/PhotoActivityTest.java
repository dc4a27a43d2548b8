/*
 * Tests the full-screen photo pager: it opens at the photo whose path came in the intent, deletes
 * the shown photo after the confirm dialog, moves on to a remaining photo, and finishes once none
 * are left. deleteShownPhoto taps delete, confirms, and then runs the main looper so that the
 * deletion and its toast take effect.
 */
package com.norveria.activity.fpv.gosky.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.norveria.R;
import com.norveria.activity.fpv.gosky.buildwin.Utilities;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

    /**
     * Confirms at once through the latest alert dialog, so it assumes the delete button always
     * asks first.
     */
    private static void deleteShownPhoto(PhotoActivity activity) {
        MediaListActivityTest.click(activity.mDeleteButton);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensAtTheTappedPhotoDeletesTheShownOneAndClosesWhenNoneIsLeft() throws Exception {
        // The image loader is a single shared instance, so it is set up only if an earlier test
        // has not done so already.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        File older = MediaListActivityTest.newFile(Utilities.getPhotoDirPath(), "20240101_000000_000.jpg");
        File newer = MediaListActivityTest.newFile(Utilities.getPhotoDirPath(), "20240102_000000_000.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class)
                .putExtra("filePath", older.getAbsolutePath());
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        // Pages are ordered newest first, so the older of two photos is at index 1.
        assertEquals(1, activity.mViewPager.getCurrentItem());
        assertEquals(older.getName(), activity.mFileNameTextView.getText().toString());

        deleteShownPhoto(activity);
        assertFalse(older.exists());
        assertEquals(activity.getString(R.string.image_viewer_alert_deleted), ShadowToast.getTextOfLatestToast());
        // After the shown photo is deleted, the remaining one becomes current and its name is
        // shown.
        assertEquals(newer.getName(), activity.mFileNameTextView.getText().toString());
        assertFalse(activity.isFinishing());

        deleteShownPhoto(activity);
        assertFalse(newer.exists());
        // Deleting the last photo closes the screen.
        assertTrue(activity.isFinishing());
    }
}
