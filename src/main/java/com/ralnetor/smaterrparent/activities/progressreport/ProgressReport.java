/*
 * Builds one tab for each subject the server returns for the stored STUDENTID and this device's
 * id, then fills a list of chapter rows for whichever tab is selected. The tab listener is
 * registered before the subjects are fetched, and mSubjectList is set before the tabs are added.
 * As a result, when TabLayout selects the first tab as it is added, the listener can already look
 * up that subject's id and load its graph. Each graph response clears the old rows before drawing
 * new ones.
 */
package com.ralnetor.smaterrparent.activities.progressreport;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnetor.smaterrparent.R;
import com.ralnetor.smaterrparent.models.ProgressGraphModel;
import com.ralnetor.smaterrparent.models.ProgressSubjectModel;
import com.ralnetor.smaterrparent.rest.APIUrls;
import com.ralnetor.smaterrparent.rest.ApiClient;
import com.ralnetor.smaterrparent.rest.Request;
import com.ralnetor.smaterrparent.utilities.utils.Connectivity;
import com.ralnetor.smaterrparent.utilities.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One tab per subject; the chosen subject's chapters are shown as bars of videos watched and
 * right answers.
 */
public class ProgressReport extends AppCompatActivity {
    private String mTAG = getClass().getSimpleName();
    private AppCompatActivity mActivity;
    private TabLayout progressTabs;
    private LinearLayout progressGraphLL;
    /**
     * Kept in the same order as the tabs, so a tab's position is the index of its subject.
     */
    private ArrayList<ProgressSubjectModel.ResultSubject> mSubjectList;
    private Request apiService;
    /**
     * Read from preferences in init; "" when no STUDENTID is stored.
     */
    private String studentId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_report);
        init();
        setToolbar();
    }

    //->Back Button initialization and title
    private void setToolbar() {
        final Toolbar toolbar = findViewById(R.id.progressToolbar);
        toolbar.setTitle(getString(R.string.progress_report));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    //->Initialize Layout
    private void init() {
        mActivity = this;
        progressTabs = findViewById(R.id.progressTabs);
        progressGraphLL = findViewById(R.id.progressGraphLL);
        apiService = ApiClient.getClient().create(Request.class);
        SharedPreferences preferences = getSharedPreferences("prefSmaterr", Context.MODE_PRIVATE);
        studentId = preferences.getString("STUDENTID", "");
        progressTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any selection, including the automatic selection of the first tab, requests that
                // subject's chapters.
                callGraph(mSubjectList.get(tab.getPosition()).getId());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping the tab that is already selected does not reload its graph.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        if (Connectivity.isConnected(mActivity)) {
            callSubjects();
        } else {
            Utils.showToastShort(mActivity, Utils.no_internet);
        }
    }

    //->Fetch the subjects as tabs; the first one is selected and loaded
    private void callSubjects() {
        final ProgressDialog progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        // Besides the student id, the subject request sends the device's unique id from Utils.
        apiService.getTabSubject(APIUrls.PROGRESS_TAB_SUBJECT, studentId, Utils.getDeviceUniqueId(mActivity)).enqueue(new Callback<ProgressSubjectModel>() {
            @Override
            public void onResponse(@NonNull Call<ProgressSubjectModel> call, @NonNull Response<ProgressSubjectModel> response) {
                Utils.dismissProgress(mActivity, progress);
                Log.e(mTAG, "respo " + response);
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    // Must be assigned before the loop: adding the first tab selects it, which
                    // calls onTabSelected, and that reads this list.
                    mSubjectList = response.body().getResult();
                    for (ProgressSubjectModel.ResultSubject subject : mSubjectList) {
                        progressTabs.addTab(progressTabs.newTab().setText(subject.getSubjectname()));
                    }
                } else {
                    Utils.dismisAlertOrNot(mActivity, Utils.no_result, true);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ProgressSubjectModel> call, @NonNull Throwable throwable) {
                Utils.dismissProgress(mActivity, progress);
                Utils.dismisAlertOrNot(mActivity, Utils.not_process, true);
                throwable.printStackTrace();
            }
        });
    }

    //->Fetch one subject's figures
    private void callGraph(String subjectId) {
        final ProgressDialog progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        apiService.getProgressGraph(APIUrls.PROGRESS_GRAPH, studentId, subjectId).enqueue(new Callback<ProgressGraphModel>() {
            @Override
            public void onResponse(@NonNull Call<ProgressGraphModel> call, @NonNull Response<ProgressGraphModel> response) {
                Utils.dismissProgress(mActivity, progress);
                Log.e(mTAG, "respo " + response);
                // Rows are cleared before the status check, so a failed response leaves the area
                // blank instead of showing the previous subject's chapters.
                progressGraphLL.removeAllViews();
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    setGraph(response.body().getResult());
                } else {
                    Utils.dismisAlertOrNot(mActivity, Utils.no_result, false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ProgressGraphModel> call, @NonNull Throwable throwable) {
                Utils.dismissProgress(mActivity, progress);
                Utils.dismisAlertOrNot(mActivity, Utils.not_process, false);
                throwable.printStackTrace();
            }
        });
    }

    //->One row a chapter: a bar and a percentage for videos watched and for right answers
    private void setGraph(ArrayList<ProgressGraphModel.ResultGraph> graphList) {
        // One row per chapter, added in the order the server sends them; an empty list adds
        // nothing.
        for (ProgressGraphModel.ResultGraph graph : graphList) {
            // Inflated against the container without attaching it, so addView below attaches it
            // once. Each bar takes its string parsed as a float and truncated to an int: "72.8"
            // sets the bar to 72, while the text beside it shows "72.8" as received.
            View row = LayoutInflater.from(mActivity).inflate(R.layout.progress_graph_row, progressGraphLL, false);
            ((TextView) row.findViewById(R.id.graphChapter)).setText(graph.getChaptername());
            ((ProgressBar) row.findViewById(R.id.watchedBar)).setProgress((int) Float.parseFloat(graph.getPercentage()));
            ((TextView) row.findViewById(R.id.watchedPercent)).setText(getString(R.string.videos_watched, graph.getPercentage()));
            ((ProgressBar) row.findViewById(R.id.scoreBar)).setProgress((int) Float.parseFloat(graph.getScore()));
            ((TextView) row.findViewById(R.id.scorePercent)).setText(getString(R.string.right_answers, graph.getScore()));
            progressGraphLL.addView(row);
        }
    }
}
