/*
 * The stick and trim bytes are static, so every instance sends the same values. Setters write them
 * from the UI side, and a daemon Timer thread reads them on each tick in buildFrame, which
 * subclasses override to adjust them first. The per-instance mode flags are merged into the three
 * flag bytes along with ControlUtil's shared flags, and each tick also writes ControlUtil's up and
 * stop flags. Each sendFlyControllerData(true) must be matched by a false, because the timer runs
 * until it is cancelled.
 */
package com.norveria.activity.fpv.gosky.widget.flycontroller;

import com.norveria.utils.ControlUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Builds the control frame from the stick and trim bytes and hands it to its delegate.
 * While sending, one 14-value frame goes to the delegate every 50 ms:
 * 255, 2, THR, RUDD, ELE, AIL, 32, trim AIL, trim ELE, trim RUDD, CONTROL_FLAG, CONTROL_FLAG2,
 * CONTROL_FLAG3 and the checksum (values 1..12 summed) & 0x7F.
 */
public class FlyController {
    /**
     * Throttle starts at 0, the other sticks at the centre 64 that limitSpeed scales around, and
     * the trims at 32.
     */
    public static volatile int controlByteTHR_l = 0;
    public static volatile int controlByteRUDD_l = 64;
    public static volatile int controlByteELE_l = 64;
    public static volatile int controlByteAIL_l = 64;
    public static volatile int trimByteAIL_l = 32;
    public static volatile int trimByteELE_l = 32;
    public static volatile int trimByteRUDD_l = 32;

    private static final int SEND_INTERVAL_MS = 50;

    private volatile FlyControllerDelegate delegate;
    private Timer sendTimer;

    private volatile boolean gyroCalibrateMode;
    private volatile boolean trackMode;
    private volatile boolean flyupMode;
    private volatile boolean flydownMode;
    private volatile boolean rotateMode;
    private volatile boolean emergencyDownMode;
    private volatile boolean rollMode;
    private volatile boolean triggeredRoll;
    /**
     * At 100 percent, stick values go out unscaled.
     */
    private volatile int limitSpeedValue = 100;

