/*
 * Shows a yes/no screen. The yes image pulses with a looping animation and opens the main screen.
 * The no image sends the task to the back and ends the process.
 */
package com.fentetra.reversecamera.videocompressor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentetra.reversecamera.videocompressor.R;
import com.fentetra.reversecamera.videocompressor.classes.MyBounceInterpolator;

public class MagicActivity extends AppCompatActivity {

    private ImageView ivNo;
    private ImageView ivYes;
    private LinearLayout layoutBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magic);
        findViews();
    }

    private void findViews() {
        ivNo = findViewById(R.id.iv_no);
        ivYes = findViewById(R.id.iv_yes);
        // The expand_in animation is stretched to 20 seconds, given a MyBounceInterpolator built
        // with 0.1 and 50.0, and set to repeat without end.
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.expand_in);
        myAnim.setDuration(20000);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.1, 50.0);
        myAnim.setInterpolator(interpolator);
        myAnim.setRepeatCount(Animation.INFINITE);
        ivYes.setAnimation(myAnim);

        ivNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task is moved behind other apps before the process is killed, so the screen
                // leaves before the process ends.
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        });
        ivYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is not finished, so it stays on the back stack under the main
                // screen.
                Intent in=new Intent(MagicActivity.this, MainScreenActivity.class);
                startActivity(in);
            }
        });
    }



}
