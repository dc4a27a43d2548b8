package com.norveria.activity.fpv.gosky.activities;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import drone.DroneStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** The drone stand-in for the card and rename screens' tests, with a card and Wi-Fi name of their own. */
abstract class WithDroneStandIn {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    DroneStandIn drone;
    File card;

    @Before
    public void startDrone() throws Exception {
        card = folder.newFolder("card");
        File ssid = folder.newFile("ssid.txt");
        Files.write(ssid.toPath(), "Drone-1".getBytes("UTF-8"));
        System.setProperty("drone.card", card.getPath());
        System.setProperty("drone.ssid", ssid.getPath());
        // The properties must already be set here, before start is called.
        drone = new DroneStandIn().start();
    }

    @After
    public void stopDrone() {
        drone.stop();
        System.clearProperty("drone.card");
        System.clearProperty("drone.ssid");
    }

    /** Runs the main looper until the screens' background work has shown its result. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 10 s, then fails with an AssertionError rather than hanging.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // Idling on each pass runs whatever the background threads have posted to the main
            // thread since the last check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }
}
