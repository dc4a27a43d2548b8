/*
 * Pages through the photo folder's photos, newest first, using MediaListActivity.listFiles. Each
 * page is an ImageView loaded by the shared ImageLoader and tagged with its File, and
 * getItemPosition uses that tag so the pager can drop or move pages after deleteShownPhoto removes
 * a photo from mPhotos. onPageSelected keeps the name label on the shown photo.
 */
package com.norveria.activity.fpv.gosky.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norveria.R;
import com.norveria.activity.fpv.gosky.buildwin.Utilities;
import com.norveria.activity.fpv.gosky.widget.imageviewer.ImageViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * The photos of the photo folder, one a page, starting at the one named by the "filePath" extra;
 * the name follows the page, and delete removes the shown photo after asking.
 */
public class PhotoActivity extends AppCompatActivity {
    ImageViewPager mViewPager;
    TextView mFileNameTextView;
    ImageButton mDeleteButton;
    String confirmMessage;
    String deleteText;
    String cancelText;
    String failText;
    String alertDeletedText;

    /**
     * The pages' source, in the pager's order; deleteShownPhoto is the only place that changes it.
     */
    private ArrayList<File> mPhotos;
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        mUnbinder = ButterKnife.bind(this);
        mPhotos = MediaListActivity.listFiles(Utilities.getPhotoDirPath());
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPhotos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                // Loading is asynchronous; the image appears once ImageLoader has decoded the
                // file.
                ImageLoader.getInstance().displayImage(Uri.fromFile(mPhotos.get(position)).toString(), imageView);
                // getItemPosition looks up this File tag.
                imageView.setTag(mPhotos.get(position));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Pages are rebuilt after a delete, since the photos behind them have moved.
                int position = mPhotos.indexOf(((View) object).getTag());
                // For example, with photos c, b, a and b deleted, c stays at 0, a's page moves
                // from 2 to 1, and b's page, no longer found, is destroyed.
                return position < 0 ? POSITION_NONE : position;
            }
        });
        // File equality compares paths, so the extra must match the folder path plus name as
        // listFiles builds it; an unmatched path gives -1, which max turns into the first page.
        int start = Math.max(0, mPhotos.indexOf(new File(getIntent().getStringExtra("filePath"))));
        mViewPager.setCurrentItem(start, false);
        // Sets the name label for the starting page.
        onPageSelected(start);
    }

    @Override
    protected void onDestroy() {
        mUnbinder.unbind();
        super.onDestroy();
    }

    void onPageScrollStateChanged(int state) {
    }

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    void onPageSelected(int position) {
        // The check covers an empty folder, where page 0 does not exist and the label is left as
        // it is.
        if (position < mPhotos.size()) {
            mFileNameTextView.setText(mPhotos.get(position).getName());
        }
    }

    void onClick(View view) {
        // Any click leads to the confirmation; only its positive button deletes.
        new AlertDialog.Builder(this).setMessage(confirmMessage)
                .setPositiveButton(deleteText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteShownPhoto();
                    }
                })
                .setNegativeButton(cancelText, null)
                .show();
    }

    private void deleteShownPhoto() {
        int position = mViewPager.getCurrentItem();
        // A failed delete toasts and leaves the list and pages as they were.
        if (!mPhotos.get(position).delete()) {
            Toast.makeText(this, failText, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, alertDeletedText, Toast.LENGTH_SHORT).show();
        mPhotos.remove(position);
        // With the last photo gone there is nothing to show, so the screen closes.
        if (mPhotos.isEmpty()) {
            finish();
            return;
        }
        mViewPager.getAdapter().notifyDataSetChanged();
        // The current item is read again after the refresh, because deleting the last page moves
        // the pager back one; otherwise the next older photo now sits at this index.
        onPageSelected(mViewPager.getCurrentItem());
    }
}
