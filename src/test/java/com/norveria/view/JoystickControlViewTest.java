/*
 * Runs the four stick modes on a pair of 200 px JoystickControlViews and checks which
 * FlyController channel byte each stick axis writes. It checks this on press, on release with and
 * without altitude hold, and when a stick is locked. The expected bytes run from 0 to 127 with 64
 * as the centre.
 */
package com.norveria.view;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.norveria.R;
import com.norveria.activity.fpv.gosky.widget.flycontroller.FlyController;
import com.norveria.utils.BasePreferences;
import com.norveria.utils.ControlUtil;
import com.norveria.utils.SaveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JoystickControlViewTest {
    // Per mode: the channels of the left stick's vertical and horizontal axes, then the right's.
    private static final String[][] CHANNELS = {
            {"ELE", "RUDD", "THR", "AIL"},
            {"THR", "RUDD", "ELE", "AIL"},
            {"ELE", "AIL", "THR", "RUDD"},
            {"THR", "AIL", "ELE", "RUDD"}};

    @Test
    public void eachModePutsBothSticksIntoTheirChannels() {
        // SaveData.setMode needs preferences to store the mode in.
        BasePreferences.init(RuntimeEnvironment.getApplication(), "test");
        for (int mode = 1; mode <= 4; mode++) {
            SaveData.setMode(mode);
            String[] c = CHANNELS[mode - 1];
            // The channel bytes are static and shared by all sticks, so each pass resets them to
            // 99; a channel that no stick wrote then fails its assertion.
            FlyController.controlByteTHR_l = FlyController.controlByteRUDD_l = 99;
            FlyController.controlByteELE_l = FlyController.controlByteAIL_l = 99;
            // JoystickControlViewLeft2 counts as a left stick too.
            JoystickControlView left = stick(mode % 2 == 0 ? R.id.JoystickControlViewLeft : R.id.JoystickControlViewLeft2);
            JoystickControlView right = stick(R.id.JoystickControlViewRight);

            touch(left, MotionEvent.ACTION_DOWN, 200, 50);   // right edge, half up
            touch(right, MotionEvent.ACTION_DOWN, 50, 200);  // half left, bottom edge
            String m = "mode " + mode;
            // Left at (200, 50): the vertical axis is halfway from centre 100 to the top, giving
            // 95 (about midway from 64 to 127), and the right edge gives 127. Right at (50, 200):
            // the bottom edge gives 0 and halfway left gives 32.
            assertEquals(m, 95, channel(c[0]));
            assertEquals(m, 127, channel(c[1]));
            assertEquals(m, 0, channel(c[2]));
            assertEquals(m, 32, channel(c[3]));

            // Let go: back to the centre, but without altitude hold the throttle stays put.
            ControlUtil.setHight(false);
            touch(left, MotionEvent.ACTION_UP, 200, 50);
            // Even modes put THR on the left vertical axis, which keeps 95 without altitude hold,
            // while ELE in odd modes returns to 64.
            assertEquals(m, mode % 2 == 0 ? 95 : 64, channel(c[0]));
            assertEquals(m, 64, channel(c[1]));
            ControlUtil.setHight(true);
            // With altitude hold on, the same press and release recentres the vertical axis in
            // every mode.
            touch(left, MotionEvent.ACTION_DOWN, 200, 50);
            touch(left, MotionEvent.ACTION_UP, 200, 50);
            assertEquals(m, 64, channel(c[0]));
            // The right stick is still held from its first touch, as no ACTION_UP was sent to it.
            right.setCanTouch(false);                        // locking a held stick centres it
            touch(right, MotionEvent.ACTION_DOWN, 0, 0);     // and a locked stick ignores touch
            assertEquals(m, 64, channel(c[2]));
            assertEquals(m, 64, channel(c[3]));
        }
    }

    private static JoystickControlView stick(int id) {
        JoystickControlView view = new JoystickControlView(RuntimeEnvironment.getApplication());
        view.setId(id);
        view.layout(0, 0, 200, 200);
        return view;
    }

    private static void touch(JoystickControlView view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static int channel(String name) {
        switch (name) {
            case "THR":
                return FlyController.controlByteTHR_l;
            case "RUDD":
                return FlyController.controlByteRUDD_l;
            case "ELE":
                return FlyController.controlByteELE_l;
            default:
                return FlyController.controlByteAIL_l;
        }
    }
}
