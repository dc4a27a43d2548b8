/*
 * Runs ControlPanelActivity against a DroneStandIn that receives its control frames and can send
 * busy, photo and record packets back. Each test checks buttons, sticks, sensors, voice, capture
 * and navigation through the frames and the views. setUp clears the static ControlUtil flags,
 * starts the DroneStandIn and builds a resumed activity; tearDown ends both. Frames are int
 * arrays: the constants index the stick and trim slots, and bit() reads flag bytes from index 10
 * on. frame() skips one frame so that its result reflects state set before the call. click(),
 * touch() and say() run the main looper so the activity's posted work is done before assertions.
 */
package com.norveria.activity.fpv;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.HomeActivity;
import com.norveria.R;
import com.norveria.activity.LocalMediaSelectActivity;
import com.norveria.activity.fpv.gosky.buildwin.Utilities;
import com.norveria.activity.fpv.gosky.widget.media.IjkVideoView;
import com.norveria.activity.fpv.gosky.widget.rudderview.RudderView;
import com.norveria.utils.ControlUtil;
import com.norveria.utils.SaveData;
import com.norveria.view.path.TrackView;

import drone.DroneStandIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ControlPanelActivityTest.ShadowDrawableSurfaceView.class)
public class ControlPanelActivityTest {
    /**
     * Indices of the stick and trim slots in a control frame. The stick slots hold 64 while their
     * sticks are released.
     */
    private static final int THR = 2, RUDD = 3, ELE = 4, AIL = 5, TRIM_AIL = 7, TRIM_ELE = 8, TRIM_RUDD = 9;

    private DroneStandIn drone;
    private ActivityController<ControlPanelActivity> controller;
    private ControlPanelActivity activity;

