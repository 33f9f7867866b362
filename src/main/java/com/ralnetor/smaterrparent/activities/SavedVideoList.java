/*
 * Shows the user's saved videos in a vertical list fetched from the server, and opens a full video
 * screen for the tapped item. initUI binds the views, reads the user id from shared preferences
 * and starts callSavedList, whose callback builds an adapter over mSavedList. Item taps index that
 * same list in openFullVideos. Pull-to-refresh empties mSavedList and runs initUI again, so the
 * whole setup and fetch repeat. A network check guards both the fetch and the opening of a video.
 */
package com.ralnetor.smaterrparent.activities;

import android.app.ProgressDialog;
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
import com.ralnetor.smaterrparent.adapters.SavedVideoAdapter;
import com.ralnetor.smaterrparent.models.SavedVideoModel;
import com.ralnetor.smaterrparent.rest.APIUrls;
import com.ralnetor.smaterrparent.rest.ApiClient;
import com.ralnetor.smaterrparent.rest.Request;
import com.ralnetor.smaterrparent.utilities.utils.Connectivity;
import com.ralnetor.smaterrparent.utilities.utils.RecyclerItemClickListener;
import com.ralnetor.smaterrparent.utilities.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own refresh listener; swipeSaved is wired to it at the end of initUI.
 */
public class SavedVideoList extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    AppCompatActivity mActivity;
    private RecyclerView savedVideoRV;
    private String userId = "";
    private SwipeRefreshLayout swipeSaved;
    private Request apiService;
    /**
     * Starts empty, so onRefresh's clear() has a list even before any response arrives. Row
     * positions index it directly, with no placeholder row.
     */
    private ArrayList<SavedVideoModel.ResultModels> mSavedList = new ArrayList<>();
    private String mTAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_video_list);
        initUI();
    }

    private void initUI() {
        // mActivity must be set first, since every Utils and Connectivity call below takes it.
        mActivity = this;
        Utils.stopScreenShot(mActivity);
        setToolbar();
        apiService = ApiClient.getClient().create(Request.class);
        savedVideoRV = findViewById(R.id.savedVideoRV);
        swipeSaved = findViewById(R.id.swipeSaved);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        savedVideoRV.setLayoutManager(manager);
        SharedPreferences preferences = getSharedPreferences("prefSmaterr", MODE_PRIVATE);
        // An absent id gives an empty string, which is still sent in the request.
        userId = preferences.getString("STUDENTID", "");
        if (Connectivity.isConnected(mActivity)) {
            callSavedList();
        } else {
            // Without a connection nothing is fetched and the list stays as it was, which is empty
            // on first start.
            Utils.showToastShort(mActivity, Utils.no_internet);
        }
        savedVideoRV.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openFullVideos(position);
            }
        }));
        // Warns when a USB cable is attached; this check runs again on every refresh because
        // onRefresh calls initUI.
        if (Utils.isConnectedUSB(mActivity)) {
            Utils.dismisAlertOrNot(mActivity, getString(R.string.unplug_cable), true);
        }
        swipeSaved.setOnRefreshListener(this);
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.savedVideoToolbar);
        toolbar.setTitle(getString(R.string.my_saved_item));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void openFullVideos(int position) {
        // The position comes straight from the touch listener and indexes mSavedList, the list the
        // adapter shows. The intent is built before the connectivity check, so with no connection
        // it is dropped and only a toast shows.
        final Intent i = new Intent(mActivity, FullVideo.class);
        i.putExtra("topicId", Utils.removeWhiteSpaces(mSavedList.get(position).getId()));
        i.putExtra("topicName", Utils.removeWhiteSpaces(mSavedList.get(position).getHeadingname()));
        i.putExtra("topicImage", Utils.removeWhiteSpaces(mSavedList.get(position).getPlaceholder()));
        i.putExtra("mSubjectId", Utils.removeWhiteSpaces(mSavedList.get(position).getSubjectid()));
        if (Connectivity.isConnected(mActivity)) {
            startActivity(i);
        } else {
            Utils.showToastShort(mActivity, Utils.no_internet);
        }
    }

    private void callSavedList() {
        // The dialog is dismissed first in both callbacks, so it closes whether the request
        // succeeds, returns an error status or fails.
        final ProgressDialog dialog = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        Call<SavedVideoModel> call = apiService.getSavedVideos(APIUrls.GET_SAVED_VIDEO_LIST, userId);
        call.enqueue(new Callback<SavedVideoModel>() {
            @Override
            public void onResponse(@NonNull Call<SavedVideoModel> call, @NonNull Response<SavedVideoModel> response) {
                Utils.dismissProgress(mActivity, dialog);
                Log.e(mTAG, "respo " + response);
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    // The field is replaced by the response's list rather than filled, unless the
                    // response has none. The adapter therefore holds this exact list, and clear()
                    // in onRefresh empties what it shows.
                    if (response.body().getResult() != null)
                        mSavedList = response.body().getResult();
                    // A new adapter is made on each successful response rather than updating an
                    // old one.
                    SavedVideoAdapter adapter = new SavedVideoAdapter(mActivity, mSavedList);
                    savedVideoRV.setAdapter(adapter);
                } else {
                    Utils.dismisAlertOrNot(mActivity, Utils.no_result, true);
                }
            }

            @Override
            public void onFailure(@NonNull Call<SavedVideoModel> call, @NonNull Throwable t) {
                Utils.dismissProgress(mActivity, dialog);
                Utils.dismisAlertOrNot(mActivity, Utils.not_process, true);
                t.printStackTrace();
            }
        });
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at the end of this method, before the new response arrives;
        // callSavedList's progress dialog covers the wait.
        swipeSaved.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        if (mSavedList != null) {
            mSavedList.clear();
            initUI();
        } else {
            Utils.showToastShort(mActivity, Utils.no_internet);
        }
        swipeSaved.setRefreshing(false);
    }
}
