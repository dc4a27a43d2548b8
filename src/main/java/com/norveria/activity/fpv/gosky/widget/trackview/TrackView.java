/*
 * Turns a replayed drawn path into a stream of direction points for a listener. DrawPathView
 * drives the replay and calls onReplayStep on each step; the outputting flag brackets each run of
 * moving steps with one beginOutput and one finishOutput. setSpeedLevel maps the level to a replay
 * ratio. onTouch applies that ratio again on each new finger-down, after DrawPathView has handled
 * the touch.
 */
package com.norveria.activity.fpv.gosky.widget.trackview;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norveria.view.DrawPathView;

/**
 * A view the user draws a path on. As the path replays, its direction goes to the listener as
 * points in -1..1 (x right, y up: screen y points down, which is backward), between beginOutput
 * and finishOutput.
 */
public class TrackView extends DrawPathView {

    public interface OnTrackViewEventListener {
        void beginOutput();

        void outputPoint(PointF point);

        void finishOutput();
    }

    private OnTrackViewEventListener listener;
    /**
     * True from the first moving step until the first non-moving step after it, so beginOutput
     * goes out once per run and finishOutput only follows a begin.
     */
    private boolean outputting;
    private int speedLevel;

    public TrackView(Context context) {
        super(context);
    }

    public TrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTrackViewEventListener(OnTrackViewEventListener listener) {
        this.listener = listener;
    }

    /**
     * Levels 0, 1 and 2 replay slow, faster and fastest (the 30, 60 and 100 speed limits); any
     * other level is the slow one.
     */
    public void setSpeedLevel(int level) {
        speedLevel = level;
        // For example, level 1 gives ratio 2, level 2 gives 3, and level 0, -1 or 7 all give 1.
        setRatio(level == 1 ? 2 : level == 2 ? 3 : 1);
    }

    public void reset() {
        clear();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = super.onTouch(v, event);
        // The first touch sets the step from the width; the chosen level is put back over it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setSpeedLevel(speedLevel);
        }
        return handled;
    }

    @Override
    protected void onReplayStep(boolean moving) {
        // The listener is read once, so the begin and the point of one step go to the same
        // listener even if it is replaced meanwhile.
        OnTrackViewEventListener l = listener;
        if (moving) {
            // The flag is set even with no listener, so a listener attached mid-run gets points
            // without a beginOutput.
            if (!outputting) {
                outputting = true;
                if (l != null) {
                    l.beginOutput();
                }
            }
            if (l != null) {
                // For example, a getCos of 1.2 gives y = -1.2, which is clamped to -1.
                l.outputPoint(new PointF(clamp(getSin()), clamp(-getCos())));
            }
        } else if (outputting) {
            outputting = false;
            if (l != null) {
                l.finishOutput();
            }
        }
    }

    /**
     * A step across a gap in the resampled path can measure more than one step long.
     */
    private static float clamp(float value) {
        // For example, 1.4 gives 1, -1.3 gives -1, and 0.5 is unchanged.
        return Math.max(-1f, Math.min(1f, value));
    }
}
