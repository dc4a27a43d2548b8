/*
 * Each test opens LocalMediaPreviewActivity through open() with a file list and a starting
 * position, then drives it through its own views. Fresh files come from MediaTestFiles in setUp.
 * The tests cover the page counter and file name, the play button shown only for video, the tap
 * that toggles the bars, delete, share and play.
 */
package com.norveria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norveria.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LocalMediaPreviewActivityTest {
    /**
     * The files are made again before each test because the delete test removes them.
     */
    private File photo1;
    private File clip;
    private File photo2;

    @Before
    public void setUp() throws Exception {
        photo1 = MediaTestFiles.photo("a.jpg");
        clip = MediaTestFiles.video("b.mp4", 3000);
        photo2 = MediaTestFiles.photo("c.jpg");
    }

    private LocalMediaPreviewActivity open(int position, File... files) {
        Intent intent = new Intent().putExtra("activity", "home").putExtra("position", position)
                .putExtra("list", new ArrayList<>(Arrays.asList(files)));
        // setup() runs create, start and resume, so the pager already holds its pages when the
        // test looks at it.
        return Robolectric.buildActivity(LocalMediaPreviewActivity.class, intent).setup().get();
    }

    private static String text(LocalMediaPreviewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensAtTheGivenFileAndSwipingUpdatesCounterNameAndPlayButton() {
        LocalMediaPreviewActivity activity = open(1, photo1, clip, photo2);
        ViewPager pager = activity.findViewById(R.id.local_view_pager);
        View play = activity.findViewById(R.id.farui_btn_play);
        assertEquals(1, pager.getCurrentItem());
        // The counter is one-based: position 1 of 3 shows "2/3".
        assertEquals("2/3", text(activity, R.id.local_numPage_tv));
        assertEquals("b.mp4", text(activity, R.id.local_filename_tv));
        // The play button is visible for the video and gone for a photo.
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(activity.getString(R.string.control_panel_device_in_use), activity.mDeviceInUseMessage);

        // The assertions follow the page change without idling the looper, so the counter, name
        // and play button must update as the page changes.
        pager.setCurrentItem(2);
        assertEquals("3/3", text(activity, R.id.local_numPage_tv));
        assertEquals("c.jpg", text(activity, R.id.local_filename_tv));
        assertEquals(View.GONE, play.getVisibility());
    }

    @Test
    public void aTapOnThePhotoTogglesTheTopAndBottomBars() {
        LocalMediaPreviewActivity activity = open(0, photo1);
        ViewPager pager = activity.findViewById(R.id.local_view_pager);
        // With one file the pager holds a single page, at child 0.
        View page = pager.getChildAt(0);
        View top = activity.findViewById(R.id.farui_layout_preview_top);
        View bottom = activity.findViewById(R.id.farui_layout_preview_bottom);
        // The bars start visible, so the first tap hides them and the second shows them again.
        for (int visibility : new int[]{View.GONE, View.VISIBLE}) {
            long now = SystemClock.uptimeMillis();
            // A down and an up at the same point and time form a tap with no movement.
            page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
            assertEquals(visibility, top.getVisibility());
            assertEquals(visibility, bottom.getVisibility());
        }
    }

    @Test
    public void deleteRemovesTheCurrentFileShowsTheOneBeforeAndLeavesWhenNoneIsLeft() {
        // Opening at position 1 and deleting removes photo2, and the screen falls back to the file
        // before it.
        LocalMediaPreviewActivity activity = open(1, photo1, photo2);
        activity.findViewById(R.id.farui_btn_delete).performClick();
        assertFalse(photo2.exists());
        // The deleted path is handed to the media scanner so the gallery drops it.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photo2.getAbsolutePath()));
        assertEquals("1/1", text(activity, R.id.local_numPage_tv));
        assertEquals("a.jpg", text(activity, R.id.local_filename_tv));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.local_view_pager)).getAdapter().getCount());
        assertFalse(activity.isFinishing());

        // Deleting the last file left finishes the activity.
        activity.findViewById(R.id.farui_btn_delete).performClick();
        assertFalse(photo1.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsTheFileUri() {
        LocalMediaPreviewActivity activity = open(0, clip);
        activity.findViewById(R.id.farui_btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        assertEquals(Uri.fromFile(clip), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void playOpensThePlayerOnTheFileShown() {
        LocalMediaPreviewActivity activity = open(1, photo1, clip);
        activity.findViewById(R.id.farui_btn_play).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The player gets a plain path string plus the same "activity" value this screen was
        // opened with.
        assertEquals(clip.getAbsolutePath(), play.getStringExtra("filePath"));
        assertEquals("home", play.getStringExtra("activity"));
    }
}
