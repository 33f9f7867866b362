/*
 * Lists notifications for the student id saved in "prefSmaterr". initUI reads the id and requests
 * the list. A status "1" reply builds a NotificationAdapter, which gets the list, the API service,
 * the id and the swipe layout. Pulling down clears the list and runs initUI again. Back goes to
 * HomePage when the screen was opened with a non-empty "backStack" extra; otherwise it does a
 * normal back.
 */
package com.ralnetor.smaterrparent.activities;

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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ralnetor.smaterrparent.R;
import com.ralnetor.smaterrparent.adapters.NotificationAdapter;
import com.ralnetor.smaterrparent.models.NotificationModel;
import com.ralnetor.smaterrparent.rest.APIUrls;
import com.ralnetor.smaterrparent.rest.ApiClient;
import com.ralnetor.smaterrparent.rest.Request;
import com.ralnetor.smaterrparent.utilities.utils.Connectivity;
import com.ralnetor.smaterrparent.utilities.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationPage extends AppCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout notificationSwipe;
    private String mTAG = getClass().getSimpleName();
    private AppCompatActivity mActivity;
    private RecyclerView notificationList;
    private NotificationAdapter adapter;
    /**
     * Null until the first status "1" reply, then replaced by each new result instead of being
     * appended to.
     */
    private ArrayList<NotificationModel.ResultNotification> mNotiList;
    private Request apiService;
    /**
     * Filled in initUI and shared by the request and the adapter.
     */
    private String studentId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_page);

        // initUI starts the request before the toolbar is set, so the reply can arrive in any
        // order relative to setToolbar.
        initUI();
        setToolbar();
    }

    //->Back Button initialization and title
    private void setToolbar() {
        final Toolbar toolbar = findViewById(R.id.notificationToolbar);
        toolbar.setTitle(getString(R.string.notification));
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
    private void initUI() {
        mActivity = this;
        notificationSwipe = findViewById(R.id.notificationSwipe);
        notificationList = findViewById(R.id.notificationList);
        apiService = ApiClient.getClient().create(Request.class);
        notificationList.setLayoutManager(new LinearLayoutManager(mActivity));
        notificationList.setHasFixedSize(true);
        SharedPreferences preferences = getSharedPreferences("prefSmaterr", Context.MODE_PRIVATE);
        // An empty string is returned when no login is stored, and it is still sent as the student
        // id.
        studentId = preferences.getString("STUDENTID", "");
        if (Connectivity.isConnected(mActivity)) {
            callNotification();
        } else {
            Utils.showToastShort(mActivity, Utils.no_internet);
        }
        // initUI runs again on every refresh, and setting the listener again replaces the same
        // one.
        notificationSwipe.setOnRefreshListener(this);
    }

    //->Call notification list from server
    private void callNotification() {
        apiService.getNotificationList(APIUrls.NOTIFICATION_LIST, studentId).enqueue(new Callback<NotificationModel>() {
            @Override
            public void onResponse(@NonNull Call<NotificationModel> call, @NonNull Response<NotificationModel> response) {
                // Only a body with status "1" fills the list. A null body or any other status
                // shows the no-result alert.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    Log.e(mTAG, "respo " + response);
                    mNotiList = response.body().getResult();
                    Log.e(mTAG, "res size " + mNotiList.size());
                    // A new adapter is created for each successful load, so earlier rows are
                    // replaced and never merged.
                    adapter = new NotificationAdapter(mActivity, mNotiList, apiService, studentId,
                            notificationSwipe);
                    notificationList.setAdapter(adapter);
                    Log.e(mTAG, "size " + adapter.getItemCount());
                } else {
                    Utils.dismisAlertOrNot(mActivity, Utils.no_result, true);
                }
            }

            @Override
            public void onFailure(@NonNull Call<NotificationModel> call, @NonNull Throwable throwable) {
                Utils.dismisAlertOrNot(mActivity, Utils.not_process, true);
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void onRefresh() {
        notificationSwipe.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // mNotiList stays null until a first successful load, so a refresh before that has no list
        // to clear.
        if (mNotiList != null) {
            mNotiList.clear();
        }
        // initUI re-reads STUDENTID and requests again (or shows the no-internet toast when
        // offline). setRefreshing(false) runs immediately, so the spinner stops before the new
        // list arrives.
        initUI();
        notificationSwipe.setRefreshing(false);
    }

    @Override
    public void onBackPressed() {
        // Any non-empty extra counts. For example, "yes" goes to HomePage, while a missing extra
        // or "" falls through to the normal back.
        String backStack = getIntent().hasExtra("backStack") ? getIntent().getStringExtra("backStack") : "";
        if (!TextUtils.isEmpty(backStack)) {
            Intent mIntent = new Intent(mActivity, HomePage.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing HomePage in the task and removes the
            // activities above it, instead of stacking a new HomePage.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(mIntent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
