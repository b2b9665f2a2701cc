/*
 * Shows the files of one folder on external storage as a grid of video thumbnails and opens a
 * tapped file in another app. onCreate sets up the views and calls checkReadPermission. If read
 * access is already held, that method builds the folder path and calls browseTo. Otherwise it asks
 * for access, and onRequestPermissionsResult builds the same path when access is granted. browseTo
 * creates the folder if it is missing and hands its listing to fill. fill builds two parallel
 * lists, one HolderClass and one thumbnail per kept file, for CompressedVideoAdapter, and the
 * click handler reads the same savedList position back to build a view intent.
 */
package com.fentetra.reversecamera.videocompressor.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fentetra.reversecamera.videocompressor.R;
import com.fentetra.reversecamera.videocompressor.adapters.CompressedVideoAdapter;
import com.fentetra.reversecamera.videocompressor.classes.Constants;
import com.fentetra.reversecamera.videocompressor.classes.HolderClass;

import java.io.File;
import java.util.ArrayList;

public class ConvertedVideosActivity extends AppCompatActivity {
    private static final String LOG_TAG = "ads";
    /**
     * Request code sent with the permission request; onRequestPermissionsResult acts only on
     * results carrying this value.
     */
    public static int READ_STORAGE_PERMISSION = 123;
    GridView gv_storedItems;

    /**
     * Parallel to savedList: the bitmap at index i is the thumbnail of savedList entry i, and the
     * adapter and the click handler rely on that pairing.
     */
    ArrayList<Bitmap> bitmapList;
    ArrayList<HolderClass> savedList;

    String externalRootDir;
    File mFile;
    LinearLayout layout_banner;
    ImageView iv_nofilefound;
    /**
     * Starts at the root and is replaced in browseTo before fill uses its path length to trim
     * titles.
     */
    private File currentDirectory = new File("/");

    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_converted_layout);
        externalRootDir = Environment.getExternalStorageDirectory().getPath();
        // Ensures a separator before the folder name is appended, so "/storage/emulated/0" becomes
        // "/storage/emulated/0/".
        if (!externalRootDir.endsWith("/")) {
            externalRootDir += "/";
        }
        mToolbar = findViewById(R.id.mToolbar);
        mToolbar.setTitle("Reverse Videos");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        bitmapList = new ArrayList<>();
        savedList = new ArrayList<>();
        iv_nofilefound = findViewById(R.id.iv_nofilefound);
        gv_storedItems = findViewById(R.id.gv_storedItems);
        checkReadPermission();

    }


    public void checkReadPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_STORAGE_PERMISSION);
        } else {
            // The listed folder is Constants.rootPath_reverse inside the Constants.VideoEditor
            // folder under the storage root.
            mFile = new File(externalRootDir + Constants.VideoEditor, Constants.rootPath_reverse);
            if (mFile != null) {
                System.out.println(mFile.getAbsolutePath());
                browseTo(mFile);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Check if the only  permission has been granted
        if (requestCode == READ_STORAGE_PERMISSION) {
            // An empty grantResults array, which occurs when the request is interrupted, falls to
            // the denied branch just like a refusal.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mFile = new File(externalRootDir + Constants.VideoEditor, Constants.rootPath_reverse);
                if (mFile != null) {
                    System.out.println(mFile.getAbsolutePath());
                    browseTo(mFile);
                }

            } else {
                // Permission request was denied.
                Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void browseTo(final File out) {

        // mkdirs creates any missing parent folders as well. If creation fails, the isDirectory
        // check below is false and nothing is listed.
        if (!out.exists()) {
            out.mkdirs();
        }

        if (out.isDirectory()) {
            this.currentDirectory = out;
            // listFiles returns null on an I/O error, and fill treats that the same as an empty
            // folder.
            fill(out.listFiles());
        }
    }

    private void fill(final File[] files) {

        // When there are no entries, the grid is hidden and the "no file" image is shown in its
        // place.
        if (files == null || files.length == 0) {
            gv_storedItems.setVisibility(View.GONE);

            iv_nofilefound.setVisibility(View.VISIBLE);
        } else {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Index just past the folder path and its separator. For example, "/a/b" has length 4,
            // so the index is 5, and "/a/b/clip.mp4" yields the title "clip.mp4".
            int customStartingIndex = currentDirectory.getAbsolutePath().length() + 1;
            for (final File file : files) {
                String path = file.getName();
                // Entries whose names contain either marker are left out of both lists.
                if (!path.contains(".VideoSplit") && !path.contains(".VideoPartsReverse")) {
                    HolderClass holderClass = new HolderClass();
                    String particlePath = file.getAbsolutePath().substring(customStartingIndex, file.getAbsolutePath().length());
                    holderClass.setTitle(particlePath);
                    holderClass.setLocalPath(file.getPath());

                    savedList.add(holderClass);
                    // createVideoThumbnail returns null for a file it cannot decode. The null is
                    // still added, so the two lists stay aligned by index.
                    Bitmap thumb = ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
                    bitmapList.add(thumb);
                }
            }

            CompressedVideoAdapter adapter = new CompressedVideoAdapter(ConvertedVideosActivity.this, savedList, bitmapList);
            gv_storedItems.setAdapter(adapter);

            gv_storedItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                    // The stored local path becomes the File whose name gives the extension and
                    // the URI below.
                    File openFile = new File(String.valueOf(Uri.parse(savedList.get(position).getLocalPath())));
                    MimeTypeMap myMime = MimeTypeMap.getSingleton();
                    // The extension is the text after the last dot, so "clip.mp4" gives "mp4" and
                    // then "video/mp4". A name with no dot passes the whole name, and an unknown
                    // extension gives a null type.
                    String mimeType = myMime.getMimeTypeFromExtension(openFile.getName().substring(openFile.getName().lastIndexOf(".") + 1));

                    try {
                        Intent openFileIntent = new Intent();
                        openFileIntent.setAction(Intent.ACTION_VIEW);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            openFileIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Uri photoURI = FileProvider.getUriForFile(getApplicationContext(),
                                    getPackageName() + ".provider",
                                    openFile);
                            openFileIntent.setDataAndType(photoURI, mimeType);
                        } else {
                            openFileIntent.setDataAndType(Uri.fromFile(openFile), mimeType);
                        }

                        startActivity(openFileIntent);

                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(),
                                "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Returns true only when an active network exists and reports itself as both connected and
     * available.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ((ni != null) && (ni.isConnected()) && ni.isAvailable());
    }

}
