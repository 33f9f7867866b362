/*
 * Registers a new user from a form whose country, state and city spinners are filled by a chain of
 * server calls. init loads countries, choosing a country fetches its states, and choosing a state
 * fetches its cities. Each spinner keeps a placeholder at position 0, so spinner position p maps
 * to index p - 1 in countryList, stateList or cityList. submitSignUp relies on this after checking
 * that no position is 0. submitSignUp validates the form in a fixed order, and callSignUpAPI posts
 * the ids and fields, then opens SignUpVerification with the mobile number and the returned user
 * id.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralnetor.smaterrparent.R;
import com.ralnetor.smaterrparent.models.CityModel;
import com.ralnetor.smaterrparent.models.CountryModel;
import com.ralnetor.smaterrparent.models.GeneralModel;
import com.ralnetor.smaterrparent.models.StateModel;
import com.ralnetor.smaterrparent.rest.APIUrls;
import com.ralnetor.smaterrparent.rest.ApiClient;
import com.ralnetor.smaterrparent.rest.Request;
import com.ralnetor.smaterrparent.utilities.utils.Connectivity;
import com.ralnetor.smaterrparent.utilities.utils.CustomArrayAdapter;
import com.ralnetor.smaterrparent.utilities.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The terms checkbox is registered for changes, but onCheckedChanged does nothing; its state is
 * read only when the form is submitted.
 */
