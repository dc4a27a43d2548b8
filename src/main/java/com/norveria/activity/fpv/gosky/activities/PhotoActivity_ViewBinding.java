/*
 * Wires PhotoActivity to its layout: it binds the image pager, the file-name label and the delete
 * button to the activity's fields. It forwards all three page-change callbacks, along with
 * delete-button clicks, to methods of the same name on the activity. Five strings are then read
 * into the activity. The page listener instance and the views that got listeners are kept so
 * unbind can remove exactly those listeners, and unbind works only once.
 */
package com.norveria.activity.fpv.gosky.activities;

import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norveria.R;
import com.norveria.activity.fpv.gosky.widget.imageviewer.ImageViewPager;

public class PhotoActivity_ViewBinding implements Unbinder {
    private PhotoActivity target;

    private View viewPagerView;
    /**
     * Kept because a ViewPager can hold several page-change listeners, and removal needs the same
     * instance that was added.
     */
    private ViewPager.OnPageChangeListener viewPagerListener;
    private View deleteButtonView;

    public PhotoActivity_ViewBinding(PhotoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PhotoActivity_ViewBinding(final PhotoActivity target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.image_view_pager, "field 'mViewPager', method 'onPageScrolled', method 'onPageSelected', and method 'onPageScrollStateChanged'");
        // The view must be an ImageViewPager, or castView throws.
        target.mViewPager = Utils.castView(view, R.id.image_view_pager, "field 'mViewPager'", ImageViewPager.class);
        viewPagerView = view;
        // Each callback passes its arguments unchanged to the activity method of the same name.
        viewPagerListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int p0) {
                target.onPageScrollStateChanged(p0);
            }

            @Override
            public void onPageScrolled(int p0, float p1, int p2) {
                target.onPageScrolled(p0, p1, p2);
            }

            @Override
            public void onPageSelected(int p0) {
                target.onPageSelected(p0);
            }
        };
        ((ViewPager) view).addOnPageChangeListener(viewPagerListener);

        target.mFileNameTextView = Utils.findRequiredViewAsType(source, R.id.file_name_textView, "field 'mFileNameTextView'", TextView.class);

        view = Utils.findRequiredView(source, R.id.delete_imageButton, "field 'mDeleteButton' and method 'onClick'");
        target.mDeleteButton = Utils.castView(view, R.id.delete_imageButton, "field 'mDeleteButton'", ImageButton.class);
        deleteButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Loads the delete-confirmation, button, failure and already-deleted texts once at bind
        // time.
        Resources res = source.getContext().getResources();
        target.confirmMessage = res.getString(R.string.image_viewer_confirm_delete);
        target.deleteText = res.getString(R.string.image_viewer_delete_button);
        target.cancelText = res.getString(R.string.image_viewer_cancel_button);
        target.failText = res.getString(R.string.image_viewer_delete_fail);
        target.alertDeletedText = res.getString(R.string.image_viewer_alert_deleted);
    }

    @Override
    public void unbind() {
        PhotoActivity target = this.target;
        // A second call finds target already null and throws.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        // The fields are cleared first, while the local copies keep the views reachable for the
        // listener removal below.
        target.mViewPager = null;
        target.mFileNameTextView = null;
        target.mDeleteButton = null;

        ((ViewPager) viewPagerView).removeOnPageChangeListener(viewPagerListener);
        viewPagerListener = null;
        viewPagerView = null;
        // Clears the click listener, which captures target, so the button no longer refers to the
        // activity.
        deleteButtonView.setOnClickListener(null);
        deleteButtonView = null;
    }
}
