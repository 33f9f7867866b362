/*
 * Checks the OTP and the new password the user types against the mobile number and user id passed
 * in the intent. The submit button validates the three fields on the device before calling the
 * server. The resend link asks for a new OTP for the same number and id. callVerificationAPI
 * always sends the request that verificationCall builds and calls onVerified on status "1". These
 * two package-private hooks, together with the package-private fields, are what ForgotPassword
 * overrides and reads to reuse this screen.
 */
package com.ralnetor.smaterrparent.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

/**
 * Second sign-up step: the OTP sent to "mobileNumber" and a password for "userId". Status "1" opens
 * StudentClassList. ForgotPassword reuses the screen with its own request and ending.
 */
public class SignUpVerification extends AppCompatActivity implements View.OnClickListener {
    private String mTAG = getClass().getSimpleName();
    /**
     * Package-private, like apiService, mobile and userId, so the ForgotPassword subclass can use
     * them.
     */
    AppCompatActivity mActivity;
    Request apiService;
    private EditText verifyOtp, verifyPassword, verifyConfirmPassword;
    String mobile, userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verification);
        init();

        // Runs after init because mActivity is only set there. While a USB cable is connected, an
        // alert shows the unplug_cable text.
        if (Utils.isConnectedUSB(mActivity)) {
            Utils.dismisAlertOrNot(mActivity, getString(R.string.unplug_cable), true);
        }
    }

    //->Initialize Layout
    private void init() {
        mActivity = this;
        Utils.stopScreenShot(mActivity);
        apiService = ApiClient.getClient().create(Request.class);
        // A missing extra becomes "" instead of null.
        mobile = (getIntent().hasExtra("mobileNumber")) ? getIntent().getStringExtra("mobileNumber") : "";
        userId = (getIntent().hasExtra("userId")) ? getIntent().getStringExtra("userId") : "";
        Log.e(mTAG, "mobile " + mobile + " userId " + userId);

        TextView verifyMobile = findViewById(R.id.verifyMobile);
        verifyOtp = findViewById(R.id.verifyOtp);
        verifyPassword = findViewById(R.id.verifyPassword);
        verifyConfirmPassword = findViewById(R.id.verifyConfirmPassword);
        Button verifySubmit = findViewById(R.id.verifySubmit);
        TextView resendOtp = findViewById(R.id.resendOtp);
        verifyMobile.setText(mobile);
        verifySubmit.setOnClickListener(this);
        resendOtp.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both buttons check connectivity before touching the network; when offline they show a
        // long no_internet toast.
        switch (view.getId()) {
            case R.id.verifySubmit:
                if (Connectivity.isConnected(mActivity))
                    submitVerification();
                else
                    Utils.showToastLong(mActivity, Utils.no_internet);
                break;
            case R.id.resendOtp:
                if (Connectivity.isConnected(mActivity))
                    resendOTP();
                else
                    Utils.showToastLong(mActivity, Utils.no_internet);
                break;
        }
    }

    //->Check the fields, then send them
    private void submitVerification() {
        String otp = Utils.convertToString(verifyOtp);
        String password = Utils.convertToString(verifyPassword);
        String confirmPassword = Utils.convertToString(verifyConfirmPassword);
        // Empty fields are checked before the match. For example, OTP "1234" with passwords "ab12"
        // and "ab13" passes the first check and then gives update_password.
        if (TextUtils.isEmpty(otp) || TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
            Utils.showToastShort(mActivity, Utils.field_empty);
        } else if (!password.equals(confirmPassword)) {
            Utils.showToastLong(mActivity, Utils.update_password);
        } else {
            callVerificationAPI(otp, password);
        }
    }

    //->The request that checks the OTP and sets the password
    Call<GeneralModel> verificationCall(String otp, String password) {
        // The sign-up version of the request. ForgotPassword replaces it with one that sends the
        // OTP, the password and the mobile number, but no user id.
        return apiService.updateSignUpVerification(APIUrls.SIGNUPVERFICATION, otp, password, mobile, userId);
    }

    //->Status "1": go on to the class choice
    void onVerified() {
        // Passes on the same "userId" extra this screen received.
        Intent cIntent = new Intent(mActivity, StudentClassList.class);
        cIntent.putExtra("userId", userId);
        startActivity(cIntent);
        // finish removes this screen, so going back from the class list does not return to the OTP
        // form.
        finish();
    }

    //->Send OTP and password to server
    private void callVerificationAPI(String otp, String password) {
        final ProgressDialog progressDialog = Utils.showCancelableDialog(mActivity, Utils.loading, Utils.please_wait);
        verificationCall(otp, password).enqueue(new Callback<GeneralModel>() {
            @Override
            public void onResponse(@NonNull Call<GeneralModel> call, @NonNull Response<GeneralModel> response) {
                Log.e(mTAG, "response " + response);
                Utils.dismissProgress(mActivity, progressDialog);
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    Utils.showToastLong(mActivity, response.body().getMsg());
                    // The server's message is shown before onVerified moves on, whichever class
                    // supplies onVerified.
                    onVerified();
                } else {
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

    //->Ask server for a new OTP
    private void resendOTP() {
        final ProgressDialog progressDialog = Utils.showCancelableDialog(mActivity, Utils.loading, Utils.please_wait);
        // A resend uses the mobile number and user id from the intent, not anything typed on
        // screen; on success it only shows the server's message.
        apiService.getResendOTP(APIUrls.RESENDOTP, mobile, userId).enqueue(new Callback<GeneralModel>() {
            @Override
            public void onResponse(@NonNull Call<GeneralModel> call, @NonNull Response<GeneralModel> response) {
                Log.e(mTAG, "response " + response);
                Utils.dismissProgress(mActivity, progressDialog);
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    Utils.showToastLong(mActivity, response.body().getMsg());
                } else {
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
}
