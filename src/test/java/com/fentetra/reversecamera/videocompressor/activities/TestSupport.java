package com.fentetra.reversecamera.videocompressor.activities;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The host's part in the tests: the device's videos, the MediaStore stand-in, and the AsyncTask
 * threads; plus a short clip to convert and a reader of its frames.
 */
class TestSupport {

    /** Puts video files under external storage, registers the MediaStore stand-in and returns their paths. */
    static String[] putVideos(String... names) throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        String[] paths = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            File file = new File(Environment.getExternalStorageDirectory(), names[i]);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(names[i].getBytes());
            }
            paths[i] = file.getPath();
        }
        return paths;
    }

    /** Waits for the AsyncTasks started so far, then runs their onPostExecute. */
    static void finishTasks() throws Exception {
        FutureTask<Void> after = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(after);
        after.get(2, TimeUnit.MINUTES);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A 2 s clip at 10 fps whose frames grow brighter, one level each, over noise, with a tone. */
    static File makeClip(File file) throws Exception {
        Random random = new Random(1);
        try (FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(file, 160, 120, 1)) {
            recorder.setVideoCodec(avcodec.AV_CODEC_ID_MPEG4);
            recorder.setFrameRate(10);
            recorder.setVideoBitrate(1000000);
            recorder.setSampleRate(44100);
            recorder.start();
            Frame frame = new Frame(160, 120, Frame.DEPTH_UBYTE, 3);
            ByteBuffer pixels = (ByteBuffer) frame.image[0];
            short[] tone = new short[4410];
            for (int s = 0; s < tone.length; s++) {
                tone[s] = (short) (8000 * Math.sin(2 * Math.PI * 440 * s / 44100.0));
            }
            for (int i = 0; i < 20; i++) {
                for (int p = 0; p < pixels.capacity(); p++) {
                    pixels.put(p, (byte) (10 + 10 * i + random.nextInt(20)));
                }
                recorder.record(frame);
                recorder.recordSamples(ShortBuffer.wrap(tone));
            }
        }
        return file;
    }

    /** The mean brightness of each frame, in order. */
    static List<Double> brightness(File file) throws Exception {
        List<Double> levels = new ArrayList<>();
        try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(file)) {
            grabber.start();
            Frame frame;
            while ((frame = grabber.grabImage()) != null) {
                ByteBuffer pixels = (ByteBuffer) frame.image[0];
                long sum = 0;
                for (int p = 0; p < pixels.limit(); p++) {
                    sum += pixels.get(p) & 0xff;
                }
                levels.add((double) sum / pixels.limit());
            }
        }
        return levels;
    }
}
