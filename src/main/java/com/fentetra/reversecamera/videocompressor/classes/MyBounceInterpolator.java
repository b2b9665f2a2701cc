package com.fentetra.reversecamera.videocompressor.classes;

import android.view.animation.Interpolator;

/**
 * Overshoots the end value and bounces back around it, dying out over time. The amplitude sets
 * how slowly the bounce dies out, the frequency how many bounces there are.
 */
public class MyBounceInterpolator implements Interpolator {
    private double mAmplitude;
    private double mFrequency;

    public MyBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) * Math.cos(mFrequency * time) + 1);
    }
}
