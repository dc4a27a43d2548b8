/*
 * A touch goes to the trim strips first and otherwise moves the stick. Every stick move, whether
 * from touch, release, a mode change or the tilt sensor, goes through moveStickTo, which clamps,
 * redraws and reports a copy of the point. The layout is worked out from the view size on every
 * call: a strip one sixth of the shorter side along the bottom and one side, and the stick's
 * circle centred in the rest.
 */
package com.norveria.activity.fpv.gosky.widget.rudderview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norveria.utils.GSensor;

/**
 * A touch stick reporting its base point with x right and y up, each -1..1, and two trims 0..1
 * stepped on the view: the horizontal one on a strip under the stick, the vertical one on a
 * strip at its outer side (the right, or the left in right-hand mode), each with a minus and a
 * plus end. The ranger stick and, with altitude hold, the power stick's vertical axis spring back
 * to the centre when let go; otherwise the power stick's vertical axis stays where it is let go.
 * With gravity control the stick follows the phone's tilt.
 */
public class RudderView extends View {

    public enum RudderStyle {
        RudderStylePower, RudderStyleRanger
    }

    public interface OnValueChangedListener {
        void onBasePointMoved(PointF basePoint);

        void onHTrimValueChanged(float newValue);

        void onVTrimValueChanged(float newValue);
    }

    /**
     * 24 steps span 0..1, so the centre, 0.5, is 12 steps from either end.
     */
    private static final float TRIM_STEP = 1f / 24;

    private OnValueChangedListener listener;
    private RudderStyle rudderStyle = RudderStyle.RudderStyleRanger;
    private boolean rightHandMode;
    private boolean altitudeHoldMode;
    private final PointF basePoint = new PointF();
    private float hTrimValue = 0.5f, vTrimValue = 0.5f;
    /**
     * Set on ACTION_DOWN when the touch missed the trim strips; only then do moves and the release
     * affect the stick.
     */
    private boolean stickTouched;
    private GSensor gSensor;
    private Paint linePaint, stickPaint, trimPaint, textPaint;

    public RudderView(Context context) {
        super(context);
        init();
    }

