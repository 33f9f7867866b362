// Stand-in player for the YouTube player API stand-in: keeps the video it was asked to load and
// "plays" it by its own clock (SystemClock.uptimeMillis) from loadVideo until pause.
package com.google.android.youtube.player;

import android.os.SystemClock;

public class PlainYouTubePlayer implements YouTubePlayer {

    public static final int DURATION_MILLIS = 120000;

    private String mVideoId;
    private long mStartedAt;
    private long mPlayedBefore;
    private boolean mPlaying;

    @Override
    public void loadVideo(String videoId) {
        mVideoId = videoId;
        mPlayedBefore = 0;
        mStartedAt = SystemClock.uptimeMillis();
        mPlaying = true;
    }

    @Override
    public void pause() {
        mPlayedBefore = getCurrentTimeMillis();
        mPlaying = false;
    }

    @Override
    public int getCurrentTimeMillis() {
        long played = mPlayedBefore + (mPlaying ? SystemClock.uptimeMillis() - mStartedAt : 0);
        return (int) Math.min(played, DURATION_MILLIS);
    }

    @Override
    public int getDurationMillis() {
        return DURATION_MILLIS;
    }

    //->A restored player goes on with its video from where it was
    void restore(String videoId, int playedMillis) {
        loadVideo(videoId);
        mPlayedBefore = playedMillis;
    }

    public String getVideoId() {
        return mVideoId;
    }
}
