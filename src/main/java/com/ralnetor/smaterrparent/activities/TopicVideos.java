/*
 * Shows the list of videos for one topic and opens a chosen video. init reads the student id and
 * paid flag from the "prefSmaterr" preferences and the topic, subject and chapter ids from the
 * starting intent. It then requests the list asynchronously with Retrofit and binds the reply to a
 * TopicsVideoAdapter. The callback replaces videoModelArrayList, and the item-tap listener indexes
 * that same list by position, so a tap acts on whatever the last successful reply delivered.
 * Pull-to-refresh clears the list and runs init again.
 */
package com.ralnetor.smaterrparent.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ralnetor.smaterrparent.R;
import com.ralnetor.smaterrparent.adapters.TopicsVideoAdapter;
import com.ralnetor.smaterrparent.models.TopicsVideoModel;
import com.ralnetor.smaterrparent.rest.APIUrls;
import com.ralnetor.smaterrparent.rest.ApiClient;
import com.ralnetor.smaterrparent.rest.Request;
import com.ralnetor.smaterrparent.utilities.utils.Connectivity;
import com.ralnetor.smaterrparent.utilities.utils.RecyclerItemClickListener;
import com.ralnetor.smaterrparent.utilities.utils.UtilPage;
import com.ralnetor.smaterrparent.utilities.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.ralnetor.smaterrparent.utilities.utils.Utils.no_internet;
import static com.ralnetor.smaterrparent.utilities.utils.Utils.no_result;
import static com.ralnetor.smaterrparent.utilities.utils.Utils.not_process;
import static com.ralnetor.smaterrparent.utilities.utils.Utils.removeWhiteSpaces;

