/*
 * Tests the photo list's select-all toggle and what a tap does once select mode is left. rowColor
 * builds a fresh row view through the adapter, so it reads the colour the adapter would give that
 * row now, not a cached one. The test checks that select-all checks every row and switches the
 * button to its highlight drawable, that a second press undoes both, and that a tap opens
 * PhotoActivity with the tapped file.
 */
package com.norveria.activity.fpv.gosky.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import com.norveria.activity.fpv.gosky.buildwin.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoListActivityTest {

    private static int rowColor(ListView list, int position) {
        // Throws ClassCastException if the row's background is not a plain ColorDrawable.
        return ((ColorDrawable) list.getAdapter().getView(position, null, list).getBackground()).getColor();
    }

    @Test
    public void selectAllMarksEveryRowAndOutsideSelectModeATapOpensThatPhoto() throws Exception {
        MediaListActivityTest.newFile(Utilities.getPhotoDirPath(), "20240101_000000_000.jpg");
        File second = MediaListActivityTest.newFile(Utilities.getPhotoDirPath(), "20240102_000000_000.jpg");
        PhotoListActivity activity = Robolectric.buildActivity(PhotoListActivity.class).setup().get();
        ListView list = activity.mMediaListView;

        MediaListActivityTest.click(activity.mSelectButton);
        MediaListActivityTest.click(activity.mSelectAllButton);
        assertEquals(2, list.getCheckedItemCount());
        assertEquals(activity.listViewCheckedColor, rowColor(list, 1));
        assertSame(activity.selectAllHighlightDrawble, activity.mSelectAllButton.getDrawable());
        MediaListActivityTest.click(activity.mSelectAllButton);
        assertEquals(0, list.getCheckedItemCount());
        assertEquals(activity.listViewDefaultColor, rowColor(list, 1));
        assertSame(activity.selectAllNormalDrawble, activity.mSelectAllButton.getDrawable());
        // Leaving select mode makes a tap open the photo instead of toggling it.
        MediaListActivityTest.click(activity.mSelectButton);

        // Newest first, so position 0 is the second, later file.
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(second.getAbsolutePath(), open.getStringExtra("filePath"));
    }
}
