/*
 * Feeds a grid from two parallel lists. The count and the items come from the path array, and each
 * cell shows the thumbnail at the same index above the last segment of that path; cells are
 * inflated once and then reused through convertView.
 */
package com.fentetra.reversecamera.videocompressor.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentetra.reversecamera.videocompressor.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of videos: the thumbnail (which may be null) above the file name. Index i of the paths
 * matches index i of the thumbnails.
 */
public class VideoAdapter extends BaseAdapter {
    private Context mContext;
    private String[] mPaths;
    private ArrayList<Bitmap> mThumbnails;

    /**
     * Both arrays are kept by reference as given, and thumbnails needs at least as many entries as
     * paths, or getView fails on the missing index.
     */
    public VideoAdapter(Context context, String[] paths, ArrayList<Bitmap> thumbnails) {
        mContext = context;
        mPaths = paths;
        mThumbnails = thumbnails;
    }

    @Override
    public int getCount() {
        return mPaths.length;
    }

    @Override
    public Object getItem(int position) {
        return mPaths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_video, parent, false);
        }
        ImageView thumbnail = convertView.findViewById(R.id.iv_thumb);
        thumbnail.setImageBitmap(mThumbnails.get(position));
        TextView name = convertView.findViewById(R.id.tv_name);
        // Only the part after the last separator is shown, so /sdcard/DCIM/a.mp4 shows a.mp4 while
        // getItem still returns the whole string.
        name.setText(new File(mPaths[position]).getName());
        return convertView;
    }
}
