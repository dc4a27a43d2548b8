/*
 * Tests that FreeSpaceMonitor checks free space in the video folder, polls on the main looper and
 * tells its listener once when space falls to the threshold. available registers fake StatFs
 * numbers for the video folder path, and idleFor advances the looper's clock so that polls run
 * without real waiting. The second test checks that stop cancels polling before the first poll can
 * report.
 */
package com.norveria.activity.fpv.gosky.widget.freespacemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norveria.activity.fpv.gosky.buildwin.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FreeSpaceMonitorTest {
    /**
     * 100 MiB expressed in blocks of the shadow's block size.
     */
    private static final int THRESHOLD_BLOCKS = (int) (100L * 1024 * 1024 / ShadowStatFs.BLOCK_SIZE);

    private static void available(int blocks) {
        // 1,000,000 blocks in total, with free and available both set to blocks.
        ShadowStatFs.registerStats(Utilities.getVideoDirPath(), 1_000_000, blocks, blocks);
    }

    @Test
    public void reportsOnceWhenFreeSpaceFallsToTheThreshold() {
        FreeSpaceMonitor monitor = new FreeSpaceMonitor();
        int[] exceeded = {0};
        monitor.setListener(() -> exceeded[0]++);
        available(THRESHOLD_BLOCKS + 1);
        assertTrue(monitor.checkFreeSpace());
        monitor.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, exceeded[0]);

        available(THRESHOLD_BLOCKS);
        // Being exactly at the threshold already counts as too little space.
        assertFalse(monitor.checkFreeSpace());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, exceeded[0]);
        // A further 10 s still at the threshold gives no second report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, exceeded[0]);
    }

    @Test
    public void stopEndsThePolling() {
        FreeSpaceMonitor monitor = new FreeSpaceMonitor();
        int[] exceeded = {0};
        monitor.setListener(() -> exceeded[0]++);
        available(0);
        monitor.start();
        // Stopping straight after start means the zero-space reading is never reported.
        monitor.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, exceeded[0]);
    }
}
