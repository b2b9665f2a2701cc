/*
 * Builds the grid from HolderClass records by copying each title, in list order, into the string
 * array that VideoAdapter indexes. The thumbnails pass through unchanged, so they must follow the
 * same order.
 */
package com.fentetra.reversecamera.videocompressor.adapters;

import android.content.Context;
import android.graphics.Bitmap;

import com.fentetra.reversecamera.videocompressor.classes.HolderClass;

import java.util.ArrayList;

/**
 * Grid of converted videos, shown by title the way VideoAdapter shows paths.
 */
public class CompressedVideoAdapter extends VideoAdapter {

    public CompressedVideoAdapter(Context context, ArrayList<HolderClass> videos, ArrayList<Bitmap> thumbnails) {
        super(context, titles(videos), thumbnails);
    }

    /**
     * An empty list gives an empty array, and so a grid with no cells.
     */
    private static String[] titles(ArrayList<HolderClass> videos) {
        String[] titles = new String[videos.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = videos.get(i).getTitle();
        }
        return titles;
    }
}
