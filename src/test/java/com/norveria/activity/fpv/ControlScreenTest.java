/*
 * Shared base for the two control-screen suites. Before each test it starts a DroneStandIn, grants
 * storage and audio permission, gives the phone a gravity sensor and builds the activity named by
 * screenClass() through its full start-up. After each test it takes the activity and the drone
 * down again. The helpers drive the screen through clicks, touches and sensor events, and read
 * back icons, private fields and the control frames the drone records. Main-looper work moves only
 * when idle() is called, so each helper idles after acting, and the waits poll in real time while
 * idling.
 */
package com.norveria.activity.fpv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveria.R;
import com.norveria.activity.fpv.gosky.buildwin.Utilities;
import com.norveria.activity.fpv.gosky.widget.flycontroller.FlyController;

import drone.DroneStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.lang.reflect.Field;
import java.net.BindException;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

/** The drone stand-in on loopback, a phone with a gravity sensor and storage permission, and the screen built on them. */
@RunWith(RobolectricTestRunner.class)
abstract class ControlScreenTest<A extends Activity> {
    DroneStandIn drone;
    SensorManager sensors;
    ActivityController<A> controller;
    A screen;

    abstract Class<A> screenClass();

    @Before
    public void startScreen() throws Exception {
        // Another run on this machine may hold the drone's port for a moment.
        for (long end = System.currentTimeMillis() + 20_000; drone == null; Thread.sleep(100)) {
            try {
                drone = new DroneStandIn().start();
            } catch (BindException e) {
                assertTrue("drone port busy", System.currentTimeMillis() < end);
            }
        }
        Context app = RuntimeEnvironment.getApplication();
        // Permissions and the sensor have to exist before setup(), which runs create, start and
        // resume, so the screen finds them while it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY));
        controller = Robolectric.buildActivity(screenClass()).setup();
        screen = controller.get();
        // Runs whatever the screen posted to the main looper during start-up.
        idle(0);
    }

    @After
    public void stopScreenAndDrone() {
        controller.pause().stop().destroy();
        drone.stop();
    }

    View view(int id) {
        return screen.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    int icon(int id) {
        // Gives the resource id the ImageView's drawable was built from, which the tests compare
        // with R.mipmap and R.drawable ids.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    void click(int id) {
        // performClick returns true only when a click listener ran, so this fails on a view that
        // has none. The idle then runs what the click posted.
        assertTrue(view(id).performClick());
        idle(0);
    }

    /** A touch at a fraction of the view's width and height; whether the view took it. */
    static boolean touch(View view, int action, float x, float y) {
        // Coordinates are fractions of the view's size, so 0.9, 0.1 on a 400 by 200 view lands at
        // 360, 20. The result is what dispatchTouchEvent reports, which the tests use to tell
        // whether a stick is locked.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x * view.getWidth(), y * view.getHeight(), 0);
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        idle(0);
        return handled;
    }

    /** The phone held with this gravity reading (x, y, z). */
    void tilt(float... values) {
        Sensor gravity = sensors.getDefaultSensor(Sensor.TYPE_GRAVITY);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gravity, values).build());
    }

    @SuppressWarnings("unchecked")
    <T> T field(String name) throws Exception {
        // getDeclaredField sees only fields declared on the screen class itself, not inherited
        // ones.
        Field field = screenClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(screen);
    }

    static int limitSpeed(FlyController flyController) throws Exception {
        Field field = FlyController.class.getDeclaredField("limitSpeedValue");
        field.setAccessible(true);
        return field.getInt(flyController);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to 10 s of wall time, idling the main looper each round so
        // posted UI work and results from other threads can land.
        for (long end = System.currentTimeMillis() + 10_000; !condition.call(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(0);
        }
    }

    /** The next control frame the drone receives that matches. */
    int[] frameWhere(Predicate<int[]> match) throws Exception {
        // A one-slot array lets the lambda keep the frame it took. Each poll takes the next frame
        // from awaitFrame and tests it, so frames that fail the predicate are passed over and not
        // kept.
        int[][] frame = new int[1][];
        try {
            waitFor(() -> (frame[0] = drone.awaitFrame(100)) != null && match.test(frame[0]));
        } catch (AssertionError e) {
            // On timeout the error carries the drone's last frame, to show what was arriving
            // instead.
            throw new AssertionError("last frame " + java.util.Arrays.toString(drone.lastFrame()), e);
        }
        return frame[0];
    }

    /** The one file in the folder with this ending, once there is one. */
    static File waitForFile(String dir, String ending) throws Exception {
        File[] found = new File[1];
        waitFor(() -> {
            File[] files = new File(dir).listFiles((d, name) -> name.endsWith(ending));
            // Zero matches, a missing folder (listFiles gives null) or more than one match all
            // keep it waiting.
            found[0] = files != null && files.length == 1 ? files[0] : null;
            return found[0] != null;
        });
        return found[0];
    }

    /** The photo just taken is 320x240; then the drone's record packet starts and stops a recording. */
    void assertPhotoAt320x240ThenTheDronesRecordPacketRecords() throws Exception {
        File photo = waitForFile(Utilities.getPhotoDirPath(), ".jpg");
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Reads only the image's dimensions, without decoding its pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getPath(), size);
        assertEquals("320x240", size.outWidth + "x" + size.outHeight);

        // Sets block count, free blocks and available blocks all to 100,000, so the video folder
        // has room for a recording to start.
        ShadowStatFs.registerStats(Utilities.getVideoDirPath(), 100_000, 100_000, 100_000);
        drone.sendRecordPacket();
        // The first record packet starts a recording (icon btn_video2), and the second stops it
        // (btn_video) and leaves a non-empty .avi.
        waitFor(() -> icon(R.id.control_panel_record_video_button) == R.mipmap.btn_video2);
        drone.sendRecordPacket();
        waitFor(() -> icon(R.id.control_panel_record_video_button) == R.mipmap.btn_video);
        assertTrue(waitForFile(Utilities.getVideoDirPath(), ".avi").length() > 0);
    }
}
