/*
 * Checks MainScreenActivity. The reverse button opens a chooser, and a picked file URI starts
 * ConversionActivity with its path and option 1. The converted-videos button opens its screen, and
 * the interstitial shows on every other request, counted from the Ads log.
 */
package com.fentetra.reversecamera.videocompressor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fentetra.reversecamera.videocompressor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenActivityTest {

    private static long interstitialsShown() {
        // Counts the Ads log lines that read interstitial show, which is the only sign here that
        // an ad was displayed.
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.equals("interstitial show")).count();
    }

    @Test
    public void aPickedVideoIsReversedAndAResultWithNoPathStartsNothing() {
        MainScreenActivity activity = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        ShadowActivity screen = shadowOf(activity);
        // A leftover option from earlier; the pick must reset it to 1 for reverse.
        MainActivity.mSelectedOption = 3;

        activity.findViewById(R.id.iv_reverse_vide0).performClick();
        Intent picker = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        // A content URI that resolves to no file path starts nothing.
        screen.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nowhere/video/1")));
        assertNull(screen.getNextStartedActivity());

        screen.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/clip.mp4")));
        Intent conversion = screen.getNextStartedActivity();
        assertEquals(ConversionActivity.class.getName(), conversion.getComponent().getClassName());
        assertEquals("/sdcard/clip.mp4", conversion.getStringExtra("video_uri"));
        assertEquals(1, MainActivity.mSelectedOption);
    }

    @Test
    public void convertedVideosOpensItsScreenAndTheInterstitialShowsEveryOtherCall() {
        // The counter is static, so it is reset to start the alternation from a known point: the
        // click is call 1 and shows an ad, call 2 does not, and call 3 does.
        MainScreenActivity.mAdCount = 0;
        MainScreenActivity activity = Robolectric.buildActivity(MainScreenActivity.class).setup().get();

        activity.findViewById(R.id.iv_converted_videos).performClick();
        assertEquals(ConvertedVideosActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, interstitialsShown());
        activity.showInterstialAd();
        assertEquals(1, interstitialsShown());
        activity.showInterstialAd();
        assertEquals(2, interstitialsShown());
    }
}
