/*
 * Shows the score summary of a finished quiz. It uses the video and transaction ids from the
 * intent and the student id from shared preferences to request the result, then fills four labels.
 * All three ids must be non-empty; otherwise the views are never bound and a not-process alert
 * appears instead. The result layout is made visible only on a status "1" response. Pressing back
 * starts HomePage as a fresh task rather than returning to the quiz.
 */
package com.ralnetor.smaterrparent.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnetor.smaterrparent.R;
import com.ralnetor.smaterrparent.models.QuestionsResultModel;
import com.ralnetor.smaterrparent.rest.APIUrls;
import com.ralnetor.smaterrparent.rest.ApiClient;
import com.ralnetor.smaterrparent.rest.Request;
import com.ralnetor.smaterrparent.utilities.utils.Connectivity;
import com.ralnetor.smaterrparent.utilities.utils.Utils;

import retrofit2.Call;
import retrofit2.Response;

public class QuestionResult extends AppCompatActivity {

    private TextView resultMessage, resultMarks, correctAns, incorrectAns;
    private String mTAG = getClass().getSimpleName();
    private Request apiService;
    private String userId = "", transactionId = "", videoId = "";
    private LinearLayout resultScreen;
    AppCompatActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_result);
        mActivity = this;
        Utils.stopScreenShot(mActivity);
        // An absent extra becomes an empty string, which then fails the non-empty check below.
        videoId = getIntent().hasExtra("videoId") ? getIntent().getStringExtra("videoId") : "";
        transactionId = getIntent().hasExtra("transactionId") ? getIntent().getStringExtra("transactionId") : "";

        SharedPreferences preferences = getSharedPreferences("prefSmaterr", Context.MODE_PRIVATE);
        userId = preferences.getString("STUDENTID", "");

        Log.e(mTAG, "videoId " + videoId + " transactionId " + transactionId + " userId " + userId);

        if (!TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(transactionId) && !TextUtils.isEmpty(userId))
            initUI();
        else
            Utils.dismisAlertOrNot(mActivity, Utils.not_process, true);

        // The cable check runs after setup here, so the unplug alert can appear while the result
        // request is already in flight.
        if (Utils.isConnectedUSB(mActivity)) {
            Utils.dismisAlertOrNot(mActivity, getString(R.string.unplug_cable), true);
        }
    }

    private void initUI() {
        apiService = ApiClient.getClient().create(Request.class);
        incorrectAns = findViewById(R.id.incorrectAns);
        correctAns = findViewById(R.id.correctAns);
        resultMessage = findViewById(R.id.resultMessage);
        resultMarks = findViewById(R.id.resultMarks);
        resultScreen = findViewById(R.id.resultScreen);
        // When offline, no request is made and the result layout is never made visible by this
        // code.
        if (Connectivity.isConnected(mActivity))
            callResult();
        else
            Utils.showToastShort(mActivity, Utils.no_internet);
    }

    /**
     * super is not called; the new task flags clear the current task, so earlier screens in the
     * stack are removed and HomePage becomes its root.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(mActivity, HomePage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void callResult() {
        final ProgressDialog progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        // The result is keyed by student, transaction and video, matching the ids the quiz screen
        // submitted its answers with.
        apiService.getQuesResult(APIUrls.QUESTION_OPTION_RESULT, userId, transactionId, videoId).enqueue(new retrofit2.Callback<QuestionsResultModel>() {
            @Override
            public void onResponse(@NonNull Call<QuestionsResultModel> call, @NonNull Response<QuestionsResultModel> response) {
                Utils.dismissProgress(mActivity, progress);
                Log.e(mTAG, "respo " + response);
                // Only status "1" reveals the result layout; any other status or no body shows the
                // no-result alert.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    resultScreen.setVisibility(View.VISIBLE);
                    QuestionsResultModel resultModel = response.body();
                    settingUpValues(resultModel);
                } else
                    Utils.dismisAlertOrNot(mActivity, Utils.no_result, true);
            }

            @Override
            public void onFailure(@NonNull Call<QuestionsResultModel> call, @NonNull Throwable t) {
                Utils.dismissProgress(mActivity, progress);
                Utils.dismisAlertOrNot(mActivity, Utils.not_process, true);
                t.printStackTrace();
            }
        });
    }

    /**
     * Shows the server's values as received. For example, obtained "7" and total "10" become
     * "7/10", and right answers "7" becomes "Correct" over "7" on two lines. A null value would
     * print as "null".
     */
    private void settingUpValues(QuestionsResultModel resultModel) {
        String rightAnswers = resultModel.getRightanswers();
        String wrongAnswers = resultModel.getWronganswers();
        String totalScore = resultModel.getTotalscore();
        String obtainedScore = resultModel.getObtainedscore();

        String result = obtainedScore + "/" + totalScore;
        String right = "Correct" + "\n" + rightAnswers;
        String wrong = "Incorrect" + "\n" + wrongAnswers;

        Log.e(mTAG, "resultMarksValue " + result + " correctMarksValue  " + right + " incorrectMarksValue " + wrong);

        resultMessage.setText(resultModel.getMsg());
        resultMarks.setText(result);
        correctAns.setText(right);
        incorrectAns.setText(wrong);
    }
}
