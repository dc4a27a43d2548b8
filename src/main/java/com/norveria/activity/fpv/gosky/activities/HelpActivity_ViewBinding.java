/*
 * Connects a HelpActivity to its layout with ButterKnife. The constructor finds the view pager and
 * three image buttons by id, stores them in the activity, and attaches listeners that forward page
 * scrolling and button clicks to the activity. The page-change listener and the views that have
 * listeners are kept in fields, so unbind can detach exactly those instances. unbind then clears
 * the activity's view fields and may run only once.
 */
package com.norveria.activity.fpv.gosky.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norveria.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;
  private View viewPagerView;
  /**
   * Held so unbind can pass the same instance to removeOnPageChangeListener. A new listener object
   * would not match, and the original would stay attached.
   */
  private ViewPager.OnPageChangeListener viewPagerListener;
  private View backButtonView;
  private View prevPageButtonView;
  private View nextPageButtonView;

  public HelpActivity_ViewBinding(HelpActivity target) {
    // Uses the decor view, so the content view must already be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.help_viewPager, "field 'mViewPager' and method 'onPageScrolled'");
    target.mViewPager = Utils.castView(view, R.id.help_viewPager, "field 'mViewPager'", ViewPager.class);
    viewPagerView = view;
    // Only scroll progress reaches the activity. Page selection and scroll-state changes are
    // required by the interface but ignored.
    viewPagerListener = new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {
        target.onPageScrolled(position, positionOffset, positionOffsetPixels);
      }

      @Override public void onPageScrollStateChanged(int p0) {
      }

      @Override public void onPageSelected(int p0) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(viewPagerListener);
    // All three buttons call the same onClick, so the activity must tell them apart from the view
    // it receives.
    view = Utils.findRequiredView(source, R.id.help_backButton, "field 'backButton' and method 'onClick'");
    target.backButton = Utils.castView(view, R.id.help_backButton, "field 'backButton'", ImageButton.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_prev_pageButton, "field 'prevPageButton' and method 'onClick'");
    target.prevPageButton = Utils.castView(view, R.id.help_prev_pageButton, "field 'prevPageButton'", ImageButton.class);
    prevPageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_next_pageButton, "field 'nextPageButton' and method 'onClick'");
    target.nextPageButton = Utils.castView(view, R.id.help_next_pageButton, "field 'nextPageButton'", ImageButton.class);
    nextPageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HelpActivity target = this.target;
    // A null target means unbind already ran. Clearing it next makes any later call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.backButton = null;
    target.prevPageButton = null;
    target.nextPageButton = null;

    ((ViewPager) viewPagerView).removeOnPageChangeListener(viewPagerListener);
    // The reference is dropped only after the pager has been told to remove the listener; without
    // it, the listener could no longer be detached.
    viewPagerListener = null;
    viewPagerView = null;
    // Click listeners are cleared through the binding's references because the activity's button
    // fields are already null.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    prevPageButtonView.setOnClickListener(null);
    prevPageButtonView = null;
    nextPageButtonView.setOnClickListener(null);
    nextPageButtonView = null;
  }
}
