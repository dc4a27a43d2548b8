/*
 * Tests that the help pager's next and previous buttons move one page at a time and hide at the
 * ends, and that back finishes the screen. The test reads the page count from the adapter and
 * steps through every page.
 */
package com.norveria.activity.fpv.gosky.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void nextAndPreviousStepThePagesAndHideAtTheEnds() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        int pages = activity.mViewPager.getAdapter().getCount();
        // On page 0 there is nothing before, so the previous button is invisible.
        assertEquals(View.INVISIBLE, activity.prevPageButton.getVisibility());

        // Starts from page 1 because page 0 is already showing, so after pages - 1 clicks the last
        // page is shown.
        for (int page = 1; page < pages; page++) {
            MediaListActivityTest.click(activity.nextPageButton);
            assertEquals(page, activity.mViewPager.getCurrentItem());
            assertEquals(View.VISIBLE, activity.prevPageButton.getVisibility());
        }
        assertEquals(View.INVISIBLE, activity.nextPageButton.getVisibility());

        MediaListActivityTest.click(activity.prevPageButton);
        // From the last page, pages - 1, one step back lands on pages - 2.
        assertEquals(pages - 2, activity.mViewPager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.nextPageButton.getVisibility());

        MediaListActivityTest.click(activity.backButton);
        assertTrue(activity.isFinishing());
    }
}
