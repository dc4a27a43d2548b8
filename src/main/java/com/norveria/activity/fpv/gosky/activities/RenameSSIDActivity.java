/*
 * Reads and changes the drone's network name through DeviceHttpClient. Every device call goes
 * through runJob, which shows a non-cancellable progress dialog, runs the Job's work() on a new
 * thread and then, on the main thread, either calls done() or shows an error box. Saving walks
 * three notice dialogs before setSsid, and a successful set leads to askReset; afterTextChanged
 * keeps save enabled only for a non-blank name that differs from the current one.
 */
package com.norveria.activity.fpv.gosky.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norveria.R;
import com.norveria.activity.fpv.gosky.buildwin.DeviceHttpClient;

import java.io.IOException;

/**
 * Renames the drone's Wi-Fi: reads its name on opening, and on save walks the notices, sets the
 * new name and offers to reset the drone so that the name takes effect.
 */
public class RenameSSIDActivity extends AppCompatActivity {
    Button cancelButton;
    Button saveButton;
    EditText currentSSIDEditText;
    EditText newEditSSIDText;
    String hudInformationText;
    String hudApplyingChangeText;
    String alertChangeAnotherSsidText;
    String errorGetInfoText;
    String errorSetSsidText;
    String errorResetText;
    String alertGetInfoFailText;
    String mbNoticeTitle;
    String mbNoticeMessage;
    String mbNoticeConfirmTitle;
    String mbNotice2Title;
    String mbNotice2Message;
    String mbNotice2PosTitle;
    String mbNotice2NegTitle;
    String mbNotice3Title;
    String mbNotice3Message;
    String mbNotice3ConfirmTitle;
    String alertSetSsidFailText;
    String mbResetTitle;
    String mbResetMessage;
    String mbResetPosTitle;
    String mbResetNegTitle;
    String alertResetFailText;

    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rename_ssid);
        mUnbinder = ButterKnife.bind(this);
        // Disabled until the current name has been read, so that afterTextChanged has a real name
        // to compare against.
        saveButton.setEnabled(false);
        runJob(hudInformationText, new Job() {
            String ssid;

            @Override
            void work() throws IOException {
                // Kept in a field of the Job so that done() can show it on the main thread.
                ssid = DeviceHttpClient.getSsid();
            }

            @Override
            void done() {
                currentSSIDEditText.setText(ssid);
                // Re-runs the check because text typed while loading was compared against an empty
                // current name.
                afterTextChanged(newEditSSIDText.getText());
            }
        }, errorGetInfoText, alertGetInfoFailText);
    }

    @Override
    protected void onDestroy() {
        mUnbinder.unbind();
        super.onDestroy();
    }

    void afterTextChanged(Editable editable) {
        // Trimmed and compared case-sensitively: with the current name "abc", input " abc "
        // disables save and shows the error, "ABC" enables save, and blank input disables save
        // without an error.
        String ssid = editable.toString().trim();
        boolean same = ssid.equals(currentSSIDEditText.getText().toString());
        saveButton.setEnabled(!ssid.isEmpty() && !same);
        newEditSSIDText.setError(same && !ssid.isEmpty() ? alertChangeAnotherSsidText : null);
    }

    void onClick(View view) {
        if (view.getId() == R.id.rename_ssid_cancel_button) {
            finish();
            return;
        }
        // Read once at tap time; the listeners below all use this value even if the field changes
        // while the dialogs are open.
        final String ssid = newEditSSIDText.getText().toString().trim();
        final DialogInterface.OnClickListener setSsid = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                runJob(hudApplyingChangeText, new Job() {
                    @Override
                    void work() throws IOException {
                        DeviceHttpClient.setSsid(ssid);
                    }

                    @Override
                    void done() {
                        // The new name becomes the current one, so typing it again would show the
                        // error.
                        currentSSIDEditText.setText(ssid);
                        newEditSSIDText.setText("");
                        // The reset question comes only after a successful set.
                        askReset();
                    }
                }, errorSetSsidText, alertSetSsidFailText);
            }
        };
        // The dialogs are built last to first because each one's positive button needs the next
        // step's listener: notice leads to notice2, notice2 to notice3, and notice3 to setSsid.
        final DialogInterface.OnClickListener notice3 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new AlertDialog.Builder(RenameSSIDActivity.this).setTitle(mbNotice3Title).setMessage(mbNotice3Message)
                        .setPositiveButton(mbNotice3ConfirmTitle, setSsid).show();
            }
        };
        final DialogInterface.OnClickListener notice2 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only this dialog has a negative button; it closes the chain and nothing is sent.
                new AlertDialog.Builder(RenameSSIDActivity.this).setTitle(mbNotice2Title).setMessage(mbNotice2Message)
                        .setPositiveButton(mbNotice2PosTitle, notice3).setNegativeButton(mbNotice2NegTitle, null).show();
            }
        };
        new AlertDialog.Builder(this).setTitle(mbNoticeTitle).setMessage(mbNoticeMessage)
                .setPositiveButton(mbNoticeConfirmTitle, notice2).show();
    }

    private void askReset() {
        // Declining closes only the dialog; the screen stays open with the new current name shown.
        new AlertDialog.Builder(this).setTitle(mbResetTitle).setMessage(mbResetMessage)
                .setPositiveButton(mbResetPosTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        runJob(hudApplyingChangeText, new Job() {
                            @Override
                            void work() throws IOException {
                                // A failure here shows the reset error box and keeps the screen
                                // open.
                                DeviceHttpClient.reset();
                            }

                            @Override
                            void done() {
                                // The drone restarts under its new name; this phone must join it anew.
                                finish();
                            }
                        }, errorResetText, alertResetFailText);
                    }
                })
                .setNegativeButton(mbResetNegTitle, null).show();
    }

    /**
     * Shows the HUD while job works off the main thread, then runs its done() or shows the error
     * box with the given title and message.
     */
    private void runJob(String hudText, final Job job, final String errorTitle, final String errorMessage) {
        // Indeterminate and not cancelable, so the user cannot dismiss the dialog while work()
        // runs.
        final ProgressDialog hud = ProgressDialog.show(this, null, hudText, true, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                IOException failure = null;
                try {
                    job.work();
                } catch (IOException e) {
                    failure = e;
                }
                final boolean failed = failure != null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After destruction the views are unbound, so the result is dropped.
                        if (isDestroyed()) {
                            return;
                        }
                        hud.dismiss();
                        if (failed) {
                            new AlertDialog.Builder(RenameSSIDActivity.this).setTitle(errorTitle).setMessage(errorMessage)
                                    .setPositiveButton(android.R.string.ok, null).show();
                        } else {
                            job.done();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Split so that the device calls run off the main thread and the view updates run on it.
     */
    private abstract static class Job {
        /** Runs off the main thread. */
        abstract void work() throws IOException;

        /** Runs on the main thread after work() succeeded. */
        abstract void done();
    }
}
