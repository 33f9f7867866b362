/*
 * Shows the claim gift screen under a toolbar with a white title and a back arrow that closes the
 * activity.
 */
package com.ralnetor.smaterrparent.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ralnetor.smaterrparent.R;

/**
 * The claim gift page; only its toolbar, whose back arrow closes it.
 */
public class ClaimGift extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_gift);
        setToolbar();
    }

    //->Back Button initialization and title
    private void setToolbar() {
        final Toolbar toolbar = findViewById(R.id.claimGiftToolbar);
        toolbar.setTitle(getString(R.string.claim_gift));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls finish directly, where the other screens here call onBackPressed; either
                // way this screen closes.
                finish();
            }
        });
    }
}
