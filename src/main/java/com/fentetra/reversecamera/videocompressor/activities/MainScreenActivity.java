/*
 * Home screen that loads a banner ad, creates the interstitial helper and offers two actions.
 * Reverse opens a system chooser for a video. onActivityResult turns the returned URI into a file
 * path, sets MainActivity.mSelectedOption to 1 and starts ConversionActivity with that path.
 * Converted opens ConvertedVideosActivity. Both actions then call showInterstialAd, which uses the
 * static mAdCount to decide whether the interstitial is shown.
 */
package com.fentetra.reversecamera.videocompressor.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.fentetra.reversecamera.videocompressor.R;
import com.fentetra.reversecamera.videocompressor.ads.InterstialClass;

import life.knowledge4.videotrimmer.utils.FileUtils;

public class MainScreenActivity extends AppCompatActivity {

    ImageView imgConvertedVideos, imgReverseVideos;
    private AdView mAdView;
    LinearLayout layout_banner;
    public static InterstialClass mInterstialClass;

    /**
     * Request code for the video picker; onActivityResult acts only on results carrying it.
     */
    public static int REQUEST_TAKE_GALLERY_VIDEO = 123;
    public static String selectedImagePath;
    public static String filemanagerstring;
    /**
     * Static, so the interstitial pacing carries across instances of this activity.
     */
    public static int mAdCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        MobileAds.initialize(MainScreenActivity.this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);

        AdRequest adRequest =
                new AdRequest.Builder()
                        .build();
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
        mInterstialClass = new InterstialClass();
        mInterstialClass.showAdd(this);

        imgConvertedVideos = findViewById(R.id.iv_converted_videos);
        imgReverseVideos = findViewById(R.id.iv_reverse_vide0);
        imgReverseVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Video"), REQUEST_TAKE_GALLERY_VIDEO);

            }
        });

        imgConvertedVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainScreenActivity.this, ConvertedVideosActivity.class);
                startActivity(intent);
                showInterstialAd();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick has a non-OK result code and does nothing.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_TAKE_GALLERY_VIDEO) {
                // FileUtils.getPath resolves the picked content URI to a file-system path. A null
                // path means no conversion is started.
                String path = FileUtils.getPath(MainScreenActivity.this, data.getData());
                filemanagerstring = path != null ? Uri.parse(path).toString() : null;
                if (filemanagerstring != null) {
                    // Mode 1 matches the first dialog choice, "Reverse Video", in MainActivity.
                    MainActivity.mSelectedOption = 1;
                    Intent i = new Intent(MainScreenActivity.this, ConversionActivity.class);
                    i.putExtra("video_uri", filemanagerstring);
                    MainScreenActivity.this.startActivity(i);

                    showInterstialAd();
                }


            }

        }
    }

    /**
     * Returns the DATA column of the first row, or null when the query yields no cursor or no rows.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks the DATA
            // column.
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            String path = cursor.moveToFirst() ? cursor.getString(column_index) : null;
            cursor.close();
            return path;
        } else
            return null;
    }

    /**
     * Shows the ad when the count is 0 or 2, then resets it before the increment. Calls 1, 3 and 5
     * go 0 to 1, and calls 2 and 4 go 1 to 2, so the ad shows on every other call starting with
     * the first.
     */
    public void showInterstialAd() {
        if (mAdCount == 0 || mAdCount == 2) {
            mInterstialClass.getAd().show();
            mAdCount = 0;
        }
        mAdCount++;

    }

}
