/*
 * Asks the user for a school name, sends it with the user id to the server, and on success saves
 * the returned profile and opens HomePage as a fresh task. onCreate reads className, classId and
 * userId from the extras that StudentClassList sets, prefixes the class name for display, then
 * runs init and setToolbar. The submit button routes through onClick, which checks connectivity
 * and a non-blank entry before submitUserSchool makes the request. The values saved in
 * "prefSmaterr" are read by later screens; SubjectChapters, for example, reads STUDENTID.
 */
package com.ralnetor.smaterrparent.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnetor.smaterrparent.R;
import com.ralnetor.smaterrparent.models.LoginModel;
import com.ralnetor.smaterrparent.rest.APIUrls;
import com.ralnetor.smaterrparent.rest.ApiClient;
import com.ralnetor.smaterrparent.rest.Request;
import com.ralnetor.smaterrparent.utilities.utils.Connectivity;
import com.ralnetor.smaterrparent.utilities.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentSchool extends AppCompatActivity implements View.OnClickListener {
    private String mTAG = getClass().getSimpleName();
    private Request apiService;
    private StudentSchool mActivity;
    private Toolbar schoolToolbar;
    private TextView toolbarView;
    private String className, classId, userId;
    private EditText mUserSchool;
    private Button submitSchool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_school);

        // Each missing extra becomes an empty string, so later isEmpty checks and string
        // concatenation see "" rather than an unset value.
        className = (getIntent().hasExtra("className")) ? getIntent().getStringExtra("className") : "";
        classId = (getIntent().hasExtra("classId")) ? getIntent().getStringExtra("classId") : "";
        userId = (getIntent().hasExtra("userId")) ? getIntent().getStringExtra("userId") : "";
        Log.e(mTAG, "className " + className + "classId " + classId + " userId " + userId);

        // Only a non-empty name gets the prefix, e.g. "Class 5" becomes "Selected Class 5"; an
        // empty one stays empty, so setToolbar leaves the toolbar label unchanged.
        className = (!TextUtils.isEmpty(className)) ? "Selected " + className : className;
        // init runs before setToolbar and the USB check because it assigns mActivity and the
        // toolbar views they use.
        init();
        setToolbar();

        if (Utils.isConnectedUSB(mActivity)) {
            Utils.dismisAlertOrNot(mActivity, getString(R.string.unplug_cable), true);
        }
    }

    private void init() {
        mActivity = this;
        Utils.stopScreenShot(mActivity);

        apiService = ApiClient.getClient().create(Request.class);

        schoolToolbar = findViewById(R.id.schoolToolbar);
        toolbarView = findViewById(R.id.toolbarView);
        mUserSchool = findViewById(R.id.userSchool);
        submitSchool = findViewById(R.id.submitSchool);
        // The activity itself is the click listener, and onClick filters by view id.
        submitSchool.setOnClickListener(this);

    }

    private void setToolbar() {
        schoolToolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimary));
        if (!TextUtils.isEmpty(className))
            toolbarView.setText(className);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.submitSchool) {
            if (!Connectivity.isConnected(mActivity))
                Utils.showToastLong(mActivity, Utils.no_internet);
            else if (!TextUtils.isEmpty(mUserSchool.getText().toString().trim())) {
                submitUserSchool();
            } else
                Utils.showToastShort(mActivity, Utils.field_empty);
        }

    }

    private void submitUserSchool() {
        // Re-reads and trims the field, so the sent value matches what onClick validated.
        final String school = mUserSchool.getText().toString().trim();
        final ProgressDialog progressDialog = Utils.showCancelableDialog(mActivity, Utils.loading, Utils.please_wait);

        // Only the school name and userId go in this request.
        apiService.submitStudentSchool(APIUrls.SUBMITSCHOOL, school, userId).enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(@NonNull Call<LoginModel> call, @NonNull Response<LoginModel> response) {

                Log.e(mTAG, "response " + response);
                // A status of "1" is success, and the parsed LoginModel then becomes the stored
                // user profile.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    Utils.dismissProgress(mActivity, progressDialog);
                    LoginModel userModel = response.body();
                    Utils.showToastLong(mActivity, userModel.getMsg());
                    showHomePage(userModel);

                }else{
                    Utils.dismissProgress(mActivity, progressDialog);
                    // Shows the server message when a body exists, otherwise the generic no_result
                    // text; the dialog is closed before either alert.
                    Utils.dismisAlertOrNot(mActivity, response.body() != null ? response.body().getMsg() : Utils.no_result, false);
                }

            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                Utils.dismissProgress(mActivity, progressDialog);
                Utils.dismisAlertOrNot(mActivity, Utils.not_process, false);
                t.printStackTrace();
            }
        });
    }

    /**
     * Copies each profile field from the response into "prefSmaterr" under fixed keys, including
     * the key "FALSE" with the value "TRUE"; SubjectChapters reads STUDENTID by this exact name.
     */
    private void showHomePage(LoginModel userModel) {
        SharedPreferences preferences = getSharedPreferences("prefSmaterr", MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("FALSE", "TRUE");
        editor.putString("STUDENTID", userModel.getId());
        editor.putString("USERNAME", userModel.getUname());
        editor.putString("FULLNAME", userModel.getName());
        editor.putString("CLASS", userModel.getClassname());
        editor.putString("EMAIL", userModel.getEmail());
        editor.putString("IMAGE", userModel.getImage());
        editor.putString("PHONE", userModel.getPhone());
        editor.putString("CID", userModel.getCid());
        editor.putString("STATEID", userModel.getSid());
        editor.putString("CLASSID", userModel.getClassid());
        editor.putString("BOARDID", userModel.getBoardid());
        editor.putString("SCHOOL", userModel.getSchoolname());
        editor.putString("isPaid", userModel.getIspaid());
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // HomePage, started next, already sees the new values.
        editor.apply();

        callHome();

    }

    private void callHome() {
        Intent intent = new Intent(mActivity, HomePage.class);
        // NEW_TASK with CLEAR_TASK removes the task's existing activities, so Back from HomePage
        // does not return to the class or school screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
