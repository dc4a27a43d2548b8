/*
 * Shows the help texts in a ViewPager, one TextView per string, and keeps the previous and next
 * buttons in step with the page. onPageScrolled sets the buttons' visibility from the scroll
 * position; onCreate calls it once with zeros so they are right before any scroll, and onClick
 * moves one page either way without animation.
 */
package com.norveria.activity.fpv.gosky.activities;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norveria.R;

/**
 * The help pages (one text a page, from the gosky_help_pages array) with previous and next
 * buttons that hide at the first and last page.
 */
public class HelpActivity extends AppCompatActivity {
    ViewPager mViewPager;
    ImageButton backButton;
    ImageButton prevPageButton;
    ImageButton nextPageButton;

    private String[] mPages;
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gosky_help);
        mUnbinder = ButterKnife.bind(this);
        // Read once; the adapter's count and the button logic both use this array's length.
        mPages = getResources().getStringArray(R.array.gosky_help_pages);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page view is itself the object instantiateItem returns, so identity is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setGravity(Gravity.CENTER);
                // Padding is given in pixels and the text size in sp, so the margins look
                // different across screen densities.
                page.setPadding(96, 48, 96, 48);
                page.setTextSize(20);
                page.setText(mPages[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        onPageScrolled(0, 0, 0);
    }

    @Override
    protected void onDestroy() {
        mUnbinder.unbind();
        super.onDestroy();
    }

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Rounding makes the buttons follow whichever page covers more of the screen: position 1
        // with offset 0.6 gives page 2, which with three pages is the last, so next hides.
        int page = Math.round(position + positionOffset);
        // INVISIBLE rather than GONE keeps the buttons' space, so the layout does not shift.
        prevPageButton.setVisibility(page > 0 ? View.VISIBLE : View.INVISIBLE);
        nextPageButton.setVisibility(page < mPages.length - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    void onClick(View view) {
        switch (view.getId()) {
            case R.id.help_backButton:
                finish();
                break;
            case R.id.help_prev_pageButton:
                // Each button is hidden at its end, so these steps stay within the pages.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, false);
                break;
            case R.id.help_next_pageButton:
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, false);
                break;
        }
    }
}