    public RudderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RudderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4);
        linePaint.setColor(Color.LTGRAY);
        stickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The power stick starts at the bottom of its vertical axis unless altitude hold is on.
     */
    public void setRudderStyle(RudderStyle rudderStyle) {
        this.rudderStyle = rudderStyle;
        // Set directly rather than through moveStickTo, so the listener is not told of this reset.
        basePoint.set(0, isPower() && !altitudeHoldMode ? -1 : 0);
        invalidate();
    }

    public void setRightHandMode(boolean rightHandMode) {
        this.rightHandMode = rightHandMode;
        invalidate();
    }

    /**
     * With altitude hold on, the power stick's vertical axis springs back to the centre, and goes
     * there now.
     */
    public void setAlititudeHoldMode(boolean altitudeHoldMode) {
        this.altitudeHoldMode = altitudeHoldMode;
        // Turning altitude hold off leaves the stick where it is; only turning it on moves it, and
        // only when the stick is off centre vertically.
        if (altitudeHoldMode && basePoint.y != 0) {
            moveStickTo(basePoint.x, 0);
        }
    }

    public float getHTrimValue() {
        return hTrimValue;
    }

    public float getVTrimValue() {
        return vTrimValue;
    }

    /**
     * Puts the stick at x, y (each -1..1) and reports it.
     */
    public void moveStickTo(float x, float y) {
        basePoint.set(clamp(x), clamp(y));
        // postInvalidate works from any thread, so a caller off the UI thread can move the stick.
        postInvalidate();
        if (listener != null) {
            // A copy is passed, so the listener can't change the stick's own point.
            listener.onBasePointMoved(new PointF(basePoint.x, basePoint.y));
        }
    }

    /**
     * Whether the phone has the sensor GSensor reads.
     */
    public boolean isSupportGravityControl() {
        SensorManager sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        // Devices from the manufacturer named here are checked for an accelerometer; all others
        // are checked for a gravity sensor.
        int type = Build.MANUFACTURER.equalsIgnoreCase("Meizu") ? Sensor.TYPE_ACCELEROMETER : Sensor.TYPE_GRAVITY;
        return sensorManager != null && sensorManager.getDefaultSensor(type) != null;
    }

    /**
     * On, the stick follows the tilt (GSensor's 0..127, 54..74 counting as the centre); off, it
     * goes back to the centre.
     */
    public void setEnableGravityControl(boolean enable) {
        // Enabling twice keeps the first sensor; disabling when already off does nothing.
        if (enable && gSensor == null) {
            gSensor = new GSensor() {
                @Override
                public void onOrientation(int x, int y) {
                    // The sensor's y drives the stick's horizontal axis, and its x drives the
                    // vertical one.
                    moveStickTo(tiltToAxis(y), tiltToAxis(x));
                }

                @Override
                public void onAcceleration(float x, float y, float z) {
                }
            };
            gSensor.initSensor(getContext());
            gSensor.onResume();
        } else if (!enable && gSensor != null) {
            gSensor.onPause();
            gSensor = null;
            // Same rule as a lifted finger: the power stick without altitude hold keeps its
            // height, and everything else centres.
            moveStickTo(0, isPower() && !altitudeHoldMode ? basePoint.y : 0);
        }
    }

    private static float tiltToAxis(int value) {
        // For example, 60 gives 0 (the dead zone), 100 gives 36.5/63.5, about 0.57, 0 gives -1 and
        // 127 gives 1. Anything beyond that range is clamped later by moveStickTo.
        return value >= 54 && value <= 74 ? 0 : (value - 63.5f) / 63.5f;
    }

    private boolean isPower() {
        return rudderStyle == RudderStyle.RudderStylePower;
    }

    private static float clamp(float v) {
        return Math.max(-1f, Math.min(1f, v));
    }

    /**
     * Width of the trim strips.
     */
    private float strip() {
        // For example, a 600x480 view gives a strip of 80, a stick area of 520x400 and a circle
        // radius of 200.
        return Math.min(getWidth(), getHeight()) / 6f;
    }

    /**
     * Left edge of the stick's square area: the vertical trim strip sits left of it in right-hand
     * mode.
     */
    private float padLeft() {
        return rightHandMode ? strip() : 0;
    }

    private float padWidth() {
        return getWidth() - strip();
    }

    private float padHeight() {
        return getHeight() - strip();
    }

    private float padRadius() {
        return Math.min(padWidth(), padHeight()) / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch that starts on a strip is used up there and never moves the stick, even
                // when dragged onto the circle.
                stickTouched = !stepTrim(x, y);
                if (stickTouched) {
                    moveToTouch(x, y);
                }
                // Every event is consumed, so the view keeps receiving the rest of the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (stickTouched) {
                    moveToTouch(x, y);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (stickTouched) {
                    stickTouched = false;
                    // On release, x always centres. y centres too, except on the power stick
                    // without altitude hold, which stays at its height.
                    moveStickTo(0, isPower() && !altitudeHoldMode ? basePoint.y : 0);
                    // performClick is sent only for a real lift, not for a cancel.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        performClick();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void moveToTouch(float x, float y) {
        float r = padRadius();
        // Before layout the radius is 0, and dividing by it would give infinite values, so the
        // touch is ignored.
        if (r <= 0) {
            return;
        }
        // Screen y grows downward, so it is flipped. In the 600x480 example in left-hand mode, a
        // touch at (260, 200) gives (0, 0) and one at (460, 0) gives (1, 1); touches past the
        // circle are clamped to -1..1.
        moveStickTo((x - padLeft() - padWidth() / 2) / r, (padHeight() / 2 - y) / r);
    }

    /**
     * Steps a trim when the touch is on a minus or plus end of a strip; says whether it was.
     */
    private boolean stepTrim(float x, float y) {
        float strip = strip();
        float left = padLeft();
        // The horizontal strip covers only the band under the stick area, so the bottom corner
        // under the vertical strip falls through to the stick.
        if (y >= padHeight() && x >= left && x < left + padWidth()) {
            // With a strip of 80 in left-hand mode, x below 80 steps down and x from 440 to 519
            // steps up.
            if (x < left + strip) {
                hTrimValue = stepValue(hTrimValue, -TRIM_STEP);
            } else if (x >= left + padWidth() - strip) {
                hTrimValue = stepValue(hTrimValue, TRIM_STEP);
            } else {
                // The middle of a strip still counts as a strip touch: nothing changes, but the
                // stick is not moved either.
                return true;
            }
            if (listener != null) {
                listener.onHTrimValueChanged(hTrimValue);
            }
            return true;
        }
        boolean onVStrip = rightHandMode ? x < strip : x >= padWidth();
        if (onVStrip && y < padHeight()) {
            // The vertical strip's top end raises the trim and its bottom end lowers it.
            if (y < strip) {
                vTrimValue = stepValue(vTrimValue, TRIM_STEP);
            } else if (y >= padHeight() - strip) {
                vTrimValue = stepValue(vTrimValue, -TRIM_STEP);
            } else {
                return true;
            }
            if (listener != null) {
                listener.onVTrimValueChanged(vTrimValue);
            }
            return true;
        }
        return false;
    }

    private float stepValue(float value, float step) {
        // Redraws so the marker moves. A step past either end is clamped, so pressing minus at 0
        // still reports 0 to the listener.
        invalidate();
        // Rounded to whole steps, so 24 steps up from 0 land on 1 exactly.
        return Math.max(0f, Math.min(1f, Math.round((value + step) * 24) / 24f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float strip = strip();
        float left = padLeft();
        float cx = left + padWidth() / 2;
        float cy = padHeight() / 2;
        float r = padRadius();
        // The knob's centre travels at most r - knob from the middle, so at full deflection the
        // knob stays inside the circle; y is flipped because screen y grows downward.
        float knob = r / 3;
        canvas.drawCircle(cx, cy, r - 2, linePaint);
        canvas.drawLine(cx - r, cy, cx + r, cy, linePaint);
        canvas.drawLine(cx, cy - r, cx, cy + r, linePaint);
        stickPaint.setColor(isPower() ? Color.rgb(245, 124, 0) : Color.rgb(30, 136, 229));
        canvas.drawCircle(cx + basePoint.x * (r - knob), cy - basePoint.y * (r - knob), knob, stickPaint);

        // Trim strips: dark grey with green minus/plus ends and a white mark at the value.
        textPaint.setTextSize(strip * 0.8f);
        // drawText places text by its baseline, so the signs are dropped below the strip's middle
        // to sit centred.
        float textDrop = strip * 0.3f;
        float bottom = padHeight();
        float right = left + padWidth();
        trimPaint.setColor(Color.DKGRAY);
        canvas.drawRect(left, bottom, right, getHeight(), trimPaint);
        trimPaint.setColor(Color.rgb(46, 125, 50));
        canvas.drawRect(left, bottom, left + strip, getHeight(), trimPaint);
        canvas.drawRect(right - strip, bottom, right, getHeight(), trimPaint);
        canvas.drawText("-", left + strip / 2, bottom + strip / 2 + textDrop, textPaint);
        canvas.drawText("+", right - strip / 2, bottom + strip / 2 + textDrop, textPaint);
        // The marker moves between the two end squares: with a strip of 80 and a width of 520, 0.5
        // puts it at 80 + 0.5*360 = 260.
        float hMark = left + strip + hTrimValue * (padWidth() - 2 * strip);
        canvas.drawRect(hMark - 3, bottom, hMark + 3, getHeight(), textPaint);

        // In right-hand mode the vertical strip sits at the left edge, matching padLeft.
        float vLeft = rightHandMode ? 0 : padWidth();
        trimPaint.setColor(Color.DKGRAY);
        canvas.drawRect(vLeft, 0, vLeft + strip, bottom, trimPaint);
        trimPaint.setColor(Color.rgb(46, 125, 50));
        canvas.drawRect(vLeft, 0, vLeft + strip, strip, trimPaint);
        canvas.drawRect(vLeft, bottom - strip, vLeft + strip, bottom, trimPaint);
        canvas.drawText("+", vLeft + strip / 2, strip / 2 + textDrop, textPaint);
        canvas.drawText("-", vLeft + strip / 2, bottom - strip / 2 + textDrop, textPaint);
        // A value of 1 puts the marker at the top of the middle part and 0 at its bottom, matching
        // plus at the top.
        float vMark = bottom - strip - vTrimValue * (bottom - 2 * strip);
        canvas.drawRect(vLeft, vMark - 3, vLeft + strip, vMark + 3, textPaint);
    }
}
