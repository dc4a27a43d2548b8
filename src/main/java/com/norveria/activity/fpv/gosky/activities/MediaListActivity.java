/*
 * Lists the files of one media folder with mFiles and mAdapter in the same order, so row i is
 * mFiles.get(i). getMediaDirPath, showRowChecked and openFile are the hooks PhotoListActivity
 * overrides to reuse this screen for photos. setSelectMode switches the list between opening files
 * and multiple choice, and updateSelection refreshes the count, the select-all icon and the row
 * look after every change of checks.
 */
package com.norveria.activity.fpv.gosky.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norveria.R;
import com.norveria.activity.LocalVideoPlayActivity;
import com.norveria.activity.fpv.gosky.buildwin.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The videos in the video folder, newest first. A tap plays one; in select mode taps and
 * select-all pick rows, and delete removes the picked files after asking.
 */
public class MediaListActivity extends AppCompatActivity {
    ImageButton mBackButton;
    ImageButton mSelectButton;
    ImageButton mSelectAllButton;
    ImageButton mDeleteButton;
    TextView mSelectionTextView;
    ListView mMediaListView;
    TextView listEmptyTextView;
    Drawable selectAllNormalDrawble;
    Drawable selectAllHighlightDrawble;
    String confirmMessage;
    String deleteText;
    String cancelText;

    /**
     * The listed files, index for index with mAdapter's names; onItemClick and deleteSelectedFiles
     * both rely on that.
     */
    final ArrayList<File> mFiles = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private boolean mSelectMode;
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_list);
        mUnbinder = ButterKnife.bind(this);
        mMediaListView.setEmptyView(listEmptyTextView);
        // Activated rows show their check state; getView hands each row to showRowChecked so a
        // subclass can mark it another way.
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                showRowChecked(row, mMediaListView.isItemChecked(position));
                return row;
            }
        };
        mMediaListView.setAdapter(mAdapter);
        // Sets the starting state before onResume: not selecting, with select-all and delete
        // hidden.
        setSelectMode(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each return, so files deleted or captured elsewhere show at once.
        setSelectMode(false);
        mFiles.clear();
        // A missing or unreadable folder gives an empty list, and the empty view then shows.
        mFiles.addAll(listFiles(getMediaDirPath()));
        mAdapter.clear();
        for (File file : mFiles) {
            mAdapter.add(file.getName());
        }
        updateSelection();
    }

    @Override
    protected void onDestroy() {
        mUnbinder.unbind();
        super.onDestroy();
    }

    /** The files of a media folder, newest first (the names begin with their time stamp). */
    static ArrayList<File> listFiles(String dirPath) {
        // listFiles returns null when the folder is missing or cannot be read, which becomes an
        // empty list.
        File[] files = new File(dirPath).listFiles();
        ArrayList<File> list = new ArrayList<>();
        if (files != null) {
            list.addAll(Arrays.asList(files));
        }
        // Files compare by path, which within one folder means by name, so reverse order puts
        // "b.mp4" before "a.mp4".
        Collections.sort(list, Collections.reverseOrder());
        return list;
    }

    String getMediaDirPath() {
        return Utilities.getVideoDirPath();
    }

    void showRowChecked(View row, boolean checked) {
        row.setActivated(checked);
    }

    void openFile(File file) {
        Intent intent = new Intent(this, LocalVideoPlayActivity.class);
        intent.putExtra("filePath", file.getAbsolutePath());
        intent.putExtra("activity", "home");
        startActivity(intent);
    }

    void onClick(View view) {
        switch (view.getId()) {
            case R.id.media_back_button:
                finish();
                break;
            case R.id.media_select_button:
                setSelectMode(!mSelectMode);
                break;
            case R.id.media_select_all_button:
                // Toggles all: with 3 of 5 checked every row gets checked, with 5 of 5 all are
                // cleared, and with no files nothing changes.
                boolean selectAll = mMediaListView.getCheckedItemCount() < mFiles.size();
                for (int i = 0; i < mFiles.size(); i++) {
                    mMediaListView.setItemChecked(i, selectAll);
                }
                updateSelection();
                break;
            case R.id.media_delete_button:
                // With nothing checked the tap is ignored and no dialog opens.
                if (mMediaListView.getCheckedItemCount() > 0) {
                    new AlertDialog.Builder(this).setMessage(confirmMessage)
                            .setPositiveButton(deleteText, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteSelectedFiles();
                                }
                            })
                            .setNegativeButton(cancelText, null)
                            .show();
                }
                break;
        }
    }

    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mSelectMode) {
            // The list has already toggled the row's checked state.
            updateSelection();
        } else {
            // Outside select mode a tap opens the file at that row through the openFile hook.
            openFile(mFiles.get(position));
        }
    }

    private void deleteSelectedFiles() {
        SparseBooleanArray checked = mMediaListView.getCheckedItemPositions();
        // Walks from the end so that removing index i does not shift the lower indices still to be
        // checked, which are positions from before any removal.
        for (int i = mFiles.size() - 1; i >= 0; i--) {
            // A file that cannot be deleted keeps its row and gives no message.
            if (checked.get(i) && mFiles.get(i).delete()) {
                // The adapter drops the first entry with that name; names are unique within one
                // folder.
                mAdapter.remove(mFiles.remove(i).getName());
            }
        }
        // Leaving select mode also clears the now stale checks.
        setSelectMode(false);
    }

    private void setSelectMode(boolean selectMode) {
        mSelectMode = selectMode;
        // Choices are cleared first so no check survives a mode change.
        mMediaListView.clearChoices();
        mMediaListView.setChoiceMode(selectMode ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        mSelectAllButton.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        mDeleteButton.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        updateSelection();
    }

    private void updateSelection() {
        int count = mMediaListView.getCheckedItemCount();
        mSelectionTextView.setText(mSelectMode ? getString(R.string.media_list_selection, count) : getTitle());
        // count > 0 keeps an empty list from showing the highlighted icon, since there 0 equals 0.
        boolean allSelected = count > 0 && count == mFiles.size();
        mSelectAllButton.setImageDrawable(allSelected ? selectAllHighlightDrawble : selectAllNormalDrawble);
        // Repaints the rows so showRowChecked reflects the current checks.
        mAdapter.notifyDataSetChanged();
    }
}
