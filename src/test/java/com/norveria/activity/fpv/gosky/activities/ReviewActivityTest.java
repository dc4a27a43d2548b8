/*
 * Tests that the review menu's three buttons each start their list screen and that back finishes
 * the menu. The button ids and screen classes are parallel arrays, matched by index.
 */
package com.norveria.activity.fpv.gosky.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.norveria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReviewActivityTest {

    @Test
    public void eachButtonOpensItsListAndBackCloses() {
        ReviewActivity activity = Robolectric.buildActivity(ReviewActivity.class).setup().get();
        int[] buttons = {R.id.review_photo_button, R.id.review_video_button, R.id.review_card_media_button};
        Class<?>[] screens = {PhotoListActivity.class, MediaListActivity.class, CardMediaListActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            MediaListActivityTest.click(activity.findViewById(buttons[i]));
            // getNextStartedActivity takes each intent off the queue, so every pass of the loop
            // sees only the intent from its own click.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        MediaListActivityTest.click(activity.findViewById(R.id.review_back_button));
        assertTrue(activity.isFinishing());
    }
}