public class SignUp extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    AppCompatActivity mActivity;
    private EditText signUpZipCode;
    private EditText signUpPhone;
    private EditText signUpFullName;
    private EditText signUpUsername;
    private EditText signUpEmail;
    private EditText signUpArea;
    private CheckBox tnc;

    private Request apiService;
    /**
     * These hold the raw server lists. Each is replaced when its response arrives, and spinner
     * positions index them shifted by one for the placeholder.
     */
    private ArrayList<CountryModel.ResultBean> countryList = new ArrayList<>();
    private ArrayList<StateModel.ResultBean> stateList = new ArrayList<>();
    private ArrayList<CityModel.ResultCity> cityList = new ArrayList<>();
    private Spinner signUpState, signUpCountry;
    private String mTAG = getClass().getSimpleName();
    /**
     * Runs parallel to the country spinner's entries: index 0 holds the country_code string for
     * the placeholder, then one zipcode per country, so a spinner position reads its zipcode
     * directly.
     */
    ArrayList<String> zipCodeList = new ArrayList<>();

    private ArrayList<String> stateNameList = new ArrayList<>();
    private ArrayList<String> cityNameList = new ArrayList<>();
    private Spinner signUpCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // init must run before the USB check below, because it sets mActivity.
        init();

        if (Utils.isConnectedUSB(mActivity)) {
            Utils.dismisAlertOrNot(mActivity, getString(R.string.unplug_cable), true);
        }
    }

    /**
     * Views are bound before the listeners and before the country request, since the response and
     * the spinner listeners write into these fields.
     */
    private void init() {
        mActivity = this;
        Utils.stopScreenShot(mActivity);
        apiService = ApiClient.getClient().create(Request.class);
        ImageView signUpBack = findViewById(R.id.signUpBack);
        signUpZipCode = findViewById(R.id.signUpZipCode);
        signUpState = findViewById(R.id.signUpState);
        signUpCity = findViewById(R.id.signUpCity);
        signUpCountry = findViewById(R.id.signUpCountry);
        signUpPhone = findViewById(R.id.signUpPhone);
        signUpFullName = findViewById(R.id.signUpFullName);
        signUpUsername = findViewById(R.id.signUpUsername);
        signUpEmail = findViewById(R.id.signUpEmail);
        signUpArea = findViewById(R.id.signUpArea);
        tnc = findViewById(R.id.tnc);
        Button signUpButton = findViewById(R.id.signUpButton);
        TextView alreadyMember = findViewById(R.id.alreadyMember);

        signUpBack.setOnClickListener(this);
        signUpButton.setOnClickListener(this);
        alreadyMember.setOnClickListener(this);
        tnc.setOnCheckedChangeListener(this);
        if (Connectivity.isConnected(mActivity)) {
            callCountryAPI();
        } else {
            // Without a connection no countries are requested, and nothing in this screen requests
            // them later.
            Utils.dismisAlertOrNot(mActivity, Utils.no_internet, true);
        }
        // The state spinner shows only its placeholder until a country is chosen.
        if (stateNameList != null) {
            stateNameList.add("--STATE--");
        }
        setAdapterState();
    }

    private void callCountryAPI() {
        Call<CountryModel> countryModelCall = apiService.getCountry(APIUrls.COUNTRY);
        countryModelCall.enqueue(new Callback<CountryModel>() {
            @Override
            public void onResponse(@NonNull Call<CountryModel> call, @NonNull Response<CountryModel> response) {
                Log.e(mTAG, "respon " + response);
                // A missing body or a status other than "1" shows the no_result alert. A "1"
                // status with an empty list leaves the country spinner without an adapter.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    countryList = response.body().getResult();
                    ArrayList<String> countryNameList = new ArrayList<>();
                    if (countryList != null && countryList.size() > 0) {
                        countryNameList.add("--COUNTRY--");
                        // Both lists grow in the same loop, so spinner positions and zipCodeList
                        // stay aligned. Example: with countries A and B, position 2 is B,
                        // zipCodeList.get(2) is B's zipcode, and countryList.get(1) is B.
                        zipCodeList.add(getString(R.string.country_code));
                        for (int i = 0; i < countryList.size(); i++) {
                            countryNameList.add(countryList.get(i).getCountryname());
                            zipCodeList.add(countryList.get(i).getZipcode());
                        }
                        CustomArrayAdapter adapter = new CustomArrayAdapter(mActivity, R.layout.spinner_row, R.id.text1, countryNameList);
                        signUpCountry.setAdapter(adapter);
                    }
                } else {
                    Utils.dismisAlertOrNot(mActivity, Utils.no_result, true);
                }
            }

            @Override
            public void onFailure(@NonNull Call<CountryModel> call, @NonNull Throwable t) {
                Utils.dismisAlertOrNot(mActivity, Utils.not_process, true);
                t.printStackTrace();
            }
        });

        // A selection at position 0, the placeholder, reaches callStateAPI but is ignored there,
        // while the zipcode field gets zipCodeList.get(0). Before countries load, zipCodeList is
        // empty and the field is left alone.
        signUpCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                callStateAPI();
                if (zipCodeList != null && zipCodeList.size() > 0) {
                    signUpZipCode.setText(zipCodeList.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                signUpCountry.setSelection(0);
            }
        });
    }

    private void callStateAPI() {
        if (signUpCountry.getSelectedItemPosition() != 0) {
            // The previous country's states go at once, so none of them is picked or sent while
            // this country's list loads, or after it comes back empty.
            stateNameList = new ArrayList<>();
            stateNameList.add("--STATE--");
            setAdapterState();
            // The selected position minus one skips the placeholder: position 1 sends
            // countryList.get(0).getConid().
            Call<StateModel> stateCall = apiService.getState(APIUrls.STATE, countryList.get(signUpCountry.getSelectedItemPosition() - 1).getConid());
            stateCall.enqueue(new Callback<StateModel>() {
                @Override
                public void onResponse(@NonNull Call<StateModel> call, @NonNull Response<StateModel> response) {
                    // A failed request or a status other than "1" leaves the placeholder-only list
                    // set above.
                    if (response.body() != null && response.body().getStatus().equals("1")) {
                        Log.e(mTAG, "response " + response);
                        stateList = response.body().getResult();
                        // On a "1" status with an empty list, the placeholder-only spinner set
                        // above stays on screen, since setAdapterState is called here only for a
                        // non-empty result.
                        stateNameList = new ArrayList<>();
                        if (stateList != null && stateList.size() > 0) {
                            if (stateNameList != null) {
                                stateNameList.clear();
                            }
                            stateNameList.add("--STATE--");
                            for (int i = 0; i < stateList.size(); i++) {
                                stateNameList.add(stateList.get(i).getStatename());
                            }
                            setAdapterState();
                        }
                    } else {
                        Utils.dismisAlertOrNot(mActivity, Utils.no_result, true);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<StateModel> call, @NonNull Throwable t) {
                    Utils.dismisAlertOrNot(mActivity, Utils.not_process, true);
                    t.printStackTrace();
                }
            });
            // The state listener is attached only once a country has been chosen. Each later
            // choice attaches it again, replacing the previous one; position 0 is filtered out in
            // callCityAPI.
            signUpState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    callCityAPI();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    signUpState.setSelection(0);
                }
            });
        }
    }

    private void callCityAPI() {
        if (signUpState.getSelectedItemPosition() != 0) {
            // The city spinner holds only "--CITY--" until this state's list arrives, so
            // submitSignUp stops at "Please select the city" and sends no other state's city.
            cityNameList = new ArrayList<>();
            cityNameList.add("--CITY--");
            setAdapterCity();
            // The same shift of one applies: state spinner position 3 sends
            // stateList.get(2).getStateid().
            Call<CityModel> cityCall = apiService.getCity(APIUrls.SIGNUP_CITY, stateList.get(signUpState.getSelectedItemPosition() - 1).getStateid());
            cityCall.enqueue(new Callback<CityModel>() {
                @Override
                public void onResponse(@NonNull Call<CityModel> call, @NonNull Response<CityModel> response) {
                    if (response.body() != null && response.body().getStatus().equals("1")) {
                        Log.e(mTAG, "response " + response);
                        // Unlike the state response, the city spinner is rebuilt here even when
                        // the list is empty, leaving only "--CITY--".
                        cityList = response.body().getResult();
                        cityNameList = new ArrayList<>();
                        if (cityNameList != null) {
                            cityNameList.clear();
                            cityNameList.add("--CITY--");
                            for (int i = 0; i < cityList.size(); i++) {
                                cityNameList.add(cityList.get(i).getCityname());
                            }
                            setAdapterCity();
                        }
                    } else {
                        Utils.dismisAlertOrNot(mActivity, Utils.no_result, true);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<CityModel> call, @NonNull Throwable t) {
                    Utils.dismisAlertOrNot(mActivity, Utils.not_process, true);
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * Both adapter setters build a fresh adapter over the current name list each time. A new name
     * list reaches its spinner only through these calls.
     */
    private void setAdapterCity() {
        CustomArrayAdapter cityAdapter = new CustomArrayAdapter(mActivity, R.layout.spinner_row, R.id.text1, cityNameList);
        signUpCity.setAdapter(cityAdapter);
    }

    private void setAdapterState() {
        CustomArrayAdapter stateAdapter = new CustomArrayAdapter(mActivity, R.layout.spinner_row, R.id.text1, stateNameList);
        signUpState.setAdapter(stateAdapter);
    }

    @Override
    public void onClick(View view) {
        // Back and the already-member link both just close this screen, returning to whatever
        // started it.
        switch (view.getId()) {
            case R.id.signUpBack:
                finish();
                break;
            case R.id.signUpButton:
                submitSignUp();
                break;
            case R.id.alreadyMember:
                finish();
                break;
        }
    }

    private void submitSignUp() {
        // Checks run in this order and only the first failure is reported, as a toast for the
        // spinners and the checkbox or as an error on the field. The terms box is checked before
        // the email format, so an unchecked box hides a bad email until it is ticked.
        if (signUpCountry.getSelectedItemPosition() == 0) {
            Utils.showToastShort(mActivity, "Please select the country");
        } else if (signUpState.getSelectedItemPosition() == 0) {
            Utils.showToastShort(mActivity, "Please select the state");
        } else if (signUpCity.getSelectedItemPosition() == 0) {
            Utils.showToastShort(mActivity, "Please select the city");
        } else if (TextUtils.isEmpty(Utils.convertToString(signUpArea))) {
            signUpArea.setError("Area can't be empty");
        } else if (TextUtils.isEmpty(signUpPhone.getText().toString().trim())) {
            signUpPhone.setError("Please enter the mobile number");
        } else if (TextUtils.isEmpty(signUpFullName.getText().toString().trim())) {
            signUpFullName.setError("Please enter the full name");
        } else if (TextUtils.isEmpty(signUpUsername.getText().toString().trim())) {
            signUpUsername.setError("Please enter Username");
        } else if (TextUtils.isEmpty(signUpEmail.getText().toString().trim())) {
            signUpEmail.setError("Please enter email address");
        } else if (!tnc.isChecked()) {
            Utils.showToastShort(mActivity, "Please accept terms and condition");
        } else if (!Utils.isValidEmail(Utils.convertToString(signUpEmail))) {
            signUpEmail.setError(Utils.valid_email);
        } else if (!Connectivity.isConnected(mActivity)) {
            Utils.showToastLong(mActivity, Utils.no_internet);
        } else {
            callSignUpAPI();
        }
    }

    private void callSignUpAPI() {
        // The dialog is dismissed in each callback branch before any message or navigation.
        final ProgressDialog progressDialog = Utils.showCancelableDialog(mActivity, Utils.loading, Utils.please_wait);
        String deviceID = Utils.getDeviceUniqueId(mActivity);
        // These lookups rely on submitSignUp having rejected position 0 for all three spinners.
        // Position p reads index p - 1 of the list from the latest response.
        String countryId = countryList.get(signUpCountry.getSelectedItemPosition() - 1).getConid();
        String stateId = stateList.get(signUpState.getSelectedItemPosition() - 1).getStateid();
        String cityId = cityList.get(signUpCity.getSelectedItemPosition() - 1).getCityid();
        // mobile is final because the callback passes it to goForVerification. The phone field is
        // trimmed here directly rather than read through Utils.convertToString.
        final String mobile = signUpPhone.getText().toString().trim();
        String fullName = Utils.convertToString(signUpFullName);
        String username = Utils.convertToString(signUpUsername);
        String email = Utils.convertToString(signUpEmail);
        String area = Utils.convertToString(signUpArea);
        Log.e(mTAG, "countryId " + countryId + " stateId " + stateId + " mobile " + mobile + " fullName " + fullName + " username " + username + " email " + email);
        // The parameter order differs from the form: the city id and area come last, after the
        // device id.
        Call<GeneralModel> call = apiService.signUpUser(APIUrls.SIGNUP, countryId, stateId, fullName, mobile, username, email, deviceID, cityId, area);
        call.enqueue(new Callback<GeneralModel>() {
            @Override
            public void onResponse(@NonNull Call<GeneralModel> call, @NonNull Response<GeneralModel> response) {
                // On status "1" the server's message is shown, and its returned id is passed on to
                // verification as the new user's id.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    Utils.dismissProgress(mActivity, progressDialog);
                    Log.e(mTAG, "response " + response);
                    Utils.showToastLong(mActivity, response.body().getMsg());
                    goForVerification(mobile, response.body().getId());
                } else {
                    Utils.dismissProgress(mActivity, progressDialog);
                    // On a non-success status the server's own message is shown when a body
                    // exists; otherwise the generic no_result text is shown.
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
     * This screen is not finished, so going back from verification returns to the filled form.
     */
    private void goForVerification(String mobile, String userId) {
        Intent i = new Intent(mActivity, SignUpVerification.class);
        i.putExtra("mobileNumber", mobile);
        i.putExtra("userId", userId);
        startActivity(i);
    }

    /**
     * Does nothing; submitSignUp reads tnc.isChecked() directly when the form is sent.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }
}
