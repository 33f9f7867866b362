/*
 * Runs a quiz for one video, reading the student id from shared preferences and the transaction,
 * video and subject ids from the launching intent. It fetches the question list and hands it to
 * QuestionsAdapter, which shows the questions in a horizontal, page-snapping RecyclerView. The
 * adapter reports each chosen option back through onViewClick, which caches that question's
 * solution text, image, score and option status in fields and then posts the answer to the server.
 * The submit callback plays a success or wrong sound chosen from the cached status. The
 * view-solution button later shows the cached solution, so it reflects whichever question was
 * answered last.
 */
package com.ralnetor.smaterrparent.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnetor.smaterrparent.R;
import com.ralnetor.smaterrparent.adapters.QuestionsAdapter;
import com.ralnetor.smaterrparent.fragments.QASolutionFragment;
import com.ralnetor.smaterrparent.models.GeneralModel;
import com.ralnetor.smaterrparent.models.QuestionsModel;
import com.ralnetor.smaterrparent.rest.APIUrls;
import com.ralnetor.smaterrparent.rest.ApiClient;
import com.ralnetor.smaterrparent.rest.Request;
import com.ralnetor.smaterrparent.utilities.utils.Connectivity;
import com.ralnetor.smaterrparent.utilities.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class QuestionAnswer extends AppCompatActivity implements View.OnClickListener, QuestionsAdapter.OnViewSolutionListner {

    private RecyclerView quesRV;
    /**
     * The navigation and result views are handed to the adapter, which receives them along with
     * the list; this activity itself only listens for clicks on them.
     */
    private TextView nextQues, quesResult, viewSolution;
    private ImageView backQues;
    private AppCompatActivity mActivity;
    private Request apiService;

    private List<QuestionsModel.Result> quesList;

    private String mTAG = getClass().getSimpleName();

    /**
     * Overwritten by onViewClick for each answered question and read by showQuestionSolution and
     * submitQuestionResult; they hold empty strings until the first answer arrives.
     */
    private String quesDesc = "", quesImage = "", quesScore = "", mOptStatus = "";
    /**
     * Both ids are sent with every answer submission; userId also gates whether the screen is set
     * up at all.
     */
    private String userId = "", mTransactionId = "";
    private String videoId = "";
    private String mSubjectId= "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_answer);
        mActivity = this;
        Utils.stopScreenShot(mActivity);
        // The cable check runs once at creation, and setup below continues whether or not the
        // alert is shown.
        if (Utils.isConnectedUSB(mActivity)) {
            Utils.dismisAlertOrNot(mActivity, getString(R.string.unplug_cable), true);
        }

        SharedPreferences preferences = getSharedPreferences("prefSmaterr", Context.MODE_PRIVATE);
        userId = preferences.getString("STUDENTID", "");

        // An absent extra becomes an empty string, and that empty value is passed on to the
        // question and submit requests.
        mTransactionId = getIntent().hasExtra("transactionId") ? getIntent().getStringExtra("transactionId") : "";
        videoId = getIntent().hasExtra("videoId") ? getIntent().getStringExtra("videoId") : "";
        mSubjectId= getIntent().hasExtra("mSubjectId") ? getIntent().getStringExtra("mSubjectId") : "";

        // Without a stored student id, no views, listeners or API client are set up, so only the
        // alert is shown.
        if (!TextUtils.isEmpty(userId))
            initUI();
        else
            Utils.dismisAlertOrNot(mActivity, Utils.not_process, true);
    }

    private void initUI() {
        // The API client is created only here, so callQuestion and submitQuestionResult rely on
        // initUI having run first.
        apiService = ApiClient.getClient().create(Request.class);
        quesRV = findViewById(R.id.quesRV);
        nextQues = findViewById(R.id.nextQues);
        quesResult = findViewById(R.id.quesResult);
        backQues = findViewById(R.id.backQues);
        viewSolution = findViewById(R.id.viewSolution);
        quesRV.setHasFixedSize(true);

        // Block manual swiping; questions are advanced by the adapter only
        quesRV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // A horizontal layout combined with PagerSnapHelper makes each question occupy one page
        // and settle on a single item when the list scrolls.
        LinearLayoutManager manager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        quesRV.setLayoutManager(manager);

        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(quesRV);

        // When offline, only a toast is shown and there is no retry; the click listeners below are
        // still attached, so the back button keeps working.
        if (Connectivity.isConnected(mActivity))
            callQuestion();
        else
            Utils.showToastShort(mActivity, Utils.no_internet);

        nextQues.setOnClickListener(this);
        viewSolution.setOnClickListener(this);
        backQues.setOnClickListener(this);
    }

    private void callQuestion() {

        // Requests the questions for this video and student; the response is handled on Retrofit's
        // callback.
        apiService.getQuesOpt(APIUrls.QUESTIONS_OPTIONS, videoId, userId).enqueue(new retrofit2.Callback<QuestionsModel>() {
            @Override
            public void onResponse(@NonNull Call<QuestionsModel> call, @NonNull Response<QuestionsModel> response) {
                Log.e(mTAG, "respo " + response);
                // Only status "1" loads questions; any other status or no body shows the no-result
                // alert.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    quesList = response.body().getResult();
                    Log.e(mTAG, "res size " + quesList.size());
                    setAdapterValues();
                } else
                    Utils.dismisAlertOrNot(mActivity, Utils.no_result, true);
            }

            @Override
            public void onFailure(@NonNull Call<QuestionsModel> call, @NonNull Throwable t) {
                Utils.dismisAlertOrNot(mActivity, Utils.not_process, true);
                t.printStackTrace();
            }
        });
    }

    private void setAdapterValues() {
        // The adapter gets the list, the RecyclerView, the navigation and result views, and the
        // ids, so it can move between questions and update labels itself. This activity only
        // receives option choices through the listener set below.
        QuestionsAdapter adapter = new QuestionsAdapter(mActivity, quesList, quesRV, viewSolution, nextQues, quesResult, mTransactionId, videoId);
        adapter.setViewClickListner(this);
        quesRV.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This view is registered here, but its click takes no action in this activity.
            case R.id.nextQues:
                break;
            case R.id.viewSolution:
                showQuestionSolution();
                break;
            case R.id.backQues:
                finish();
                break;
        }
    }

    /**
     * Builds a QASolutionFragment from the cached description and image and adds it into
     * frameSolution above the quiz, using the bottom-entry and fall-down animations. Each tap adds
     * a new fragment instance.
     */
    private void showQuestionSolution() {
        Bundle bundle = new Bundle();
        bundle.putString("desc", quesDesc);
        bundle.putString("image", quesImage);

        Fragment fragment = new QASolutionFragment();
        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.item_animation_from_bottom, R.anim.item_animation_fall_down);
        fragmentTransaction.add(R.id.frameSolution, fragment);
        fragmentTransaction.commit();
        fragmentTransaction.addToBackStack(null);
    }

    @Override
    public void onViewClick(int pos, String desc, String image, String score, String status, String optId, String quesId) {
        Log.e(mTAG, "onViewClick " + pos + " desc " + desc + " image " + image + " score " + score + " optStatus " + status + " optId " + optId);
        quesDesc = desc;
        quesImage = image;
        quesScore = score;
        mOptStatus = status;
        submitQuestionResult(quesId, optId);
    }


    /**
     * A status of "1" plays the success sound; any other value, including an empty string, plays
     * the wrong sound.
     */
    private void playSoundUsingStatus(String status) {
        Log.e(mTAG, " optionsssss status " + status);
        MediaPlayer player;
        if (status.equals("1"))
            player = MediaPlayer.create(mActivity, R.raw.success);
        else
            player = MediaPlayer.create(mActivity, R.raw.wrong);


        player.start();
        // The player is reset and released only when playback completes, so each answer gets its
        // own freshly created player.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        });

    }

    /**
     * Posts the chosen option along with the cached status and score and the session ids, showing
     * a progress dialog that both callbacks dismiss.
     */
    private void submitQuestionResult(String quesId, String optId) {
        final ProgressDialog progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);

        apiService.optionSubmit(APIUrls.QUESTION_ANSWER_SUBMIT,
                quesId,
                optId,
                mOptStatus,
                userId,
                mTransactionId,
                quesScore,
                videoId,
                mSubjectId).enqueue(new retrofit2.Callback<GeneralModel>() {
            @Override
            public void onResponse(@NonNull Call<GeneralModel> call, @NonNull Response<GeneralModel> response) {
                Utils.dismissProgress(mActivity, progress);
                Log.e(mTAG, "respo " + response);
                if (response.body() != null && response.body().getStatus().equals("1"))
                    Utils.showToastLong(mActivity, response.body().getMsg());
                else
                    Utils.dismisAlertOrNot(mActivity, response.body() != null ? response.body().getMsg() : Utils.no_result, false);

                // The sound plays after any server response, whatever its status, but not when the
                // call fails.
                playSoundUsingStatus(mOptStatus);
            }

            @Override
            public void onFailure(@NonNull Call<GeneralModel> call, @NonNull Throwable t) {
                Utils.dismissProgress(mActivity, progress);
                Utils.dismisAlertOrNot(mActivity, Utils.not_process, false);
                t.printStackTrace();
            }
        });
    }
}
