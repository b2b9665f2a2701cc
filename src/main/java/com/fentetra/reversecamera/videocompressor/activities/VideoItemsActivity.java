/*
 * Lists all of the device's videos from MediaStore as a thumbnail grid in an activity based on
 * AdIntegration. The path query and all thumbnail building happen inside onCreate. Tapping a tile
 * starts ConversionActivity with that video's path as the "video_uri" extra. It also raises the
 * shared Constants.videoItemAdCheck counter, which MainActivity increments too.
 */
package com.fentetra.reversecamera.videocompressor.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.fentetra.reversecamera.videocompressor.R;
import com.fentetra.reversecamera.videocompressor.adapters.VideoAdapter;
import com.fentetra.reversecamera.videocompressor.ads.AdIntegration;
import com.fentetra.reversecamera.videocompressor.classes.Constants;

import java.util.ArrayList;

public class VideoItemsActivity extends AdIntegration {
    private static final String LOG_TAG = "ads";
    GridView mGridview;
    ImageView iv_nofilefound;
    String[] videoTitles;
    ArrayList<Bitmap> bitmapList;
    Toolbar mToolbar;
    FrameLayout Adlayout;
    Activity mActivity;

    /********************
     * ADS VARIABLES
     ******************************/
    private int timerValue = 3 * 1000;
    /**
     * Both values are milliseconds: timerValue above is 3 seconds and this one is 10 seconds.
     */
    private int networkRefreshTime = 10 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_items);

        mToolbar = findViewById(R.id.mToolbar);
        setSupportActionBar(mToolbar);
        // Shows the up arrow in the toolbar, which was just set as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mActivity = this;
        bitmapList = new ArrayList<>();
        iv_nofilefound = findViewById(R.id.iv_nofilefound);
        mGridview = findViewById(R.id.mGridview);
        Adlayout = findViewById(R.id.Adlayout);


        // Thumbnails are built on the UI thread here, one per path. Any exception in this block is
        // caught and shown as a toast.
        try {
            // The query runs twice, once to test for entries and once to keep them.
            if (getAllVideoPath(mActivity).length > 0) {
                videoTitles = getAllVideoPath(mActivity);
                for (int i = 0; i < videoTitles.length; i++) {
                    Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoTitles[i], MediaStore.Images.Thumbnails.MINI_KIND);
                    bitmapList.add(thumb);
                }
                VideoAdapter adapter = new VideoAdapter(mActivity, videoTitles, bitmapList);
                mGridview.setAdapter(adapter);
                mGridview.setVisibility(View.VISIBLE);
                iv_nofilefound.setVisibility(View.GONE);
            } else {
                mGridview.setVisibility(View.GONE);
                iv_nofilefound.setVisibility(View.VISIBLE);
                // With no videos, the ad area gets a light grey background to match the empty
                // state.
                Adlayout.setBackgroundColor(Color.parseColor("#ECECEC"));

            }
        } catch (Exception e) {
            Toast.makeText(mActivity, "" + e, Toast.LENGTH_SHORT).show();
        }


        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent i = new Intent(VideoItemsActivity.this, ConversionActivity.class);
                // position indexes videoTitles in the order given to the adapter. When the list is
                // empty the grid is hidden, so no tap reaches this point.
                i.putExtra("video_uri", videoTitles[position].toString());
                VideoItemsActivity.this.startActivity(i);

                if (Constants.videoItemAdCheck == 1 || Constants.videoItemAdCheck == 0) {
                }

                // The counter rises by one on every tap, and the empty check above it has no
                // effect.
                Constants.videoItemAdCheck++;
            }
        });
    }

    /**
     * Returns every DATA path in the external video collection, in the provider's default order.
     * It yields an empty array when the query gives no cursor, and the cursor is closed after
     * reading.
     */
    private String[] getAllVideoPath(Context context) {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Video.VideoColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        ArrayList<String> videoList = new ArrayList<String>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                videoList.add(cursor.getString(0));
            }
            cursor.close();
        }
        return videoList.toArray(new String[videoList.size()]);

    }

}
