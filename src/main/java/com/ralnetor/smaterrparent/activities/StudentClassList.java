/*
 * Shows a three-column grid of classes fetched for the user id passed in the launching intent, and
 * sends the chosen class to the server. init reads the "profile" and "userId" extras, builds the
 * Retrofit service and starts the class-list request through callAPI. When online, it also reports
 * device details. callAPI stores the returned list in classList, which the item-click listener
 * indexes to pick the class for submitClassDetail. After a successful submit, profile mode saves
 * the class name in the "prefSmaterr" preferences and returns RESULT_OK to its caller; otherwise
 * the screen opens StudentSchool with the class and user ids.
 */
package com.ralnetor.smaterrparent.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ralnetor.smaterrparent.R;
import com.ralnetor.smaterrparent.adapters.BoardAdpter;
import com.ralnetor.smaterrparent.models.ClassModel;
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

public class StudentClassList extends AppCompatActivity {
    private String mTAG = getClass().getSimpleName();
    private StudentClassList mActivity;
    private Request apiService;
    /**
     * Set only by a successful callAPI response and null until then; the click listener reads
     * items from it by adapter position.
     */
    private ArrayList<ClassModel.ResultBean> classList;
    private RecyclerView courseList;
    private Toolbar classToolbar;
    /**
     * True only when the intent carries "profile" set to true; it decides whether a successful
     * submit finishes with a result or moves on to StudentSchool.
     */
    private boolean isProfile = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_class_list);

        // init must run first because it assigns mActivity and classToolbar, which setToolbar and
        // the USB check below use.
        init();
        setToolbar();

        // When Utils.isConnectedUSB reports a connection, an alert with the unplug_cable message
        // is shown, passing true as the last argument.
        if (Utils.isConnectedUSB(mActivity)) {
            Utils.dismisAlertOrNot(mActivity, getString(R.string.unplug_cable), true);
        }
    }

    private void init() {
        mActivity = this;
        Utils.stopScreenShot(mActivity);

        // A missing extra and an extra set to false both leave isProfile false.
        if (getIntent().hasExtra("profile") && getIntent().getBooleanExtra("profile", false)) {
            isProfile = true;
        }

        // Stays empty when the extra is absent, which later blocks the class-list request and
        // shows the support_contact toast instead; TextUtils.isEmpty also treats a null value as
        // empty.
        String mUserId = "";
        if (getIntent().hasExtra("userId")) {
            mUserId = getIntent().getStringExtra("userId");
        }

        Log.e(mTAG, "profile " + isProfile + " userId " + mUserId);

        apiService = ApiClient.getClient().create(Request.class);

        // Field Id define
        courseList = findViewById(R.id.courseList);
        classToolbar = findViewById(R.id.classToolbar);

        // Three columns, so for example seven classes lay out as rows of 3, 3 and 1.
        GridLayoutManager manager = new GridLayoutManager(mActivity,3);

        courseList.setLayoutManager(manager);
        courseList.setHasFixedSize(true);

        // Checked in order: offline shows no_internet, a missing user id shows support_contact,
        // and the class list is requested only when both checks pass.
        if (!Connectivity.isConnected(mActivity))
            Utils.showToastShort(mActivity, Utils.no_internet);
        else if (TextUtils.isEmpty(mUserId))
            Utils.showToastShort(mActivity, Utils.support_contact);
        else
            callAPI(mUserId);

        // The anonymous listener can only capture an effectively final local, and mUserId is
        // reassigned above, so a final copy is taken.
        final String finalMUserId = mUserId;
        courseList.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // position indexes classList, the same list the adapter was built from in callAPI.
                String className = classList.get(position).getClassname();
                String classId = classList.get(position).getId();
                // Connectivity is checked at tap time, so a class picked after going offline only
                // shows a toast.
                if (!Connectivity.isConnected(mActivity))
                    Utils.showToastShort(mActivity, Utils.no_internet);
                else if (TextUtils.isEmpty(className) || TextUtils.isEmpty(classId))
                    Utils.showToastShort(mActivity, Utils.not_process);
                else
                    submitClassDetail(finalMUserId, classId, className);
            }
        }));

        // Runs whatever the class-list outcome, even with an empty user id, and passes an empty
        // parent value.
        if (Connectivity.isConnected(mActivity))
            StudentClassList.submitDeviceDetail(mActivity, apiService, mUserId, "");
    }

    /**
     * Static, taking the activity and service as arguments, so it can run without a
     * StudentClassList instance. parent is forwarded unchanged.
     */
    public static void submitDeviceDetail(final AppCompatActivity mActivity, Request apiService, final String userId, final String parent) {
        // The dialog is dismissed on every path: success, a non-success status and a network
        // failure.
        final ProgressDialog progressDialog = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);

        String deviceId = Utils.getDeviceUniqueId(mActivity);
        String brand = Build.BRAND;
        String model = Build.MODEL;
        String apiVersion = String.valueOf(Build.VERSION.SDK_INT);
        String version = Build.VERSION.RELEASE;
        // The build number and the "1.0.5" version string are fixed literals sent alongside the
        // live Build fields.
        String buildNumber = String.valueOf(6);

        apiService.updateDeviceDetails(APIUrls.DEVICE_DETAILS, userId, deviceId, brand, model, apiVersion, version,"1.0.5" ,buildNumber,parent).enqueue(new Callback<GeneralModel>() {
            @Override
            public void onResponse(@NonNull Call<GeneralModel> call, @NonNull Response<GeneralModel> response) {

                Log.e("submitDeviceDetail", "response " + response);
                // Only a body whose status equals "1" shows the server message; any other response
                // just closes the dialog without a message.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    Utils.dismissProgress(mActivity, progressDialog);
                    Utils.showToastLong(mActivity, response.body().getMsg());
                } else {
                    Utils.dismissProgress(mActivity, progressDialog);
                }
            }

            @Override
            public void onFailure(@NonNull Call<GeneralModel> call, @NonNull Throwable t) {
                Utils.dismissProgress(mActivity, progressDialog);
                t.printStackTrace();
            }
        });
    }

    /**
     * Sends only classId and userId to the server; className is used locally after success, either
     * stored or forwarded.
     */
    private void submitClassDetail(final String userId, final String classId, final String className) {
        final ProgressDialog progressDialog = Utils.showCancelableDialog(mActivity, Utils.loading, Utils.please_wait);

        apiService.submitStudentClass(APIUrls.SUBMITCLASS, classId, userId).enqueue(new Callback<GeneralModel>() {
            @Override
            public void onResponse(@NonNull Call<GeneralModel> call, @NonNull Response<GeneralModel> response) {

                Log.e(mTAG, "response " + response);
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    Utils.dismissProgress(mActivity, progressDialog);
                    Utils.showToastLong(mActivity, response.body().getMsg());

                    // Profile mode writes the class name under "CLASS" in "prefSmaterr" and ends
                    // with RESULT_OK for the activity that started it; otherwise the flow
                    // continues to the school screen.
                    if (isProfile) {
                        SharedPreferences preferences = getSharedPreferences("prefSmaterr", MODE_PRIVATE);
                        preferences.edit().putString("CLASS", className).apply();

                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showSchoolPage(classId, className, userId);
                    }


                } else{
                    Utils.dismissProgress(mActivity, progressDialog);
                    // Shows the server's message when a body exists, otherwise the generic
                    // no_result text.
                    Utils.dismisAlertOrNot(mActivity, response.body() != null ? response.body().getMsg() : Utils.no_result, false);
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

    /**
     * StudentSchool reads these extras by the same three keys, so renaming a key here means
     * renaming it there.
     */
    private void showSchoolPage(String classId, String className, String userId) {
        Intent intent = new Intent(mActivity, StudentSchool.class);
        intent.putExtra("className", className);
        intent.putExtra("classId", classId);
        intent.putExtra("userId", userId);
        startActivity(intent);
    }

    private void setToolbar() {
        classToolbar.setTitle(getString(R.string.app_name));
        classToolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Each successful response builds a fresh BoardAdpter over the returned list, replacing any
     * earlier adapter on the grid.
     */
    private void callAPI(String userId) {
        final ProgressDialog progressDialog = Utils.showCancelableDialog(mActivity, Utils.loading, Utils.please_wait);

        apiService.getBoardList(APIUrls.CLASSLIST,userId).enqueue(new Callback<ClassModel>() {
            @Override
            public void onResponse(Call<ClassModel> call, Response<ClassModel> response) {

                // The dialog is dismissed first on every response; a non-success status or a
                // failure then shows an alert with the true flag.
                Utils.dismissProgress(mActivity, progressDialog);
                Log.e(mTAG, "respo " + response);
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    classList = response.body().getResult();

                    Log.e(mTAG, "res size " + classList.size());
                    BoardAdpter adpter = new BoardAdpter(mActivity,classList);
                    courseList.setAdapter(adpter);
                    Log.e(mTAG, "size " + adpter.getItemCount());
                } else{
                    Utils.dismissProgress(mActivity, progressDialog);
                    Utils.dismisAlertOrNot(mActivity, Utils.no_result, true);
                }

            }

            @Override
            public void onFailure(Call<ClassModel> call, Throwable t) {
                Utils.dismissProgress(mActivity, progressDialog);
                Utils.dismisAlertOrNot(mActivity, Utils.not_process, true);
                t.printStackTrace();
            }
        });
    }

    /**
     * Toggles rather than only hides: if the input method is accepting text, the keyboard is
     * hidden for the field's window, otherwise it is shown for the field. A null field does
     * nothing.
     */
    public void hideSoftKeyboard(EditText editText) {
        if (editText == null) return;

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isAcceptingText()) // verify if the soft keyboard is open
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        else
            imm.showSoftInput(editText, 0);
    }
}
