/*
 * Connects a CardMediaListActivity to its layout with ButterKnife. The constructor looks up each
 * required view by id, stores it in the activity's fields, and attaches click and item-click
 * listeners that call back into the activity. It also resolves six colour resources into int
 * fields. The binding keeps its own references to the five views that carry listeners, so unbind
 * can detach them after the activity's fields are cleared. unbind works once; a second call
 * throws.
 */
package com.norveria.activity.fpv.gosky.activities;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norveria.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class CardMediaListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that null to reject a repeated call.
   */
  private CardMediaListActivity target;
  /**
   * These views hold the listeners set below. They are kept here because unbind nulls the matching
   * activity fields before it removes the listeners.
   */
  private View backButtonView;
  private View downloadButtonView;
  private View deleteButtonView;
  private View selectButtonView;
  private View listViewView;

  public CardMediaListActivity_ViewBinding(CardMediaListActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    // Otherwise the required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  public CardMediaListActivity_ViewBinding(final CardMediaListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field and method in the error. castView fails the same way if the view found is not an
    // ImageButton.
    view = Utils.findRequiredView(source, R.id.card_media_back_button, "field 'mBackButton' and method 'onBackButtonClicked'");
    target.mBackButton = Utils.castView(view, R.id.card_media_back_button, "field 'mBackButton'", ImageButton.class);
    backButtonView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the next frame, so a
    // quick double tap calls onBackButtonClicked only once. The other buttons below behave the
    // same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_media_download_button, "field 'mDownloadButton' and method 'onDownloadClicked'");
    target.mDownloadButton = Utils.castView(view, R.id.card_media_download_button, "field 'mDownloadButton'", ImageButton.class);
    downloadButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_media_delete_button, "field 'mDeleteButton' and method 'onDeleteButtonClicked'");
    target.mDeleteButton = Utils.castView(view, R.id.card_media_delete_button, "field 'mDeleteButton'", ImageButton.class);
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_media_select_button, "field 'mSelectButton' and method 'onSelectButtonClicked'");
    target.mSelectButton = Utils.castView(view, R.id.card_media_select_button, "field 'mSelectButton'", ImageButton.class);
    selectButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectButtonClicked(p0);
      }
    });
    // These three views get no listeners, so each is assigned directly and the binding keeps no
    // reference to it.
    target.mSegmentedGroup = Utils.findRequiredViewAsType(source, R.id.card_media_segmentedGroup, "field 'mSegmentedGroup'", SegmentedGroup.class);
    target.mDeviceRadioButton = Utils.findRequiredViewAsType(source, R.id.card_media_device_files_radioButton, "field 'mDeviceRadioButton'", RadioButton.class);
    target.mLocalRadioButton = Utils.findRequiredViewAsType(source, R.id.card_media_local_files_radioButton, "field 'mLocalRadioButton'", RadioButton.class);
    // The cast below is needed because setOnItemClickListener belongs to AdapterView, not View.
    // The list, row view, position and row id pass unchanged to the activity.
    view = Utils.findRequiredView(source, R.id.card_media_list_listView, "field 'mListView' and method 'onItemClick'");
    target.mListView = Utils.castView(view, R.id.card_media_list_listView, "field 'mListView'", ListView.class);
    listViewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.listEmptyTextView = Utils.findRequiredViewAsType(source, R.id.card_media_list_empty_textView, "field 'listEmptyTextView'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.card_media_list_swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // ContextCompat.getColor returns resolved colour ints, so the six fields hold plain values
    // rather than resource ids.
    Context context = source.getContext();
    target.listViewDefaultColor = ContextCompat.getColor(context, R.color.list_view_default_color);
    target.listViewCheckedColor = ContextCompat.getColor(context, R.color.list_view_checked_color);
    target.titleTextColor = ContextCompat.getColor(context, R.color.title_text_color);
    target.detailTextColor = ContextCompat.getColor(context, R.color.detail_text_color);
    target.mainThemeColor = ContextCompat.getColor(context, R.color.main_theme_color);
    target.mainBackgroundColor = ContextCompat.getColor(context, R.color.main_background_color);
  }

  @Override
  public void unbind() {
    // target is cleared before anything else, so a second unbind reaches the check and throws
    // IllegalStateException instead of running the teardown twice.
    CardMediaListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are nulled; the int colour fields keep their values.
    target.mBackButton = null;
    target.mDownloadButton = null;
    target.mDeleteButton = null;
    target.mSelectButton = null;
    target.mSegmentedGroup = null;
    target.mDeviceRadioButton = null;
    target.mLocalRadioButton = null;
    target.mListView = null;
    target.listEmptyTextView = null;
    target.mSwipeRefreshLayout = null;

    // Each listener is removed through the binding's own view reference, because the activity
    // fields pointing at the same views were nulled above.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    downloadButtonView.setOnClickListener(null);
    downloadButtonView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    selectButtonView.setOnClickListener(null);
    selectButtonView = null;
    ((AdapterView<?>) listViewView).setOnItemClickListener(null);
    listViewView = null;
  }
}
