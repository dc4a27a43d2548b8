/*
 * Lists files either from the drone card through DeviceHttpClient or from the local photo and
 * video folders, and downloads or deletes the rows picked in select mode. Each action is a Job:
 * runJob does work() on a new thread, then, back on the main thread, stops the refresh spinner and
 * calls done() or toasts. mAdapter holds the names and mSizes the sizes at the same positions, so
 * both are always cleared and filled together. Changing the segment or pulling to refresh calls
 * reload, which also leaves select mode.
 */
package com.norveria.activity.fpv.gosky.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norveria.R;
import com.norveria.activity.fpv.gosky.buildwin.DeviceHttpClient;
import com.norveria.activity.fpv.gosky.buildwin.Utilities;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The files on the drone's card or, by the segment, those downloaded into the media folders. In
 * select mode taps pick rows to download (card side) or delete (either side). The work runs off
 * the main thread; a failure toasts, and a load empties the list first.
 */
public class CardMediaListActivity extends AppCompatActivity {
    ImageButton mBackButton;
    ImageButton mDownloadButton;
    ImageButton mDeleteButton;
    ImageButton mSelectButton;
    SegmentedGroup mSegmentedGroup;
    RadioButton mDeviceRadioButton;
    RadioButton mLocalRadioButton;
    ListView mListView;
    TextView listEmptyTextView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    int listViewDefaultColor;
    int listViewCheckedColor;
    int titleTextColor;
    int detailTextColor;
    int mainThemeColor;
    int mainBackgroundColor;

