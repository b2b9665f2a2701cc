package com.fentetra.reversecamera.videocompressor.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.fentetra.reversecamera.videocompressor.classes.Constants;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

public class ConversionActivity extends AppCompatActivity {

    /**
     * Reverse holds this many decoded frames at a time: it writes each part of the video backwards
     * to its own file, then joins the part files from last to first.
     */
    private static final int PART_FRAMES = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ConversionTask().execute(getIntent().getStringExtra("video_uri"));
    }

    /**
     * Converts the video at params[0] off the UI thread, by MainActivity.mSelectedOption: 2 slows it
     * down, 3 compresses it, and anything else reverses it. The result is the new file, or null when
     * the input can't be read.
     */
    private class ConversionTask extends AsyncTask<String, String, File> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(ConversionActivity.this,
                    "Reverse Camera", "Converting Video");
        }

        @Override
        protected File doInBackground(String... params) {
            int option = MainActivity.mSelectedOption;
            File out = null;
            try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(params[0])) {
                grabber.setSampleFormat(avutil.AV_SAMPLE_FMT_S16P);
                grabber.start();
                if (grabber.getImageWidth() == 0) {
                    throw new IOException(params[0] + " has no video");
                }
                File dir = new File(Environment.getExternalStorageDirectory(),
                        Constants.VideoEditor + "/" + Constants.rootPath_reverse);
                dir.mkdirs();
                String name = option == 2 ? "SlowMotion_" : option == 3 ? "Compressed_" : "Reversed_";
                out = new File(dir, name + System.currentTimeMillis() + ".mp4");
                if (option == 2 || option == 3) {
                    transcode(grabber, out, option == 2);
                } else {
                    reverse(grabber, out);
                }
                return out;
            } catch (Exception e) {
                e.printStackTrace();
                if (out != null) {
                    out.delete();
                }
                return null;
            }
        }

        @Override
        protected void onPostExecute(File result) {
            progressDialog.dismiss();
            if (result == null) {
                Toast.makeText(ConversionActivity.this, "Unable to read this video", Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(ConversionActivity.this, ConvertedVideosActivity.class));
            }
            finish();
        }
    }

    /**
     * Slow motion plays the same frames at half the frame rate, and the audio as if it had been
     * recorded at half its rate, so both last twice as long. Compress halves the size (kept even)
     * and quarters the video bitrate.
     */
    private static void transcode(FFmpegFrameGrabber grabber, File out, boolean slow) throws Exception {
        int width = grabber.getImageWidth(), height = grabber.getImageHeight(), bitrate = grabber.getVideoBitrate();
        double frameRate = grabber.getFrameRate();
        if (slow) {
            frameRate /= 2;
        } else {
            width = width / 4 * 2;
            height = height / 4 * 2;
            bitrate /= 4;
        }
        try (FFmpegFrameRecorder recorder = startRecorder(out, grabber, width, height, frameRate, bitrate)) {
            Frame frame;
            while ((frame = grabber.grab()) != null) {
                if (slow && frame.samples != null) {
                    recorder.recordSamples(grabber.getSampleRate() / 2, grabber.getAudioChannels(), frame.samples);
                } else {
                    recorder.record(frame);
                }
            }
        }
    }

    /**
     * Writes each part of PART_FRAMES frames, with its audio, backwards into .VideoPartsReverse, then
     * joins the parts from last to first into out and deletes them.
     */
    private static void reverse(FFmpegFrameGrabber grabber, File out) throws Exception {
        File partsDir = new File(out.getParentFile(), ".VideoPartsReverse");
        partsDir.mkdirs();
        int width = grabber.getImageWidth(), height = grabber.getImageHeight();
        ArrayList<File> parts = new ArrayList<>();
        ArrayList<Frame> part = new ArrayList<>();
        int images = 0;
        Frame frame;
        do {
            frame = grabber.grab();
            if (frame != null) {
                part.add(frame.clone());
                images += frame.image != null ? 1 : 0;
            }
            if (images == PART_FRAMES || (frame == null && images > 0)) {
                File partFile = new File(partsDir, parts.size() + ".mp4");
                // Four times the bitrate, so that encoding twice loses little.
                try (FFmpegFrameRecorder recorder = startRecorder(partFile, grabber, width, height,
                        grabber.getFrameRate(), grabber.getVideoBitrate() * 4)) {
                    for (int i = part.size() - 1; i >= 0; i--) {
                        Frame backwards = part.get(i);
                        if (backwards.samples != null) {
                            for (Buffer channel : backwards.samples) {
                                reverse((ShortBuffer) channel);
                            }
                        }
                        recorder.record(backwards);
                        backwards.close();
                    }
                }
                parts.add(partFile);
                part.clear();
                images = 0;
            }
        } while (frame != null);

        try (FFmpegFrameRecorder recorder = startRecorder(out, grabber, width, height,
                grabber.getFrameRate(), grabber.getVideoBitrate())) {
            for (int i = parts.size() - 1; i >= 0; i--) {
                try (FFmpegFrameGrabber partGrabber = new FFmpegFrameGrabber(parts.get(i))) {
                    partGrabber.start();
                    while ((frame = partGrabber.grab()) != null) {
                        recorder.record(frame);
                    }
                }
                parts.get(i).delete();
            }
        }
        partsDir.delete();
    }

    private static void reverse(ShortBuffer samples) {
        for (int i = samples.position(), j = samples.limit() - 1; i < j; i++, j--) {
            short sample = samples.get(i);
            samples.put(i, samples.get(j));
            samples.put(j, sample);
        }
    }

    /**
     * Starts an mp4 recorder (MPEG-4 video, and AAC audio when the input has audio).
     */
    private static FFmpegFrameRecorder startRecorder(File file, FFmpegFrameGrabber grabber, int width, int height,
                                                     double frameRate, int videoBitrate) throws Exception {
        FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(file, width, height, grabber.getAudioChannels());
        recorder.setVideoCodec(avcodec.AV_CODEC_ID_MPEG4);
        recorder.setFrameRate(frameRate);
        recorder.setVideoBitrate(videoBitrate);
        recorder.setSampleRate(grabber.getSampleRate());
        recorder.start();
        return recorder;
    }
}
