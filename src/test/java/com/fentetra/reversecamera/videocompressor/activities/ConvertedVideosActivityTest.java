/*
 * Checks ConvertedVideosActivity under Robolectric. With read permission it lists the files of the
 * output folder, shows a picture when that folder is empty, opens a tapped video through the app's
 * content provider and reports the network state. Without the permission it asks for it and toasts
 * a denial.
 */
package com.fentetra.reversecamera.videocompressor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.fentetra.reversecamera.videocompressor.R;
import com.fentetra.reversecamera.videocompressor.classes.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ConvertedVideosActivityTest {

    /**
     * Granting before the activity is built decides which path it takes on start; without the
     * grant it requests READ_EXTERNAL_STORAGE.
     */
    private ConvertedVideosActivity start(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return Robolectric.buildActivity(ConvertedVideosActivity.class).setup().get();
    }

    @Test
    public void listsTheConvertedVideosAndOpensOneThroughTheProvider() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), Constants.VideoEditor + "/" + Constants.rootPath_reverse);
        // The two hidden working folders sit beside the video, so the count of 1 shows they are
        // skipped and only Reversed_1.mp4 is listed.
        new File(dir, ".VideoSplit").mkdirs();
        new File(dir, ".VideoPartsReverse").mkdirs();
        assertTrue(new File(dir, "Reversed_1.mp4").createNewFile());

        ConvertedVideosActivity activity = start(true);
        GridView grid = activity.findViewById(R.id.gv_storedItems);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Reversed_1.mp4", grid.getAdapter().getItem(0));

        // A null view at position 0 is enough to reach the grid's item listener, which must start
        // ACTION_VIEW with a content URI under the authority packageName.provider.
        grid.performItemClick(null, 0, 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals(activity.getPackageName() + ".provider", view.getData().getAuthority());
    }

    @Test
    public void anEmptyFolderShowsNoFileFoundAndTheNetworkIsReported() {
        ConvertedVideosActivity activity = start(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_nofilefound).getVisibility());

        assertTrue(activity.isNetworkConnected());
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // Clearing the active network takes isNetworkConnected down its other branch, where it
        // returns false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(activity.isNetworkConnected());
    }

    @Test
    public void aDeniedPermissionSaysSo() {
        ConvertedVideosActivity activity = start(false);
        String[] read = {Manifest.permission.READ_EXTERNAL_STORAGE};
        assertEquals(read[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // The request code and the denied result are passed in by hand, as the system would
        // deliver them once the dialog is answered.
        activity.onRequestPermissionsResult(ConvertedVideosActivity.READ_STORAGE_PERMISSION, read,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast());
    }
}