    @Before
    public void setUp() throws Exception {
        // These flags are static, so without this reset one test's state would reach the next.
        ControlUtil.CONTROL_FLAG = ControlUtil.CONTROL_FLAG2 = ControlUtil.CONTROL_FLAG3 = 0;
        // Another run on this machine may hold the drone's port for a moment.
        for (long end = System.currentTimeMillis() + 20_000; drone == null; Thread.sleep(100)) {
            try {
                drone = new DroneStandIn().start();
            } catch (BindException e) {
                // Rethrows the last BindException only once 20 seconds have passed without a
                // successful start.
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
        }
        // setup() runs create, start and resume; idle() then runs what those steps posted.
        controller = Robolectric.buildActivity(ControlPanelActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void tearDown() {
        // Both must end each test, because the next setUp starts a new DroneStandIn that needs the
        // same port.
        controller.pause().stop().destroy();
        drone.stop();
    }

    /**
     * The connected state is video playing with the background and progress bar hidden. Stopping
     * the DroneStandIn ends playback and shows the background. A new DroneStandIn brings playback
     * back after both looper time and real time have passed. A busy packet then has to produce the
     * device-in-use toast.
     */
    @Test
    public void liveViewIsPreparedOnResumeRestartsWhileTheDroneIsGoneAndTellsWhenTheCameraIsInUse() throws Exception {
        IjkVideoView video = activity.findViewById(R.id.video_view);
        assertTrue(video.isPlaying());
        assertEquals(INVISIBLE, visibility(R.id.control_panel_backgroundView));
        assertEquals(INVISIBLE, visibility(R.id.control_panel_progressBar));

        drone.stop();
        waitFor(() -> !video.isPlaying());
        assertEquals(VISIBLE, visibility(R.id.control_panel_backgroundView));
        drone = new DroneStandIn().start();
        idleFor(500);
        Thread.sleep(1500);
        idle();
        assertTrue(video.isPlaying());
        assertEquals(INVISIBLE, visibility(R.id.control_panel_backgroundView));

        assertTrue(drone.sendBusyPacket());
        // waitFor polls, because the packet arrives off the main thread.
        waitFor(() -> activity.getString(R.string.control_panel_device_in_use).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * No frames flow until the switch is on. Then flag byte 1 bit 5 is set, and the sticks and
     * flight buttons become usable. Switching off stops the stream and dims fly-up to half alpha
     * while disabling it. farui_btn_open2 starts frames again.
     */
    @Test
    public void controlOnSendsFramesWithTheProductTypeAndOffStopsThemAndDimsTheButtons() throws Exception {
        assertNull(drone.awaitFrame(200));
        click(R.id.control_panel_switch_button);
        assertTrue(bit(frame(), 1, 5));
        assertEquals(VISIBLE, visibility(R.id.control_panel_rudderViewContainer));
        assertTrue(activity.findViewById(R.id.control_panel_fly_up_button).isEnabled());

        click(R.id.control_panel_switch_button);
        Thread.sleep(200);
        // Counts the frames after a 200 ms grace for any still in flight, then requires the count
        // to stay the same over the next 300 ms.
        int sent = drone.frames().size();
        Thread.sleep(300);
        assertEquals(sent, drone.frames().size());
        View flyUp = activity.findViewById(R.id.control_panel_fly_up_button);
        assertFalse(flyUp.isEnabled());
        assertEquals(0.5f, flyUp.getAlpha(), 0f);
        assertEquals(INVISIBLE, visibility(R.id.control_panel_rudderViewContainer));

        click(R.id.farui_btn_open2);
        assertNotNull(drone.awaitFrame(2000));
    }

    /**
     * A touch away from a stick's centre moves its two slots away from 64, and releasing returns
     * all four to 64. Touches near the edges of each RudderView land on its trim strips, and each
     * trim slot then reads the value asserted.
     */
    @Test
    public void theSticksAndTheirTrimsDriveTheFrames() throws Exception {
        click(R.id.control_panel_switch_button);
        RudderView power = activity.findViewById(R.id.control_panel_left_rudderView);
        RudderView ranger = activity.findViewById(R.id.control_panel_right_rudderView);
        touch(power, ACTION_DOWN, power.getWidth() * 0.6f, power.getHeight() * 0.2f);
        touch(ranger, ACTION_DOWN, ranger.getWidth() * 0.2f, ranger.getHeight() * 0.7f);
        int[] f = frame();
        // power is touched right of centre and high, which raises its two slots. ranger is touched
        // left and low, which lowers its two.
        assertTrue(f[THR] > 64 && f[RUDD] > 64 && f[ELE] < 64 && f[AIL] < 64);
        touch(power, ACTION_UP, 0, 0);
        touch(ranger, ACTION_UP, 0, 0);
        f = frame();
        assertTrue(f[THR] == 64 && f[RUDD] == 64 && f[ELE] == 64 && f[AIL] == 64);

        // The minus end of the power stick's lower strip, the plus end of the ranger's side strip.
        touch(power, ACTION_DOWN, 2, power.getHeight() - 2);
        touch(ranger, ACTION_DOWN, ranger.getWidth() - 2, 2);
        f = frame();
        assertEquals(11, f[TRIM_RUDD]);
        assertEquals(13, f[TRIM_ELE]);
        assertEquals(12, f[TRIM_AIL]);
    }

    /**
     * Fly up and fly down are exclusive in flag byte 0 (bits 6 and 5), one-key stop sets bit 4,
     * and roll's bit 3 clears by itself within 600 ms. After back, headless, back again, light and
     * hl, the frame has byte 0 bit 1 and byte 1 bit 0 set and byte 2 bit 0 clear. Byte 0 bit 2
     * matches the flipped HL value, which SaveData keeps.
     */
    @Test
    public void flightButtonsPulseOrToggleTheirBits() throws Exception {
        click(R.id.control_panel_switch_button);
        click(R.id.control_panel_fly_up_button);
        assertTrue(bit(frame(), 0, 6));
        click(R.id.control_panel_fly_down_button);
        int[] f = frame();
        assertTrue(bit(f, 0, 5) && !bit(f, 0, 6));
        click(R.id.control_panel_one_key_stop_button);
        assertTrue(bit(frame(), 0, 4));
        click(R.id.control_panel_roll_button);
        assertTrue(bit(frame(), 0, 3));
        Thread.sleep(600);
        assertFalse(bit(frame(), 0, 3));

        click(R.id.farui_btn_back);
        assertFalse(bit(frame(), 1, 0));
        click(R.id.control_panel_headless_button);
        click(R.id.farui_btn_back);
        click(R.id.control_panel_light_button);
        boolean highSpeed = SaveData.getHL();
        click(R.id.farui_btn_hl);
        f = frame();
        assertTrue(bit(f, 0, 1) && bit(f, 1, 0) && !bit(f, 2, 0));
        assertEquals(!highSpeed, bit(f, 0, 2));
        assertEquals(!highSpeed, SaveData.getHL());
    }

    /**
     * ranger is held left of centre while the speed button is pressed three times. The aileron's
     * distance from 64 at 30 and 60 equals the full-speed distance times 30/100 and 60/100, with
     * integer truncation. A full offset of 40, for example, gives 12 and 24. The fourth press
     * wraps back to 30 and its offset.
     */
    @Test
    public void speedLimitStepsThirtySixtyHundredInIconAndFrames() throws Exception {
        click(R.id.control_panel_switch_button);
        RudderView ranger = activity.findViewById(R.id.control_panel_right_rudderView);
        touch(ranger, ACTION_DOWN, ranger.getWidth() * 0.2f, ranger.getHeight() * 0.4f);
        int[] offsets = new int[4];
        int[] icons = {R.drawable.button_speed_30, R.drawable.button_speed_60, R.drawable.button_speed_100, R.drawable.button_speed_30};
        for (int press = 0; press < 4; press++) {
            if (press > 0) {
                click(R.id.control_panel_limit_speed_button);
            }
            offsets[press] = 64 - frame()[AIL];
            assertEquals(icons[press], iconOf(R.id.control_panel_limit_speed_button));
        }
        assertTrue(offsets[2] > 0);
        assertEquals(offsets[2] * 30 / 100, offsets[0]);
        assertEquals(offsets[2] * 60 / 100, offsets[1]);
        assertEquals(offsets[0], offsets[3]);
    }

    /**
     * The switch turns altitude hold on (byte 0 bit 0), and the limit-height button toggles it off
     * and then on again. Gyro calibrate sets byte 2 bit 1 and clears it after one second of looper
     * time.
     */
    @Test
    public void altitudeHoldAndGyroCalibrateReachTheFrames() throws Exception {
        click(R.id.control_panel_switch_button);   // the switch turns hold on too
        assertTrue(bit(frame(), 0, 0));
        click(R.id.control_panel_limit_hight_button);
        assertFalse(bit(frame(), 0, 0));
        click(R.id.control_panel_limit_hight_button);
        // Reopened with that hold saved, the switch turns it off again.
        controller.pause().stop().destroy();
        // Reassigning controller makes tearDown destroy this second activity; the first one was
        // destroyed just above.
        controller = Robolectric.buildActivity(ControlPanelActivity.class).setup();
        activity = controller.get();
        click(R.id.control_panel_switch_button);
        assertFalse(bit(frame(), 0, 0));

        click(R.id.control_panel_gyro_calibrate_button);
        assertTrue(bit(frame(), 2, 1));
        idleFor(1000);
        assertFalse(bit(frame(), 2, 1));
    }

    /**
     * Without a gravity sensor the button only shows the not-supported toast. Once
     * ShadowSensorManager lists a gravity sensor, the button switches to btn_gravity2 and sensor
     * events reach the activity. A vector with x 5 and y 0 moves only the aileron below 64, and
     * the elevator stays at 64.
     */
    @Test
    public void gravityControlSteersTheRangerByTiltOnlyWithTheSensor() throws Exception {
        click(R.id.control_panel_switch_button);
        click(R.id.control_panel_gravity_control_button);
        assertEquals(activity.getString(R.string.control_panel_alert_not_support_gyro), ShadowToast.getTextOfLatestToast());

        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
        sensors.addSensor(gravity);
        click(R.id.control_panel_gravity_control_button);
        assertEquals(R.mipmap.btn_gravity2, iconOf(R.id.control_panel_gravity_control_button));
        // Tilted to one side, flat the other way.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gravity, new float[]{5, 0, 8.5f}).build());
        int[] f = frame();
        assertTrue(f[AIL] < 64);
        assertEquals(64, f[ELE]);
    }

    /**
     * Without WRITE_EXTERNAL_STORAGE, the photo button shows a dialog pointing to settings and
     * writes nothing. Once granted, it saves one .jpg, shows the success text followed by the
     * path, and passes the path to the media scanner. With control on, a photo packet from the
     * DroneStandIn saves a second photo, which the test polls for.
     */
    @Test
    public void photoButtonAndHardwarePacketSaveAScannedJpegOnlyWithPermission() throws Exception {
        click(R.id.control_panel_take_photo_button);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.permission_denied_go_to_settings_write_ext_storage),
                shadowOf(dialog).getMessage().toString());
        assertEquals(0, files(Utilities.getPhotoDirPath()).size());

        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.control_panel_take_photo_button);
        List<File> photos = files(Utilities.getPhotoDirPath());
        assertEquals(1, photos.size());
        String path = photos.get(0).getAbsolutePath();
        assertTrue(path.endsWith(".jpg"));
        assertEquals(activity.getString(R.string.control_panel_alert_save_photo_success) + path, ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));

        click(R.id.control_panel_switch_button);
        // Confirms frames are flowing before the packet is sent.
        frame();
        assertTrue(drone.sendPhotoPacket());
        waitFor(() -> files(Utilities.getPhotoDirPath()).size() == 2);
    }

    /**
     * With no StatFs stats registered, recording is refused with the insufficient-storage toast
     * formatted with 100f, and no file is written. With space registered, a first click starts
     * recording, swaps the icon and shows the chronometer. A second click leaves a non-empty .avi
     * and shows the success toast. A record packet starts another recording, and cutting the free
     * space stops it within three seconds of looper time.
     */
    @Test
    public void recordingStartsAndStopsByButtonAndPacketAndStopsWhenSpaceRunsShort() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String videos = Utilities.getVideoDirPath();
        click(R.id.control_panel_record_video_button);
        assertEquals(activity.getString(R.string.control_panel_insufficient_storage_alert, 100f), ShadowToast.getTextOfLatestToast());
        assertEquals(0, files(videos).size());

        // Registers 100,000 total, free and available blocks for the video folder. The later call
        // cuts free and available blocks to 10.
        ShadowStatFs.registerStats(videos, 100_000, 100_000, 100_000);
        click(R.id.control_panel_record_video_button);
        assertEquals(R.mipmap.btn_video2, iconOf(R.id.control_panel_record_video_button));
        assertEquals(VISIBLE, visibility(R.id.control_panel_chronometer));
        click(R.id.control_panel_record_video_button);
        File clip = files(videos).get(0);
        assertTrue(clip.getName().endsWith(".avi") && clip.length() > 0);
        assertEquals(activity.getString(R.string.control_panel_alert_record_video_success) + clip.getAbsolutePath(),
                ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.btn_video, iconOf(R.id.control_panel_record_video_button));
        assertEquals(INVISIBLE, visibility(R.id.control_panel_chronometer));

        click(R.id.control_panel_switch_button);
        frame();
        assertTrue(drone.sendRecordPacket());
        waitFor(() -> iconOf(R.id.control_panel_record_video_button) == R.mipmap.btn_video2);
        ShadowStatFs.registerStats(videos, 100_000, 10, 10);
        idleFor(3000);
        assertEquals(R.mipmap.btn_video, iconOf(R.id.control_panel_record_video_button));
        assertEquals(2, files(videos).size());
    }

