/*
 * Lists the videos the student recently watched and opens FullVideo for a tapped row. The list is
 * fetched for the stored student id, shown in a vertical RecyclerView and reloaded on
 * pull-to-refresh. mRecentList is the shared state: the fetch callback replaces it, and
 * openFullVideos reads the same list by position. A refresh clears the list and reruns the whole
 * of initUI, including the toolbar, API client, request and listeners.
 */
package com.ralnetor.smaterrparent.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.ralnetor.smaterrparent.R;
import com.ralnetor.smaterrparent.adapters.RecentViewAdapter;
import com.ralnetor.smaterrparent.models.RecentlyViewModel;
import com.ralnetor.smaterrparent.rest.APIUrls;
import com.ralnetor.smaterrparent.rest.ApiClient;
import com.ralnetor.smaterrparent.rest.Request;
import com.ralnetor.smaterrparent.utilities.utils.Connectivity;
import com.ralnetor.smaterrparent.utilities.utils.RecyclerItemClickListener;
import com.ralnetor.smaterrparent.utilities.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class RecentlyView extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recentlyViewRV;
    AppCompatActivity mActivity;
    private String mTAG = getClass().getSimpleName();
    /**
     * It starts as an empty, non-null list, so a refresh before the first load still passes the
     * null check in onRefresh.
     */
    private ArrayList<RecentlyViewModel.ResultModel> mRecentList = new ArrayList<>();
    private Request apiService;
    private String userId = "";
    private SwipeRefreshLayout swipeRecent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recently_view);
        initUI();
    }

    private void initUI() {
        // The activity reference is set here because every helper call below uses it, and
        // onRefresh reruns this method.
        mActivity = this;
        Utils.stopScreenShot(mActivity);
        setToolbar();
        apiService = ApiClient.getClient().create(Request.class);
        recentlyViewRV = findViewById(R.id.recentlyViewRV);
        swipeRecent=findViewById(R.id.swipeRecent);

        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        recentlyViewRV.setLayoutManager(manager);

        // The request is sent even if no student id is stored; the empty string then goes to the
        // server.
        SharedPreferences prefs = getSharedPreferences("prefSmaterr", Context.MODE_PRIVATE);
        userId = prefs.getString("STUDENTID", "");

        if (Connectivity.isConnected(mActivity))
            callRecentlyList();
        else
            Utils.showToastShort(mActivity, Utils.no_internet);

        // The tapped position indexes mRecentList, which is the same list the adapter was built
        // from.
        recentlyViewRV.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openFullVideos(position);
            }
        }));

        // The cable check sits inside initUI, so it is repeated on every refresh.
        if (Utils.isConnectedUSB(mActivity)) {
            Utils.dismisAlertOrNot(mActivity, getString(R.string.unplug_cable), true);
        }
        swipeRecent.setOnRefreshListener(this);
    }

    /**
     * Passes the row's id, heading, placeholder image and subject id to FullVideo, each trimmed
     * with removeWhiteSpaces. The screen is opened only while online.
     */
    private void openFullVideos(int pos) {
        Intent intent = new Intent(mActivity, FullVideo.class);
        intent.putExtra("topicId", Utils.removeWhiteSpaces(mRecentList.get(pos).getId()));
        intent.putExtra("topicName", Utils.removeWhiteSpaces(mRecentList.get(pos).getHeadingname()));
        intent.putExtra("topicImage", Utils.removeWhiteSpaces(mRecentList.get(pos).getPlaceholder()));
        intent.putExtra("mSubjectId", Utils.removeWhiteSpaces(mRecentList.get(pos).getSubjectid()));

        if (Connectivity.isConnected(mActivity))
            startActivity(intent);
        else
            Utils.showToastShort(mActivity, Utils.no_internet);
    }

    private void callRecentlyList() {
        final ProgressDialog progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        apiService.getRecentVideoList(APIUrls.RECENT_VIDEOS, userId).enqueue(new retrofit2.Callback<RecentlyViewModel>() {
            @Override
            public void onResponse(@NonNull Call<RecentlyViewModel> call, @NonNull Response<RecentlyViewModel> response) {
                Utils.dismissProgress(mActivity, progress);
                Log.e(mTAG, "respo " + response);
                // Any status other than "1", or a missing body, shows the no-result alert and
                // leaves the list untouched.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    // Replaces the list with the server's; a null result keeps the current list, so
                    // a later refresh still reloads.
                    if (response.body().getResult() != null)
                        mRecentList = response.body().getResult();
                    // A new adapter is created on every successful load, so the view shows
                    // whatever mRecentList now refers to.
                    RecentViewAdapter adapter = new RecentViewAdapter(mActivity, mRecentList);
                    recentlyViewRV.setAdapter(adapter);
                } else
                    Utils.dismisAlertOrNot(mActivity, Utils.no_result, true);
            }

            @Override
            public void onFailure(@NonNull Call<RecentlyViewModel> call, @NonNull Throwable t) {
                Utils.dismissProgress(mActivity, progress);
                Utils.dismisAlertOrNot(mActivity, Utils.not_process, true);
                t.printStackTrace();
            }
        });
    }

    /**
     * The navigation arrow closes this screen.
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.recentlyViewToolbar);
        toolbar.setTitle("Recently Learned");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The colour scheme is set on each refresh, and the spinner is turned off at the end because
     * the reload is asynchronous and shows its own progress dialog.
     */
    @Override
    public void onRefresh() {
        swipeRecent.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Clearing before initUI empties the current list ahead of the reload.
        if(mRecentList!=null) {
            mRecentList.clear();
            initUI();
        }
        else
            Utils.showToastShort(mActivity,Utils.no_internet);

        swipeRecent.setRefreshing(false);
    }
}
