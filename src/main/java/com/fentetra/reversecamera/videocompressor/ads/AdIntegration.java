package com.fentetra.reversecamera.videocompressor.ads;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens that carry ads.
 */
public class AdIntegration extends AppCompatActivity {
}
