/*
 * Runs a quiz for the stored student against the robot named in the intent, on the subject given
 * in the intent. callQuestions fetches the questions, each carrying the robot's answer fields,
 * together with a transaction id. showQuestion then draws the question at mPosition, and each
 * option button posts both the user's answer and the robot's answer under that transaction id.
 * mPosition moves on only after the server accepts an answer. Once it passes the last question,
 * callResult fetches the totals for the same transaction and replaces the question layout with the
 * result layout.
 */
package com.ralnetor.smaterrparent.activities.quiz;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnetor.smaterrparent.R;
import com.ralnetor.smaterrparent.models.GeneralModel;
import com.ralnetor.smaterrparent.models.QuizResultModel;
import com.ralnetor.smaterrparent.models.QuizRobotoModel;
import com.ralnetor.smaterrparent.rest.APIUrls;
import com.ralnetor.smaterrparent.rest.ApiClient;
import com.ralnetor.smaterrparent.rest.Request;
import com.ralnetor.smaterrparent.utilities.utils.Connectivity;
import com.ralnetor.smaterrparent.utilities.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A quiz against one robot: the questions one at a time, each answer stored with the robot's
 * answer to it, then both scores and who won.
 */
public class QuizQuestion extends AppCompatActivity {
    private String mTAG = getClass().getSimpleName();
    private AppCompatActivity mActivity;
    private TextView quizQuestion, userScore, robotScore, quizWinner;
    private LinearLayout quizOptions;
    /**
     * Null until the questions load; indexed by mPosition.
     */
    private ArrayList<QuizRobotoModel.ResultQuestion> mQuesList;
    private Request apiService;
    /**
     * mTransactionId stays "" until callQuestions succeeds. Every answer insert and the result
     * request send it, which ties them to one quiz run.
     */
    private String studentId = "", subjectId = "", robotId = "", robotName = "", mTransactionId = "";
    /**
     * Index of the question on screen. It rises only after an answer is stored, so it also counts
     * the answered questions.
     */
    private int mPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_question);
        init();
        setToolbar();
    }

    //->Back Button initialization and title
    private void setToolbar() {
        final Toolbar toolbar = findViewById(R.id.quizQuestionToolbar);
        // init, which onCreate runs before this method, has already set robotName, so the title
        // includes it.
        toolbar.setTitle(getString(R.string.playing_against, robotName));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    //->Initialize Layout
    private void init() {
        mActivity = this;
        quizQuestion = findViewById(R.id.quizQuestion);
        quizOptions = findViewById(R.id.quizOptions);
        userScore = findViewById(R.id.userScore);
        robotScore = findViewById(R.id.robotScore);
        quizWinner = findViewById(R.id.quizWinner);
        apiService = ApiClient.getClient().create(Request.class);
        SharedPreferences preferences = getSharedPreferences("prefSmaterr", Context.MODE_PRIVATE);
        studentId = preferences.getString("STUDENTID", "");
        subjectId = getIntent().hasExtra("subjectId") ? getIntent().getStringExtra("subjectId") : "";
        robotId = getIntent().hasExtra("robotId") ? getIntent().getStringExtra("robotId") : "";
        // Missing extras become "", and the requests send that value as it is.
        robotName = getIntent().hasExtra("robotName") ? getIntent().getStringExtra("robotName") : "";
        if (Connectivity.isConnected(mActivity)) {
            callQuestions();
        } else {
            Utils.showToastShort(mActivity, Utils.no_internet);
        }
    }

    //->Fetch the questions with the robot's answers
    private void callQuestions() {
        final ProgressDialog progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        apiService.getQuizzQuestion(APIUrls.QUIZ_QUESTIONS, subjectId, studentId, robotId).enqueue(new Callback<QuizRobotoModel>() {
            @Override
            public void onResponse(@NonNull Call<QuizRobotoModel> call, @NonNull Response<QuizRobotoModel> response) {
                Utils.dismissProgress(mActivity, progress);
                Log.e(mTAG, "respo " + response);
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    // The transaction id is saved before the first question is shown, so the first
                    // answer already carries it.
                    mTransactionId = response.body().getTransactionId();
                    mQuesList = response.body().getResult();
                    showQuestion();
                } else {
                    Utils.dismisAlertOrNot(mActivity, Utils.no_result, true);
                }
            }

            @Override
            public void onFailure(@NonNull Call<QuizRobotoModel> call, @NonNull Throwable throwable) {
                Utils.dismissProgress(mActivity, progress);
                Utils.dismisAlertOrNot(mActivity, Utils.not_process, true);
                throwable.printStackTrace();
            }
        });
    }

    //->Show the question at mPosition with a button for each option
    private void showQuestion() {
        final QuizRobotoModel.ResultQuestion question = mQuesList.get(mPosition);
        // The counter is 1-based: at mPosition 2 with 10 questions it reads 3 of 10.
        quizQuestion.setText(getString(R.string.quiz_question, mPosition + 1, mQuesList.size(), question.getQuestion()));
        // Old buttons are removed so only the current question's options remain.
        quizOptions.removeAllViews();
        // One plain Button for each option, in the order the server sends them.
        for (final QuizRobotoModel.ResultQuestion.Option option : question.getOptions()) {
            Button button = new Button(mActivity);
            button.setText(option.getOption());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each button captures its own question and option, so a tap submits exactly
                    // that pair.
                    submitAnswer(question, option);
                }
            });
            quizOptions.addView(button);
        }
    }

    //->Store the user's and the robot's answer, then go to the next question or the result
    private void submitAnswer(QuizRobotoModel.ResultQuestion question, QuizRobotoModel.ResultQuestion.Option option) {
        // The user earns the question's score only for an option whose isright is "1". For
        // example, with score "10", a wrong pick gives "0"; if the robot's status is "1", rscore
        // is "10".
        String score = option.getIsright().equals("1") ? question.getScore() : "0";
        String rscore = question.getRisstatus().equals("1") ? question.getScore() : "0";
        final ProgressDialog progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        // Both sides go in one request: the user's option, rightness and score, and the robot's
        // status, score and option id.
        apiService.insertQuiz(APIUrls.QUIZ_QUESTIONS_INSERT, question.getId(), option.getId(), option.getIsright(),
                mTransactionId, score, question.getRisstatus(), rscore, question.getRoptionid()).enqueue(new Callback<GeneralModel>() {
            @Override
            public void onResponse(@NonNull Call<GeneralModel> call, @NonNull Response<GeneralModel> response) {
                Utils.dismissProgress(mActivity, progress);
                Log.e(mTAG, "respo " + response);
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    // Advanced only on status "1"; after any failure the same question stays on
                    // screen and can be answered again.
                    mPosition++;
                    // After the last answer mPosition equals the list size, for example 10 with 10
                    // questions, so the result is fetched instead of another question.
                    if (mPosition < mQuesList.size()) {
                        showQuestion();
                    } else {
                        callResult();
                    }
                } else {
                    Utils.dismisAlertOrNot(mActivity, response.body() != null ? response.body().getMsg() : Utils.no_result, false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<GeneralModel> call, @NonNull Throwable throwable) {
                Utils.dismissProgress(mActivity, progress);
                Utils.dismisAlertOrNot(mActivity, Utils.not_process, false);
                throwable.printStackTrace();
            }
        });
    }

    //->Fetch both scores and who won
    private void callResult() {
        final ProgressDialog progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        apiService.getQuizResult(APIUrls.QUIZ_RESULT, studentId, robotId, mTransactionId).enqueue(new Callback<QuizResultModel>() {
            @Override
            public void onResponse(@NonNull Call<QuizResultModel> call, @NonNull Response<QuizResultModel> response) {
                Utils.dismissProgress(mActivity, progress);
                Log.e(mTAG, "respo " + response);
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    QuizResultModel result = response.body();
                    // The question area is hidden and the result area is shown in its place.
                    findViewById(R.id.quizQuestionLL).setVisibility(View.GONE);
                    findViewById(R.id.quizResultLL).setVisibility(View.VISIBLE);
                    // Both scores are shown out of the same total from the response, and the
                    // server's message is shown as the outcome.
                    userScore.setText(getString(R.string.your_score, result.getUserscore(), result.getTotalscore()));
                    robotScore.setText(getString(R.string.robot_score, robotName, result.getRobotscore(), result.getTotalscore()));
                    quizWinner.setText(result.getMsg());
                } else {
                    Utils.dismisAlertOrNot(mActivity, Utils.no_result, true);
                }
            }

            @Override
            public void onFailure(@NonNull Call<QuizResultModel> call, @NonNull Throwable throwable) {
                Utils.dismissProgress(mActivity, progress);
                Utils.dismisAlertOrNot(mActivity, Utils.not_process, true);
                throwable.printStackTrace();
            }
        });
    }
}
