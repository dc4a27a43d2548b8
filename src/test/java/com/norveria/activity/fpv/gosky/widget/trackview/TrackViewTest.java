/*
 * Draws a two-leg path on a 400 px TrackView, starts its output by calling surfaceCreated, and
 * checks the listener's sequence: begin, one direction per leg, then finish. Points are rounded to
 * whole numbers before they are recorded.
 */
package com.norveria.activity.fpv.gosky.widget.trackview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackViewTest {

    @Test
    public void drawnPathIsSentAsBeginPointsAndFinish() throws Exception {
        final List<String> events = new ArrayList<>();
        TrackView view = new TrackView(RuntimeEnvironment.getApplication());
        view.setOnTrackViewEventListener(new TrackView.OnTrackViewEventListener() {
            @Override
            public void beginOutput() {
                add("begin");
            }

            @Override
            public void outputPoint(PointF point) {
                add(Math.round(point.x) + "," + Math.round(point.y));
            }

            @Override
            public void finishOutput() {
                add("finish");
            }

            private void add(String event) {
                // The callbacks may come from a thread other than the test's, so the list is only
                // touched while holding its lock.
                synchronized (events) {
                    // Drops an event equal to the previous one, so a point repeated on every step
                    // shows once per leg.
                    if (events.isEmpty() || !events.get(events.size() - 1).equals(event)) {
                        events.add(event);
                    }
                }
            }
        });
        view.setSpeedLevel(2);
        view.layout(0, 0, 400, 400);
        // Left, then down the screen (backward).
        touch(view, MotionEvent.ACTION_DOWN, 300, 100);
        touch(view, MotionEvent.ACTION_MOVE, 200, 100);
        touch(view, MotionEvent.ACTION_MOVE, 200, 200);
        touch(view, MotionEvent.ACTION_UP, 200, 200);

        // The view is not attached to a window and gets no surface callbacks, so the test starts
        // the output itself.
        view.surfaceCreated(view.getHolder());
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s; on a timeout, the assertion below shows whatever did arrive.
        while (System.currentTimeMillis() < end && !finished(events)) {
            Thread.sleep(10);
        }
        view.stop();
        synchronized (events) {
            // The leftward leg gives x -1 and the downward leg gives y -1, so screen-down is
            // reported as negative.
            assertEquals("[begin, -1,0, 0,-1, finish]", events.toString());
        }
    }

    private static boolean finished(List<String> events) {
        synchronized (events) {
            return events.contains("finish");
        }
    }

    private static void touch(TrackView view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