public class TopicVideos extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView topicsList;
    private SwipeRefreshLayout topicsSwipe;
    private TopicVideos mActivity;
    private Request apiService;
    /**
     * Starts empty in the constructor, so a refresh before any reply clears an empty list instead
     * of taking the null branch in onRefresh.
     */
    private ArrayList<TopicsVideoModel.ResultBean> videoModelArrayList;
    private String mTAG = getClass().getSimpleName();
    /**
     * Passed unchanged to the adapter; this activity never reads it otherwise.
     */
    private String mIsPaid = "";
    /**
     * Kept as a field because the tap listener forwards it to FullVideo long after init has
     * returned.
     */
    private String mSubjectId = "";

    public TopicVideos() {
        videoModelArrayList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_videos);
        init();
        setToolbar();
        // Runs after init because init is what assigns mActivity.
        if (Utils.isConnectedUSB(mActivity)) {
            Utils.dismisAlertOrNot(mActivity, mActivity.getString(R.string.unplug_cable), true);
        }
    }

    private void setToolbar() {
        Toolbar myToolbar = findViewById(R.id.topicsVideosToolbar);
        // The title falls back to an empty string when the starter sent no topicName.
        myToolbar.setTitle(getIntent().hasExtra("topicName") ? getIntent().getStringExtra("topicName") : "");
        myToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        myToolbar.setNavigationIcon(R.drawable.ic_chevron_left_white_24dp);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void init() {
        // Must come first: every later call in init and in the callbacks uses mActivity as the
        // context.
        mActivity = TopicVideos.this;
        Utils.stopScreenShot(mActivity);
        topicsList = findViewById(R.id.topicsList);
        topicsSwipe = findViewById(R.id.topicsSwipe);
        apiService = ApiClient.getClient().create(Request.class);
        topicsList.setLayoutManager(new LinearLayoutManager(mActivity));
        topicsList.setHasFixedSize(true);
        String mUserId = "";
        String mTopicsId;
        String mChapterId = "";

        SharedPreferences sp = getSharedPreferences("prefSmaterr", MODE_PRIVATE);
        mUserId = sp.getString("STUDENTID", "");
        mIsPaid = sp.getString("isPaid", "");

        // Each id is either the extra's value or empty, and the request is sent only when all four
        // are non-empty. TextUtils.isEmpty also treats null as empty, so an extra that is present
        // but null still blocks the call.
        try {
            if (getIntent().hasExtra("topicId")) {
                mTopicsId = getIntent().getStringExtra("topicId");
            } else
                mTopicsId = "";
            if (getIntent().hasExtra("mSubjectId")) {
                mSubjectId = getIntent().getStringExtra("mSubjectId");
            } else
                mSubjectId = "";

            if (getIntent().hasExtra("mChapterId")) {
                mChapterId = getIntent().getStringExtra("mChapterId");
            }
            // Connectivity is tested before the ids, so an offline device shows no_internet even
            // when ids are missing.
            if (Connectivity.isConnected(mActivity)) {
                if (!TextUtils.isEmpty(mUserId) && !TextUtils.isEmpty(mTopicsId) && !TextUtils.isEmpty(mSubjectId) && !TextUtils.isEmpty(mChapterId)) {
                    callTopicVideosAPI(mUserId, mTopicsId, mSubjectId, mChapterId);
                } else {
                    Utils.showToastShort(mActivity, not_process);
                }
            } else {
                Utils.showToastShort(mActivity, no_internet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The position indexes videoModelArrayList. Id, name and placeholder are passed through
        // removeWhiteSpaces, while the subject id is sent as stored.
        topicsList.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mActivity, FullVideo.class);
                intent.putExtra("topicId", removeWhiteSpaces(videoModelArrayList.get(position).getId()));
                intent.putExtra("topicName", removeWhiteSpaces(videoModelArrayList.get(position).getHeadingname()));
                intent.putExtra("topicImage", removeWhiteSpaces(videoModelArrayList.get(position).getPlaceholder()));
                intent.putExtra("mSubjectId", mSubjectId);
                // Read from the starting intent at each tap; when it is true, the dialog is shown
                // and FullVideo is never started.
                boolean isDialog = getIntent().getBooleanExtra("showDialog", false);
                if (isDialog) {
                    UtilPage.showNotificationDialog(mActivity);
                } else
                    startActivity(intent);
            }
        }));
        topicsSwipe.setOnRefreshListener(this);

    }

    /**
     * The reply arrives later on Retrofit's callback. Only a non-null body whose status is "1"
     * counts as success, and anything else shows no_result.
     */
    private void callTopicVideosAPI(String mUserId, String mTopicsId, String mSubjectId, String mChapterId) {
        apiService.getVideoList(APIUrls.TOPICVIDEOLIST, mTopicsId, mUserId, mSubjectId, mChapterId).
                enqueue(new Callback<TopicsVideoModel>() {
                    @Override
                    public void onResponse(@NonNull Call<TopicsVideoModel> call, @NonNull Response<TopicsVideoModel> response) {
                        if (response.body() != null && response.body().getStatus().equals("1")) {
                            Log.e(mTAG, "respo " + response);
                            // Swapping the reference, rather than adding to the old list, keeps
                            // the tap listener's positions in step with the new adapter built just
                            // below.
                            videoModelArrayList = response.body().getResult();
                            Log.e(mTAG, "res size " + videoModelArrayList.size());
                            TopicsVideoAdapter adapter = new TopicsVideoAdapter(videoModelArrayList, mActivity, mIsPaid);
                            topicsList.setAdapter(adapter);
                            Log.e(mTAG, "size " + adapter.getItemCount());
                        } else {
                            Utils.dismisAlertOrNot(mActivity, no_result, true);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<TopicsVideoModel> call, @NonNull Throwable t) {
                        // Transport failures such as timeouts land here, not in onResponse.
                        Utils.dismisAlertOrNot(mActivity, not_process, true);
                        t.printStackTrace();
                    }
                });
    }

    @Override
    public void onRefresh() {
        topicsSwipe.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // init enqueues a fresh request and returns at once, so the spinner is stopped before the
        // new reply arrives.
        if (videoModelArrayList != null) {
            videoModelArrayList.clear();
            init();
            topicsSwipe.setRefreshing(false);
        } else {
            // Reached only if the list reference is null.
            Utils.showToastShort(mActivity, no_internet);
        }
    }
}
