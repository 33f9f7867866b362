/*
 * Handles the login screen: the sign-up, login and forgot-password controls route through onClick.
 * Login first checks connectivity and non-empty trimmed fields, then posts credentials, the device
 * id and the fixed role "parent". The reply's status decides the next step. Status "1" saves the
 * profile into the "prefSmaterr" preferences, opens HomePage and finishes this screen. Status "2"
 * opens StudentClassList, and status "3" asks for confirmation and then logs in again. The
 * forgot-password dialog posts a mobile number and, on status "1", opens ForgotPassword with that
 * number.
 */
package com.ralnetor.smaterrparent.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnetor.smaterrparent.R;
import com.ralnetor.smaterrparent.models.GeneralModel;
import com.ralnetor.smaterrparent.models.LoginModel;
import com.ralnetor.smaterrparent.rest.APIUrls;
import com.ralnetor.smaterrparent.rest.ApiClient;
import com.ralnetor.smaterrparent.rest.Request;
import com.ralnetor.smaterrparent.utilities.utils.Connectivity;
import com.ralnetor.smaterrparent.utilities.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPage extends AppCompatActivity implements View.OnClickListener {
    /**
     * Tag for the Log calls in the response handlers.
     */
    String mTAG = getClass().getSimpleName();
    AppCompatActivity mActivity;
    private SharedPreferences preferences;
    private EditText sUsername, sPassword;
    Request apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_page);
        init();
        // init must run first because it assigns mActivity, and the USB check and its alert both
        // use it.
        if (Utils.isConnectedUSB(mActivity)) {
            Utils.dismisAlertOrNot(mActivity, getString(R.string.unplug_cable), true);
        }
    }

    //->Initialize Layout
    private void init() {
        mActivity = this;
        Utils.stopScreenShot(mActivity);
        apiService = ApiClient.getClient().create(Request.class);
        // The same "prefSmaterr" file is read by ManagePayment, NotificationPage and OffersPage,
        // which take the STUDENTID that saveInPref writes here.
        preferences = getSharedPreferences("prefSmaterr", Context.MODE_PRIVATE);
        Button signUp = findViewById(R.id.signUp);
        Button sLogin = findViewById(R.id.sLogin);
        sUsername = findViewById(R.id.sUsername);
        sPassword = findViewById(R.id.sPassword);
        TextView forgetPassword = findViewById(R.id.forgetPassword);
        LinearLayout clientLogo = findViewById(R.id.clientLogo);
        signUp.setOnClickListener(this);
        sLogin.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forgetPassword:
                openForgotDialog();
                break;
            case R.id.signUp:
                startActivity(new Intent(mActivity, SignUp.class));
                break;
            case R.id.sLogin:
                // Connectivity is checked before the fields, so an offline tap shows the
                // no-internet toast even when both fields are empty.
                if (Connectivity.isConnected(mActivity)) {
                    String uName = sUsername.getText().toString().trim();
                    String password = sPassword.getText().toString().trim();
                    // Only the first empty field gets an error per tap. Because of the trim, input
                    // of "   " becomes "" and counts as empty.
                    if (TextUtils.isEmpty(uName)) {
                        sUsername.setError(Utils.email_empty);
                    } else if (TextUtils.isEmpty(password)) {
                        sPassword.setError(Utils.pass_empty);
                    } else {
                        // The role sent is always "parent" on this path and on the re-login path
                        // in askForReLogin.
                        callLoginApi(uName, password, "parent");
                    }
                } else {
                    Utils.showToastLong(mActivity, Utils.no_internet);
                }
                break;
        }
    }

    //->Forget Password dialog
    private void openForgotDialog() {
        // The dialog cannot be cancelled by back or an outside touch. It closes only through the
        // cancel button or a status "1" reply in submitMobile.
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(mActivity).create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        View simpleDialogView = View.inflate(mActivity, R.layout.forgot_password_dialog, null);
        Button submit = simpleDialogView.findViewById(R.id.contactSubmit);
        Button cancel = simpleDialogView.findViewById(R.id.contactCancel);
        final EditText forgotMobileNumber = simpleDialogView.findViewById(R.id.forgotMobileNumber);
        alertDialog.setView(simpleDialogView, 0, 0, 0, 0);
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnimation;
        alertDialog.show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Handler is created on the main thread, so the dismiss runs there 1000 ms
                // after the tap.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        alertDialog.dismiss();
                    }
                }, 1000);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String numberMobile = forgotMobileNumber.getText().toString().trim();
                // The number is trimmed before the check, so whitespace-only input gets the toast
                // and no request is sent.
                if (TextUtils.isEmpty(numberMobile)) {
                    Utils.showToastLong(mActivity, "Please enter mobile number");
                } else {
                    if (Connectivity.isConnected(mActivity)) {
                        submitMobile(numberMobile, alertDialog);
                    } else {
                        Utils.showToastLong(mActivity, Utils.no_internet);
                    }
                }
            }
        });
    }

    //->Submit phone number to server
    private void submitMobile(final String numberMobile, final android.app.AlertDialog alertDialog) {
        // The progress dialog opens before the request, and each of the three callback paths below
        // dismisses it.
        final ProgressDialog progressDialog = Utils.showCancelableDialog(mActivity, Utils.loading, Utils.please_wait);
        apiService.getOtpForForgot(APIUrls.FORGOTPASSWORD, numberMobile).enqueue(new Callback<GeneralModel>() {
            @Override
            public void onResponse(@NonNull Call<GeneralModel> call, @NonNull Response<GeneralModel> response) {
                Log.e(mTAG, "response " + response);
                // Status "1" opens ForgotPassword with the number as extra "mobileNumber". Any
                // other status shows the server's message in an alert (no body: the no-result one).
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    Utils.dismissProgress(mActivity, progressDialog);
                    // The forgot dialog is dismissed only on success. On failure it stays open so
                    // the number can be corrected and sent again.
                    alertDialog.dismiss();
                    Utils.showToastLong(mActivity, response.body().getMsg());
                    Intent fIntent = new Intent(mActivity, ForgotPassword.class);
                    fIntent.putExtra("mobileNumber", numberMobile);
                    startActivity(fIntent);
                } else {
                    Utils.dismissProgress(mActivity, progressDialog);
                    Utils.dismisAlertOrNot(mActivity, response.body() != null ? response.body().getMsg() : Utils.no_result, false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<GeneralModel> call, @NonNull Throwable throwable) {
                Utils.dismissProgress(mActivity, progressDialog);
                Utils.dismisAlertOrNot(mActivity, Utils.not_process, false);
                throwable.printStackTrace();
            }
        });
    }

    //->CALL LOGIN WEB SERVICE
    private void callLoginApi(final String uName, final String password, final String role) {
        // The device id is sent with every login attempt, including the repeat made from
        // askForReLogin.
        final String deviceId = Utils.getDeviceUniqueId(mActivity);
        final ProgressDialog progressDialog = Utils.showCancelableDialog(mActivity, Utils.loading, Utils.please_wait);
        Log.e(mTAG, "uName " + uName + " deviceId " + deviceId);
        apiService.userLogin(APIUrls.USERLOGIN, uName, password, deviceId, role).enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(@NonNull Call<LoginModel> call, @NonNull Response<LoginModel> response) {
                // The progress dialog is dismissed before the body is examined, so none of the
                // branches below need to close it.
                Utils.dismissProgress(mActivity, progressDialog);
                LoginModel loginModel = response.body();
                // For status "1", the device details are posted with the returned id before
                // saveInPref stores the profile and leaves for HomePage.
                if (loginModel != null && loginModel.getStatus().equals("1")) {
                    // Saving device details
                    StudentClassList.submitDeviceDetail(mActivity, apiService, loginModel.getId(), getString(R.string.parent_app));
                    saveInPref(loginModel);
                } else if (loginModel != null && loginModel.getStatus().equals("2")) {
                    // For status "2", this screen is not finished, so back from StudentClassList
                    // returns to the login form.
                    Intent cIntent = new Intent(mActivity, StudentClassList.class);
                    cIntent.putExtra("userId", loginModel.getId());
                    startActivity(cIntent);
                } else if (loginModel != null && loginModel.getStatus().equals("3")) {
                    askForReLogin(loginModel);
                } else {
                    // A missing body, or any status other than "1", "2" or "3", ends here with the
                    // no-result alert.
                    Utils.dismisAlertOrNot(mActivity, Utils.no_result, false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<LoginModel> call, @NonNull Throwable throwable) {
                Utils.dismissProgress(mActivity, progressDialog);
                Utils.dismisAlertOrNot(mActivity, Utils.not_process, false);
                throwable.printStackTrace();
            }
        });
    }

    //->Ask user to confirm logging in again
    private void askForReLogin(final LoginModel bean) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mActivity);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(bean.getMsg());
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setCancelable(false);
        // The handler posts the device details for the returned id, then repeats the login. If the
        // server answers "3" again, this dialog appears again.
        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Saving device details
                StudentClassList.submitDeviceDetail(mActivity, apiService, bean.getId(), getString(R.string.parent_app));
                // The credentials are re-read from the fields instead of being taken from the
                // first call's arguments, and they are trimmed the same way onClick trims them.
                callLoginApi(sUsername.getText().toString().trim(), sPassword.getText().toString().trim(), "parent");
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    //->Get success response and save it in SharedPreferences
    private void saveInPref(final LoginModel model) {
        final SharedPreferences.Editor editor = preferences.edit();
        // The key "FALSE" is given the value "TRUE" as written; other screens must use exactly
        // these key strings to read what is stored here.
        editor.putString("FALSE", "TRUE");
        editor.putString("STUDENTID", model.getId());
        editor.putString("USERNAME", model.getUname());
        editor.putString("FULLNAME", model.getName());
        editor.putString("CLASS", model.getClassname());
        editor.putString("EMAIL", model.getEmail());
        editor.putString("IMAGE", model.getImage());
        editor.putString("PHONE", model.getPhone());
        editor.putString("CID", model.getCid());
        editor.putString("STATEID", model.getSid());
        editor.putString("CLASSID", model.getClassid());
        editor.putString("BOARDID", model.getBoardid());
        editor.putString("isPaid", model.getIspaid());
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // HomePage, which is started next, already sees these values.
        editor.apply();
        callHome();
    }

    private void callHome() {
        startActivity(new Intent(mActivity, HomePage.class));
        // Finishing removes the login screen from the back stack, so back from HomePage does not
        // return to it.
        finish();
    }
}