    public void setDelegate(FlyControllerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * true starts the 50 ms frames to the delegate, false stops them; repeating either is harmless.
     */
    public synchronized void sendFlyControllerData(boolean send) {
        if (send && sendTimer == null) {
            // A daemon timer doesn't keep the process alive. The first frame goes out at once
            // (delay 0), then one every 50 ms.
            sendTimer = new Timer("fly controller", true);
            sendTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The delegate is read once, so a setDelegate(null) from another thread can't
                    // clear it between the check and the call.
                    FlyControllerDelegate d = delegate;
                    if (d != null) {
                        d.sendFlyControllerData(buildFrame());
                    }
                }
            }, 0, SEND_INTERVAL_MS);
        } else if (!send && sendTimer != null) {
            // A cancelled Timer can't be reused, so the next start builds a new one.
            sendTimer.cancel();
            sendTimer = null;
        }
    }

    protected int[] buildFrame() {
        // Each stick byte is read once, so one frame uses a single consistent set even if a setter
        // runs meanwhile.
        int thr = controlByteTHR_l;
        int rudd = controlByteRUDD_l;
        int ele = controlByteELE_l;
        int ail = controlByteAIL_l;

        // Aileron and rudder at opposite ends raise the up and stop flags; any other position
        // clears them. This runs before the flag bytes are read, so this frame carries it.
        boolean upStop = (ail == 0 && rudd == 127) || (ail == 127 && rudd == 0);
        ControlUtil.setUp(upStop);
        ControlUtil.setStop(upStop);

        // & 0xFF keeps the low eight bits, so a flag stored with its top bit set still reads as
        // 128..255 rather than a negative number.
        int flag = ControlUtil.CONTROL_FLAG & 0xFF;   // altitude hold is its bit 0
        if (rollMode) flag |= 1 << 3;            // roll, bit 3
        if (flydownMode) flag |= 1 << 5;         // fly down, bit 5
        if (flyupMode) flag |= 1 << 6;           // fly up, bit 6
        int flag2 = ControlUtil.CONTROL_FLAG2 & 0xFF;
        if (emergencyDownMode) flag2 |= 1 << 1;  // emergency down is the stop bit, bit 1
        int flag3 = ControlUtil.CONTROL_FLAG3 & 0xFF;
        // Gyro calibrate takes bit 1 of CONTROL_FLAG3, a bit ControlUtil leaves free (the light is bit 0).
        if (gyroCalibrateMode) flag3 |= 1 << 1;

        // The speed limit scales each stick's distance from the centre 64. Throttle is centred on
        // 64 only with altitude hold; without it 0 is idle and stays unscaled.
        if ((flag & 1) != 0) thr = limitSpeed(thr);
        rudd = limitSpeed(rudd);
        ele = limitSpeed(ele);
        ail = limitSpeed(ail);

        int[] frame = {255, 2, thr, rudd, ele, ail, 32, trimByteAIL_l, trimByteELE_l, trimByteRUDD_l,
                flag, flag2, flag3, 0};
        // The checksum skips the 255 header and the last slot. With the default bytes and all
        // three flag bytes at 0: 2 + 0 + 64*3 + 32 + 32*3 = 322, and 322 & 0x7F = 66.
        int sum = 0;
        for (int i = 1; i <= 12; i++) {
            sum += frame[i];
        }
        frame[13] = sum & 0x7F;
        return frame;
    }

    private int limitSpeed(int value) {
        // At 30 percent, a stick at 127 becomes 64 + 63*30/100 = 82. A stick at 0 becomes 64 +
        // (-1920/100) = 64 - 19 = 45, because integer division truncates toward zero.
        return 64 + (value - 64) * limitSpeedValue / 100;
    }

    public void setControlByteTHR(int value) {
        // The setters only store a value; it goes out in the next frame, at most 50 ms later.
        controlByteTHR_l = value;
    }

    public void setControlByteRUDD(int value) {
        controlByteRUDD_l = value;
    }

    public void setControlByteELE(int value) {
        controlByteELE_l = value;
    }

    public void setControlByteAIL(int value) {
        controlByteAIL_l = value;
    }

    public void setTrimByteAIL(int value) {
        trimByteAIL_l = value;
    }

    public void setTrimByteELE(int value) {
        trimByteELE_l = value;
    }

    public void setTrimByteRUDD(int value) {
        trimByteRUDD_l = value;
    }

    /** 30, 60 or 100 percent of each stick's travel. */
    public void setLimitSpeedValue(int percent) {
        limitSpeedValue = percent;
    }

    /** Altitude hold is ControlUtil's "Hight" bit, bit 0 of CONTROL_FLAG. */
    public boolean isEnableLimitHigh() {
        return (ControlUtil.CONTROL_FLAG & 1) != 0;
    }

    public void setEnableLimitHigh(boolean enable) {
        // Bit 0 also decides whether buildFrame scales the throttle, so with this on at 30
        // percent, a throttle of 0 goes out as 45.
        ControlUtil.setHight(enable);
    }

    public boolean isGyroCalibrateMode() {
        return gyroCalibrateMode;
    }

    public void setGyroCalibrateMode(boolean mode) {
        gyroCalibrateMode = mode;
    }

    public boolean isTrackMode() {
        return trackMode;
    }

    public void setTrackMode(boolean mode) {
        trackMode = mode;
    }

    public void setFlyupMode(boolean mode) {
        flyupMode = mode;
    }

    public void setFlydownMode(boolean mode) {
        flydownMode = mode;
    }

    public void setRotateMode(boolean mode) {
        rotateMode = mode;
    }

    public void setEmergencyDownMode(boolean mode) {
        emergencyDownMode = mode;
    }

    public boolean isRollMode() {
        return rollMode;
    }

    public void setRollMode(boolean mode) {
        rollMode = mode;
    }

    public boolean isTriggeredRoll() {
        return triggeredRoll;
    }

    public void setTriggeredRoll(boolean triggered) {
        triggeredRoll = triggered;
    }
}
