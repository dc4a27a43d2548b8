/*
 * Wires MediaListActivity to its layout: the constructor looks up each required view by id under a
 * root view, stores it in the activity's fields, and attaches listeners that forward clicks to the
 * activity. The four buttons all call target.onClick, and list item clicks call
 * target.onItemClick. It then loads two drawables and three strings into the activity. The views
 * that got listeners are also kept here, so unbind can detach those listeners after clearing the
 * activity's fields. unbind works once per instance, and PhotoListActivity_ViewBinding extends
 * this class to add its own colours.
 */
package com.norveria.activity.fpv.gosky.activities;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norveria.R;

public class MediaListActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value means the bindings were already
     * cleared.
     */
    private MediaListActivity target;

    /**
     * Views that received a listener, kept so unbind can still reach them after it has nulled the
     * matching fields on the activity.
     */
    private View backButtonView;
    private View selectButtonView;
    private View selectAllButtonView;
    private View deleteButtonView;
    private View mediaListViewView;

    /**
     * Uses the window's decor view as the search root, so every id below must already be in that
     * window's hierarchy or the lookup throws.
     */
    public MediaListActivity_ViewBinding(MediaListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MediaListActivity_ViewBinding(final MediaListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the description string is what names
        // the field and method in that error.
        view = Utils.findRequiredView(source, R.id.media_back_button, "field 'mBackButton' and method 'onClick'");
        target.mBackButton = Utils.castView(view, R.id.media_back_button, "field 'mBackButton'", ImageButton.class);
        backButtonView = view;
        // All four buttons share target.onClick, so the activity has to tell them apart by the
        // view passed in; the debouncing listener filters rapid repeat clicks before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.media_select_button, "field 'mSelectButton' and method 'onClick'");
        target.mSelectButton = Utils.castView(view, R.id.media_select_button, "field 'mSelectButton'", ImageButton.class);
        selectButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.media_select_all_button, "field 'mSelectAllButton' and method 'onClick'");
        target.mSelectAllButton = Utils.castView(view, R.id.media_select_all_button, "field 'mSelectAllButton'", ImageButton.class);
        selectAllButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.media_delete_button, "field 'mDeleteButton' and method 'onClick'");
        target.mDeleteButton = Utils.castView(view, R.id.media_delete_button, "field 'mDeleteButton'", ImageButton.class);
        deleteButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This view gets no listener, so only the activity field is set and no extra reference is
        // kept for unbind.
        target.mSelectionTextView = Utils.findRequiredViewAsType(source, R.id.media_selection_textView, "field 'mSelectionTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.media_list_listView, "field 'mMediaListView' and method 'onItemClick'");
        target.mMediaListView = Utils.castView(view, R.id.media_list_listView, "field 'mMediaListView'", ListView.class);
        mediaListViewView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                // The arguments pass through unchanged: the parent, the row view, the row position
                // and the row id.
                target.onItemClick(p0, p1, p2, p3);
            }
        });
        target.listEmptyTextView = Utils.findRequiredViewAsType(source, R.id.media_list_empty_textView, "field 'listEmptyTextView'", TextView.class);

        // Resources are read once at bind time, so the activity holds fixed values rather than
        // looking them up again later.
        Context context = source.getContext();
        Resources res = context.getResources();

        // A normal and a highlighted image for the select-all button, loaded from mipmap resources
        // through ContextCompat.
        target.selectAllNormalDrawble = ContextCompat.getDrawable(context, R.mipmap.media_selectall);
        target.selectAllHighlightDrawble = ContextCompat.getDrawable(context, R.mipmap.media_selectall_h);

        target.confirmMessage = res.getString(R.string.media_list_confirm_delete);
        target.deleteText = res.getString(R.string.media_list_delete_button);
        target.cancelText = res.getString(R.string.media_list_cancel_button);
    }

    @Override
    public void unbind() {
        MediaListActivity target = this.target;
        // Makes unbind one-shot: a second call finds target already null and throws.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        // Dropping these fields stops the activity from holding the views after unbind.
        target.mBackButton = null;
        target.mSelectButton = null;
        target.mSelectAllButton = null;
        target.mDeleteButton = null;
        target.mSelectionTextView = null;
        target.mMediaListView = null;
        target.listEmptyTextView = null;

        // The anonymous listeners capture target, so removing them breaks the link from the views
        // back to the activity.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        selectButtonView.setOnClickListener(null);
        selectButtonView = null;
        selectAllButtonView.setOnClickListener(null);
        selectAllButtonView = null;
        deleteButtonView.setOnClickListener(null);
        deleteButtonView = null;
        ((AdapterView<?>) mediaListViewView).setOnItemClickListener(null);
        mediaListViewView = null;
    }
}
