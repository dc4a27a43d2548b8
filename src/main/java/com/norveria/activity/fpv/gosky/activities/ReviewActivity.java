/*
 * A hub screen: its back button closes it, and each of the other three buttons starts the photo
 * list, video list or card file list screen on top of it, so going back from any of those returns
 * here.
 */
package com.norveria.activity.fpv.gosky.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norveria.R;

/**
 * The review hub: opens the photo list, the video list or the drone's card files.
 */
public class ReviewActivity extends AppCompatActivity {
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        // Binding runs after setContentView, since ButterKnife looks the views up in the layout
        // just set.
        mUnbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Releases what bind attached, so the finished activity keeps no bound views.
        mUnbinder.unbind();
        super.onDestroy();
    }

    void onClick(View view) {
        switch (view.getId()) {
            case R.id.review_back_button:
                finish();
                break;
            case R.id.review_photo_button:
                startActivity(new Intent(this, PhotoListActivity.class));
                break;
            case R.id.review_video_button:
                startActivity(new Intent(this, MediaListActivity.class));
                break;
            case R.id.review_card_media_button:
                startActivity(new Intent(this, CardMediaListActivity.class));
                break;
        }
    }
}
