/*
 * Plays one topic's video in a fullscreen landscape screen. It fetches the video's URL and details
 * from the server, then plays the URL in the embedded YouTube player unless it contains ".mp4", in
 * which case the VideoView plays it. onCreate reads the intent extras and any saved position,
 * onStart builds the UI and starts the fetch, onPause records the position and unregisters the
 * power receiver, and onStop stops playback. mCurrentPosition is shared by the pause handler,
 * saved state, the prepared listener and the power receiver. In portrait, back warns while time
 * remains, and the questions screen opens when the server's questions flag is "1".
 */
package com.ralnetor.smaterrparent.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.ralnetor.smaterrparent.R;
import com.ralnetor.smaterrparent.models.GeneralModel;
import com.ralnetor.smaterrparent.models.GetVideoModel;
import com.ralnetor.smaterrparent.rest.APIUrls;
import com.ralnetor.smaterrparent.rest.ApiClient;
import com.ralnetor.smaterrparent.rest.Request;
import com.ralnetor.smaterrparent.utilities.utils.Connectivity;
import com.ralnetor.smaterrparent.utilities.utils.Utils;
import com.ralnetor.smaterrparent.utilities.utils.YouTubeConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click, media info, media error and YouTube initialization listener, so
 * each of these callbacks is wired by passing this.
 */
public class FullVideo extends AppCompatActivity implements View.OnClickListener, MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener, YouTubePlayer.OnInitializedListener {

    /**
     * Looked up in initUI and initialized only when the fetched URL is taken as a YouTube one.
     */
    private YouTubePlayerSupportFragment frag;
    /**
     * Set from the VideoView's prepared, size-change and completion callbacks, which are the only
     * places the underlying MediaPlayer is exposed.
     */
    private MediaPlayer mediaPlayer;
    private VideoView videoView;
    private String mTAG = getClass().getSimpleName();
    /**
     * Bundle key under which the VideoView position in milliseconds is saved and restored.
     */
    private static String PLAYBACK_TIME = "play_time";
    /**
     * Position in milliseconds; 0 makes the prepared listener start from the beginning instead of
     * seeking.
     */
    private int mCurrentPosition = 0;
    /**
     * Null until a fetch succeeds; then it holds the whitespace-stripped value, which goes to the
     * VideoView as a URI or to the YouTube player's loadVideo.
     */
    private String mVideoUrl = null;
    private MediaController mMediaController;
    /**
     * Null until onInitializationSuccess, so YouTube paths guard against null before pausing or
     * reading time.
     */
    private YouTubePlayer mYoutubePlayer;
    private Request apiService;
    /**
     * Empty when the intent lacks the extra, and an empty topic id stops initUI from fetching.
     */
    private String mTopicId = null, mTopicImage;
    /**
     * Filled from the fetch response and forwarded to the questions screen.
     */
    private String transId = "";
    private String mVideoId = "";
    /**
     * Set true by the first resize run; before that, rotation does not resize the frame, because
     * the video size is not yet known.
     */
    boolean mFirstChangeVHeight = false;

    private ImageView orientationIcon, replayIcon, placeHolderVideo, savedIcon;
    private FrameLayout videoViewFrame;

