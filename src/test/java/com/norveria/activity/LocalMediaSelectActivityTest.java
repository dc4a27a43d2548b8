/*
 * Drives LocalMediaSelectActivity under Robolectric through its tabs, select mode, share, delete,
 * preview, exit routes and the control frames it sends for one caller. Each test writes its files
 * with MediaTestFiles before open(), because the activity reads the folders when it starts. open()
 * builds the activity with the caller named in the "activity" extra, keeps it and its grid in the
 * shared fields and lays the grid out. click() and tap() lay the grid out again afterwards: a
 * RecyclerView binds view holders only during layout, and item() and tap() need a bound holder at
 * their position.
 */
package com.norveria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.HomeActivity;
import com.norveria.R;
import com.norveria.activity.fpv.ControlPanelActivity;
import com.norveria.activity.fpv.MonControlPanelActivity;
import com.norveria.activity.fpv.RewriteControlPanelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import drone.DroneStandIn;

@RunWith(RobolectricTestRunner.class)
public class LocalMediaSelectActivityTest {
    /**
     * Set by open(). A test that opens more than once overwrites them, so the helpers always act
     * on the latest activity.
     */
    private LocalMediaSelectActivity activity;
    private RecyclerView grid;

    /**
     * setup() runs create, start and resume. The value of from is what exit maps to a screen. The
     * controller is returned so a caller can pause, stop or destroy the activity.
     */
    private ActivityController<LocalMediaSelectActivity> open(String from) {
        ActivityController<LocalMediaSelectActivity> controller = Robolectric.buildActivity(
                LocalMediaSelectActivity.class, new Intent().putExtra("activity", from)).setup();
        activity = controller.get();
        grid = activity.findViewById(R.id.farui_recyclerView);
        layOut();
        return controller;
    }

    /**
     * Robolectric doesn't lay views out by itself, so the grid is measured and placed at a fixed
     * 480 by 800 pixels. Without this there are no bound holders to find or tap.
     */
    private void layOut() {
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        layOut();
    }

    /**
     * Throws NullPointerException if the position has no bound holder, for example when it lies
     * outside the laid-out area.
     */
    private View item(int position, int id) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private void tap(int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        layOut();
    }

    /**
     * With two photos and no videos, the activity opens on an empty grid and shows the "not files"
     * toast. The photo tab then lists both photos, with no play mark, and the video tab lists the
     * video with its play mark. The selected state moves from one tab button to the other.
     */
    @Test
    public void eachTabListsItsFolderWithAPlayMarkOnVideosOrSaysNotFiles() throws Exception {
        MediaTestFiles.photo("p1.jpg");
        MediaTestFiles.photo("p2.png");
        open("home");
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals("not files", ShadowToast.getTextOfLatestToast());
        // The in-use message field is already filled from resources by the time setup() returns.
        assertEquals(activity.getString(R.string.control_panel_device_in_use), activity.mDeviceInUseMessage);

        click(R.id.farui_btn_photo);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, item(0, R.id.farui_btn_play).getVisibility());
        assertTrue(activity.findViewById(R.id.farui_btn_photo).isSelected());

