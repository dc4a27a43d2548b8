/*
 * On each tick, reads the Rewrite screen's static trim bars, saves any that moved since the last
 * tick and overwrites the shared trim bytes before FlyController builds the frame. While the bars
 * are attached, they therefore override any setTrimByte call.
 */
package com.norveria.activity.fpv.gosky.widget.flycontroller;

import com.norveria.activity.fpv.RewriteControlPanelActivity;
import com.norveria.utils.SaveData;
import com.norveria.view.SeekBarControlView;

/**
 * The flight controller under the name the Rewrite, Mon and local media screens use; it writes
 * the same FlyController stick and trim bytes and sends the same frame. While the Rewrite screen's
 * trim bars are on screen, each frame takes its trims from them by the stick mode, and a bar that
 * changed is saved for the next opening.
 */
public class NewJRFlyController extends FlyController {
    private int[] savedBars;

    @Override
    protected int[] buildFrame() {
        SeekBarControlView leftUp = RewriteControlPanelActivity.sb_left_up;
        // When the bars aren't shown, the trim bytes keep whatever was last written.
        if (leftUp != null && leftUp.isAttachedToWindow()) {
            // right-down, right-up, left-down: the bars SaveData keeps as its left-right, before-after
            // and left-right-turn trims
            int[] bars = {RewriteControlPanelActivity.sb_right_down.getCurrentProgress(),
                    RewriteControlPanelActivity.sb_right_up.getCurrentProgress(),
                    RewriteControlPanelActivity.sb_left_down.getCurrentProgress()};
            // The first tick saves nothing; it only records the starting values.
            if (savedBars != null) {
                if (bars[0] != savedBars[0]) SaveData.setTrimLeftRight(bars[0]);
                if (bars[1] != savedBars[1]) SaveData.setTrimBeforeAfter(bars[1]);
                if (bars[2] != savedBars[2]) SaveData.setTrimLeftRightTurn(bars[2]);
            }
            savedBars = bars;
            int mode = SaveData.getModel();
            // The upper bar shown trims the elevator: left in modes 1 and 3 (reversed, its value is
            // the one it shows), right in 2 and 4. The lower bars trim their stick's horizontal
            // axis: left rudder and right aileron in modes 1 and 2, swapped in 3 and 4.
            trimByteELE_l = mode == 2 || mode == 4 ? bars[1] : leftUp.getMax() - leftUp.getCurrentProgress();
            boolean swapped = mode == 3 || mode == 4;
            trimByteRUDD_l = swapped ? bars[0] : bars[2];
            trimByteAIL_l = swapped ? bars[2] : bars[0];
        }
        // The parent then builds the frame from the trims just set.
        return super.buildFrame();
    }
}