    /**
     * Rotation and split screen each flip an IjkVideoView mode and its icon. In split screen the
     * switch shows btn_open, and the button layer hides after 3 s of looper time and comes back
     * when the video is touched. farui_btn_hide hides the layer at once. A touch on gyro calibrate
     * followed by a long click on settings shows the HUD.
     */
    @Test
    public void rotateSplitScreenHideAndHudToggle() throws Exception {
        IjkVideoView video = activity.findViewById(R.id.video_view);
        View buttons = activity.findViewById(R.id.rela_all_layout);
        click(R.id.control_panel_rotate_screen_button);
        assertTrue(video.isRotation180());
        assertEquals(R.mipmap.btn_rotatesmall2, iconOf(R.id.control_panel_rotate_screen_button));

        click(R.id.control_panel_switch_button);
        click(R.id.control_panel_split_screen_button);
        assertTrue(video.isVrMode());
        assertEquals(R.mipmap.btn_open, iconOf(R.id.control_panel_switch_button));
        assertEquals(VISIBLE, buttons.getVisibility());
        idleFor(3000);
        assertEquals(INVISIBLE, buttons.getVisibility());
        touch(video, ACTION_DOWN, 10, 10);
        assertEquals(VISIBLE, buttons.getVisibility());
        click(R.id.control_panel_split_screen_button);
        assertFalse(video.isVrMode());

        click(R.id.farui_btn_hide);
        assertEquals(INVISIBLE, buttons.getVisibility());
        touch(video, ACTION_DOWN, 10, 10);
        assertEquals(VISIBLE, buttons.getVisibility());

        touch(activity.findViewById(R.id.control_panel_gyro_calibrate_button), ACTION_DOWN, 1, 1);
        activity.findViewById(R.id.control_panel_setting_button).performLongClick();
        assertEquals(VISIBLE, visibility(R.id.hud_view));
    }

