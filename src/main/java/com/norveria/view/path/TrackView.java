/*
 * Steers from a drawn path as DrawPathView replays it: each moving step writes the aileron and
 * elevator bytes directly. The first idle step after the motion writes them once back to 64. The
 * steering flag makes sure that centring happens only once per run.
 */
package com.norveria.view.path;

import android.content.Context;
import android.util.AttributeSet;

import com.norveria.activity.fpv.gosky.widget.flycontroller.FlyController;
import com.norveria.view.DrawPathView;

/**
 * The path page's drawing view: a drawn path replays, and while it does its direction steers
 * aileron and elevator through the FlyController bytes (64 ± 63 × the direction; screen y
 * points down, which is backward). Both return to 64 when the replay ends.
 */
public class TrackView extends DrawPathView {
    /**
     * True from the first moving step until the bytes are centred, so idle steps never overwrite
     * values set elsewhere with 64.
     */
    private boolean steering;

    public TrackView(Context context) {
        super(context);
    }

    public TrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Levels 1 to 5 set the replay step, as setRatio does; other levels leave it unchanged.
     */
    public void setSpeedLevel(int level) {
        setRatio(level);
    }

    public void reset() {
        clear();
    }

    @Override
    protected void onReplayStep(boolean moving) {
        if (moving) {
            steering = true;
            FlyController.controlByteAIL_l = toByte(getSin());
            FlyController.controlByteELE_l = toByte(-getCos());
        } else if (steering) {
            steering = false;
            FlyController.controlByteAIL_l = 64;
            FlyController.controlByteELE_l = 64;
        }
    }

    private static int toByte(float value) {
        // For example, 1 gives 127, 0 gives 64 and -1 gives 1. An out-of-range 1.5 gives 159,
        // which is clamped to 127.
        return Math.max(0, Math.min(127, Math.round(64 + 63 * value)));
    }
}
