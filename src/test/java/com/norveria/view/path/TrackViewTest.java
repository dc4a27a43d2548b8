/*
 * Draws paths on a 400 px TrackView and checks its replay. The drawing thread started by
 * surfaceCreated steers FlyController's aileron and elevator bytes along the path, then recentres
 * them to 64. Subclasses override the protected onReplayStep hook to watch each step; the second
 * test uses it to count which threads still run steps after the surface is destroyed and
 * recreated.
 */
package com.norveria.view.path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.norveria.activity.fpv.gosky.widget.flycontroller.FlyController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class TrackViewTest {

    @Test
    public void replaySteersAileronAndElevatorThenCentresThem() throws Exception {
        // Both bytes start centred, so each recorded pair shows only what the replay changed.
        FlyController.controlByteAIL_l = 64;
        FlyController.controlByteELE_l = 64;
        // Each change of the two bytes, as the drawing thread leaves them after a step.
        final List<String> seen = new ArrayList<>();
        TrackView view = new TrackView(RuntimeEnvironment.getApplication()) {
            @Override
            protected void onReplayStep(boolean moving) {
                super.onReplayStep(moving);
                String bytes = FlyController.controlByteAIL_l + "," + FlyController.controlByteELE_l;
                // Steps run off the test thread, so the list is used only under its lock;
                // consecutive duplicates are dropped, leaving one entry per change.
                synchronized (seen) {
                    if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(bytes)) {
                        seen.add(bytes);
                    }
                }
            }
        };
        view.layout(0, 0, 400, 400);
        // A path to the right, then down the screen (backward).
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 200, 100);
        touch(view, MotionEvent.ACTION_MOVE, 200, 200);
        touch(view, MotionEvent.ACTION_UP, 200, 200);
        // A down, two moves and an up inside the view leave a path to replay.
        assertTrue(view.isMove());

        view.surfaceCreated(view.getHolder());
        long end = System.currentTimeMillis() + 10000;
        // Waits up to 10 s for the replay to end with the bytes centred; an empty list counts as
        // not finished.
        while (System.currentTimeMillis() < end && (view.isMove() || !last(seen).equals("64,64"))) {
            Thread.sleep(10);
        }
        view.stop();
        synchronized (seen) {
            // The rightward leg drives aileron to 127 with elevator centred; the downward leg
            // drives elevator to 1, the lowest value this test expects, with aileron centred.
            assertTrue(seen.toString(), seen.contains("127,64"));
            assertTrue(seen.toString(), seen.contains("64,1"));
            assertEquals(seen.toString(), "64,64", last(seen));
        }
    }

    @Test
    public void aLiftWithNoPathReplaysNothingAndARecreatedSurfaceDrawsOnOneThread() throws Exception {
        final Set<Thread> drawing = ConcurrentHashMap.newKeySet();
        TrackView view = new TrackView(RuntimeEnvironment.getApplication()) {
            @Override
            protected void onReplayStep(boolean moving) {
                // Skips super, so no bytes change; the override only records the calling thread.
                drawing.add(Thread.currentThread());
            }
        };
        view.layout(0, 0, 400, 400);
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        // The lift at x 500 is outside the 400 px view and no move came in between, so no path is
        // recorded.
        touch(view, MotionEvent.ACTION_UP, 500, 100);
        assertFalse(view.isMove());

        view.surfaceCreated(view.getHolder());
        view.surfaceDestroyed(view.getHolder());
        view.surfaceCreated(view.getHolder());
        Thread.sleep(100);
        // The first 100 ms gives a thread left from the first surface time to stop; clearing then
        // keeps only threads that still run steps. The expected size of 1 also means steps run
        // while nothing is being replayed.
        drawing.clear();
        Thread.sleep(100);
        view.stop();
        assertEquals(1, drawing.size());
    }

    private static String last(List<String> seen) {
        synchronized (seen) {
            return seen.isEmpty() ? "" : seen.get(seen.size() - 1);
        }
    }

    private static void touch(TrackView view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
