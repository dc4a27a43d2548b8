/*
 * Runs the app's home screen on the host against DroneStandIn on loopback. It creates the
 * LogService that HomeActivity only asks for, and lets the main looper run its queued work. It
 * then prints every text on the screen and renders a 480 by 800 PNG of it. Last, it polls the
 * storage folder for the log file this run wrote. DroneStandIn is stopped in the finally block
 * even when a step fails.
 */
package com;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import com.velsavio.LogService;

import drone.DroneStandIn;

/**
 * The README's start: the host's part only. Robolectric starts HomeActivity (with the drone
 * stand-in on loopback for the screens behind it) and the log service it starts, prints the texts
 * it shows, writes a PNG of the screen and prints where the service's dated log is. Not part of
 * the normal test run: `mvn -B test -Dtest=HomeStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeStart {

    @Test
    public void start() throws Exception {
        // This must be set before any screen connects, because CMDSendUtil reads the property on
        // each open.
        System.setProperty("device.host", "127.0.0.1");
        // the phone's storage in target/sdcard, so the log collector's dated file outlives the run
        ShadowEnvironment.setExternalStorageDirectory(new File("target/sdcard").getAbsoluteFile().toPath());
        DroneStandIn drone = new DroneStandIn().start();
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Robolectric only records the service HomeActivity starts; the host runs it
            long started = System.currentTimeMillis();
            Robolectric.buildService(LogService.class).create();
            // Idling runs the tasks queued on the main thread, such as those posted by the
            // activity and the service.
            shadowOf(Looper.getMainLooper()).idle();
            View screen = home.getWindow().getDecorView();
            System.out.println("HomeActivity shows:");
            printTexts(screen);
            // The window is measured and laid out at exactly the bitmap's size, so draw() fills
            // all of it.
            screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/home.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png);
            File[] logs = null;
            // This checks up to 100 times, sleeping 100 ms after each miss, so it waits about 10 s
            // in all.
            for (int i = 0; i < 100 && (logs == null || logs.length == 0); i++, Thread.sleep(100)) {
                // listFiles gives null while the folder does not exist yet, and that keeps the
                // loop going.
                logs = new File("target/sdcard/Norveria FPV_log").listFiles(f -> f.lastModified() >= started && f.length() > 0);
            }
            // If no file appeared in time, logs is null or empty and this throws, failing the run.
            System.out.println("Log: " + logs[0].getAbsolutePath());
        } finally {
            drone.stop();
        }
    }

    private static void printTexts(View view) {
        // Buttons and other TextView subclasses are printed too, in depth-first layout order.
        if (view instanceof TextView) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
