// Stand-in for the YouTube Android player API's support fragment (no registry serves that API):
// initialize reports a PlainYouTubePlayer, or INVALID_KEY when the key is empty. A fragment
// recreated from saved state reports, once, the player it had, restored, going on with its video.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private PlainYouTubePlayer mPlayer;
    private boolean mRestored;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("videoId") != null) {
            mPlayer = new PlainYouTubePlayer();
            mPlayer.restore(savedInstanceState.getString("videoId"), savedInstanceState.getInt("millis"));
            mRestored = true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPlayer != null && mPlayer.getVideoId() != null) {
            outState.putString("videoId", mPlayer.getVideoId());
            outState.putInt("millis", mPlayer.getCurrentTimeMillis());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setText("YouTube player");
        return view;
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (TextUtils.isEmpty(developerKey)) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.INVALID_KEY);
        } else {
            if (!mRestored) mPlayer = new PlainYouTubePlayer();
            listener.onInitializationSuccess(this, mPlayer, mRestored);
            mRestored = false;
        }
    }
}
