/*
 * start schedules a check on the main looper after 3 s. Each check that still finds enough space
 * schedules the next one; the first that doesn't calls onExceed once and ends the chain until
 * start is called again.
 */
package com.norveria.activity.fpv.gosky.widget.freespacemonitor;

import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;

import com.norveria.activity.fpv.gosky.buildwin.Utilities;

/**
 * Watches the free space of the storage that holds the video folder. While started it checks
 * every few seconds on the main thread and tells its listener once when the space falls below
 * the threshold.
 */
public class FreeSpaceMonitor {
    /**
     * 100 MiB, which is 104,857,600 bytes. Exactly this much free space already counts as low.
     */
    private static final long THRESHOLD = 100L * 1024 * 1024;
    private static final long CHECK_INTERVAL_MS = 3000;

    public interface FreeSpaceCheckerListener {
        void onExceed();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private FreeSpaceCheckerListener listener;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (checkFreeSpace()) {
                handler.postDelayed(this, CHECK_INTERVAL_MS);
            } else if (listener != null) {
                listener.onExceed();
            }
        }
    };

    public void setListener(FreeSpaceCheckerListener listener) {
        this.listener = listener;
    }

    /** True while more than getThreshold() bytes are free. */
    public boolean checkFreeSpace() {
        // getVideoDirPath also creates the video folder when it is missing.
        return new StatFs(Utilities.getVideoDirPath()).getAvailableBytes() > THRESHOLD;
    }

    public long getThreshold() {
        return THRESHOLD;
    }

    public void start() {
        // Removing the pending check first keeps a second start from running two chains of checks.
        handler.removeCallbacks(check);
        handler.postDelayed(check, CHECK_INTERVAL_MS);
    }

    public void stop() {
        handler.removeCallbacks(check);
    }
}
