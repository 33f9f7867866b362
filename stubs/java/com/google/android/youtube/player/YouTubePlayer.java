// Stand-in for the YouTube Android player API's YouTubePlayer (no registry serves that API):
// only the members FullVideo calls.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    int getCurrentTimeMillis();

    int getDurationMillis();

    void pause();

    void loadVideo(String videoId);

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
