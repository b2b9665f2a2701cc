/*
 * Robolectric tests of VideoItemsActivity: with two videos staged by putVideos, the grid shows
 * both, the action bar shows the up arrow, and tapping the first item starts ConversionActivity
 * with that video in the video_uri extra; with none staged, the no-file-found view is visible.
 */
package com.fentetra.reversecamera.videocompressor.activities;

import static com.fentetra.reversecamera.videocompressor.activities.TestSupport.putVideos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.fentetra.reversecamera.videocompressor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoItemsActivityTest {

    @Test
    public void listsTheDevicesVideosAndATapOpensTheConversion() throws Exception {
        // The videos are staged before the activity is built, so they already exist when setup
        // runs the lifecycle and the grid count is checked.
        String[] videos = putVideos("DCIM/a.mp4", "Movies/b.mp4");
        VideoItemsActivity activity = Robolectric.buildActivity(VideoItemsActivity.class).setup().get();
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        GridView grid = activity.findViewById(R.id.mGridview);
        assertEquals(2, grid.getAdapter().getCount());

        // A null view with position 0 and id 0 is enough to fire the grid's item-click listener
        // for the first video.
        grid.performItemClick(null, 0, 0);
        Intent conversion = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversionActivity.class.getName(), conversion.getComponent().getClassName());
        assertEquals(videos[0], conversion.getStringExtra("video_uri"));
    }

    @Test
    public void noVideosShowsNoFileFound() throws Exception {
        putVideos();
        VideoItemsActivity activity = Robolectric.buildActivity(VideoItemsActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_nofilefound).getVisibility());
    }
}
