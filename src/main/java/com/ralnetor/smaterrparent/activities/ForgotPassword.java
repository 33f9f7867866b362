package com.ralnetor.smaterrparent.activities;

import com.ralnetor.smaterrparent.models.GeneralModel;
import com.ralnetor.smaterrparent.rest.APIUrls;

import retrofit2.Call;

/**
 * Sets a new password with the OTP sent to "mobileNumber", on SignUpVerification's screen. Status "1"
 * returns to LoginPage.
 */
public class ForgotPassword extends SignUpVerification {

    //->Send OTP and new password to server
    @Override
    Call<GeneralModel> verificationCall(String otp, String password) {
        return apiService.getUpdateForgot(APIUrls.SIGNUPORFORGOTURL, otp, password, mobile);
    }

    //->LoginPage is still beneath this screen
    @Override
    void onVerified() {
        finish();
    }
}
