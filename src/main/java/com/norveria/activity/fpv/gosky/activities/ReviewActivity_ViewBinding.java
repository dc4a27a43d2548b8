/*
 * Attaches click handling to four views of a ReviewActivity layout: the back, photo, video and
 * card-media buttons. Each one forwards to the activity's single onClick, which must distinguish
 * them by the clicked view. No view references are stored on the activity. This object keeps the
 * four views only so unbind can clear their listeners, and unbind throws if called a second time.
 */
package com.norveria.activity.fpv.gosky.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norveria.R;

public class ReviewActivity_ViewBinding implements Unbinder {
  private ReviewActivity target;

  private View backButtonView;

  private View photoButtonView;

  private View videoButtonView;

  private View cardMediaButtonView;

  public ReviewActivity_ViewBinding(ReviewActivity target) {
    // Uses the window's decor view as the search root, so the content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public ReviewActivity_ViewBinding(final ReviewActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent; the string describes the binding in that error.
    view = Utils.findRequiredView(source, R.id.review_back_button, "method 'onClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.review_photo_button, "method 'onClick'");
    photoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.review_video_button, "method 'onClick'");
    videoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.review_card_media_button, "method 'onClick'");
    cardMediaButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ReviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a repeated unbind fails at the check above.
    this.target = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
    photoButtonView.setOnClickListener(null);
    photoButtonView = null;
    videoButtonView.setOnClickListener(null);
    videoButtonView = null;
    cardMediaButtonView.setOnClickListener(null);
    cardMediaButtonView = null;
  }
}
