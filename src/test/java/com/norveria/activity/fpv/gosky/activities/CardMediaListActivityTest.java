package com.norveria.activity.fpv.gosky.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.norveria.R;
import com.norveria.activity.fpv.gosky.buildwin.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CardMediaListActivityTest extends WithDroneStandIn {

    /**
     * Writes each name into the card folder with the name itself as its content, so later asserts
     * can compare downloaded bytes with the name. It then builds the screen and waits until the
     * row count matches the number of files and the refresh spinner has stopped, which means the
     * first load has finished rather than just started.
     */
    private CardMediaListActivity openWithCardFiles(String... names) throws Exception {
        for (String name : names) {
            Files.write(new File(card, name).toPath(), name.getBytes("UTF-8"));
        }
        final CardMediaListActivity activity = Robolectric.buildActivity(CardMediaListActivity.class).setup().get();
        waitFor(() -> activity.mListView.getCount() == names.length && !activity.mSwipeRefreshLayout.isRefreshing());
        return activity;
    }

    @Test
    public void selectedCardFilesDownloadIntoThePhotoAndVideoFolders() throws Exception {
        CardMediaListActivity activity = openWithCardFiles("a.jpg", "b.mp4", "c.mp4");
        MediaListActivityTest.click(activity.mSelectButton);
        // Selects positions 0 and 1, which are a.jpg and b.mp4, and leaves c.mp4 unselected, so
        // the check on c.mp4 below shows that only checked rows are downloaded.
        activity.mListView.performItemClick(null, 0, 0);
        activity.mListView.performItemClick(null, 1, 1);
        MediaListActivityTest.click(activity.mDownloadButton);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // The toast is formatted with the count of downloaded files, here 2.
        assertEquals(activity.getString(R.string.card_media_downloaded, 2), ShadowToast.getTextOfLatestToast());
        // Photos and videos go to different phone folders, chosen by the file type: a.jpg to the
        // photo folder and b.mp4 to the video folder.
        assertArrayEquals("a.jpg".getBytes("UTF-8"), Files.readAllBytes(new File(Utilities.getPhotoDirPath(), "a.jpg").toPath()));
        assertArrayEquals("b.mp4".getBytes("UTF-8"), Files.readAllBytes(new File(Utilities.getVideoDirPath(), "b.mp4").toPath()));
        assertFalse(new File(Utilities.getVideoDirPath(), "c.mp4").exists());
    }

    @Test
    public void deleteRemovesTheSelectedFilesOnTheSideShown() throws Exception {
        File local = MediaListActivityTest.newFile(Utilities.getPhotoDirPath(), "d.jpg");
        final CardMediaListActivity activity = openWithCardFiles("a.jpg", "b.mp4");
        MediaListActivityTest.click(activity.mSelectButton);
        activity.mListView.performItemClick(null, 0, 0);
        MediaListActivityTest.click(activity.mDeleteButton);
        // Deleting one of two card rows leaves one, and the card folder itself loses only a.jpg.
        waitFor(() -> activity.mListView.getCount() == 1);
        assertFalse(new File(card, "a.jpg").exists());
        assertTrue(new File(card, "b.mp4").exists());

        // Switches to the phone side, where d.jpg was written before the screen opened.
        activity.mLocalRadioButton.performClick();
        // a load empties the list first, so one row is the phone's
        waitFor(() -> activity.mListView.getCount() == 1);
        assertEquals("d.jpg", activity.mListView.getItemAtPosition(0));
        // Downloading only applies to card files, so the button is hidden on the phone side.
        assertEquals(View.GONE, activity.mDownloadButton.getVisibility());
        MediaListActivityTest.click(activity.mSelectButton);
        activity.mListView.performItemClick(null, 0, 0);
        MediaListActivityTest.click(activity.mDeleteButton);
        waitFor(() -> activity.mListView.getCount() == 0);
        assertFalse(local.exists());
        // Once the last row is gone, the empty-list text takes the list's place.
        assertEquals(View.VISIBLE, activity.listEmptyTextView.getVisibility());
    }

    @Test
    public void aFailedSwitchToTheDroneShowsNoRowsOfThePhoneAndTheCardOnceItAnswers() throws Exception {
        MediaListActivityTest.newFile(Utilities.getPhotoDirPath(), "d.jpg");
        final CardMediaListActivity activity = openWithCardFiles("a.jpg", "b.mp4");
        activity.mLocalRadioButton.performClick();
        waitFor(() -> activity.mListView.getCount() == 1);
        drone.stop();
        activity.mDeviceRadioButton.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.card_media_failed), ShadowToast.getTextOfLatestToast());
        // Zero rows after the failure shows that the phone's row from the previous side is not
        // left on screen.
        assertEquals(0, activity.mListView.getCount());

        drone.start();
        activity.mLocalRadioButton.performClick();
        activity.mDeviceRadioButton.performClick();
        waitFor(() -> activity.mListView.getCount() == 2);
        assertEquals("a.jpg", activity.mListView.getItemAtPosition(0));
    }
}
