/*
 * Shows media files as thumbnail rows, each backed by a MediaBean that pairs a File with a
 * selection flag. addLists replaces the backing list. onBindViewHolder loads each thumbnail
 * through the shared ImageLoader, marks video rows, and stores the row's position as its view tag
 * so onClick can find the bean. While select state is on, clicks toggle a bean's flag and redraw
 * its row instead of reaching the item listener. getSelectFiles and getListFileUris then read out
 * the flagged beans.
 */
package com.norveria.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norveria.R;
import com.norveria.activity.bean.MediaBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class FilePhoneMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener,
        View.OnLongClickListener {
    private Context mContext;
    private LayoutInflater inflater;
    /*存储列表显示的数据*/
    private ArrayList<MediaBean> list;
    private DisplayImageOptions options;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * When true, a row click toggles its bean's selection instead of calling mOnItemClickListener,
     * and the tag icon is shown only for selected beans.
     */
    private boolean isSelectState;

    public FilePhoneMediaAdapter(Context context) {
        mContext = context;
        // The capacity of 100 only presizes the backing array; the list starts empty and still
        // grows past 100.
        list = new ArrayList<>(100);
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loading, an empty URI and a failed decode all show the launcher icon. Images are cached
        // in memory only, never on disk, and decoded as RGB_565 at two bytes per pixel with EXIF
        // orientation applied.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_launcher)
                .showImageForEmptyUri(R.mipmap.ic_launcher)
                .showImageOnFail(R.mipmap.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_media, parent, false);
        MyViewHolderHead holderHead = new MyViewHolderHead(view);
        // One listener, the adapter itself, serves every row; it depends on the position tag
        // written in onBindViewHolder.
        view.setOnClickListener(this);
        return holderHead;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MediaBean mediaBean = list.get(position);
        File file = mediaBean.getFile();
        // The loader is only called for files that still exist on disk. A file gone from disk
        // shows the placeholder, not what a recycled row last loaded.
        if (file.exists()) {
            ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(),
                    ((MyViewHolderHead) holder).faRuiMedia, options, null);
            Log.d("ImageLoader", "file: " + file.getAbsolutePath());
        } else {
            ImageLoader.getInstance().cancelDisplayTask(((MyViewHolderHead) holder).faRuiMedia);
            ((MyViewHolderHead) holder).faRuiMedia.setImageResource(R.mipmap.ic_launcher);
        }
        // The suffix test is case-sensitive and checks no dot, so a.mp4 and a.avi show the play
        // icon while a.MP4 does not.
        if (file.getAbsolutePath().endsWith("mp4") || file.getAbsolutePath().endsWith("avi")) {
            ((MyViewHolderHead) holder).faRuiBtnPlay.setVisibility(View.VISIBLE);
        } else
            ((MyViewHolderHead) holder).faRuiBtnPlay.setVisibility(View.GONE);
        // The tag is rewritten on every bind, so after notifyItemChanged the row's tag matches its
        // position again.
        holder.itemView.setTag(position);
        // Outside select state the tag icon stays hidden even for beans whose flag is still set.
        if (isSelectState)
            if (mediaBean.isSelect()) {
                ((MyViewHolderHead) holder).faRuiBtnTag.setVisibility(View.VISIBLE);
            } else
                ((MyViewHolderHead) holder).faRuiBtnTag.setVisibility(View.GONE);
        else
            ((MyViewHolderHead) holder).faRuiBtnTag.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public OnItemClickListener getmOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setmOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    class MyViewHolderHead extends RecyclerView.ViewHolder {
        ImageView faRuiMedia;
        ImageView faRuiBtnPlay;
        ImageView faRuiBtnTag;

        public MyViewHolderHead(View view) {
            super(view);
            faRuiMedia = view.findViewById(R.id.farui_btn_media);
            faRuiBtnPlay = view.findViewById(R.id.farui_btn_play);
            faRuiBtnTag = view.findViewById(R.id.farui_btn_tag);
        }
    }

    /**
     * Returns the live backing list rather than a copy, so edits made through it change what the
     * adapter shows.
     */
    public ArrayList<MediaBean> getList() {
        return list;
    }

    public ArrayList<File> getListFile() {
        ArrayList<File> files = new ArrayList<>(list.size());
        for (MediaBean file : list) {
            files.add(file.getFile());
        }
        return files;
    }
    /**
     * Only selected beans are included, in list order, each turned into a file URI with
     * Uri.fromFile.
     */
    public ArrayList<Uri> getListFileUris(){
        ArrayList<Uri> uris = new ArrayList<>(list.size());
        for (MediaBean file : list) {
            if (file.isSelect())
            uris.add(Uri.fromFile(file.getFile()));
        }
        return uris;
    }
    public ArrayList<File> getSelectFiles() {
        ArrayList<File> files = new ArrayList<>(list.size());
        for (MediaBean mediaBean : list) {
            if (mediaBean.isSelect())
                files.add(mediaBean.getFile());
        }
        return files;
    }

    public boolean isSelectState() {
        return isSelectState;
    }

    /**
     * Selections are cleared whether select state is turned on or off, and only changed rows are
     * redrawn. With beans 0 to 2 and only bean 1 selected, bean 1 is cleared and only
     * notifyItemChanged(1) runs.
     */
    public void setSelectState(boolean selectState) {
        isSelectState = selectState;
        for (int i = 0; i < list.size(); i++) {
            MediaBean mediaBean = list.get(i);
            if (mediaBean.isSelect()) {
                mediaBean.setSelect(false);
                notifyItemChanged(i);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer set in onBindViewHolder, unboxed here to index the list.
        int pos = (int) v.getTag();
        if (isSelectState) {
            MediaBean mediaBean = list.get(pos);
            Log.d("test", "isSelectState=" + (!mediaBean.isSelect()));
            // The redraw triggered next shows or hides this row's tag icon to match the new flag.
            mediaBean.setSelect(!mediaBean.isSelect());
            notifyItemChanged(pos);
        } else {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, pos);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

    /**
     * 添加文件到列表
     */

    public void addLists(ArrayList<File> filelists) {
        /*每次都先销毁列表中的数据*/
        list.clear();
        // A null argument leaves the list empty after the clear. Otherwise each file is wrapped,
        // in order, in a new bean, so earlier selection flags are dropped.
        if (filelists != null) {
            for (File file : filelists) {
                MediaBean mediaBean = new MediaBean();
                mediaBean.setFile(file);
                list.add(mediaBean);
            }
        }

    }


}
