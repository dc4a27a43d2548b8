/*
 * Tests the control frames FlyController hands its delegate: their byte layout, the checksum, the
 * speed-limit scaling and the sending schedule. Flag bits live in the static ControlUtil fields,
 * so they are zeroed before each test. frameOf starts sending, takes one frame and stops, so every
 * call reflects the settings made just before it.
 */
package com.norveria.activity.fpv.gosky.widget.flycontroller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norveria.utils.ControlUtil;

import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class FlyControllerTest {

    @Before
    public void clearFlags() {
        // These fields are static and would otherwise carry flags from one test into the next.
        ControlUtil.CONTROL_FLAG = 0;
        ControlUtil.CONTROL_FLAG2 = 0;
        ControlUtil.CONTROL_FLAG3 = 0;
    }

    /** Starts sending with a fresh delegate, takes the first frame and stops. */
    private static int[] frameOf(FlyController controller) throws InterruptedException {
        BlockingQueue<int[]> frames = new LinkedBlockingQueue<>();
        controller.setDelegate(frames::add);
        controller.sendFlyControllerData(true);
        // Returns null if no frame arrives within 2 s.
        int[] frame = frames.poll(2, TimeUnit.SECONDS);
        controller.sendFlyControllerData(false);
        return frame;
    }

    private static void sticks(FlyController c, int thr, int rudd, int ele, int ail) {
        c.setControlByteTHR(thr);
        c.setControlByteRUDD(rudd);
        c.setControlByteELE(ele);
        c.setControlByteAIL(ail);
    }

    @Test
    public void frameCarriesSticksTrimsFlagsAndChecksum() throws Exception {
        FlyController c = new NewJRFlyController();
        sticks(c, 100, 70, 20, 90);
        c.setTrimByteAIL(5);
        c.setTrimByteELE(12);
        c.setTrimByteRUDD(20);
        ControlUtil.setFlyNoHead(true);   // FLAG bit 1 from a button
        ControlUtil.setProductType(1);    // FLAG2 bit 5
        ControlUtil.setHight(true);       // FLAG bit 0: a saved hold, as the screens restore it
        c.setFlyupMode(true);             // FLAG bit 6
        c.setEmergencyDownMode(true);     // FLAG2 bit 1
        c.setGyroCalibrateMode(true);     // FLAG3 bit 1
        c.setLimitSpeedValue(100);
        int[] f = frameOf(c);
        // The checksum is the low 7 bits of the sum of bytes 1 to 12: 2 + 100 + 70 + 20 + 90 + 32
        // + 5 + 12 + 20 + 67 + 34 + 2 = 454, and 454 & 0x7F = 70.
        int sum = 2 + 100 + 70 + 20 + 90 + 32 + 5 + 12 + 20 + 0x43 + 0x22 + 0x02;
        assertArrayEquals(new int[]{255, 2, 100, 70, 20, 90, 32, 5, 12, 20, 0x43, 0x22, 0x02, sum & 0x7F}, f);

        c.setFlyupMode(false);
        c.setFlydownMode(true);
        c.setRollMode(true);
        c.setEmergencyDownMode(false);
        c.setGyroCalibrateMode(false);
        c.setEnableLimitHigh(false);
        f = frameOf(c);
        // No-head is still on; fly-up is off, and turning off the height limit cleared the held
        // bit 0.
        assertEquals(0x2A, f[10]);        // bits 1, 3, 5
        // Turning emergency-down off leaves only the product-type bit 5.
        assertEquals(0x20, f[11]);
        assertEquals(0, f[12]);
    }

    @Test
    public void speedLimitScalesEachStickAboutTheCentre() throws Exception {
        FlyController c = new FlyController();
        sticks(c, 0, 127, 0, 64);
        c.setLimitSpeedValue(30);
        int[] f = frameOf(c);
        // Without altitude hold throttle idles at 0 and is left alone.
        assertArrayEquals(new int[]{0, 82, 45, 64}, new int[]{f[2], f[3], f[4], f[5]});
        c.setEnableLimitHigh(true);
        c.setControlByteTHR(127);
        // With altitude hold on, throttle is scaled like the other sticks: 127 gives 82.
        assertEquals(82, frameOf(c)[2]);

        c.setLimitSpeedValue(100);
        f = frameOf(c);
        // At a limit of 100, every stick passes through unchanged.
        assertArrayEquals(new int[]{127, 127, 0, 64}, new int[]{f[2], f[3], f[4], f[5]});
    }

    @Test
    public void opposedAileronAndRudderRaiseUpAndStopInTheSameFrame() throws Exception {
        FlyController c = new FlyController();
        sticks(c, 0, 127, 64, 0);
        // Full rudder one way with full aileron the other sets bits 1 and 3 of the second flag
        // byte, in either direction.
        assertEquals(0x0A, frameOf(c)[11]);
        sticks(c, 0, 0, 64, 127);
        assertEquals(0x0A, frameOf(c)[11]);
        sticks(c, 0, 127, 64, 64);
        // Centred aileron sets neither bit.
        assertEquals(0, frameOf(c)[11]);
    }

    @Test
    public void sendsEvery50msUntilStoppedAndRepeatsAreHarmless() throws Exception {
        FlyController c = new FlyController();
        BlockingQueue<int[]> frames = new LinkedBlockingQueue<>();
        c.setDelegate(frames::add);
        // A stop before any start, and a second start, must not break or double the sender; two
        // senders would push the count toward 20.
        c.sendFlyControllerData(false);
        c.sendFlyControllerData(true);
        c.sendFlyControllerData(true);
        Thread.sleep(500);
        int sent = frames.size();
        // At one frame per 50 ms, 500 ms gives about 10 frames; the 4 to 12 range allows for
        // scheduling delay.
        assertTrue("frames in 500 ms: " + sent, sent >= 4 && sent <= 12);

        c.sendFlyControllerData(false);
        c.sendFlyControllerData(false);
        // Waits out any frame already in flight before clearing, so the 300 ms check counts only
        // frames sent after the stop.
        Thread.sleep(100);
        frames.clear();
        Thread.sleep(300);
        assertEquals(0, frames.size());
    }
}
