/*
 * Pages quiz questions in a RecyclerView and records one answer per question. Each bind rebuilds
 * the option views from mChosen: unanswered questions get clickable options, answered ones get
 * colours only. A tap goes to chooseOption, which stores the option id, reports question and
 * option to the listener, and rebinds the row. It then shows the solution control plus either the
 * next control or, on the last question, the result control. The result control opens
 * QuestionResult with the video and transaction ids and finishes the activity.
 */
package com.ralnetor.smaterrparent.adapters;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnetor.smaterrparent.R;
import com.ralnetor.smaterrparent.activities.QuestionResult;
import com.ralnetor.smaterrparent.models.QuestionsModel;

import java.util.List;

/**
 * One question a page with its options. A question takes one answer; the answer is reported to
 * the listener, marked right or wrong, and brings up the solution and next (or result) controls.
 */
public class QuestionsAdapter extends RecyclerView.Adapter<QuestionsAdapter.QuestionHolder> {
    private final AppCompatActivity mActivity;
    private final List<QuestionsModel.Result> mQuesList;
    private final RecyclerView quesRV;
    /**
     * The adapter sets visibility on all three views but click listeners only on nextQues and
     * quesResult; viewSolution's click is left to the caller.
     */
    private final TextView viewSolution, nextQues, quesResult;
    private final String mTransactionId, mVideoId;
    /**
     * Must be set through setViewClickListner before the first option tap, because chooseOption
     * calls it without a null check.
     */
    private OnViewSolutionListner mListener;
    /**
     * Chosen option id per question position, null while unanswered.
     */
    private final String[] mChosen;
    /**
     * Position of the question answered last; the next control scrolls to mCurrent + 1.
     */
    private int mCurrent = 0;

    public QuestionsAdapter(AppCompatActivity activity, List<QuestionsModel.Result> list, RecyclerView quesRV, TextView viewSolution, TextView nextQues, TextView quesResult, String transactionId, String videoId) {
        mActivity = activity;
        mQuesList = list;
        this.quesRV = quesRV;
        this.viewSolution = viewSolution;
        this.nextQues = nextQues;
        this.quesResult = quesResult;
        mTransactionId = transactionId;
        mVideoId = videoId;
        // Sized once from the list here, so the list must not grow afterwards or a new position
        // would fall outside the array.
        mChosen = new String[list.size()];
        // All three controls start hidden and appear only after an option is chosen.
        viewSolution.setVisibility(View.GONE);
        nextQues.setVisibility(View.GONE);
        quesResult.setVisibility(View.GONE);

        nextQues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding both controls before scrolling keeps the next question free of controls
                // until it is answered. Example: answering question 2 of 5 sets mCurrent to 2, so
                // this scrolls to position 3.
                nextQues.setVisibility(View.GONE);
                viewSolution.setVisibility(View.GONE);
                QuestionsAdapter.this.quesRV.scrollToPosition(mCurrent + 1);
            }
        });
        quesResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, QuestionResult.class);
                intent.putExtra("videoId", mVideoId);
                intent.putExtra("transactionId", mTransactionId);
                mActivity.startActivity(intent);
                // Finishing the quiz activity means Back from the result screen does not return to
                // the questions.
                mActivity.finish();
            }
        });
    }

    public void setViewClickListner(OnViewSolutionListner listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public QuestionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.questions_row, parent, false);
        return new QuestionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionHolder holder, int position) {
        holder.setValues(position);
    }

    @Override
    public int getItemCount() {
        return mQuesList.size();
    }

    //->Chosen option: report it, mark the page again, show the controls for what comes next
    private void chooseOption(int pos, QuestionsModel.Result.Option option) {
        QuestionsModel.Result ques = mQuesList.get(pos);
        mChosen[pos] = option.getId();
        mCurrent = pos;
        // The listener gets the question's position, desc, image, score and id, plus the chosen
        // option's isright value and id.
        mListener.onViewClick(pos, ques.getDesc(), ques.getImage(), ques.getScore(), option.getIsright(), option.getId(), ques.getId());
        // Rebinding this position sends setValues down the answered branch: the click listeners
        // are dropped and the options are coloured.
        notifyItemChanged(pos);
        viewSolution.setVisibility(View.VISIBLE);
        // The last position is size - 1, so in a 5-question list answering position 4 shows the
        // result control instead of next.
        if (pos == mQuesList.size() - 1)
            quesResult.setVisibility(View.VISIBLE);
        else
            nextQues.setVisibility(View.VISIBLE);
    }

    public class QuestionHolder extends RecyclerView.ViewHolder {
        private final TextView questionText;
        private final LinearLayout optionsLL;

        public QuestionHolder(@NonNull View itemView) {
            super(itemView);
            questionText = itemView.findViewById(R.id.questionText);
            optionsLL = itemView.findViewById(R.id.optionsLL);
        }

        public void setValues(final int pos) {
            QuestionsModel.Result ques = mQuesList.get(pos);
            questionText.setText(ques.getQuestion());
            // Holders are reused across questions, so the previous question's option views are
            // cleared before this one's are added.
            optionsLL.removeAllViews();
            for (final QuestionsModel.Result.Option option : ques.getOptions()) {
                // Inflated with attachToRoot false and added explicitly below, so each option gets
                // the container's layout params.
                TextView optionTV = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.question_option_row, optionsLL, false);
                optionTV.setText(option.getOption());
                // Only unanswered questions get listeners, which limits each question to one
                // answer. Example: if B was chosen and C is right, C turns green, B red and the
                // rest stay plain. If B itself is right it shows green only.
                if (mChosen[pos] == null) {
                    optionTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chooseOption(pos, option);
                        }
                    });
                } else if (option.getIsright().equals("1")) {
                    // Once answered, the right option shows green and a wrong pick red.
                    optionTV.setBackgroundResource(android.R.color.holo_green_light);
                } else if (option.getId().equals(mChosen[pos])) {
                    optionTV.setBackgroundResource(android.R.color.holo_red_light);
                }
                optionsLL.addView(optionTV);
            }
        }
    }

    public interface OnViewSolutionListner {
        void onViewClick(int pos, String desc, String image, String score, String status, String optId, String quesId);
    }
}
