/*
 * Wires a RenameSSIDActivity to its layout. The constructor looks up the cancel and save buttons
 * and the two SSID text fields in a root view, sends both button clicks to the activity's onClick
 * and every edit of the new-SSID field to its afterTextChanged, then fills the activity's string
 * fields from resources. The views and the watcher kept here exist only so unbind can detach
 * exactly the listeners that were attached. unbind may run once; a second call throws.
 */
package com.norveria.activity.fpv.gosky.activities;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norveria.R;

public class RenameSSIDActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private RenameSSIDActivity target;

  private View cancelButtonView;

  private View saveButtonView;

  private View newEditSSIDTextView;

  /**
   * Kept so unbind can remove this same watcher instance, since a newly created watcher would not
   * match the one that was attached.
   */
  private TextWatcher newEditSSIDTextWatcher;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set or
   * the required lookups below fail.
   */
  public RenameSSIDActivity_ViewBinding(RenameSSIDActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RenameSSIDActivity_ViewBinding(final RenameSSIDActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.rename_ssid_cancel_button, "field 'cancelButton' and method 'onClick'");
    target.cancelButton = Utils.castView(view, R.id.rename_ssid_cancel_button, "field 'cancelButton'", Button.class);
    cancelButtonView = view;
    // Both buttons call the same onClick, so the activity must tell them apart by the clicked
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rename_ssid_save_button, "field 'saveButton' and method 'onClick'");
    target.saveButton = Utils.castView(view, R.id.rename_ssid_save_button, "field 'saveButton'", Button.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The current-SSID field gets no listener, so it is found and cast in one call and no
    // reference to it is kept here.
    target.currentSSIDEditText = Utils.findRequiredViewAsType(source, R.id.rename_ssid_current_ssid_editText, "field 'currentSSIDEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rename_ssid_new_ssid_editText, "field 'newEditSSIDText' and method 'afterTextChanged'");
    target.newEditSSIDText = Utils.castView(view, R.id.rename_ssid_new_ssid_editText, "field 'newEditSSIDText'", EditText.class);
    newEditSSIDTextView = view;
    // Only afterTextChanged forwards to the activity; the other two callbacks must exist for the
    // interface and do nothing.
    newEditSSIDTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(newEditSSIDTextWatcher);
    // Strings are read once here, so these fields keep the values resolved at bind time.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.hudInformationText = res.getString(R.string.rename_hud_collecting_information);
    target.hudApplyingChangeText = res.getString(R.string.rename_hud_applying_change);
    target.alertChangeAnotherSsidText = res.getString(R.string.rename_alert_change_another_ssid);
    target.errorGetInfoText = res.getString(R.string.rename_error_get_info);
    target.errorSetSsidText = res.getString(R.string.rename_error_set_ssid);
    target.errorResetText = res.getString(R.string.rename_error_reset);
    target.alertGetInfoFailText = res.getString(R.string.rename_alert_get_info_fail);
    target.mbNoticeTitle = res.getString(R.string.rename_message_box_notice_title);
    target.mbNoticeMessage = res.getString(R.string.rename_message_box_notice_message);
    target.mbNoticeConfirmTitle = res.getString(R.string.rename_message_box_notice_confirm_title);
    target.mbNotice2Title = res.getString(R.string.rename_message_box_notice2_title);
    target.mbNotice2Message = res.getString(R.string.rename_message_box_notice2_message);
    target.mbNotice2PosTitle = res.getString(R.string.rename_message_box_notice2_positive_title);
    target.mbNotice2NegTitle = res.getString(R.string.rename_message_box_notice2_negative_title);
    target.mbNotice3Title = res.getString(R.string.rename_message_box_notice3_title);
    target.mbNotice3Message = res.getString(R.string.rename_message_box_notice3_message);
    target.mbNotice3ConfirmTitle = res.getString(R.string.rename_message_box_notice3_confirm_title);
    target.alertSetSsidFailText = res.getString(R.string.rename_alert_set_ssid_fail);
    target.mbResetTitle = res.getString(R.string.rename_message_box_reset_title);
    target.mbResetMessage = res.getString(R.string.rename_message_box_reset_message);
    target.mbResetPosTitle = res.getString(R.string.rename_message_box_positive_title);
    target.mbResetNegTitle = res.getString(R.string.rename_message_box_negative_title);
    target.alertResetFailText = res.getString(R.string.rename_alert_reset_fail);
  }

  @Override
  public void unbind() {
    RenameSSIDActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the teardown, so any later call fails at the check above.
    this.target = null;

    // Drops the activity's references to the layout views; activity code running after unbind must
    // not use these fields.
    target.cancelButton = null;
    target.saveButton = null;
    target.currentSSIDEditText = null;
    target.newEditSSIDText = null;

    // Each listener is removed before its saved view is nulled, because the saved view is the only
    // handle for detaching it.
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    ((TextView) newEditSSIDTextView).removeTextChangedListener(newEditSSIDTextWatcher);
    newEditSSIDTextWatcher = null;
    newEditSSIDTextView = null;
  }
}
