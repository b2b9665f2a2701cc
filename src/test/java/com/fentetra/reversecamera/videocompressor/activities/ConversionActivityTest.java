/*
 * Runs ConversionActivity under Robolectric on a 20-frame clip whose frames grow brighter, and
 * judges each option by the file it leaves in the output folder. Reverse gives falling brightness,
 * slow motion keeps the order and doubles the length, and compress halves the size. A file that is
 * no video leaves nothing but a toast.
 */
package com.fentetra.reversecamera.videocompressor.activities;

import static com.fentetra.reversecamera.videocompressor.activities.TestSupport.brightness;
import static com.fentetra.reversecamera.videocompressor.activities.TestSupport.finishTasks;
import static com.fentetra.reversecamera.videocompressor.activities.TestSupport.makeClip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.fentetra.reversecamera.videocompressor.classes.Constants;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConversionActivityTest {
    private final File outputDir = new File(Environment.getExternalStorageDirectory(),
            Constants.VideoEditor + "/" + Constants.rootPath_reverse);

    /** Converts input with option as the callers do, and returns the files of the output folder. */
    private File[] convert(int option, File input) throws Exception {
        // Set before the activity is built, because the task reads this static field when it runs.
        MainActivity.mSelectedOption = option;
        ConversionActivity activity = Robolectric.buildActivity(ConversionActivity.class,
                new Intent().putExtra("video_uri", input.getPath())).setup().get();
        // Without this wait the task would still be running, so neither the file nor the finish
        // would be there yet.
        finishTasks();
        assertTrue(activity.isFinishing());
        File[] files = outputDir.listFiles();
        // listFiles returns null when the folder was never created, as in the failing case, so
        // that case becomes an empty array.
        return files == null ? new File[0] : files;
    }

    private static void assertOrder(List<Double> levels, boolean rising) {
        for (int i = 1; i < levels.size(); i++) {
            // Compares each level with the one before it. With rising true, every step must go up;
            // with false, every step must go down or stay level. On failure the message shows the
            // whole list.
            assertEquals(levels.toString(), rising, levels.get(i) > levels.get(i - 1));
        }
    }

    @Test
    public void reverseWritesTheFramesBackwardsAndOpensTheConvertedVideos() throws Exception {
        File[] out = convert(1, makeClip(new File(Environment.getExternalStorageDirectory(), "clip.mp4")));

        assertEquals(1, out.length);
        assertTrue(out[0].getName().endsWith(".mp4"));
        List<Double> levels = brightness(out[0]);
        // With PART_FRAMES at 15, the clip is written as parts of 15 and 5 images, and all 20 must
        // come back.
        assertEquals(20, levels.size());
        assertOrder(levels, false);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConvertedVideosActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void slowMotionDoublesTheDurationInTheSameOrder() throws Exception {
        File clip = makeClip(new File(Environment.getExternalStorageDirectory(), "clip.mp4"));
        File[] out = convert(2, clip);

        assertEquals(1, out.length);
        assertOrder(brightness(out[0]), true);
        try (FFmpegFrameGrabber input = new FFmpegFrameGrabber(clip); FFmpegFrameGrabber slow = new FFmpegFrameGrabber(out[0])) {
            input.start();
            slow.start();
            // Half the frame rate, with the audio handed over as if at half its rate, should give
            // about twice the input's length.
            double ratio = (double) slow.getLengthInTime() / input.getLengthInTime();
            assertTrue("ratio " + ratio, ratio > 1.8 && ratio < 2.2);
            assertEquals(input.getSampleRate(), slow.getSampleRate());
        }
    }

    @Test
    public void compressWritesASmallerVideoThatStillDecodes() throws Exception {
        File clip = makeClip(new File(Environment.getExternalStorageDirectory(), "clip.mp4"));
        File[] out = convert(3, clip);

        assertEquals(1, out.length);
        // Half the width and height and a quarter of the bitrate should bring the file well under
        // half the input's size.
        assertTrue(out[0].length() + " of " + clip.length(), out[0].length() < clip.length() / 2);
        assertEquals(20, brightness(out[0]).size());
    }

    @Test
    public void aFileThatIsNoVideoGivesAToastAndNoOutput() throws Exception {
        File text = new File(Environment.getExternalStorageDirectory(), "notes.mp4");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not a video".getBytes());
        }
        // The grabber fails on this file, so the task returns null: the folder stays empty and a
        // toast is shown.
        assertEquals(0, convert(1, text).length);
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
