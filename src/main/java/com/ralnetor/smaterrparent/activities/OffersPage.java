/*
 * Lists offers for the student id saved in "prefSmaterr" and opens an offer's image in full size
 * when its row is tapped. initUI reads the id, sets the refresh listener and requests the list. A
 * status "1" reply stores the result in mOfferArray and binds a new OfferAdapter to it. Pulling
 * down clears the stored list and runs initUI again. Back goes to HomePage when the screen was
 * opened with a non-empty "backStack" extra.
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
import com.ralnetor.smaterrparent.adapters.OfferAdapter;
import com.ralnetor.smaterrparent.models.OfferModel;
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

public class OffersPage extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private String mTAG = getClass().getSimpleName();
    private AppCompatActivity mActivity;
    private RecyclerView offerList;
    /**
     * Null until the first status "1" reply. The row-click handler indexes into this list, so it
     * must match what the adapter shows.
     */
    private ArrayList<OfferModel.ResultOffer> mOfferArray;
    private Request apiService;
    private SwipeRefreshLayout offerSwipe;
    /**
     * Read from preferences in initUI; an empty string is sent when no login is stored.
     */
    private String studentId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers_page);
        // initUI sends the request before setToolbar runs, so the toolbar is set while the reply
        // may still be pending.
        initUI();
        setToolbar();
    }

    //->Back Button initialization and title
    private void setToolbar() {
        final Toolbar toolbar = findViewById(R.id.offerToolbar);
        toolbar.setTitle(getString(R.string.offers));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    //->Initialize user interface
    private void initUI() {
        mActivity = this;
        offerSwipe = findViewById(R.id.offerSwipe);
        offerList = findViewById(R.id.offerList);
        apiService = ApiClient.getClient().create(Request.class);
        offerList.setLayoutManager(new LinearLayoutManager(mActivity));
        offerList.setHasFixedSize(true);
        SharedPreferences preferences = getSharedPreferences("prefSmaterr", Context.MODE_PRIVATE);
        studentId = preferences.getString("STUDENTID", "");
        // Unlike NotificationPage, the refresh listener is set before the request is sent.
        offerSwipe.setOnRefreshListener(this);
        if (Connectivity.isConnected(mActivity)) {
            callOffer();
        } else {
            Utils.showToastShort(mActivity, Utils.no_internet);
        }
        offerList.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position refers to the row in the adapter, which was built from the same
                // mOfferArray, so the tapped row's image URL is passed to Utils.openFullImage.
                Utils.openFullImage(mActivity, mOfferArray.get(position).getImage());
            }
        }));
    }

    //->Fetch offer list from web service
    private void callOffer() {
        apiService.getOfferList(APIUrls.OFFER_LIST, studentId).enqueue(new Callback<OfferModel>() {
            @Override
            public void onResponse(@NonNull Call<OfferModel> call, @NonNull Response<OfferModel> response) {
                // Only a body with status "1" fills the list. A null body or any other status
                // shows the no-result alert.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    Log.e(mTAG, "respo " + response);
                    mOfferArray = response.body().getResult();
                    Log.e(mTAG, "res size " + mOfferArray.size());
                    // The adapter is a local variable because nothing else here keeps it; each
                    // successful load binds a new one.
                    OfferAdapter adapter = new OfferAdapter(mActivity, mOfferArray);
                    offerList.setAdapter(adapter);
                } else {
                    Utils.dismisAlertOrNot(mActivity, Utils.no_result, true);
                }
            }

            @Override
            public void onFailure(@NonNull Call<OfferModel> call, @NonNull Throwable throwable) {
                Utils.dismisAlertOrNot(mActivity, Utils.not_process, true);
                throwable.printStackTrace();
            }
        });
    }

    //-->Swipe down list to refresh list
    @Override
    public void onRefresh() {
        offerSwipe.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // mOfferArray stays null until a first successful load, so a refresh before that has no list
        // to clear.
        if (mOfferArray != null) {
            mOfferArray.clear();
        }
        // initUI re-reads STUDENTID and requests again (or shows the no-internet toast when
        // offline). setRefreshing(false) runs immediately, so the spinner stops before the new
        // list arrives.
        initUI();
        offerSwipe.setRefreshing(false);
    }

    @Override
    public void onBackPressed() {
        // Any non-empty extra sends back to HomePage. A missing extra or "" falls through to the
        // normal back.
        String backStack = getIntent().hasExtra("backStack") ? getIntent().getStringExtra("backStack") : "";
        if (!TextUtils.isEmpty(backStack)) {
            Intent mIntent = new Intent(mActivity, HomePage.class);
            // CLEAR_TOP with SINGLE_TOP brings an existing HomePage to the front and removes the
            // activities above it, instead of creating a second HomePage.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(mIntent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

}
