/*
 * Drives MainActivity under Robolectric with two video files on external storage and both storage
 * permissions granted. Each test starts with the list loaded and the second video tapped. The
 * tests then check that picking an option opens ConversionActivity with that video and option,
 * that cancel closes the dialog, and that the loading dialog closes when the listing task finishes
 * on another thread.
 */
package com.fentetra.reversecamera.videocompressor.activities;

import static com.fentetra.reversecamera.videocompressor.activities.TestSupport.finishTasks;
import static com.fentetra.reversecamera.videocompressor.activities.TestSupport.putVideos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;

import com.fentetra.reversecamera.videocompressor.R;
import com.karumi.dexter.Dexter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private String[] videos;
    private MainActivity activity;

    @Before
    public void startWithTwoVideos() throws Exception {
        // Clears Dexter's static instance by reflection, so that no permission state from an
        // earlier test carries into this activity.
        Field dexter = Dexter.class.getDeclaredField("instance");
        dexter.setAccessible(true);
        dexter.set(null, null);
        videos = putVideos("DCIM/a.mp4", "Movies/b.mp4");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The grid fills only after the listing AsyncTask has run and delivered its result, so the
        // count is checked after finishTasks.
        finishTasks();
        GridView grid = activity.findViewById(R.id.mGridview);
        assertEquals(2, grid.getAdapter().getCount());
        // Tapping position 1 picks the Movies/b.mp4 path, which the option dialog then carries
        // into the conversion intent.
        grid.performItemClick(null, 1, 1);
    }

    @Test
    public void anOptionOpensTheConversionOfTheTappedVideo() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the option list stands for option 2, which is read back from the static
        // MainActivity.mSelectedOption.
        dialog.getListView().performItemClick(null, 1, 1);

        Intent conversion = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversionActivity.class.getName(), conversion.getComponent().getClassName());
        assertEquals(videos[1], conversion.getStringExtra("video_uri"));
        assertEquals(2, MainActivity.mSelectedOption);
    }

    @Test
    public void cancelClosesTheDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idles the main looper so that any work queued by the click runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loadingEndsWhenTheTaskRunsAfterTheScreenIsShown() throws Exception {
        List<Runnable> tasks = new ArrayList<>();
        // Collects the AsyncTask runnables instead of running them, so the task runs on a thread
        // of its own only after setup has shown the screen and its loading dialog.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        Robolectric.buildActivity(MainActivity.class).setup();
        Thread worker = new Thread(tasks.get(0));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
