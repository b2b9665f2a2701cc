/*
 * Lists the device's videos in a thumbnail grid and sends a chosen video, with a chosen mode, to
 * ConversionActivity. Two paths fill the grid. AsyncTaskRunner builds thumbnails in the background
 * from the shared Constants.videopathsarray. checkPermission asks for storage access through
 * Dexter and then queries MediaStore. Both paths assign videoTitles and append to the same
 * bitmapList, so whichever sets the adapter last decides what the grid shows. Tapping a tile opens
 * a three-choice dialog. The choice is stored in the static mSelectedOption, and the path is
 * passed as the "video_uri" extra.
 */
package com.fentetra.reversecamera.videocompressor.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.fentetra.reversecamera.videocompressor.R;
import com.fentetra.reversecamera.videocompressor.adapters.VideoAdapter;
import com.fentetra.reversecamera.videocompressor.classes.Constants;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    Activity mActivity;
    GridView mGridview;
    String[] videoTitles;
    ArrayList<Bitmap> bitmapList;
    ImageView iv_nofilefound;

    /**
     * Mode chosen for conversion: 1 to 3 from the dialog here, or set to 1 by MainScreenActivity.
     * It is static, so the value outlives this activity instance.
     */
    public static int mSelectedOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mActivity = this;
        bitmapList = new ArrayList<>();
        iv_nofilefound = findViewById(R.id.iv_nofilefound);
        mGridview = findViewById(R.id.mGridview);
        // The task starts before the permission check, and its onPreExecute puts up the progress
        // dialog at once on the UI thread.
        new AsyncTaskRunner().execute();
        checkPermission();

        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
                alert.setIcon(R.mipmap.ic_launcher);
                alert.setTitle("Select the Option:-");
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(MainActivity.this, android.R.layout.select_dialog_singlechoice);
                arrayAdapter.add("Reverse Video");
                arrayAdapter.add("Slow Motion Video");
                arrayAdapter.add("Compress Video");

                alert.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the zero-based row of the dialog list, so "Reverse Video" at 0
                        // becomes 1, "Slow Motion Video" becomes 2 and "Compress Video" becomes 3.
                        mSelectedOption = which + 1;
                        Intent i = new Intent(MainActivity.this, ConversionActivity.class);
                        // position comes from the grid click and indexes videoTitles, which is in
                        // the same order the adapter was given.
                        i.putExtra("video_uri", videoTitles[position].toString());
                        MainActivity.this.startActivity(i);
                        if (Constants.videoItemAdCheck == 1 || Constants.videoItemAdCheck == 0) {
                        }
                        // The shared counter rises by one on every dialog choice, and
                        // VideoItemsActivity also increments it.
                        Constants.videoItemAdCheck++;
                    }
                });
                alert.show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void checkPermission() {
        // Dexter calls onPermissionsChecked once the request settles, whether the permissions were
        // granted or denied. The report is not inspected.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {

                        try {
                            // getAllVideoPath is called twice, once to test for entries and once
                            // to keep them, and each call runs a full MediaStore query.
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

                            }
                        } catch (Exception e) {
                            // Any exception from the query or from building thumbnails is caught
                            // and shown as a toast instead of stopping the activity.
                            Toast.makeText(mActivity, "" + e, Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

                    }
                }).check();
    }


    /**
     * Returns the DATA column, the file path, of every row in the external video collection, in
     * the provider's default order. A null cursor yields an empty array, and the cursor is closed
     * after all rows are read.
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

    /**
     * onPreExecute shows a progress dialog on the UI thread, doInBackground builds the thumbnails
     * off it, and onPostExecute sets the adapter and dismisses the dialog.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        private String resp;
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            // The message goes to onProgressUpdate, which has an empty body, so it has no visible
            // effect.
            publishProgress("Loading Videos...");

            if (Constants.videopathsarray.length > 0 && Constants.videopathsarray != null) {
                videoTitles = Constants.videopathsarray;
                for (int i = 0; i < videoTitles.length; i++) {
                    Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoTitles[i], MediaStore.Images.Thumbnails.MINI_KIND);
                    bitmapList.add(thumb);
                }
            } else {
                // doInBackground runs on a worker thread, so the view changes are posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGridview.setVisibility(View.GONE);
                        iv_nofilefound.setVisibility(View.VISIBLE);
                    }
                });
            }

            return resp;
        }


        @Override
        protected void onPostExecute(String result) {
            // The grid is filled only if there are titles and at least one thumbnail; otherwise
            // the earlier visibility state stays as it is.
            if (videoTitles != null && videoTitles.length > 0 && bitmapList.size() > 0) {
                VideoAdapter adapter = new VideoAdapter(mActivity, videoTitles, bitmapList);
                mGridview.setAdapter(adapter);
                mGridview.setVisibility(View.VISIBLE);
                iv_nofilefound.setVisibility(View.GONE);
            }
            dismissProgressDialog();
        }


        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(MainActivity.this,
                    "Reverse Camera", "Loading Videos");
        }


        @Override
        protected void onProgressUpdate(String... text) {

        }

        /**
         * Dismisses only a dialog that exists and is still showing.
         */
        private void dismissProgressDialog() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();

            }
        }

    }
}
