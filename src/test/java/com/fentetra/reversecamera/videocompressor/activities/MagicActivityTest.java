/*
 * Checks that the yes button on MagicActivity carries a bounce animation and that clicking it
 * starts MainScreenActivity.
 */
package com.fentetra.reversecamera.videocompressor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.animation.Interpolator;

import com.fentetra.reversecamera.videocompressor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MagicActivityTest {

    @Test
    public void yesBouncesAndOpensTheMainScreen() {
        MagicActivity activity = Robolectric.buildActivity(MagicActivity.class).setup().get();
        View yes = activity.findViewById(R.id.iv_yes);

        Interpolator bounce = yes.getAnimation().getInterpolator();
        // A curve that starts at 0, ends within 0.001 of 1 and at some point rises above 1.05
        // overshoots and then settles, as a bounce does.
        assertEquals(0f, bounce.getInterpolation(0f), 1e-6);
        assertEquals(1f, bounce.getInterpolation(1f), 1e-3);
        boolean overshoots = false;
        // Samples the curve every 0.01 from 0 up to 1, looking for the overshoot.
        for (float time = 0; time < 1; time += 0.01f) {
            overshoots |= bounce.getInterpolation(time) > 1.05f;
        }
        assertTrue(overshoots);

        yes.performClick();
        assertEquals(MainScreenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
