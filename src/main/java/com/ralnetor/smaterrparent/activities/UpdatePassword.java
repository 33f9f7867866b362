/*
 * Changes the signed-in user's password. A click on updatePaasBV checks connectivity, then
 * updatePassword validates the three fields against each other and against the "oldPass" intent
 * extra. submitPassAPI then sends the request with the user id read once in initUI and the device
 * id. Success shows the server's message, sets RESULT_OK and closes the screen. Every other
 * outcome leaves the screen open with an alert.
 */
package com.ralnetor.smaterrparent.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralnetor.smaterrparent.R;
import com.ralnetor.smaterrparent.models.GeneralModel;
import com.ralnetor.smaterrparent.rest.APIUrls;
import com.ralnetor.smaterrparent.rest.ApiClient;
import com.ralnetor.smaterrparent.rest.Request;
import com.ralnetor.smaterrparent.utilities.utils.Connectivity;
import com.ralnetor.smaterrparent.utilities.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.ralnetor.smaterrparent.utilities.utils.Utils.field_empty;
import static com.ralnetor.smaterrparent.utilities.utils.Utils.loading;
import static com.ralnetor.smaterrparent.utilities.utils.Utils.no_internet;
import static com.ralnetor.smaterrparent.utilities.utils.Utils.no_result;
import static com.ralnetor.smaterrparent.utilities.utils.Utils.not_process;
import static com.ralnetor.smaterrparent.utilities.utils.Utils.old_pass_wrong;
import static com.ralnetor.smaterrparent.utilities.utils.Utils.please_wait;
import static com.ralnetor.smaterrparent.utilities.utils.Utils.update_password;

public class UpdatePassword extends AppCompatActivity implements View.OnClickListener {

    private EditText updateOldPass, updateNewPass, updateConfirmPass;
    private Button updatePaasBV;
    private String mTAG = getClass().getSimpleName();
    /**
     * Used as the context for every toast, dialog and progress call, including inside the Retrofit
     * callbacks.
     */
    AppCompatActivity mActivity;
    private Request apiService;
    /**
     * Stays empty if no STUDENTID was saved; it is sent as is, without a check.
     */
    private String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        initUI();
    }

    private void initUI() {
        mActivity = UpdatePassword.this;
        apiService = ApiClient.getClient().create(Request.class);
        SharedPreferences sp = getSharedPreferences("prefSmaterr", Context.MODE_PRIVATE);
        userId = sp.getString("STUDENTID", "");
        String oldPass = "";
        if (getIntent().hasExtra("oldPass")) {
            oldPass = getIntent().getStringExtra("oldPass");
        }
        updateOldPass = findViewById(R.id.updateOldPass);
        updateNewPass = findViewById(R.id.updateNewPass);
        updateConfirmPass = findViewById(R.id.updateConfirmPass);
        updatePaasBV = findViewById(R.id.updatePaasBV);
        updatePaasBV.setOnClickListener(this);
    }

    private void updatePassword() {
        String mOldPass = Utils.convertToString(updateOldPass);
        String mNewPass = Utils.convertToString(updateNewPass);
        String mConfirmPass = Utils.convertToString(updateConfirmPass);
        // If the starter sent no oldPass, this stays empty. Since the typed old password must
        // already be non-empty, the comparison then always fails and old_pass_wrong is shown.
        String oldPass = "";
        if (getIntent().hasExtra("oldPass")) {
            oldPass = getIntent().getStringExtra("oldPass");
        }
        // Checks run in order: any empty field, then old-password mismatch, then confirmation
        // mismatch. For example, old "abc" matching the extra, new "x1" and confirm "x2" yields
        // the update_password toast and no request.
        if (!TextUtils.isEmpty(mOldPass) && !TextUtils.isEmpty(mNewPass) && !TextUtils.isEmpty(mConfirmPass)) {
            if (!mOldPass.equals(oldPass)) {
                Utils.showToastShort(mActivity, old_pass_wrong);
            } else if (!mNewPass.equals(mConfirmPass)) {
                Utils.showToastLong(mActivity, update_password);
            } else {
                submitPassAPI(mOldPass, mNewPass);
            }
        } else {
            Utils.showToastShort(mActivity, field_empty);
        }
    }

    private void submitPassAPI(String mOldPass, String mNewPass) {
        String deviceId = Utils.getDeviceUniqueId(mActivity);
        // The dialog is dismissed on each callback path before any message is shown.
        final ProgressDialog progress = Utils.showCancelableDialog(mActivity, loading, please_wait);
        apiService.updatePassword(APIUrls.UPDATE_PASSWORD, userId, mOldPass, mNewPass, deviceId).
                enqueue(new Callback<GeneralModel>() {
                    @Override
                    public void onResponse(@NonNull Call<GeneralModel> call, @NonNull Response<GeneralModel> response) {
                        Log.e(mTAG, "response " + response);
                        if (response.body() != null && response.body().getStatus().equals("1")) {
                            Utils.dismissProgress(mActivity, progress);
                            GeneralModel updateModel = response.body();
                            Utils.showToastLong(mActivity, updateModel.getMsg());
                            // The caller learns of success only through this result; a failed
                            // attempt sets no result before the user leaves.
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            Utils.dismissProgress(mActivity, progress);
                            Utils.dismisAlertOrNot(mActivity, no_result, false);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<GeneralModel> call, @NonNull Throwable t) {
                        Utils.dismissProgress(mActivity, progress);
                        Utils.dismisAlertOrNot(mActivity, not_process, false);
                        t.printStackTrace();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Connectivity is checked before any field validation, so an offline user sees no_internet
        // even with empty fields.
        switch (v.getId()) {
            case R.id.updatePaasBV:
                if (Connectivity.isConnected(mActivity)) {
                    updatePassword();
                } else {
                    Utils.showToastLong(mActivity, no_internet);
                }
                break;
        }
    }

}
