/*
 * Lists the chapters of one subject for the stored student in an expandable list whose groups are
 * kept open, and reloads the data on pull-to-refresh. init wires the views, takes the subject id
 * from the "subId" extra and the student id from the STUDENTID preference, and requests the list
 * through callChapterList. A successful response replaces chapterList, installs a new
 * ChaptersAdapter and expands every group; otherwise the empty-state layout is shown. onRefresh
 * clears the list and calls init again, which repeats the whole setup and request.
 */
package com.ralnetor.smaterrparent.activities;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.ralnetor.smaterrparent.R;
import com.ralnetor.smaterrparent.adapters.ChaptersAdapter;
import com.ralnetor.smaterrparent.models.ChapterModel;
import com.ralnetor.smaterrparent.rest.APIUrls;
import com.ralnetor.smaterrparent.rest.ApiClient;
import com.ralnetor.smaterrparent.rest.Request;
import com.ralnetor.smaterrparent.utilities.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubjectChapters extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private String mTAG = getClass().getSimpleName();
    private Request apiService;
    private SubjectChapters mActivity;
    private Toolbar topicsToolbar;
    private ExpandableListView listTopics;
    private SwipeRefreshLayout chaptersSwipe;
    private LinearLayout noChaptersLL;
    /**
     * Starts as an empty list rather than null, so onRefresh can clear it before the first
     * response arrives; a successful response replaces the reference.
     */
    private ArrayList<ChapterModel.ResultBean> chapterList = new ArrayList<ChapterModel.ResultBean>();
    private String subId = "", studentId = "";
    /**
     * Null until the first successful response.
     */
    private ChaptersAdapter mChaptersAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_chapters);
        init();
        setToolbar();

        if (Utils.isConnectedUSB(mActivity)) {
            Utils.dismisAlertOrNot(mActivity, getString(R.string.unplug_cable), true);
        }
    }

    @Override
    public void onRefresh() {
        chaptersSwipe.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // When the list exists, it is emptied and init runs again, which rebinds every view and
        // listener and issues a new request.
        if (chapterList != null) {
            chapterList.clear();
            //->The adapter keeps no observer, so it is set again to show the emptied list
            listTopics.setAdapter(mChaptersAdapter);
            init();
        } else
            Utils.showToastShort(mActivity, Utils.no_internet);

        // The spinner stops right after the request is queued, not when its response arrives.
        chaptersSwipe.setRefreshing(false);
    }

    private void init() {
        mActivity = this;
        Utils.stopScreenShot(mActivity);
        apiService = ApiClient.getClient().create(Request.class);

        topicsToolbar = findViewById(R.id.topicsToolbar);
        listTopics = findViewById(R.id.listTopics);
        // View.setNestedScrollingEnabled exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            listTopics.setNestedScrollingEnabled(false);
        chaptersSwipe = findViewById(R.id.chaptersSwipe);
        noChaptersLL = findViewById(R.id.noChaptersLL);

        listTopics.setSelected(true);

        // subId is null when the extra is absent, and TextUtils.isEmpty treats that as empty.
        subId = getIntent().getStringExtra("subId");
        SharedPreferences preferences = getSharedPreferences("prefSmaterr", MODE_PRIVATE);
        // STUDENTID is the key StudentSchool writes after a successful school submit; it defaults
        // to empty here.
        studentId = preferences.getString("STUDENTID", "");

        // The request is skipped only when both ids are empty; if just one is missing, the request
        // is still sent with that value empty or null.
        if (TextUtils.isEmpty(subId) && TextUtils.isEmpty(studentId))
            Utils.showToastLong(mActivity, Utils.not_process);
        else
            callChapterList();

        listTopics.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // Returning false leaves the child click unconsumed, so the list's default
                // handling runs.
                return false;
            }
        });

        chaptersSwipe.setOnRefreshListener(this);

    }

    private void callChapterList() {
        apiService.getChapterList(APIUrls.CHAPTERLIST, subId, studentId).enqueue(new Callback<ChapterModel>() {
            @Override
            public void onResponse(@NonNull Call<ChapterModel> call, @NonNull Response<ChapterModel> response) {

                Log.e(mTAG, "respo " + response);

                if (response.body() != null && response.body().getStatus().equals("1")) {

                    // The empty-state layout is hidden on success and shown on a non-success
                    // status or a missing body; a network failure changes neither and only shows
                    // an alert.
                    noChaptersLL.setVisibility(View.GONE);
                    chapterList = response.body().getResult();
                    Log.e(mTAG, "res size " + chapterList.size());
                    // The adapter is rebuilt for each successful response with the new list and
                    // subId, so mChaptersAdapter matches the last successful load.
                    mChaptersAdapter = new ChaptersAdapter(mActivity, chapterList, subId);
                    listTopics.setAdapter(mChaptersAdapter);

                    // Expands every group; for example, five chapters give groups 0 through 4,
                    // opened in turn.
                    for (int i = 0; i < mChaptersAdapter.getGroupCount(); i++) {
                        listTopics.expandGroup(i);
                    }

                    listTopics.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                                    long id) {
                            // Already the group is expanded so not collapsing it

                            return true; // This way the expander cannot be collapsed
                        }
                    });

                } else
                    noChaptersLL.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(@NonNull Call<ChapterModel> call, @NonNull Throwable t) {
                Utils.dismisAlertOrNot(mActivity, Utils.not_process,true);
                t.printStackTrace();
            }
        });
    }

    private void setToolbar() {
        // The title comes from the "subName" extra, so a missing extra gives a null title.
        String subName = getIntent().getStringExtra("subName");
        topicsToolbar.setTitle(subName);
        topicsToolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimary));
        topicsToolbar.setNavigationIcon(R.drawable.ic_chevron_left_blue_24dp);

        // The back chevron only finishes this activity, returning to whatever started it.
        topicsToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
