/*
 * Stand-in for the camera SDK's pager adapter of the phone's media (not served by any registry):
 * one page per file, a photo shown scaled down, a video by a frame of it; a tap is reported with
 * its place as fractions of the page.
 */
package com.runtop.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

public class RtFilePhoneImageShowAdapter extends PagerAdapter {
    private static final int MAX_SIDE = 1280;

    public interface MyOnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private ArrayList<File> fileArrayList = new ArrayList<>();
    private MyOnPhotoTapListener myOnPhotoTapListener;

    public void setFileArrayList(ArrayList<File> fileArrayList) {
        this.fileArrayList = fileArrayList == null ? new ArrayList<File>() : fileArrayList;
    }

    public void setMyOnPhotoTapListener(MyOnPhotoTapListener listener) {
        this.myOnPhotoTapListener = listener;
    }

    @Override
    public int getCount() {
        return fileArrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(load(fileArrayList.get(position)));
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && myOnPhotoTapListener != null
                        && v.getWidth() > 0 && v.getHeight() > 0) {
                    myOnPhotoTapListener.onPhotoTap(v, event.getX() / v.getWidth(), event.getY() / v.getHeight());
                }
                return true;
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private static Bitmap load(File file) {
        String path = file.getAbsolutePath();
        if (path.endsWith("mp4") || path.endsWith("avi")) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                return retriever.getFrameAtTime();
            } catch (RuntimeException e) {
                return null;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