    /**
     * The track button shows the path page and hides the main buttons 200 ms later. Five ratio
     * clicks step the icon through 2, 3, 4, 5 and back to 1. A path drawn right and then down
     * replays as aileron above 64, then elevator below 64, then both back at 64.
     */
    @Test
    public void pathPageSlidesInAndADrawnPathSteersAileronAndElevator() throws Exception {
        click(R.id.control_panel_switch_button);
        click(R.id.control_panel_track_button);
        assertEquals(VISIBLE, visibility(R.id.control_farui_layout_path));
        idleFor(200);
        assertEquals(GONE, visibility(R.id.rela_all_layout));

        TrackView track = activity.findViewById(R.id.farui_trackView);
        // Robolectric creates no surfaces and calls no holder callbacks, so the test tells the
        // TrackView its surface exists.
        track.surfaceCreated(track.getHolder());
        float w = track.getWidth(), h = track.getHeight();
        touch(track, ACTION_DOWN, w / 2, h / 2);
        touch(track, ACTION_UP, w / 2, h / 2);
        int[] ratios = {R.mipmap.btn_ratio2, R.mipmap.btn_ratio3, R.mipmap.btn_ratio4, R.mipmap.btn_ratio5, R.mipmap.btn_ratio1};
        for (int ratio : ratios) {
            click(R.id.farui_btn_ratio);
            assertEquals(ratio, iconOf(R.id.farui_btn_ratio));
        }
        // A path to the right, then down the screen (backward), replayed at ratio 1.
        touch(track, ACTION_DOWN, w * 0.2f, h * 0.2f);
        touch(track, ACTION_MOVE, w * 0.8f, h * 0.2f);
        touch(track, ACTION_MOVE, w * 0.8f, h * 0.8f);
        touch(track, ACTION_UP, w * 0.8f, h * 0.8f);
        waitForFrame(f -> f[AIL] > 64);
        waitForFrame(f -> f[ELE] < 64);
        waitForFrame(f -> f[ELE] == 64 && f[AIL] == 64);
        // Stops the replay so the following frames reflect the buttons rather than the path.
        track.stop();

        // The path page's own up, engine-start and down buttons set the same byte 0 bits (6, 4 and
        // 5) as the main page's buttons.
        click(R.id.farui_btn_up2);
        assertTrue(bit(frame(), 0, 6));
        click(R.id.farui_btn_engineStart2);
        assertTrue(bit(frame(), 0, 4));
        click(R.id.farui_btn_down2);
        assertTrue(bit(frame(), 0, 5));

        click(R.id.farui_btn_exit2);
        assertEquals(GONE, visibility(R.id.control_farui_layout_path));
        assertEquals(VISIBLE, visibility(R.id.rela_all_layout));
    }

