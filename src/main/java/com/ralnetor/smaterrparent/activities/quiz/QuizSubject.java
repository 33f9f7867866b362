/*
 * Lists the quiz subjects for the stored student, then the robots of the subject tapped, and opens
 * QuizQuestion for the robot tapped. On startup, onCreate calls init, which starts callSubjects. A
 * subject tap stores its id in mSubjectId and calls callRobots. A robot tap reads mSubjectId and
 * mRobotList. Both fetches are asynchronous Retrofit calls. Their callbacks fill the list fields
 * and set the ListView adapters, so rows exist to tap only after a successful response has set the
 * list they index.
 */
package com.ralnetor.smaterrparent.activities.quiz;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralnetor.smaterrparent.R;
import com.ralnetor.smaterrparent.models.QuizSubjectModel;
import com.ralnetor.smaterrparent.models.RobotModel;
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
 * Quiz subjects; choosing one lists its robots, and choosing a robot starts the quiz against it.
 */
public class QuizSubject extends AppCompatActivity {
    private String mTAG = getClass().getSimpleName();
    private AppCompatActivity mActivity;
    private ListView quizSubjectList, robotList;
    private ArrayList<QuizSubjectModel.ResultQuiz> mSubjectList;
    private ArrayList<RobotModel.ResultRobot> mRobotList;
    private Request apiService;
    /**
     * Both start empty. studentId becomes the stored value, and stays empty if none was saved.
     * mSubjectId holds the last subject tapped; callRobots and the robot tap read it.
     */
    private String studentId = "", mSubjectId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_subject);
        // init must run first: it looks up the views, creates apiService and starts the subject
        // fetch. setToolbar only needs the layout set by setContentView.
        init();
        setToolbar();
    }

    //->Back Button initialization and title
    private void setToolbar() {
        final Toolbar toolbar = findViewById(R.id.quizToolbar);
        toolbar.setTitle(getString(R.string.quiz));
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
        quizSubjectList = findViewById(R.id.quizSubjectList);
        robotList = findViewById(R.id.robotList);
        apiService = ApiClient.getClient().create(Request.class);
        // The student id is read from the app's private preferences under STUDENTID. If it was
        // never saved, an empty string is sent with each request.
        SharedPreferences preferences = getSharedPreferences("prefSmaterr", Context.MODE_PRIVATE);
        studentId = preferences.getString("STUDENTID", "");
        quizSubjectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mSubjectList directly because the adapter's names were built
                // from that list in the same order.
                mSubjectId = mSubjectList.get(position).getId();
                // mSubjectId must be assigned before this call, since callRobots sends it with the
                // request.
                callRobots();
            }
        });
        robotList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActivity, QuizQuestion.class);
                // The subject sent is whichever was tapped last. The robot's id and name come from
                // mRobotList at the tapped row's position, which matches the order the names were
                // built in.
                intent.putExtra("subjectId", mSubjectId);
                intent.putExtra("robotId", mRobotList.get(position).getId());
                intent.putExtra("robotName", mRobotList.get(position).getName());
                startActivity(intent);
            }
        });
        // Without a connection no request is made and the subject list stays empty; nothing in
        // this class retries.
        if (Connectivity.isConnected(mActivity)) {
            callSubjects();
        } else {
            Utils.showToastShort(mActivity, Utils.no_internet);
        }
    }

    //->Fetch quiz subjects
    private void callSubjects() {
        // Both callbacks dismiss the dialog, so it closes whether the request succeeds or fails.
        final ProgressDialog progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        apiService.getQuizSubjectList(APIUrls.QUIZ_SUBJECT, studentId).enqueue(new Callback<QuizSubjectModel>() {
            @Override
            public void onResponse(@NonNull Call<QuizSubjectModel> call, @NonNull Response<QuizSubjectModel> response) {
                Utils.dismissProgress(mActivity, progress);
                Log.e(mTAG, "respo " + response);
                // Success needs a non-null body with status "1". A null body, such as on an HTTP
                // error, or any other status shows the no-result alert instead.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    mSubjectList = response.body().getResult();
                    ArrayList<String> names = new ArrayList<>();
                    for (QuizSubjectModel.ResultQuiz subject : mSubjectList) {
                        names.add(subject.getSubjectname());
                    }
                    // Only the names go to the adapter; mSubjectList remains the source of ids for
                    // taps.
                    quizSubjectList.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, names));
                } else {
                    Utils.dismisAlertOrNot(mActivity, Utils.no_result, true);
                }
            }

            @Override
            public void onFailure(@NonNull Call<QuizSubjectModel> call, @NonNull Throwable throwable) {
                Utils.dismissProgress(mActivity, progress);
                Utils.dismisAlertOrNot(mActivity, Utils.not_process, true);
                throwable.printStackTrace();
            }
        });
    }

    //->Fetch the robots of the chosen subject
    private void callRobots() {
        final ProgressDialog progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        // Sends both the student id and the subject id. A successful response replaces mRobotList
        // and the adapter, so an earlier subject's robots are replaced, not appended to.
        apiService.getRobotValues(APIUrls.GET_ROBOT, studentId, mSubjectId).enqueue(new Callback<RobotModel>() {
            @Override
            public void onResponse(@NonNull Call<RobotModel> call, @NonNull Response<RobotModel> response) {
                Utils.dismissProgress(mActivity, progress);
                Log.e(mTAG, "respo " + response);
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    mRobotList = response.body().getResult();
                    ArrayList<String> names = new ArrayList<>();
                    for (RobotModel.ResultRobot robot : mRobotList) {
                        // Each row's text is the robot_skill string resource formatted with the
                        // robot's name and skill as its two arguments.
                        names.add(getString(R.string.robot_skill, robot.getName(), robot.getSkill()));
                    }
                    robotList.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, names));
                    // The robot heading is made visible on the first successful robot load and is
                    // never hidden again here.
                    findViewById(R.id.robotLabel).setVisibility(View.VISIBLE);
                } else {
                    // On this branch mRobotList and the robot adapter are left as they were, so a
                    // previous subject's robots stay listed.
                    Utils.dismisAlertOrNot(mActivity, Utils.no_result, false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<RobotModel> call, @NonNull Throwable throwable) {
                Utils.dismissProgress(mActivity, progress);
                Utils.dismisAlertOrNot(mActivity, Utils.not_process, false);
                throwable.printStackTrace();
            }
        });
    }
}
