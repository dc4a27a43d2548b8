/*
 * Maps a finger position to axis values of -1..1 and writes them into the static FlyController
 * bytes, then redraws and reports to the listener. Which bytes this stick owns is worked out on
 * every call from the stick mode and the view id, so a mode change takes effect on the next write.
 * followMode runs the same mapping backward, from the bytes to the drawn knob.
 */
package com.norveria.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norveria.R;
import com.norveria.activity.fpv.gosky.widget.flycontroller.FlyController;
import com.norveria.utils.ControlUtil;
import com.norveria.utils.SaveData;

/**
 * A touch stick. Its two axes go into the FlyController bytes by the stick mode
 * (SaveData.getModel()): mode 1 left ELEV/RUDD right THRO/AILE, 2 left THRO/RUDD right
 * ELEV/AILE, 3 left ELEV/AILE right THRO/RUDD, 4 left THRO/AILE right ELEV/RUDD (vertical/
 * horizontal). The view with id JoystickControlViewRight is the right stick, any other the left.
 * Let go, it springs back to the centre, but for the throttle axis without altitude hold
 * (ControlUtil's bit 0 of CONTROL_FLAG), which stays where the finger leaves it.
 */
public class JoystickControlView extends View {

    public interface OnMoveChangeListener {
        /**
         * x right and y up, each -1..1.
         */
        void onMoveChange(float x, float y);
    }

    private OnMoveChangeListener listener;
    private boolean canTouch = true;
    /**
     * Set only by touch, and cleared on lift, cancel, lock or reset. move() called from code
     * leaves it as it is.
     */
    private boolean moveing;
    private float stickX, stickY;
    private Paint basePaint, stickPaint;

    public JoystickControlView(Context context) {
        super(context);
        init();
    }

    public JoystickControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JoystickControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeWidth(4);
        basePaint.setColor(Color.LTGRAY);
        stickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setOnMoveChangeListener(OnMoveChangeListener listener) {
        this.listener = listener;
    }

    /**
     * A locked stick ignores touch; move() still drives it.
     */
    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
        // Locking while a finger holds the stick centres both axes, throttle included, and sends
        // no listener report.
        if (!canTouch && moveing) {
            moveing = false;
            setStick(0, 0);
        }
        invalidate();
    }

    /**
     * Whether a finger is holding the stick.
     */
    public boolean isMoveing() {
        return moveing;
    }

    /**
     * Back to the centre.
     */
    public void reset() {
        moveing = false;
        setStick(0, 0);
    }

    /**
     * Draws the stick at what the bytes of its axes hold in the current stick mode, writing none.
     */
    public void followMode() {
        int vertical = carriesThrottle() ? FlyController.controlByteTHR_l : FlyController.controlByteELE_l;
        int horizontal = carriesAileron() ? FlyController.controlByteAIL_l : FlyController.controlByteRUDD_l;
        // This is the inverse of setStick's mapping: byte 0 gives -1, 127 gives 1, and 64 gives
        // about 0.008.
        stickX = horizontal * 2f / 127 - 1;
        stickY = vertical * 2f / 127 - 1;
        postInvalidate();
    }

    /**
     * Puts the stick at x, y in view pixels (the view's edges are the ends of the axes).
     */
    public void move(float x, float y) {
        // Screen y grows downward, hence the minus. For example, with a width of 200, x = 150
        // gives (150 - 100) / 100 = 0.5.
        setStick(toAxis(x, getWidth()), -toAxis(y, getHeight()));
        report();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canTouch) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                moveing = true;
                move(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveing = false;
                // x always springs back. y keeps its value only when this stick's vertical axis is
                // the throttle and bit 0 of CONTROL_FLAG is clear.
                setStick(0, carriesThrottle() && (ControlUtil.CONTROL_FLAG & 1) == 0 ? stickY : 0);
                report();
                return true;
            default:
                // Other actions, such as extra pointers, are still consumed, so the gesture stays
                // with this view.
                return true;
        }
    }

    private static float toAxis(float pixel, int size) {
        // Before layout the size is 0, and this returns the centre instead of dividing by zero.
        if (size <= 0) {
            return 0;
        }
        float half = size / 2f;
        return Math.max(-1f, Math.min(1f, (pixel - half) / half));
    }

    /** Whether this stick's vertical axis is the throttle in the current mode, else the elevator. */
    private boolean carriesThrottle() {
        int mode = SaveData.getModel();
        // Trace: the right stick in mode 1 gives true == true, so throttle. The left stick in mode
        // 2 gives false == false, so throttle. The right stick in mode 2 gives true == false, so
        // elevator.
        return (getId() == R.id.JoystickControlViewRight) == (mode != 2 && mode != 4);
    }

    /** Whether this stick's horizontal axis is the aileron in the current mode, else the rudder. */
    private boolean carriesAileron() {
        int mode = SaveData.getModel();
        // Trace: the right stick in mode 1 drives the aileron; in mode 3 it gives true == false,
        // so rudder.
        return (getId() == R.id.JoystickControlViewRight) == (mode != 3 && mode != 4);
    }

    private void report() {
        if (listener != null) {
            listener.onMoveChange(stickX, stickY);
        }
    }

    private void setStick(float x, float y) {
        stickX = x;
        stickY = y;
        // Axis -1 gives 0, axis 0 gives round(63.5) = 64, and axis 1 gives 127.
        int horizontal = Math.round((x + 1) / 2 * 127);
        int vertical = Math.round((y + 1) / 2 * 127);
        if (carriesThrottle()) {
            // Only one byte of each pair is written; the other pair member is left for the other
            // stick.
            FlyController.controlByteTHR_l = vertical;
        } else {
            FlyController.controlByteELE_l = vertical;
        }
        if (carriesAileron()) {
            FlyController.controlByteAIL_l = horizontal;
        } else {
            FlyController.controlByteRUDD_l = horizontal;
        }
        // postInvalidate lets setStick run from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The knob radius is a third of the smaller half-size, and its centre travels at most cx -
        // knob, so the knob stays inside the view.
        float knob = Math.min(cx, cy) / 3;
        canvas.drawCircle(cx, cy, Math.min(cx, cy) - 2, basePaint);
        canvas.drawLine(cx, knob, cx, getHeight() - knob, basePaint);
        canvas.drawLine(knob, cy, getWidth() - knob, cy, basePaint);
        stickPaint.setColor(canTouch ? Color.rgb(30, 136, 229) : Color.GRAY);
        // stickY is positive upward, so it is subtracted from the screen y.
        canvas.drawCircle(cx + stickX * (cx - knob), cy - stickY * (cy - knob), knob, stickPaint);
    }
}