    /**
     * Byte sizes parallel to mAdapter's names; getView reads mSizes.get(position), so an adapter
     * row without a size here would throw.
     */
    private final ArrayList<Long> mSizes = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private boolean mSelectMode;
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_media_list);
        mUnbinder = ButterKnife.bind(this);
        mSegmentedGroup.setTintColor(mainThemeColor);
        mSwipeRefreshLayout.setColorSchemeColors(mainThemeColor);
        mListView.setBackgroundColor(mainBackgroundColor);
        // Each row shows the name in text1 and the formatted size in text2; the background follows
        // the list's checked state so a pick is visible.
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                row.setBackgroundColor(mListView.isItemChecked(position) ? listViewCheckedColor : listViewDefaultColor);
                ((TextView) row.findViewById(android.R.id.text1)).setTextColor(titleTextColor);
                TextView detail = row.findViewById(android.R.id.text2);
                detail.setTextColor(detailTextColor);
                detail.setText(Formatter.formatFileSize(getContext(), mSizes.get(position)));
                return row;
            }
        };
        mListView.setAdapter(mAdapter);
        mSegmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                reload();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        // The first load lists whichever side the segment starts on.
        reload();
    }

    @Override
    protected void onDestroy() {
        mUnbinder.unbind();
        super.onDestroy();
    }

    void onBackButtonClicked(View view) {
        finish();
    }

    void onSelectButtonClicked(View view) {
        setSelectMode(!mSelectMode);
    }

    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In select mode the list has already toggled the row; repaint its colour.
        mAdapter.notifyDataSetChanged();
    }

    void onDownloadClicked(View view) {
        final ArrayList<String> names = selectedNames();
        // Downloads only from the card side; on the phone side, or with nothing picked
        // (selectedNames is empty outside select mode), the tap does nothing.
        if (names.isEmpty() || !mDeviceRadioButton.isChecked()) {
            return;
        }
        runJob(new Job() {
            @Override
            void work() throws IOException {
                // Files are fetched one after another; the first IOException ends the loop, so
                // later names are skipped while files already saved stay on the phone, and runJob
                // then toasts instead of calling done().
                for (String name : names) {
                    DeviceHttpClient.downloadCardFile(name, localFile(name));
                }
            }

            @Override
            void done() {
                Toast.makeText(CardMediaListActivity.this,
                        getString(R.string.card_media_downloaded, names.size()), Toast.LENGTH_SHORT).show();
                setSelectMode(false);
            }
        });
    }

    void onDeleteButtonClicked(View view) {
        final ArrayList<String> names = selectedNames();
        // Read at tap time so the job deletes on the side shown then, even if the segment changes
        // while it runs.
        final boolean device = mDeviceRadioButton.isChecked();
        if (names.isEmpty()) {
            return;
        }
        runJob(new Job() {
            @Override
            void work() throws IOException {
                for (String name : names) {
                    if (device) {
                        DeviceHttpClient.deleteCardFile(name);
                    } else if (!localFile(name).delete()) {
                        throw new IOException("cannot delete " + name);
                    }
                }
            }

            @Override
            void done() {
                reload();
            }
        });
    }

    /** Where a card file goes on the phone: photos to the photo folder, the rest to the video folder. */
    static File localFile(String name) {
        // Locale.US keeps the lower-casing independent of the phone's language. For example
        // "A1.JPG" becomes "a1.jpg" and goes to the photo folder, while "a1.mp4" goes to the video
        // folder; the returned file keeps the name's original case.
        String lowerCaseName = name.toLowerCase(Locale.US);
        boolean photo = lowerCaseName.endsWith(".jpg") || lowerCaseName.endsWith(".jpeg") || lowerCaseName.endsWith(".png");
        return new File(photo ? Utilities.getPhotoDirPath() : Utilities.getVideoDirPath(), name);
    }

    private void reload() {
        final boolean device = mDeviceRadioButton.isChecked();
        final LinkedHashMap<String, Long> files = new LinkedHashMap<>();
        // Downloading applies only to card files, so the button is hidden on the phone side.
        mDownloadButton.setVisibility(device ? View.VISIBLE : View.GONE);
        // The list is emptied before the job starts, so while loading, or after a failed load, no
        // stale rows remain.
        mAdapter.clear();
        mSizes.clear();
        mSwipeRefreshLayout.setRefreshing(true);
        runJob(new Job() {
            @Override
            void work() throws IOException {
                if (device) {
                    // putAll keeps the iteration order of the map listCardFiles returns.
                    files.putAll(DeviceHttpClient.listCardFiles());
                } else {
                    // Photos are listed before videos, each folder newest first; a name found in
                    // both folders makes one row with the video's size, since the later put wins.
                    for (String dir : new String[]{Utilities.getPhotoDirPath(), Utilities.getVideoDirPath()}) {
                        for (File file : MediaListActivity.listFiles(dir)) {
                            files.put(file.getName(), file.length());
                        }
                    }
                }
            }

            @Override
            void done() {
                // A result for the side no longer shown is dropped, so a slow card listing cannot
                // fill the phone list.
                if (device != mDeviceRadioButton.isChecked()) {
                    return;
                }
                // Leaving select mode clears old checks, which point at positions in the list
                // being replaced.
                setSelectMode(false);
                mAdapter.clear();
                mSizes.clear();
                for (Map.Entry<String, Long> file : files.entrySet()) {
                    mSizes.add(file.getValue());
                    mAdapter.add(file.getKey());
                }
                listEmptyTextView.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    private ArrayList<String> selectedNames() {
        ArrayList<String> names = new ArrayList<>();
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        // mSelectMode in the loop condition makes the result empty outside select mode and keeps
        // checked from being read then, since getCheckedItemPositions returns null in
        // CHOICE_MODE_NONE.
        for (int i = 0; mSelectMode && i < mAdapter.getCount(); i++) {
            if (checked.get(i)) {
                names.add(mAdapter.getItem(i));
            }
        }
        return names;
    }

    private void setSelectMode(boolean selectMode) {
        mSelectMode = selectMode;
        // Checks are cleared before the mode changes so no row stays picked across modes;
        // notifyDataSetChanged then repaints every row's background.
        mListView.clearChoices();
        mListView.setChoiceMode(selectMode ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        mAdapter.notifyDataSetChanged();
    }

    private void runJob(final Job job) {
        // Each job gets its own thread and none is cancelled, so jobs may overlap and their
        // results reach the main thread in completion order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                IOException failure = null;
                try {
                    job.work();
                } catch (IOException e) {
                    failure = e;
                }
                final boolean failed = failure != null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Once the activity is destroyed its views are unbound, so a late result
                        // is dropped.
                        if (isDestroyed()) {
                            return;
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (failed) {
                            Toast.makeText(CardMediaListActivity.this, R.string.card_media_failed, Toast.LENGTH_SHORT).show();
                        } else {
                            job.done();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Split so the network or file work and the view updates each run on their proper thread.
     */
    private abstract static class Job {
        /** Runs off the main thread. */
        abstract void work() throws IOException;

        /** Runs on the main thread after work() succeeded. */
        abstract void done();
    }
}
