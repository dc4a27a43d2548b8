/*
 * Drives a 240 px RudderView with synthetic touches and checks what its listener reports: stick
 * positions from -1 to 1, trim values, and a click. The listener appends every report to lists, so
 * each test reads either the newest move or the whole sequence of trim changes.
 */
package com.norveria.activity.fpv.gosky.widget.rudderview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A 240 px view: trim strips 40 px wide along the bottom and the right, so the stick's area is
 * the 200 px square at the top left, centred on (100, 100).
 */
@RunWith(RobolectricTestRunner.class)
public class RudderViewTest {
    private RudderView view;
    /**
     * Every base point reported, oldest first; assertLast reads only the newest one.
     */
    private final List<PointF> moves = new ArrayList<>();
    /**
     * Trim reports are tagged H or V, so one list keeps the order of both kinds.
     */
    private final List<String> trims = new ArrayList<>();
    private boolean clicked;

    @Before
    public void setUp() {
        view = new RudderView(RuntimeEnvironment.getApplication());
        // Sets the bounds directly, as the view has no parent to lay it out; every coordinate in
        // the tests assumes this 240 px size.
        view.layout(0, 0, 240, 240);
        view.setOnValueChangedListener(new RudderView.OnValueChangedListener() {
            @Override
            public void onBasePointMoved(PointF basePoint) {
                moves.add(basePoint);
            }

            @Override
            public void onHTrimValueChanged(float newValue) {
                trims.add("H" + newValue);
            }

            @Override
            public void onVTrimValueChanged(float newValue) {
                trims.add("V" + newValue);
            }
        });
        // Lets the ranger test check that a press and release counts as a click even when the
        // finger lifts away from where it went down.
        view.setOnClickListener(v -> clicked = true);
    }

    @Test
    public void rangerReportsTouchesInMinusOneToOneAndSpringsBack() {
        view.setRudderStyle(RudderView.RudderStyle.RudderStyleRanger);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        assertLast(0, 0);
        // From the centre (100, 100) with a half-width of 100 px: x = (200 - 100) / 100 = 1 and y
        // = (100 - 0) / 100 = 1, so up on the screen is positive.
        touch(MotionEvent.ACTION_MOVE, 200, 0);
        assertLast(1, 1);
        // Y 239 is 139 px below the centre, which would give -1.39; the expected -1 means the
        // value is clamped, even though the finger is now over the bottom strip.
        touch(MotionEvent.ACTION_MOVE, 0, 239);
        assertLast(-1, -1);
        touch(MotionEvent.ACTION_MOVE, 150, 50);
        assertLast(0.5f, 0.5f);
        touch(MotionEvent.ACTION_UP, 150, 50);
        assertLast(0, 0);
        assertTrue(clicked);
    }

    @Test
    public void powerStickKeepsItsHeightUnlessAltitudeHold() {
        view.setRudderStyle(RudderView.RudderStyle.RudderStylePower);
        view.setAlititudeHoldMode(false);
        // Without altitude hold, (150, 0) gives (0.5, 1) and releasing returns only x to 0, so the
        // stick keeps its height.
        touch(MotionEvent.ACTION_DOWN, 150, 0);
        touch(MotionEvent.ACTION_UP, 150, 0);
        assertLast(0, 1);

        // Turning altitude hold on recentres the stick at once, reporting (0, 0) with no touch.
        view.setAlititudeHoldMode(true);
        assertLast(0, 0);
        touch(MotionEvent.ACTION_DOWN, 150, 0);
        assertLast(0.5f, 1);
        touch(MotionEvent.ACTION_UP, 150, 0);
        assertLast(0, 0);
    }

    @Test
    public void trimEndsStepTheTrimsWithoutMovingTheStick() {
        touch(MotionEvent.ACTION_DOWN, 190, 220);   // plus end of the horizontal strip
        touch(MotionEvent.ACTION_UP, 190, 220);
        touch(MotionEvent.ACTION_DOWN, 220, 190);   // minus end of the vertical strip
        touch(MotionEvent.ACTION_UP, 220, 190);
        // The expected values are 12/24 plus one step of 1/24 for the horizontal trim and 12/24
        // less one step for the vertical one.
        assertEquals(13 / 24f, view.getHTrimValue(), 1e-6);
        assertEquals(11 / 24f, view.getVTrimValue(), 1e-6);
        // Exactly one report per strip, horizontal first, so each press-and-release steps a trim
        // once.
        assertEquals("[H" + 13 / 24f + ", V" + 11 / 24f + "]", trims.toString());
        assertTrue(moves.isEmpty());
    }

    private void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private void assertLast(float x, float y) {
        PointF last = moves.get(moves.size() - 1);
        assertEquals(x, last.x, 1e-6);
        assertEquals(y, last.y, 1e-6);
    }
}