    /**
     * An RSSI of -75 and one second of looper time make the activity post exactly one level, -75,
     * on the default EventBus and show btn_wifismall2 on both Wi-Fi icons. Unregistering in
     * finally keeps the subscriber off the shared bus for later tests.
     */
    @Test
    public void wifiSignalSetsBothIconsByBandAndPostsTheLevel() throws Exception {
        WifiLevels levels = new WifiLevels();
        EventBus.getDefault().register(levels);
        try {
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setRssi(-75);
            shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
            idleFor(1000);
            assertEquals(Arrays.asList(-75), levels.seen);
            assertEquals(R.mipmap.btn_wifismall2, iconOf(R.id.farui_btn_wifi));
            assertEquals(R.mipmap.btn_wifismall2, iconOf(R.id.farui_btn_wifi2));
        } finally {
            EventBus.getDefault().unregister(levels);
        }
    }

    /**
     * control_panel_review_button starts LocalMediaSelectActivity. That intent, when built for
     * real, gives the grid an adapter, and its exit leads back to ControlPanelActivity.
     */
    @Test
    public void reviewOpensTheMediaScreensWhoseBackReturnsHere() {
        click(R.id.control_panel_review_button);
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalMediaSelectActivity.class.getName(), review.getComponent().getClassName());
        ActivityController<LocalMediaSelectActivity> media = Robolectric.buildActivity(LocalMediaSelectActivity.class, review).setup();
        assertNotNull(((RecyclerView) media.get().findViewById(R.id.farui_recyclerView)).getAdapter());
        media.get().findViewById(R.id.farui_btn_exit).performClick();
        Intent back = shadowOf(media.get()).getNextStartedActivity();
        assertEquals(ControlPanelActivity.class.getName(), back.getComponent().getClassName());
        media.pause().stop().destroy();
    }

    @Test
    public void backOpensTheHomeScreen() {
        click(R.id.control_panel_back_button);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * With RECORD_AUDIO granted, the voice button creates a recognizer, and the test injects its
     * results. "forward" raises the elevator; "take off" sets byte 0 bit 6 for less than a second.
     * About three seconds later the elevator returns to 64 once. A later hand touch holds ranger
     * low past that same delay, and the elevator stays below 64.
     */
    @Test
    public void voiceResultsMoveTheRangerOrPulseTakeOffAndTheStickRecentres() throws Exception {
        click(R.id.control_panel_switch_button);
        grant(Manifest.permission.RECORD_AUDIO);
        click(R.id.control_panel_voice_button);
        say("forward");
        assertTrue(frame()[ELE] > 64);
        say("take off");
        assertTrue(bit(frame(), 0, 6));
        idleFor(1000);
        assertFalse(bit(frame(), 0, 6));
        Thread.sleep(3000);
        idle();
        assertEquals(64, frame()[ELE]);
        // The recentring came once: the stick flown by hand afterwards stays where it is put.
        RudderView ranger = activity.findViewById(R.id.control_panel_right_rudderView);
        touch(ranger, ACTION_DOWN, ranger.getWidth() * 0.2f, ranger.getHeight() * 0.7f);
        Thread.sleep(3500);
        idle();
        assertTrue(frame()[ELE] < 64);
        ranger.performClick();
    }

    /** SurfaceViews get a surface to draw on, as on a device; Robolectric's has none. */
    @Implements(SurfaceView.class)
    public static class ShadowDrawableSurfaceView extends ShadowSurfaceView {
        /**
         * A single holder per shadow, so every getHolder() call on a view returns the same one.
         * lockCanvas hands out a canvas over an 8x8 bitmap, so drawing code runs without a real
         * surface.
         */
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            private final Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));

            @Override
            public Canvas lockCanvas() {
                return canvas;
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    /**
     * Records the level from every "wifiLevel" bundle posted on EventBus and ignores other types.
     * The class and method are public because EventBus only calls public subscriber methods.
     */
    public static class WifiLevels {
        final List<Integer> seen = new ArrayList<>();

        @Subscribe
        public void onEvent(Bundle bundle) {
            if ("wifiLevel".equals(bundle.getString("type"))) {
                seen.add(bundle.getInt("wifiLevel"));
            }
        }
    }

    /**
     * Feeds one result list holding words to the most recently created SpeechRecognizer, then runs
     * what the activity posts in response.
     */
    private void say(String words) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        idle();
    }

    /**
     * Granting on the application is enough for the activity's own permission checks to pass.
     */
    private static void grant(String permission) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Reads the resource id the ImageView's drawable was created from. Drawable objects can't be
     * compared to tell two icons apart.
     */
    private int iconOf(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A control frame built after this call. */
    private int[] frame() throws InterruptedException {
        // Drops one frame, which may have been built before the caller's change; the next one is
        // built after it. A timeout on the first wait is ignored, and a timeout on the second
        // fails the test.
        drone.awaitFrame(2000);
        int[] frame = drone.awaitFrame(2000);
        assertNotNull("no control frame", frame);
        return frame;
    }

    /**
     * Reads frames for up to five seconds until one passes the check. It is used for changes that
     * arrive over time, such as a replayed path. Each wait can take 500 ms, so the deadline can be
     * overrun by that much.
     */
    private void waitForFrame(Predicate<int[]> check) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            int[] frame = drone.awaitFrame(500);
            if (frame != null && check.test(frame)) {
                return;
            }
        }
        throw new AssertionError("no such frame");
    }

    /**
     * Runs the main looper every 20 ms until the condition holds, so posted work and events
     * arriving off the main thread both get time to land. Fails after five seconds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }

    private static boolean bit(int[] frame, int flag, int bit) {
        // Flag bytes start at index 10, and a shift binds tighter than &. For flag 1 and bit 5
        // with frame[11] = 32, 32 >> 5 is 1, so the result is true.
        return (frame[10 + flag] >> bit & 1) == 1;
    }

    private static List<File> files(String dir) {
        File[] files = new File(dir).listFiles();
        // listFiles returns null when the folder doesn't exist or can't be read. That becomes an
        // empty list, so size checks read 0.
        return files == null ? new ArrayList<File>() : Arrays.asList(files);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single event whose down time and event time are both now, at x and y in the view's own
        // coordinates. It is recycled after dispatch, and the looper runs so handlers' posted work
        // is done.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        // Advances the main looper's clock, so delays the activity posted fire without real
        // waiting. idle() only runs what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