    private LinearLayout youtubeLL;
    private ProgressBar progressView;
    private View mediaPosition;
    private String studentId = "";
    private TextView videoTitle, videoDesc;
    private AppCompatActivity mActivity;
    private ProgressDialog progressDialog;
    private String mSubjectId = "";
    private TextView questionsPage;
    /**
     * "1" from the server enables the questions link and the questions screen; any other value
     * keeps them off.
     */
    private String isQuesVisible = "0";
    /**
     * True when the fetched URL lacks ".mp4"; picks which player back-press timing and the
     * duration upload read from.
     */
    boolean mIsYoutube = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_video);
        mActivity = FullVideo.this;

        Utils.stopScreenShot(mActivity);
        fullScreenActivity(true);

        // Starts locked to landscape; the orientation icon and back press switch the requested
        // orientation later.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Missing extras become empty strings rather than null, so the emptiness checks and the
        // API calls get "".
        mTopicId = getIntent().hasExtra("topicId") ? getIntent().getStringExtra("topicId") : "";
        mTopicImage = getIntent().hasExtra("topicImage") ? getIntent().getStringExtra("topicImage") : "";
        mSubjectId = getIntent().hasExtra("mSubjectId") ? getIntent().getStringExtra("mSubjectId") : "";

        // The restored position is applied later, when the prepared listener seeks to it; views
        // are not built here but in onStart.
        if (savedInstanceState != null) {
            mCurrentPosition = savedInstanceState.getInt(PLAYBACK_TIME);
            Log.e(mTAG, "Bundle " + mCurrentPosition);
        } else {
            Log.e(mTAG, "Bundle else " + mCurrentPosition);
        }
    }

    /**
     * Called from each onStart, so returning to the screen finds the views again, creates new
     * controller and API objects and runs a new fetch.
     */
    private void initUI() {
        // Student id stored in app preferences; "" when absent, and it is still sent to the
        // server.
        SharedPreferences preferences = getSharedPreferences("prefSmaterr", Context.MODE_PRIVATE);
        studentId = preferences.getString("STUDENTID", "");
        frag = (YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.youtubeFragment);
        videoView = findViewById(R.id.videoView);
        orientationIcon = findViewById(R.id.orientationIcon);
        replayIcon = findViewById(R.id.replayIcon);
        placeHolderVideo = findViewById(R.id.placeHolderVideo);
        savedIcon = findViewById(R.id.savedIcon);
        videoViewFrame = findViewById(R.id.videoViewFrame);
        youtubeLL = findViewById(R.id.youtubeLL);
        mediaPosition = findViewById(R.id.mediaPosition);
        progressView = findViewById(R.id.progressView);
        videoTitle = findViewById(R.id.videoTitle);
        videoDesc = findViewById(R.id.videoDesc);
        questionsPage = findViewById(R.id.questionsPage);

        mMediaController = new MediaController(this);
        apiService = ApiClient.getClient().create(Request.class);
        videoView.setSoundEffectsEnabled(true);
        questionsPage.setOnClickListener(this);
        // setOnInfoListener needs API 17, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            videoView.setOnInfoListener(this);
        }

        // The topic image covers the video area until changeHeightVideoView hides it after the
        // video size is known.
        if (!TextUtils.isEmpty(mTopicImage)) {
            placeHolderVideo.setVisibility(View.VISIBLE);
            Utils.loadImageNoReloadWithPH(mActivity, mTopicImage, placeHolderVideo, R.drawable.subject_placeholder);
        }

        videoView.setOnErrorListener(this);


        // Without a connection or a topic id only a toast shows, and neither player is set up.
        if (Connectivity.isConnected(mActivity) && !TextUtils.isEmpty(mTopicId)) {
            try {
                showVideoUrl();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showToastShort(mActivity, Utils.no_internet);
        }
    }

    /**
     * Registers for power and USB mass-storage broadcasts while in the foreground; onPause
     * unregisters, keeping the two calls paired.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_UMS_CONNECTED);
        filter.addAction(Intent.ACTION_UMS_DISCONNECTED);
        if (receiver != null) {
            registerReceiver(receiver, filter);
        }

    }

    /**
     * Shows a progress dialog, posts the topic, student and subject ids, and on status "1" chooses
     * and starts a player, then fills the saved star, questions flag, title and description.
     */
    private void showVideoUrl() {
        progressDialog = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        apiService.getVideo(APIUrls.VIDEO_URL, mTopicId, studentId, mSubjectId).enqueue(new Callback<GetVideoModel>() {
            @Override
            public void onResponse(@NonNull Call<GetVideoModel> call, @NonNull Response<GetVideoModel> response) {
                Log.e(mTAG, "respo " + response);
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    Utils.dismissProgress(mActivity, progressDialog);

                    final GetVideoModel model = response.body();
                    // Whitespace is stripped before the ".mp4" test and before the value reaches
                    // either player.
                    mVideoUrl = Utils.removeWhiteSpaces(model.getVideourl());
                    // For example, a path ending in lesson.mp4 gives false and plays in the
                    // VideoView; any string without ".mp4" gives true and goes to YouTube.
                    mIsYoutube = !(mVideoUrl.contains(".mp4"));
                    // Saved status "0" shows the outline star; any other value shows the solid
                    // one.
                    if (model.getSavedstatus().equals("0")) {
                        savedIcon.setImageResource(R.drawable.ic_star_outline_24dp);
                    } else {
                        savedIcon.setImageResource(R.drawable.ic_star_solid_24dp);
                    }
                    if (mIsYoutube) {
                        youtubeLL.setVisibility(View.VISIBLE);
                        // Initialization is asynchronous; onInitializationSuccess receives the
                        // player and loads mVideoUrl into it.
                        frag.initialize(YouTubeConfig.getApiKey(), FullVideo.this);
                    } else {
                        videoViewFrame.setVisibility(View.VISIBLE);
                        // The spinner stays up until changeHeightVideoView hides it, which happens
                        // only after the VideoView reports a video size.
                        progressView.setVisibility(View.VISIBLE);

                        try {
                            initializePlayer();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    // These ids are read only by later events, such as completion or a tap on the
                    // questions link, so setting them after the player starts is in time.
                    transId = model.getTransactionId();
                    mVideoId = model.getId();
                    isQuesVisible = model.getIsqns();
                    videoDesc.setText(model.getDescription());
                    videoTitle.setText(model.getTitle());
                } else {
                    Utils.dismissProgress(mActivity, progressDialog);
                    // Any status other than "1" shows the server's message; no body shows no-result.
                    Utils.dismisAlertOrNot(mActivity, response.body() != null ? response.body().getMsg() : Utils.no_result, true);
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetVideoModel> call, @NonNull Throwable t) {
                // Network or parsing failures close the dialog and show the generic not-processed
                // alert.
                Utils.dismissProgress(mActivity, progressDialog);
                Utils.dismisAlertOrNot(mActivity, Utils.not_process, true);
                t.printStackTrace();
            }
        });
    }

    /**
     * Toggles the window's fullscreen flag.
     *
     * @param enabled true adds the fullscreen flag, false clears it
     */
    private void fullScreenActivity(boolean enabled) {
        // Called with true from onCreate and on rotation to landscape, and with false on rotation
        // to portrait.
        if (enabled) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * initUI runs before listeners are attached, because the views it looks up must exist first;
     * after onStop the whole setup and fetch run again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.e(mTAG, "onStart");
        initUI();
        // A touch on the video frame shows the orientation icon briefly; returning false lets the
        // touch still reach the VideoView and its controller.
        videoViewFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                orientationIconVisible();
                return false;
            }
        });

        replayIcon.setOnClickListener(this);
        orientationIcon.setOnClickListener(this);
        savedIcon.setOnClickListener(this);

        // When the USB check reports a connection, an alert asks the user to unplug the cable.
        if (Utils.isConnectedUSB(mActivity)) {
            Utils.dismisAlertOrNot(mActivity, "Please unplug usb cable", true);
        }
    }

    /**
     * Sets the source and registers prepared, size-change and completion listeners; playback
     * itself starts inside the prepared listener.
     */
    private void initializePlayer() {

        if (mVideoUrl != null) {
            videoView.setVideoURI(Uri.parse(mVideoUrl));
        }
        videoView.requestFocus();
        // Asks for the 500 ms mark before the video is prepared; the prepared listener may seek
        // again to a saved position.
        videoView.seekTo(500);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.e(mTAG, "prepared " + mp.isPlaying());
                // Kept so the seek-complete listener can be attached to this player.
                mediaPlayer = mp;
                // A positive position comes from saved state, the last pause or the power receiver;
                // playback from the start also hides the replay icon.
                if (mCurrentPosition > 0) {
                    videoView.seekTo(mCurrentPosition);
                    videoView.start();
                } else {
                    videoView.start();
                    replayIcon.setVisibility(View.GONE);

                }

                // Only logs; it does not change playback.
                mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mediaPlayer) {
                        Log.e(mTAG, "setOnSeekCompleteListener " + mediaPlayer.isPlaying());


                    }
                });

                // A size report means the video's dimensions are known. Only then is the media
                // controller attached and the frame resized, so no controls appear before it.
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int arg1, int arg2) {
                        mediaPlayer = mp;
                        mMediaController.setAnchorView(videoView);
                        videoView.setMediaController(mMediaController);

                        if (videoView != null)
                            try {
                                changeHeightVideoView();
                                checkOrientationIcon();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                    }
                });
            }
        });

        // When a URL is set, completion shows the replay icon and a toast, resets the player, then
        // opens questions, which finishes this screen when the flag is "1".
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mVideoUrl != null) {
                    mediaPlayer = mp;
                    replayIcon.setVisibility(View.VISIBLE);
                    Utils.showToastLong(mActivity, "Completed");
                    // After reset the player cannot play until a source is set again; the replay
                    // icon does this through setVideoPath.
                    mp.reset();
                    openQuestionAnswer();

                }
            }
        });

    }

    /**
     * Landscape hides the questions link and turns fullscreen on; portrait shows the link only
     * when the flag is "1" and turns fullscreen off.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e(mTAG, " check orientation " + newConfig.orientation);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            questionsPage.setVisibility(View.GONE);
            orientationIcon.setImageResource(R.drawable.ic_fullscreen_exit_black_24dp);
            fullScreenActivity(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isQuesVisible.equals("1")) {
                questionsPage.setVisibility(View.VISIBLE);
            }
            orientationIcon.setImageResource(R.drawable.ic_fullscreen_black_24dp);
            fullScreenActivity(false);
        }
        // Resizing waits until the first resize has run, which is after the VideoView reported a
        // size.
        if (mFirstChangeVHeight) {
            changeHeightVideoView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(mTAG, "onPause ");
        // Kept here, before onStop releases the player: from P on the state is saved after onStop.
        mCurrentPosition = videoView.getCurrentPosition();
        // Before N the video is paused here; from N playback continues until onStop calls
        // stopPlayback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            videoView.pause();
        }
        // Pairs with the registration in onResume, so the receiver is registered only between
        // resume and pause.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(mTAG, "onStop ");
        releasePlayer();
    }

    /**
     * stopPlayback releases the VideoView's player; the next onStart rebuilds it through initUI
     * and a new fetch.
     */
    private void releasePlayer() {
        if (videoView != null)
            videoView.stopPlayback();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Only the VideoView position, kept in onPause, is saved; the YouTube player's time is not
        // kept across recreation.
        if (videoView != null) {
            savedInstanceState.putInt(PLAYBACK_TIME, mCurrentPosition);
        }
        Log.e(mTAG, "onSaveInstanceState " + savedInstanceState.getInt(PLAYBACK_TIME));

        super.onSaveInstanceState(savedInstanceState);

    }

    /**
     * This runs after onStart, so videoView is already set; the seek and pause are followed later
     * by the prepared listener's own seek to the same position and its start.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        mCurrentPosition = savedInstanceState.getInt(PLAYBACK_TIME);
        if (videoView != null) {
            videoView.seekTo(mCurrentPosition);
            videoView.pause();
        }
        Log.e(mTAG, " onRestoreInstanceState " + mCurrentPosition);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Runs 700 ms after posting: landscape fills the parent, portrait uses a fixed height of 600
     * pixels, and both end by hiding the spinner and the placeholder.
     */
    private void changeHeightVideoView() {
        Log.e(mTAG, "changeHeightVideoView");
        videoViewFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params;
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Orientation is read when the runnable runs, not when it is posted, so a rotation
                // within the delay takes effect.
                if (Utils.getScreenOrientation(mActivity) == Configuration.ORIENTATION_LANDSCAPE) {
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else if (Utils.getScreenOrientation(mActivity) == Configuration.ORIENTATION_PORTRAIT) {
                    params.height = 600;
                }

                videoViewFrame.layout(10, 10, 10, 10);
                videoViewFrame.setLayoutParams(params);
                videoView.setFitsSystemWindows(true);
                // From now on onConfigurationChanged also resizes the frame on each rotation.
                mFirstChangeVHeight = true;
                progressView.setVisibility(View.GONE);
                placeHolderVideo.setVisibility(View.GONE);
            }
        }, 700);
    }

    public void hideStatusBar() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.orientationIcon:
                // Requests the opposite of the current orientation; that request stays until the
                // next tap or back press changes it.
                if (Utils.getScreenOrientation(mActivity) == Configuration.ORIENTATION_PORTRAIT) {
                    FullVideo.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (Utils.getScreenOrientation(mActivity) == Configuration.ORIENTATION_LANDSCAPE) {
                    FullVideo.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.replayIcon:
                if (videoView != null || mVideoUrl != null)
                    try {
                        // setVideoPath opens the URL anew, which is needed after the completion
                        // reset; VideoView defers start until the new player is prepared.
                        videoView.setVideoPath(mVideoUrl);
                        videoView.start();

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                break;
            case R.id.savedIcon:
                saveVideoinCollection();
                break;
            case R.id.questionsPage:
                // The upload is asynchronous, so the questions screen opens when the flag is "1"
                // without waiting for the response, and a successful response finishes this
                // screen.
                updateWatchDuration();
                openQuestionAnswer();
                break;
        }
    }

    /**
     * Posts the topic and student ids; status "1" shows the solid star, any other status the
     * outline one, with the server's message as a toast. A failure only logs and leaves the icon
     * as it was.
     */
    private void saveVideoinCollection() {

        apiService.savedVideo(APIUrls.SAVED_VIDEO_URL, mTopicId, studentId).enqueue(new Callback<GeneralModel>() {
            @Override
            public void onResponse(@NonNull Call<GeneralModel> call, @NonNull Response<GeneralModel> response) {
                Log.e(mTAG, "respo " + response);
                if (response.body() != null) {
                    if (response.body().getStatus().equals("1")) {
                        savedIcon.setImageResource(R.drawable.ic_star_solid_24dp);
                    } else {
                        savedIcon.setImageResource(R.drawable.ic_star_outline_24dp);
                    }
                    Utils.showToastLong(mActivity, response.body().getMsg());
                } else {
                    Utils.showToastLong(mActivity, Utils.not_process);
                }

            }

            @Override
            public void onFailure(@NonNull Call<GeneralModel> call, @NonNull Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Each call posts its own hide after 3 s; earlier hides are not removed, so the icon
     * disappears 3 s after the oldest pending touch.
     */
    private void orientationIconVisible() {
        orientationIcon.setVisibility(View.VISIBLE);
        orientationIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                orientationIcon.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * Flips between GONE and VISIBLE, leaving INVISIBLE as it is; in every case a hide follows 3 s
     * later.
     */
    private void checkOrientationIcon() {
        if (orientationIcon.getVisibility() == View.GONE) {
            orientationIcon.setVisibility(View.VISIBLE);
        } else if (orientationIcon.getVisibility() == View.VISIBLE) {
            orientationIcon.setVisibility(View.GONE);
        }
        orientationIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                orientationIcon.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * Passes the transaction, video and subject ids on; finish removes this screen, so back from
     * the questions screen does not return to the player.
     */
    private void openQuestionAnswer() {
        if (isQuesVisible.equals("1")) {
            Intent i = new Intent(mActivity, QuestionAnswer.class);
            i.putExtra("transactionId", transId);
            i.putExtra("videoId", mVideoId);
            i.putExtra("mSubjectId", mSubjectId);
            startActivity(i);
            finish();
        } else {
            Utils.showToastShort(mActivity, "No questions available");
        }
    }

    /**
     * In landscape, back only rotates to portrait and shows the questions link when the flag is
     * "1"; in portrait it may warn instead of leaving.
     */
    @Override
    public void onBackPressed() {
        if (Utils.getScreenOrientation(mActivity) == Configuration.ORIENTATION_LANDSCAPE) {
            FullVideo.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (isQuesVisible.equals("1")) {
                questionsPage.setVisibility(View.VISIBLE);
            }
        } else {

            // YouTube needs an initialized player with a positive current time; the VideoView
            // compares the last recorded mCurrentPosition with the duration.
            if (mIsYoutube ? (mYoutubePlayer != null && mYoutubePlayer.getCurrentTimeMillis() > 0) : (mCurrentPosition < videoView.getDuration())) {
                String remainingTimeText;
                int remainingTime;
                if (mIsYoutube) {
                    remainingTime = remainingYoutubeTime();
                } else {
                    remainingTime = remainingVideoTime();
                }
                Log.e(mTAG, "remainingTime  " + remainingTime);
                // Integer division truncates: 45000 ms gives 0 minutes and "45 seconds", while
                // 119000 ms gives "1 minutes".
                if ((remainingTime / 1000 / 60) < 1) {
                    remainingTimeText = (remainingTime / 1000) + " seconds";
                } else {
                    remainingTimeText = (remainingTime / 1000 / 60) + " minutes";
                }

                // With no time left, or less, back leaves normally; otherwise the warning shows
                // and both players are paused.
                if (remainingTime > 0) {
                    updateDurationAlert("Please complete tutorial, It's going to complete to about " + remainingTimeText);
                    if (videoView != null) {
                        videoView.pause();
                    }
                    if (mYoutubePlayer != null) {
                        mYoutubePlayer.pause();
                    }
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Duration minus current time in milliseconds; for example 300000 - 120000 = 180000, shown as
     * "3 minutes".
     */
    private int remainingYoutubeTime() {
        Log.e(mTAG, "duration " + mYoutubePlayer.getDurationMillis() + " curr pos " + mYoutubePlayer.getCurrentTimeMillis());
        int remaining = 0;
        if (videoView != null) {
            remaining = mYoutubePlayer.getDurationMillis() - mYoutubePlayer.getCurrentTimeMillis();
        }
        return remaining;
    }

    /**
     * The dialog cannot be cancelled. OK only closes it and stays, while Watch Later uploads the
     * position, which finishes the screen on status "1".
     */
    private void updateDurationAlert(String remainingTime) {
        Log.e(mTAG, "updateDurationAlert");

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(remainingTime);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setCancelable(false);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setNegativeButton("Watch Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateWatchDuration();
                dialog.dismiss();
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Reads the live position rather than mCurrentPosition, so it measures from where playback is
     * right now.
     */
    private int remainingVideoTime() {
        Log.e(mTAG, "duration " + videoView.getDuration() + " curr pos " + videoView.getCurrentPosition());

        int remaining = 0;
        if (videoView != null) {
            remaining = videoView.getDuration() - videoView.getCurrentPosition();
        }
        return remaining;
    }

    /**
     * Sends the current position in ms as a string, e.g. 90500 becomes "90500", from YouTube or
     * the VideoView depending on mIsYoutube. On status "1" it finishes; otherwise it shows an alert
     * and stays.
     */
    private void updateWatchDuration() {
        Log.e(mTAG, "updateWatchDuration " + videoView.getCurrentPosition());
        final ProgressDialog progressDialog = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        SharedPreferences preferences = getSharedPreferences("prefSmaterr", Context.MODE_PRIVATE);
        // Re-read locally, so the upload uses the value currently stored in preferences.
        String studentId = preferences.getString("STUDENTID", "");

        // The position is sent as a decimal string of milliseconds, taken from whichever player
        // mIsYoutube selects.
        apiService.sendDuration(APIUrls.VIDEO_WATCH_DURATION, mTopicId, studentId, String.valueOf(mIsYoutube ? mYoutubePlayer.getCurrentTimeMillis() : videoView.getCurrentPosition())).enqueue(new Callback<GetVideoModel>() {
            @Override
            public void onResponse(@NonNull Call<GetVideoModel> call, @NonNull Response<GetVideoModel> response) {
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    Log.e(mTAG, "respo " + response);

                    Utils.dismissProgress(mActivity, progressDialog);
                    // Success closes the player screen; any other status or a missing body shows
                    // the no-result alert and stays.
                    finish();
                } else {
                    Utils.dismissProgress(mActivity, progressDialog);
                    Utils.dismisAlertOrNot(mActivity, Utils.no_result, true);
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetVideoModel> call, @NonNull Throwable t) {
                Utils.dismissProgress(mActivity, progressDialog);
                Utils.dismisAlertOrNot(mActivity, Utils.not_process, true);

                t.printStackTrace();
            }
        });
    }

    /**
     * Only logs; returning false marks the info as unhandled.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Log.e(mTAG, "onInfo what" + what);
        Log.e(mTAG, "onInfo mp" + mp.isPlaying());
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Handled here, so the error is not taken for completion: no "Completed", reset or
        // questions screen, only the error alert.
        Utils.dismisAlertOrNot(mActivity, Utils.not_process, false);
        return true;
    }

    /**
     * Every broadcast first shows an unplug-cable alert and captures the VideoView position. Power
     * connected pauses the active player and leaves the alert up, while power disconnected
     * dismisses it and resumes the VideoView from the captured position. The USB mass-storage
     * actions get only the alert.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        String action = "";

        @Override
        public void onReceive(Context context, Intent intent) {
            final AlertDialog showAlert = Utils.showDismisAlertReturn(mActivity, getString(R.string.unplug_cable), true);
            action = intent.getAction();
            Log.e(mTAG, "action: " + action);
            mCurrentPosition = videoView.getCurrentPosition();

            // Both API branches follow the same rule: pause on connect, resume on disconnect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
                    if (mYoutubePlayer != null && mIsYoutube) {
                        Log.e(mTAG, "onRecieve  mYoutubePlayer O");
                        mYoutubePlayer.pause();
                    } else if (videoView != null) {
                        Log.e(mTAG, "action: videoView ");
                        videoView.pause();
                    }
                } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                    Utils.dismissAlert(showAlert);
                    // Only the VideoView is resumed here; a paused YouTube player stays paused.
                    videoView.seekTo(mCurrentPosition);
                    videoView.start();
                }
            } else {
                if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
                    Log.e(mTAG, "action: connected <O");
                    if (mYoutubePlayer != null && mIsYoutube) {
                        Log.e(mTAG, "onrecieve  mYoutubePlayer <O");
                        mYoutubePlayer.pause();
                    } else if (videoView != null) {
                        videoView.pause();
                    }
                } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                    if (videoView != null) {
                        Utils.dismissAlert(showAlert);
                        videoView.seekTo(mCurrentPosition);
                        videoView.start();
                    }
                }
            }
        }
    };

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
        // b is the restored flag: a restored player keeps its own state, so a video is loaded only
        // into a freshly created player; either one is kept for pause, time checks and the upload.
        mYoutubePlayer = youTubePlayer;
        if (!b) {
            Log.e(mTAG, " onInitializationSuccess " + mVideoUrl);
            youTubePlayer.loadVideo(mVideoUrl);
        }
    }

    /**
     * A recoverable error shows YouTube's own dialog with request code 1122; any other error shows
     * its description as a long toast.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        if (youTubeInitializationResult.isUserRecoverableError()) {
            youTubeInitializationResult.getErrorDialog(this, 1122).show();
        } else {
            String error = youTubeInitializationResult.toString();
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }
}
