/*
 * Shows, in a three-column grid, the avatars the server returns for the stored STUDENTID, and
 * sends the avatar the user taps to the server. init reads the id and fetches the list only when
 * the device is online and the id is non-empty, then attaches the tap listener. The fetch callback
 * fills avtarList, which the tap listener then indexes by position. Only a successful update
 * writes the image to preferences and closes the screen; any other outcome leaves the grid open.
 */
package com.ralnetor.smaterrparent.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ralnetor.smaterrparent.R;
import com.ralnetor.smaterrparent.adapters.AvtarAdapter;
import com.ralnetor.smaterrparent.models.AvtarModel;
import com.ralnetor.smaterrparent.models.GeneralModel;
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
 * Avatar grid opened by UserProfile for a result. A tap stores the avatar as "IMAGE" and returns
 * RESULT_OK.
 */
public class AvtarList extends AppCompatActivity {
    private String mTAG = getClass().getSimpleName();
    private AppCompatActivity mActivity;
    private Request apiService;
    private RecyclerView avtarRV;
    /**
     * Null until the list request succeeds. It is set together with the adapter built from it, so
     * every position a tap reports indexes an entry that exists.
     */
    private ArrayList<AvtarModel.ResultAvtar> avtarList;
    private String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avtar_list);
        init();
    }

    //->Initialize Layout
    private void init() {
        mActivity = this;
        Utils.stopScreenShot(mActivity);
        apiService = ApiClient.getClient().create(Request.class);
        // A missing STUDENTID is read as "", which the check below treats as no account, so the
        // list is not fetched.
        userId = getSharedPreferences("prefSmaterr", MODE_PRIVATE).getString("STUDENTID", "");

        avtarRV = findViewById(R.id.avtarRV);
        avtarRV.setLayoutManager(new GridLayoutManager(mActivity, 3));
        avtarRV.setHasFixedSize(true);

        // Connectivity is checked before the id, so when offline the user sees no_internet even if
        // no id is stored.
        if (!Connectivity.isConnected(mActivity))
            Utils.showToastShort(mActivity, Utils.no_internet);
        else if (TextUtils.isEmpty(userId))
            Utils.showToastShort(mActivity, Utils.support_contact);
        else
            callAvtarAPI();

        avtarRV.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Connectivity is checked again on each tap because it may have dropped since the
                // list was loaded.
                if (!Connectivity.isConnected(mActivity))
                    Utils.showToastShort(mActivity, Utils.no_internet);
                else
                    updateAvtar(avtarList.get(position).getImage());
            }
        }));
    }

    //->Get the avatars
    private void callAvtarAPI() {
        final ProgressDialog progressDialog = Utils.showCancelableDialog(mActivity, Utils.loading, Utils.please_wait);
        apiService.getAvtarList(APIUrls.AVTAR_LIST, userId).enqueue(new Callback<AvtarModel>() {
            @Override
            public void onResponse(@NonNull Call<AvtarModel> call, @NonNull Response<AvtarModel> response) {
                Log.e(mTAG, "response " + response);
                Utils.dismissProgress(mActivity, progressDialog);
                // Only a body with status "1" counts. A null body, as after an HTTP error, or any
                // other status shows no_result.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    avtarList = response.body().getResult();
                    avtarRV.setAdapter(new AvtarAdapter(mActivity, avtarList));
                } else {
                    Utils.dismisAlertOrNot(mActivity, Utils.no_result, true);
                }
            }

            @Override
            public void onFailure(@NonNull Call<AvtarModel> call, @NonNull Throwable t) {
                Utils.dismissProgress(mActivity, progressDialog);
                Utils.dismisAlertOrNot(mActivity, Utils.not_process, true);
                t.printStackTrace();
            }
        });
    }

    //->Send the chosen avatar, store it and return to the profile
    private void updateAvtar(final String image) {
        final ProgressDialog progressDialog = Utils.showCancelableDialog(mActivity, Utils.loading, Utils.please_wait);
        apiService.updateAvtarImage(APIUrls.UPDATE_AVATAR_IMAGE, userId, image).enqueue(new Callback<GeneralModel>() {
            @Override
            public void onResponse(@NonNull Call<GeneralModel> call, @NonNull Response<GeneralModel> response) {
                Log.e(mTAG, "response " + response);
                Utils.dismissProgress(mActivity, progressDialog);
                // The image is stored and the screen closed only on status "1"; otherwise the grid
                // stays open so another avatar can be chosen.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    Utils.showToastLong(mActivity, response.body().getMsg());
                    getSharedPreferences("prefSmaterr", MODE_PRIVATE).edit().putString("IMAGE", image).apply();
                    // setResult comes before finish so that the result reaches the activity that
                    // started this one.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Utils.dismisAlertOrNot(mActivity, Utils.no_result, false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<GeneralModel> call, @NonNull Throwable t) {
                Utils.dismissProgress(mActivity, progressDialog);
                Utils.dismisAlertOrNot(mActivity, Utils.not_process, false);
                t.printStackTrace();
            }
        });
    }
}