        // The video is written after open(), so it shows only because clicking the video tab reads
        // the folder again.
        MediaTestFiles.video("v1.mp4", 1000);
        click(R.id.farui_btn_video);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, item(0, R.id.farui_btn_play).getVisibility());
        assertFalse(activity.findViewById(R.id.farui_btn_photo).isSelected());
    }

    @Test
    public void selectModeMarksTappedFilesAndShareSendsThemOrAsksForOne() throws Exception {
        // The grid lists v2.mp4 before v1.avi, so position 0 is first. The other tests show the
        // same order whichever file is written first.
        File first = MediaTestFiles.video("v2.mp4", 1000);
        MediaTestFiles.video("v1.avi", 1000);
        open("home");
        click(R.id.farui_btn_select);
        assertTrue(activity.findViewById(R.id.farui_btn_select).isSelected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.farui_layout_bottom).getVisibility());

        // Sharing with nothing marked gives the please-select-one toast and starts no activity.
        click(R.id.farui_btn_share);
        assertEquals(activity.getString(R.string.please_select_one), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Tapping in select mode marks only that row, which shows its tag view; the row at
        // position 1 keeps its tag hidden.
        tap(0);
        assertEquals(View.VISIBLE, item(0, R.id.farui_btn_tag).getVisibility());
        assertEquals(View.GONE, item(1, R.id.farui_btn_tag).getVisibility());
        click(R.id.farui_btn_share);
        // The started intent carries the share intent in EXTRA_INTENT, as Intent.createChooser
        // does. Its stream list holds the URI of the one marked file.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(new ArrayList<>(Arrays.asList(Uri.fromFile(first))),
                share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Deleting reaches disk, the media scanner and the adapter. The scanned paths include the
     * removed file, and the grid shrinks from 2 to 1.
     */
    @Test
    public void deleteRemovesTheSelectedFilesFromDiskAndGridAndTellsTheMediaStore() throws Exception {
        File kept = MediaTestFiles.photo("p2.jpg");
        File gone = MediaTestFiles.photo("p1.jpg");
        open("home");
        click(R.id.farui_btn_photo);
        click(R.id.farui_btn_select);
        // p1.jpg sits at position 1, after p2.jpg, so this marks the file named gone and leaves
        // kept.
        tap(1);
        click(R.id.farui_btn_delete);
        assertFalse(gone.exists());
        assertTrue(kept.exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(gone.getAbsolutePath()));
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    /**
     * The preview intent carries the whole folder list as a serializable extra, the tapped index
     * and the same "activity" value the select screen was opened with.
     */
    @Test
    public void aTapOpensThePreviewAtThatItem() throws Exception {
        File second = MediaTestFiles.video("v1.mp4", 1000);
        File first = MediaTestFiles.video("v2.mp4", 1000);
        open("mainControl");
        tap(1);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalMediaPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("position", -1));
        assertEquals(Arrays.asList(first, second), preview.getSerializableExtra("list"));
        assertEquals("mainControl", preview.getStringExtra("activity"));
    }

    /**
     * Six caller values are checked. Both Rewrite values lead to RewriteControlPanelActivity, and
     * both monitor values lead to MonControlPanelActivity.
     */
    @Test
    public void exitStartsTheScreenTheActivityValueNames() {
        // Back ends in the same finish() on a device; Robolectric's back finishes through its own shadow.
        Object[][] routes = {{"home", HomeActivity.class}, {"fpvMonitor", MonControlPanelActivity.class},
                {"mainMonitor", MonControlPanelActivity.class}, {"mainControl", ControlPanelActivity.class},
                {"RewritefpvControl", RewriteControlPanelActivity.class},
                {"NORewritefpvControl", RewriteControlPanelActivity.class}};
        for (Object[] route : routes) {
            // Each pass opens a fresh activity into the shared fields and destroys it before the
            // next pass.
            ActivityController<LocalMediaSelectActivity> controller = open((String) route[0]);
            click(R.id.farui_btn_exit);
            assertTrue(activity.isFinishing());
            assertEquals(((Class<?>) route[1]).getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            controller.pause().stop().destroy();
        }
    }

    /**
     * With this caller the activity streams frames to the DroneStandIn. The test checks that a
     * frame has FRAME_LENGTH values and that its first value is 255. After pause and stop, no
     * frame may arrive within 300 ms.
     */
    @Test
    public void withRewritefpvControlItsControllerSendsFramesToTheDroneUntilItStops() throws Exception {
        DroneStandIn drone = new DroneStandIn().start();
        try {
            ActivityController<LocalMediaSelectActivity> controller = open("RewritefpvControl");
            int[] frame = drone.awaitFrame(3000);
            assertNotNull(frame);
            assertEquals(DroneStandIn.FRAME_LENGTH, frame.length);
            assertEquals(255, frame[0]);

            controller.pause().stop();
            // Runs what pause and stop posted to the main looper. The sleep then lets a frame
            // already in flight land, so it isn't taken for a late one.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            assertNull(drone.awaitFrame(300));
        } finally {
            // Runs even when an assertion fails, so later tests can start their own DroneStandIn.
            drone.stop();
        }
    }
}
