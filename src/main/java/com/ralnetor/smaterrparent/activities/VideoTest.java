/*
 * Shows the activity_video_test layout on creation and has no other behaviour.
 */
package com.ralnetor.smaterrparent.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralnetor.smaterrparent.R;

public class VideoTest extends AppCompatActivity {
    private String mTAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_test);
    }
}
