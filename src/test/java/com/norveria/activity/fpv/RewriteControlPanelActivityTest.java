/*
 * Runs the shared set-up against RewriteControlPanelActivity, which does send control frames, and
 * checks what reaches the drone. Frames are int arrays read by index. The checks here show bytes 2
 * to 5 carrying throttle, rudder, elevator and aileron on 0 to 127 with 64 as centre, and bytes 7
 * to 9 carrying the aileron, elevator and rudder trims. Bits of bytes 10 to 12 carry the flight
 * flags. Control is off at start, so most tests press the switch button first, which unlocks the
 * sticks and starts the frames.
 */
package com.norveria.activity.fpv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;

import com.norveria.R;
import com.norveria.activity.LocalMediaSelectActivity;
import com.norveria.activity.fpv.gosky.buildwin.Utilities;
import com.norveria.activity.fpv.gosky.widget.flycontroller.FlyController;
import com.norveria.activity.fpv.gosky.widget.media.IjkVideoView;
import com.norveria.utils.CMDSendUtil;
import com.norveria.utils.ControlUtil;
import com.norveria.utils.SaveData;
import com.norveria.view.SeekBarControlView;

import drone.DroneStandIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class RewriteControlPanelActivityTest extends ControlScreenTest<RewriteControlPanelActivity> {
    @Override
    Class<RewriteControlPanelActivity> screenClass() {
        return RewriteControlPanelActivity.class;
    }

    private View left() {
        return view(R.id.JoystickControlViewLeft);
    }

    private View right() {
        return view(R.id.JoystickControlViewRight);
    }

    /** The drawn knob's height above the stick's centre, as a share of its travel (-1..1). */
    private static float knobY(View stick) {
        // Draws the stick on an offscreen canvas and takes the second circle drawn as the knob. On
        // a 600 by 600 view, middle is 300 and the knob radius 100, so a knob at y 100 gives (300
        // - 100) / (300 - 100) = 1 and one at y 300 gives 0.
        Canvas canvas = new Canvas(Bitmap.createBitmap(stick.getWidth(), stick.getHeight(), Bitmap.Config.ARGB_8888));
        stick.draw(canvas);
        float middle = stick.getHeight() / 2f;
        float knob = Math.min(stick.getWidth(), stick.getHeight()) / 6f;
        return (middle - shadowOf(canvas).getDrawnCircle(1).centerY) / (middle - knob);
    }

    @Test
    public void liveViewFailsOverToTheOtherWidget() throws Exception {
        IjkVideoView first = (IjkVideoView) view(R.id.video_view);
        IjkVideoView second = (IjkVideoView) view(R.id.video_view2);
        // This is the same failover as on the monitor screen, but here the first widget goes GONE
        // once the second plays.
        drone.stop();
        waitFor(() -> view(R.id.control_panel_progressBar).getVisibility() == View.VISIBLE);
        drone = new DroneStandIn().start();
        idle(600);
        assertTrue(second.isPlaying());
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.VISIBLE, second.getVisibility());
    }

    @Test
    public void capturesUseTheSizeTheDroneSetsByButtonAndByTheDronesButtons() throws Exception {
        click(R.id.control_panel_switch_button);
        // Any frame shows the link is up, so the size packet can be sent once without retrying.
        // The sleep and idle let the screen apply the size before the photo is taken.
        frameWhere(frame -> true);
        assertTrue(drone.sendCaptureSize(320, 240));
        Thread.sleep(100);
        idle(0);
        click(R.id.control_panel_take_photo_button);
        assertPhotoAt320x240ThenTheDronesRecordPacketRecords();
    }

    @Test
    public void controlSwitchStartsTheFramesAndUnlocksTheSticksAndIgnoresPressesWhileAStickMoves() throws Exception {
        idle(500);
        // Before the switch, the sticks refuse touches and fly-up is disabled.
        assertFalse(touch(left(), MotionEvent.ACTION_DOWN, 0.5f, 0.5f));
        assertFalse(view(R.id.control_panel_fly_up_button).isEnabled());

        click(R.id.control_panel_switch_button);
        // The first frame after switching on has bit 5 of byte 11 set.
        assertEquals(1, frameWhere(frame -> true)[11] >> 5 & 1);
        waitFor(CMDSendUtil::isConnected);
        assertTrue(view(R.id.control_panel_fly_up_button).isEnabled());
        assertTrue(touch(left(), MotionEvent.ACTION_DOWN, 0.5f, 0.5f));
        // Pressed while the left stick is held, the switch is ignored and stays on (btn_open2).
        click(R.id.control_panel_switch_button);
        assertEquals(R.mipmap.btn_open2, icon(R.id.control_panel_switch_button));
        touch(left(), MotionEvent.ACTION_UP, 0.5f, 0.5f);

        // Once the stick is released, a press turns control off: the connection drops, bit 0 of
        // CONTROL_FLAG clears and the sticks lock again.
        click(R.id.control_panel_switch_button);
        waitFor(() -> !CMDSendUtil.isConnected());
        assertEquals(0, ControlUtil.CONTROL_FLAG & 1);
        idle(500);
        assertFalse(touch(left(), MotionEvent.ACTION_DOWN, 0.5f, 0.5f));
        // The frame count is compared across 200 ms of real time to show that the sender has
        // stopped.
        Thread.sleep(100);
        int sent = drone.frames().size();
        Thread.sleep(200);
        assertEquals(sent, drone.frames().size());

        // Altitude hold comes on with control, by either switch.
        click(R.id.farui_btn_open2);
        frameWhere(frame -> (frame[10] & 1) == 1);
    }

    @Test
    public void sticksAndTrimBarsMoveTheChannelsOfTheirModeAndTheModeButtonRecentresTheTrims() throws Exception {
        click(R.id.control_panel_switch_button);
        // Two presses take the speed limit from 30 to 100, so a stick at its edge reaches 0 or
        // 127.
        click(R.id.control_panel_limit_speed_button);
        click(R.id.control_panel_limit_speed_button);
        // Mode 1: left ELEV/RUDD, right THRO/AILE.
        touch(left(), MotionEvent.ACTION_DOWN, 0.5f, 0f);
        touch(right(), MotionEvent.ACTION_DOWN, 1f, 0.5f);
        // Left up gives elevator 127 and right full right gives aileron 127, while throttle and
        // rudder stay at 64.
        frameWhere(frame -> Arrays.equals(new int[]{64, 64, 127, 127}, Arrays.copyOfRange(frame, 2, 6)));
        touch(left(), MotionEvent.ACTION_UP, 0.5f, 0f);
        touch(right(), MotionEvent.ACTION_UP, 1f, 0.5f);

        SeekBarControlView trim = (SeekBarControlView) view(R.id.sb_right_down);
        trim.setCurrentProgress(63);
        // Trims stop at 63: a press to the right from 63 stays put, and a press to the left goes
        // to 62.
        click(R.id.btn_seekbar_right_down_right);
        assertEquals(63, trim.getCurrentProgress());
        click(R.id.btn_seekbar_right_down_left);
        assertEquals(62, trim.getCurrentProgress());
        // Mode 1: right-down trims the aileron, the reversed left-up the elevator, left-down the rudder.
        click(R.id.btn_seekbar_left_up_up);
        // Aileron trim is 62, elevator trim is 33 from the up press on the reversed bar, and
        // rudder trim is 32.
        frameWhere(frame -> Arrays.equals(new int[]{62, 33, 32}, Arrays.copyOfRange(frame, 7, 10)));
        assertEquals(62, SaveData.getTrimLeftRight());

        // Without hold the throttle stays up; a mode tap draws it on the new throttle stick (left)
        // and the elevator stick (right) at the centre, and the frames keep the bytes.
        click(R.id.control_panel_limit_hight_button);
        touch(right(), MotionEvent.ACTION_DOWN, 0.5f, 0.1f);
        touch(right(), MotionEvent.ACTION_UP, 0.5f, 0.1f);
        // With hold off, the throttle keeps its 114 after the right stick is released.
        frameWhere(frame -> frame[2] == 114 && frame[4] == 64);
        click(R.id.farui_btn_mode);
        // 114 on 0..127 maps to 114 * 2 / 127 - 1, about 0.795 of travel, which is where the new
        // throttle knob has to be drawn.
        assertEquals(114 * 2f / 127 - 1, knobY(left()), 0.01f);
        assertEquals(0f, knobY(right()), 0.01f);
        touch(left(), MotionEvent.ACTION_UP, 0.5f, 0.5f);
        frameWhere(frame -> frame[2] == 114 && frame[4] == 64);
        assertEquals(2, SaveData.getModel());
        // The mode change recentres the right-down trim to 32.
        assertEquals(32, trim.getCurrentProgress());
        assertEquals("THRO RUDD ELEV AILE", text(R.id.farui_tv_left_up) + " " + text(R.id.farui_tv_left_left)
                + " " + text(R.id.farui_tv_right_up) + " " + text(R.id.farui_tv_right_left));
        assertEquals(View.VISIBLE, view(R.id.layout_sb_right_up).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.layout_sb_left_up).getVisibility());
        // Mode 2: left THRO/RUDD, right ELEV/AILE.
        touch(left(), MotionEvent.ACTION_DOWN, 0f, 0f);
        touch(right(), MotionEvent.ACTION_DOWN, 0.5f, 1f);
        // Left to the top-left corner gives throttle 127 and rudder 0; right to the bottom gives
        // elevator 0 and aileron 64.
        frameWhere(frame -> Arrays.equals(new int[]{127, 0, 0, 64}, Arrays.copyOfRange(frame, 2, 6)));

        // Mode 4: left-down trims the aileron, right-up the elevator, right-down the rudder.
        click(R.id.farui_btn_mode);
        // Two presses from mode 2 reach mode 4.
        click(R.id.farui_btn_mode);
        click(R.id.btn_seekbar_left_down_right);
        click(R.id.btn_seekbar_right_up_up);
        // Aileron trim is 33 and elevator trim 31, from a bar that is not reversed in this mode;
        // rudder trim stays 32.
        frameWhere(frame -> Arrays.equals(new int[]{33, 31, 32}, Arrays.copyOfRange(frame, 7, 10)));
    }

    @Test
    public void gravityButtonHandsTheElevatorSideStickToTheTiltAndGivesItBackCentred() throws Exception {
        click(R.id.control_panel_switch_button);
        // In mode 2 the elevator sits on the right stick, so that is the stick gravity locks.
        click(R.id.farui_btn_mode);
        click(R.id.control_panel_gravity_control_button);
        assertFalse(touch(right(), MotionEvent.ACTION_DOWN, 0.5f, 0.5f));
        tilt(0, 5, 9.8f);
        assertEquals(32, FlyController.controlByteELE_l);

        click(R.id.control_panel_gravity_control_button);
        // Handing the stick back sets the elevator to its centre, 64, not to the last tilted
        // value.
        assertEquals(64, FlyController.controlByteELE_l);
        assertTrue(touch(right(), MotionEvent.ACTION_DOWN, 0.5f, 0.5f));
    }

    @Test
    public void flightButtonsSpeedLimitAltitudeHoldAndGyroReachTheDrone() throws Exception {
        click(R.id.control_panel_switch_button);
        // Switching on turns altitude hold on (bit 0 of byte 10), and the limit-height button
        // turns it off.
        frameWhere(frame -> (frame[10] & 1) == 1);
        click(R.id.control_panel_limit_hight_button);
        frameWhere(frame -> (frame[10] & 1) == 0);

        click(R.id.control_panel_headless_button);
        click(R.id.farui_btn_back);
        // Headless is bit 1 of byte 10 and fly-back is bit 0 of byte 11. A stick push clears
        // fly-back until the button is pressed again.
        frameWhere(frame -> (frame[10] >> 1 & 1) == 1 && (frame[11] & 1) == 1);
        touch(left(), MotionEvent.ACTION_DOWN, 0.5f, 0.2f);
        frameWhere(frame -> (frame[11] & 1) == 0);
        touch(left(), MotionEvent.ACTION_UP, 0.5f, 0.2f);
        click(R.id.farui_btn_back);
        frameWhere(frame -> (frame[11] & 1) == 1);

        click(R.id.control_panel_fly_up_button);
        // Fly-up is bit 6 of byte 10, and gyro calibration is bit 1 of byte 12.
        frameWhere(frame -> (frame[10] >> 6 & 1) == 1);
        click(R.id.control_panel_gyro_calibrate_button);
        frameWhere(frame -> (frame[12] >> 1 & 1) == 1);

        // Speed level 0 is 30 % of each stick's travel, as its icon says; then 60 %.
        touch(right(), MotionEvent.ACTION_DOWN, 1f, 0.5f);
        // In integer maths 63 * 30 / 100 = 18, so the aileron is 82; at 60 % the step is 37,
        // giving 101.
        frameWhere(frame -> frame[5] == 64 + 63 * 30 / 100);
        click(R.id.control_panel_limit_speed_button);
        assertEquals(R.drawable.button_speed_60, icon(R.id.control_panel_limit_speed_button));
        frameWhere(frame -> frame[5] == 64 + 63 * 60 / 100);
    }

    @Test
    public void inSplitScreenATapTogglesTheButtonsAndHideRotateAndTheHudChangeTheView() {
        View buttons = view(R.id.rela_all_layout);
        View video = view(R.id.video_view);
        click(R.id.control_panel_split_screen_button);
        assertEquals(View.INVISIBLE, buttons.getVisibility());
        touch(video, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
        assertEquals(View.VISIBLE, buttons.getVisibility());
        // Here a second tap hides the buttons again, with no timer involved.
        touch(video, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
        assertEquals(View.INVISIBLE, buttons.getVisibility());
        click(R.id.control_panel_split_screen_button);
        assertEquals(View.VISIBLE, buttons.getVisibility());

        click(R.id.farui_btn_hide);
        assertEquals(View.INVISIBLE, buttons.getVisibility());
        // After hide, a tap on the video shows the buttons again.
        touch(video, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
        assertEquals(View.VISIBLE, buttons.getVisibility());
        click(R.id.control_panel_rotate_screen_button);
        assertTrue(RewriteControlPanelActivity.mVideoView.isRotation180());
        touch(view(R.id.control_panel_gyro_calibrate_button), MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
        view(R.id.control_panel_setting_button).performLongClick();
        assertEquals(View.VISIBLE, view(R.id.hud_view).getVisibility());
    }

    @Test
    public void pathPageOpensOverTheButtonsItsOpenButtonSwitchesControlAndItExits() throws Exception {
        click(R.id.control_panel_track_button);
        idle(200);
        assertEquals(View.GONE, view(R.id.rela_all_layout).getVisibility());
        click(R.id.farui_btn_ratio);
        assertEquals(R.mipmap.btn_ratio2, icon(R.id.farui_btn_ratio));
        // The path page's own open button switches control on, and frames follow.
        click(R.id.farui_btn_open2);
        assertEquals(R.mipmap.btn_open2, icon(R.id.farui_btn_open2));
        frameWhere(frame -> true);
        click(R.id.farui_btn_exit2);
        assertEquals(View.VISIBLE, view(R.id.rela_all_layout).getVisibility());
    }

    @Test
    public void wifiSignalShowsItsBars() {
        // The callback is called directly with -75, and both wifi icons then show btn_wifismall2.
        screen.callBack_getWifiSignal(-75);
        assertEquals(R.mipmap.btn_wifismall2, icon(R.id.farui_btn_wifi));
        assertEquals(R.mipmap.btn_wifismall2, icon(R.id.farui_btn_wifi2));
    }

    @Test
    public void reviewLeavesTheFramesToTheMediaScreensAndComesBackWithControlOn() throws Exception {
        click(R.id.control_panel_switch_button);
        click(R.id.control_panel_review_button);
        Intent review = shadowOf(screen).getNextStartedActivity();
        assertEquals(LocalMediaSelectActivity.class.getName(), review.getComponent().getClassName());
        // With control on, the media screen is tagged RewritefpvControl.
        assertEquals("RewritefpvControl", review.getStringExtra("activity"));
        // While the screen is stopped, the frame count stays put over 200 ms.
        controller.pause().stop();
        Thread.sleep(100);
        int sent = drone.frames().size();
        Thread.sleep(200);
        assertEquals(sent, drone.frames().size());

        // Back in front, control is still on and frames resume; once switched off, the tag becomes
        // NORewritefpvControl.
        controller.restart().resume();
        assertEquals(R.mipmap.btn_open2, icon(R.id.control_panel_switch_button));
        frameWhere(frame -> true);
        click(R.id.control_panel_switch_button);
        click(R.id.control_panel_review_button);
        assertEquals("NORewritefpvControl", shadowOf(screen).getNextStartedActivity().getStringExtra("activity"));
    }

    @Test
    public void voiceMovesTheRangerStickAndPulsesTakeOff() throws Exception {
        click(R.id.control_panel_switch_button);
        click(R.id.control_panel_voice_button);
        say("forward");
        // "forward" puts the elevator at its top, 127.
        assertEquals(127, FlyController.controlByteELE_l);
        say("take off");
        // "take off" sets the same bit 6 of byte 10 as the fly-up button.
        frameWhere(frame -> (frame[10] >> 6 & 1) == 1);
    }

    private static void say(String words) {
        Bundle results = new Bundle();
        // The results carry a one-phrase list. This relies on the voice button having already
        // created a recognizer for getLatestSpeechRecognizer to return.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        // Runs what the screen posted in reply to the results.
        idle(0);
    }

    @Test
    public void backButtonClosesTheScreen() {
        click(R.id.control_panel_back_button);
        assertTrue(screen.isFinishing());
    }
}
