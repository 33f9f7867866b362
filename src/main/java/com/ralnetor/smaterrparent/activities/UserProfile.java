/*
 * Shows and edits the signed-in student's profile. On creation it reads the stored student id,
 * fetches the profile through the Retrofit request service and fills the form. On update it sends
 * the edited fields back, saves them in shared preferences and finishes with RESULT_OK. Password,
 * avatar and class are changed in separate activities started for a result, and when one returns
 * RESULT_OK the whole screen is rebuilt by initUI, which fetches the profile again. The
 * profileChanged flag remembers avatar or class changes so that leaving with Back still reports
 * RESULT_OK to the caller.
 */
package com.ralnetor.smaterrparent.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralnetor.smaterrparent.R;
import com.ralnetor.smaterrparent.models.GeneralModel;
import com.ralnetor.smaterrparent.models.UserProfileBean;
import com.ralnetor.smaterrparent.rest.APIUrls;
import com.ralnetor.smaterrparent.rest.ApiClient;
import com.ralnetor.smaterrparent.rest.Request;
import com.ralnetor.smaterrparent.utilities.utils.Connectivity;
import com.ralnetor.smaterrparent.utilities.utils.CustomArrayAdapter;
import com.ralnetor.smaterrparent.utilities.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfile extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    private TextView userClassProfile, profileUserName;
    private EditText fullNameProfile, userEmailProfile, userPhoneProfile, countryProfile, userPassProfile;
    private EditText userSchoolProfile, cityProfile, userShortName, userDob;
    private ImageView profileUserIV, editPassword;
    private Button updateProfile;
    private Spinner selectGender;
    private AppCompatActivity mActivity;
    private Request apiService;
    private String mTAG = getClass().getSimpleName();
    /**
     * userId comes from preferences and is sent with every fetch and update; oldPassword holds the
     * password from the last fetched profile and is handed to the password screen.
     */
    private String userId = "", oldPassword = "";
    /**
     * Matched in onActivityResult to tell which child screen returned.
     */
    public static final int AVTAR_REQUEST_CODE = 777;
    public static final int PASSWORD_REQUEST_CODE = 125;
    public static final int CLASS_REQUEST_CODE = 132;
    /**
     * Order matters: the spinner position is the gender code sent to and read from the server, so
     * 0 is the placeholder, 1 Male and 2 Female.
     */
    String[] genderArray = {"--Select--", "Male", "Female"};
    /**
     * Set only when the avatar or class changes, and read in onBackPressed.
     */
    boolean profileChanged = false;

    private Calendar calendar;
    /**
     * Today's date, captured by initCalendar and used as the starting date of the picker dialog.
     */
    private int year, month, day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        initUI();
    }

    /**
     * Also called again from onActivityResult, so each run reads the id again, binds views and
     * listeners again, rebuilds the spinner adapter and starts a new profile fetch.
     */
    private void initUI() {
        mActivity = this;
        Utils.stopScreenShot(mActivity);
        // to call the retrofit instance
        apiService = ApiClient.getClient().create(Request.class);

        userClassProfile = findViewById(R.id.userClassProfile);
        fullNameProfile = findViewById(R.id.fullNameProfile);
        userEmailProfile = findViewById(R.id.userEmailProfile);
        userPhoneProfile = findViewById(R.id.userPhoneProfile);
        countryProfile = findViewById(R.id.countryProfile);
        profileUserName = findViewById(R.id.profileUserName);
        userSchoolProfile = findViewById(R.id.userSchoolProfile);
        userDob = findViewById(R.id.userDob);
        userShortName = findViewById(R.id.userShortName);
        userPassProfile = findViewById(R.id.userPassProfile);
        cityProfile = findViewById(R.id.cityProfile);
        profileUserIV = findViewById(R.id.profileUserIV);
        editPassword = findViewById(R.id.editPassword);
        selectGender = findViewById(R.id.selectGender);
        updateProfile = findViewById(R.id.updateProfile);

        // An empty id, including a missing key, skips the network call and shows the support
        // message instead.
        userId = getSharedPreferences("prefSmaterr", MODE_PRIVATE).getString("STUDENTID", "");

        if (Connectivity.isConnected(mActivity)) {
            if (!TextUtils.isEmpty(userId))
                callProfile();
            else
                Utils.showToastLong(mActivity, Utils.support_contact);
        } else
            Utils.showToastLong(mActivity, Utils.no_internet);

        // These run whether or not the fetch was started; Retrofit delivers the response later on
        // the main thread, so the adapter is in place before setProfileValues selects a gender.
        setGenderAdapter();
        setListner();
        initCalendar();
    }

    private void setListner() {
        editPassword.setOnClickListener(this);
        profileUserIV.setOnClickListener(this);
        userClassProfile.setOnClickListener(this);
        updateProfile.setOnClickListener(this);

        // TYPE_NULL keeps the soft keyboard from appearing, so a date can be entered only through
        // the picker that onTouch opens.
        userDob.setInputType(InputType.TYPE_NULL);
        userDob.setOnTouchListener(this);
    }

    private void setGenderAdapter() {
        ArrayList<String> mainList = new ArrayList<>();
        mainList.add(genderArray[0]);
        mainList.add(genderArray[1]);
        mainList.add(genderArray[2]);

        CustomArrayAdapter customAdapter = new CustomArrayAdapter(mActivity, R.layout.spinner_row_transparent, R.id.textTransparent, mainList);
        selectGender.setAdapter(customAdapter);
    }

    private void initCalendar() {
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Writes day/month/year with no zero padding, so 5, 3, 2010 shows "5/3/2010"; callers pass a
     * one-based month.
     */
    private void showDate(int year, int month, int day) {
        userDob.setText(new StringBuilder().append(day).append("/")
                .append(month).append("/").append(year));
    }

    /**
     * Shows a cancelable progress dialog, then fetches the profile for userId asynchronously; a
     * status of "1" fills the form, and anything else, including an empty body, shows a no-result
     * alert. The dialog is dismissed on every path.
     */
    private void callProfile() {
        final ProgressDialog progressDialog = Utils.showCancelableDialog(mActivity, Utils.loading, Utils.please_wait);
        apiService.getProfile(APIUrls.USER_PROFILE, userId).enqueue(new Callback<UserProfileBean>() {
            @Override
            public void onResponse(@NonNull Call<UserProfileBean> call, @NonNull Response<UserProfileBean> response) {
                Log.e(mTAG, "response " + response);
                // A null body covers HTTP error responses, for which Retrofit gives no parsed
                // body.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    Utils.dismissProgress(mActivity, progressDialog);
                    UserProfileBean userProfileBean = response.body();
                    setProfileValues(userProfileBean);
                } else {
                    Utils.dismissProgress(mActivity, progressDialog);
                    Utils.dismisAlertOrNot(mActivity, Utils.no_result, false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserProfileBean> call, @NonNull Throwable t) {
                Utils.dismissProgress(mActivity, progressDialog);
                Utils.dismisAlertOrNot(mActivity, Utils.not_process, false);
                t.printStackTrace();
            }
        });
    }

    private void setProfileValues(UserProfileBean userProfileBean) {
        // Kept so that the password screen receives the current password.
        oldPassword = userProfileBean.getPassword();
        userClassProfile.setText(userProfileBean.getClassname());
        fullNameProfile.setText(userProfileBean.getName());
        userEmailProfile.setText(userProfileBean.getEmail());
        userPhoneProfile.setText(userProfileBean.getPhone());
        userSchoolProfile.setText(userProfileBean.getSchoolname());
        countryProfile.setText(userProfileBean.getCountryname());
        profileUserName.setText(userProfileBean.getUname());
        // The same uname value fills both the header label and the editable short-name field.
        userShortName.setText(userProfileBean.getUname());
        userPassProfile.setText(userProfileBean.getPassword());
        cityProfile.setText(userProfileBean.getCity());
        // The server's date string is shown as it is; only a picked date is formatted by showDate.
        userDob.setText(userProfileBean.getDob());

        if (!TextUtils.isEmpty(userProfileBean.getImage()))
            Utils.loadImageNoReloadWithPH(mActivity, userProfileBean.getImage(), profileUserIV, R.drawable.ic_image_black_24dp);

        // gender
        int genderPosition = 0;
        // The server value is parsed as the spinner index, so "2" selects Female; an empty value
        // selects the placeholder, which updateUserProfile then rejects.
        if (TextUtils.isEmpty(userProfileBean.getGender()))
            genderPosition = 0;
        else
            genderPosition = Integer.parseInt(userProfileBean.getGender());
        selectGender.setSelection(genderPosition);
    }

    /**
     * The password, avatar and class screens are started for a result, while the update button
     * sends the form only when the device is connected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editPassword:
                Intent intent = new Intent(mActivity, UpdatePassword.class);
                intent.putExtra("oldPass", oldPassword);
                startActivityForResult(intent, PASSWORD_REQUEST_CODE);
                break;
            case R.id.profileUserIV:
                Intent editAvtarIntent = new Intent(mActivity, AvtarList.class);
                startActivityForResult(editAvtarIntent, AVTAR_REQUEST_CODE);
                break;
            case R.id.updateProfile:
                if (Connectivity.isConnected(mActivity))
                    updateUserProfile();
                else
                    Utils.showToastLong(mActivity, Utils.no_internet);
                break;
            case R.id.userClassProfile:
                Intent classIntent = new Intent(mActivity, StudentClassList.class);
                // These extras tell StudentClassList that it was opened from the profile and for
                // which user.
                classIntent.putExtra("profile", true);
                classIntent.putExtra("userId", userId);
                startActivityForResult(classIntent, CLASS_REQUEST_CODE);
                break;
        }
    }

    /**
     * Reads the editable fields and rejects the form with a single toast if any text field is
     * empty or the gender placeholder is selected; otherwise it sends these six values.
     */
    private void updateUserProfile() {
        String sName = Utils.convertToString(userShortName);
        String fName = Utils.convertToString(fullNameProfile);
        String dob = Utils.convertToString(userDob);
        int gender = selectGender.getSelectedItemPosition();
        String city = Utils.convertToString(cityProfile);
        String school = Utils.convertToString(userSchoolProfile);
        String deviceId = Utils.getDeviceUniqueId(mActivity);

        if (TextUtils.isEmpty(sName) || TextUtils.isEmpty(fName) || TextUtils.isEmpty(dob) || TextUtils.isEmpty(city) || TextUtils.isEmpty(school)
                || gender == 0)
            Utils.showToastLong(mActivity, Utils.field_empty);
        else {
            Log.e(mTAG, sName + " " + fName + " " + dob + " " + gender + " " + city + " " + school + " " + deviceId);
            updateProfileValues(sName, fName, dob, gender, city, school);
        }
    }

    /**
     * Sends the update with gender as the text of its position, so 1 becomes "1"; on status "1" it
     * shows the server message and saves the values locally, otherwise it shows an alert.
     */
    private void updateProfileValues(final String sName, final String fName, final String dob, final int gender, final String city, final String school) {
        final ProgressDialog progressDialog = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        apiService.updateProfile(APIUrls.UPDATE_USER_PROFILE, userId, fName, sName, dob, String.valueOf(gender), city, school).enqueue(new Callback<GeneralModel>() {
            @Override
            public void onResponse(@NonNull Call<GeneralModel> call, @NonNull Response<GeneralModel> response) {
                Log.e(mTAG, "response " + response);
                GeneralModel generalModel = response.body();
                if (generalModel != null && generalModel.getStatus().equals("1")) {
                    Utils.dismissProgress(mActivity, progressDialog);
                    Utils.showToastLong(mActivity, generalModel.getMsg());
                    changePrefValues(sName, fName, dob, gender, city, school);
                } else {
                    Utils.dismissProgress(mActivity, progressDialog);
                    // A null body falls back to the generic no-result text.
                    Utils.dismisAlertOrNot(mActivity, generalModel != null ? generalModel.getMsg() : Utils.no_result, false);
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
     * Stores the sent values in the same preferences file that holds STUDENTID, then returns
     * RESULT_OK and closes so the caller learns the profile changed.
     */
    private void changePrefValues(String sName, String fName, String dob, int gender, String city, String school) {
        SharedPreferences userPref = getSharedPreferences("prefSmaterr", MODE_PRIVATE);
        SharedPreferences.Editor editor = userPref.edit();
        editor.putString("USERNAME", sName);
        editor.putString("FULLNAME", fName);
        editor.putString("DOB", dob);
        editor.putString("SCHOOL", school);
        editor.putString("CITY", city);
        // apply writes to disk in the background, but the new values can be read from the
        // preferences at once.
        editor.apply();

        setResult(RESULT_OK);
        finish();
    }

    /**
     * Any RESULT_OK from the three child screens rebuilds the screen through initUI, which fetches
     * the profile again, and any other result changes nothing. Only avatar and class changes set
     * profileChanged, so a password change refreshes the screen without flagging the caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Log.e(mTAG, "requestCode " + requestCode + " resultCode " + resultCode);
        if (resultCode == RESULT_OK && requestCode == AVTAR_REQUEST_CODE) {
            initUI();
            profileChanged = true;
        } else if (resultCode == RESULT_OK && requestCode == PASSWORD_REQUEST_CODE) {
            initUI();
        } else if (resultCode == RESULT_OK && requestCode == CLASS_REQUEST_CODE) {
            initUI();
            profileChanged = true;
        }
    }

    @Override
    public void onBackPressed() {
        // A changed avatar or class tells the caller to reload
        if (profileChanged)
            setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * 999 is the id that onCreateDialog answers with the date picker; showDialog keeps the dialog
     * after first creating it and reuses it on later calls.
     */
    private void setStudentDob() {
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            // Starts at today's date, taken from initCalendar.
            return new DatePickerDialog(this, myDateListener, year, month, day);
        }
        // Any other id gets no dialog.
        return null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        setStudentDob();
        return false;
    }

    /**
     * Turns the picked date into the text of the date field.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            // the picker's month is zero-based
            showDate(selectedYear, selectedMonth + 1, selectedDay);
        }
    };
}
