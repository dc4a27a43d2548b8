package com.norveria.activity.fpv.gosky.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.norveria.activity.fpv.gosky.buildwin.DeviceHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RenameSSIDActivityTest extends WithDroneStandIn {

    private static String latestDialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null for a dismissed dialog too, so waitFor cannot match a stale dialog that was
        // already answered.
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getTitle());
    }

    private static void answer(String title, int button) throws InterruptedException {
        waitFor(() -> title.equals(latestDialogTitle()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    @Test
    public void readsTheNameThenSetsTheNewOneAndResetsTheDroneThroughItsBoxes() throws Exception {
        final RenameSSIDActivity activity = Robolectric.buildActivity(RenameSSIDActivity.class).setup().get();
        // A progress dialog with the information text is shown while the current name is being
        // read.
        assertEquals(activity.hudInformationText, shadowOf((ProgressDialog) ShadowDialog.getShownDialogs().get(0)).getMessage());
        waitFor(() -> "Drone-1".equals(activity.currentSSIDEditText.getText().toString()));
        activity.newEditSSIDText.setText("Drone-1");
        // An unchanged name disables saving and puts an error on the field.
        assertFalse(activity.saveButton.isEnabled());
        assertEquals(activity.alertChangeAnotherSsidText, activity.newEditSSIDText.getError().toString());
        activity.newEditSSIDText.setText("Drone-2");
        assertTrue(activity.saveButton.isEnabled());

        MediaListActivityTest.click(activity.saveButton);
        // The four dialogs must be answered in this order; each appears only after the previous
        // one is confirmed.
        answer(activity.mbNoticeTitle, AlertDialog.BUTTON_POSITIVE);
        answer(activity.mbNotice2Title, AlertDialog.BUTTON_POSITIVE);
        answer(activity.mbNotice3Title, AlertDialog.BUTTON_POSITIVE);
        answer(activity.mbResetTitle, AlertDialog.BUTTON_POSITIVE);
        waitFor(activity::isFinishing);
        // The drone answers with the name its Wi-Fi runs under, which changes only on a reset.
        assertEquals("Drone-2", DeviceHttpClient.getSsid());
    }

    @Test
    public void aDroneThatDoesNotAnswerShowsTheReadError() throws Exception {
        drone.stop();
        final RenameSSIDActivity activity = Robolectric.buildActivity(RenameSSIDActivity.class).setup().get();
        waitFor(() -> activity.errorGetInfoText.equals(latestDialogTitle()));
        assertEquals(activity.alertGetInfoFailText, String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // A failed read leaves the current-name field empty.
        assertEquals("", activity.currentSSIDEditText.getText().toString());
    }
}
