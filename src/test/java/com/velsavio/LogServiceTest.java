/*
 * Starts LogService under Robolectric with six old logs already in its folder. It checks that the
 * service creates one new log named by date and time, keeps the four newest old logs beside it,
 * copies the app's own log lines into the new file, and runs in the foreground with notification 1
 * on channel Log.
 */
package com.velsavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowService;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LogServiceTest {

    @Test
    public void keepsFiveLogsWithANewDatedOneWhileInTheForeground() throws Exception {
        // Robolectric's package manager counts the storage permissions the manifest asks for as
        // granted, so the service's wait for them ends at once.
        File dir = new File(Environment.getExternalStorageDirectory(), "Norveria FPV_log");
        assertTrue(dir.mkdirs());
        for (int i = 0; i < 6; i++) {
            File old = new File(dir, "old" + i + ".log");
            assertTrue(old.createNewFile());
            // Modification times rise with i, so old0 is the oldest; the long literal keeps 6 ×
            // 10^9 ms from overflowing an int.
            assertTrue(old.setLastModified(1_000_000_000L * (i + 1)));
        }

        LogService service = Robolectric.buildService(LogService.class).create().get();

        // The collector thread runs on its own; the logcat stand-in creates the new file last.
        String today = new SimpleDateFormat("yyyy-MM-dd-", Locale.getDefault()).format(new Date());
        File[] logs = null;
        // Sleeps 50 ms after each listing without the new file, for up to 10 s.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            logs = dir.listFiles((d, name) -> name.startsWith(today));
            if (logs.length > 0) break;
        }
        assertEquals(1, logs.length);
        // The name is the date, a dash, then hours, minutes and seconds separated by underscores.
        assertTrue(logs[0].getName().matches("\\d{4}-\\d\\d-\\d\\d-\\d\\d_\\d\\d_\\d\\d\\.log"));
        String[] left = dir.list();
        Arrays.sort(left);
        // old0 and old1, the two oldest, are gone, leaving five files; the dated name starts with
        // a digit, so it sorts first.
        assertEquals(Arrays.asList(logs[0].getName(), "old2.log", "old3.log", "old4.log", "old5.log"),
                Arrays.asList(left));

        // the app's log, followed into the dated file: the line LogService logs once logcat runs
        String log = "";
        for (long end = System.currentTimeMillis() + 10_000; !log.contains("D/LogService: process: ")
                && System.currentTimeMillis() < end; Thread.sleep(50)) {
            log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
        }
        // The line is in logcat's brief format: level D, tag LogService.
        assertTrue(log, log.contains("D/LogService: process: "));

        ShadowService shadow = shadowOf(service);
        Notification notification = shadow.getLastForegroundNotification();
        assertEquals(1, shadow.getLastForegroundNotificationId());
        assertEquals("Log", notification.getChannelId());
        assertFalse(shadow.isForegroundStopped());
    }
}
