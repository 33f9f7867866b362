/*
 * Drives the question screen under Robolectric. One test fetches a real video transaction through
 * the app's own REST client, answers the three questions, opens a solution and follows the
 * hand-off to the result screen. The other test makes request types fail and expects no result.
 * Sounds are registered before any answer, because picking an option plays one.
 */
package com.ralnetor.smaterrparent;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnetor.smaterrparent.activities.QuestionAnswer;
import com.ralnetor.smaterrparent.activities.QuestionResult;
import com.ralnetor.smaterrparent.fragments.QASolutionFragment;
import com.ralnetor.smaterrparent.models.GetVideoModel;
import com.ralnetor.smaterrparent.rest.APIUrls;
import com.ralnetor.smaterrparent.rest.ApiClient;
import com.ralnetor.smaterrparent.rest.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * signIn, waitUntil, latestDialog, noResult and server are inherited from AppHarness.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest extends AppHarness {

    //->The media player shadow plays the answer sounds only once it knows them
    private static void sounds() {
        // Each sound is keyed by an android.resource URI built from the package name and the
        // numeric resource id. Its MediaInfo gives a 100 ms duration and no preparation delay.
        for (int raw : new int[]{R.raw.success, R.raw.wrong}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                    Uri.parse("android.resource://com.ralnetor.smaterrparent/" + raw)), new ShadowMediaPlayer.MediaInfo(100, 0));
        }
    }

    @Test
    public void answeringAVideosQuestionsEndsInTheServersResult() throws Exception {
        sounds();
        signIn("ravi", "ravi123");
        // What FullVideo hands over: the watched video and its new transaction.
        GetVideoModel video = ApiClient.getClient().create(Request.class).getVideo(APIUrls.VIDEO_URL, "1001", "101", "1").execute().body();
        // The extra keys have to match the ones QuestionAnswer reads. The transaction id is the
        // one the server just issued, not an invented one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionAnswer.class)
                .putExtra("videoId", video.getId()).putExtra("transactionId", video.getTransactionId()).putExtra("mSubjectId", "1");
        // setup drives create, start and resume, but the questions arrive later from a request,
        // hence the wait for the adapter.
        final QuestionAnswer qa = Robolectric.buildActivity(QuestionAnswer.class, intent).setup().get();
        final RecyclerView quesRV = qa.findViewById(R.id.quesRV);
        waitUntil(() -> quesRV.getAdapter() != null);
        assertEquals(3, quesRV.getAdapter().getItemCount());

        // Right, wrong, right: options "0", "98", "10" of the seed's three questions.
        pick(qa, quesRV, 0, 0, R.id.nextQues);
        pick(qa, quesRV, 1, 0, R.id.nextQues);
        // The last question brings up quesResult instead of nextQues. pick does not click it, so
        // the solution can be opened first.
        pick(qa, quesRV, 2, 2, R.id.quesResult);

        qa.findViewById(R.id.viewSolution).performClick();
        waitUntil(() -> qa.getSupportFragmentManager().findFragmentById(R.id.frameSolution) instanceof QASolutionFragment);
        Fragment solution = qa.getSupportFragmentManager().findFragmentById(R.id.frameSolution);
        // backQues sits in the toolbar, so its parent's bottom edge marks where the solution frame
        // may start. Requiring it above zero stops a screen that was never laid out, where both
        // are 0, from passing.
        int toolbarBottom = ((View) qa.findViewById(R.id.backQues).getParent()).getBottom();
        assertTrue(toolbarBottom > 0 && qa.findViewById(R.id.frameSolution).getTop() >= toolbarBottom);
        assertEquals("Count 1, 2, ... 10: ten numbers.", ((TextView) solution.getView().findViewById(R.id.solutionDesc)).getText().toString());

        qa.findViewById(R.id.quesResult).performClick();
        assertTrue(qa.isFinishing());
        // getNextStartedActivity takes the intent off the shadow's queue, so it is read once and
        // kept.
        Intent next = shadowOf(qa).getNextStartedActivity();
        assertEquals(QuestionResult.class.getName(), next.getComponent().getClassName());
        final QuestionResult result = Robolectric.buildActivity(QuestionResult.class, next).setup().get();
        final TextView correct = result.findViewById(R.id.correctAns);
        // The texts are read only after the result screen turns visible, that is, once the result
        // request has answered.
        waitUntil(() -> result.findViewById(R.id.resultScreen).getVisibility() == View.VISIBLE);
        // Two right and one wrong match the right, wrong, right picks above.
        assertEquals("Correct\n2", correct.getText().toString());
        assertEquals("Incorrect\n1", ((TextView) result.findViewById(R.id.incorrectAns)).getText().toString());
        assertEquals("3/4", ((TextView) result.findViewById(R.id.resultMarks)).getText().toString());
    }

    /**
     * Each failing type must leave the screen without a result: first a submit, then the result
     * request, then the question list itself.
     */
    @Test
    public void serverErrorsShowNoResult() throws Exception {
        sounds();
        // signIn uses neither of these types.
        server.fail("questionSubmit", "questionResult");
        signIn("ravi", "ravi123");
        // No video is fetched here, so the transaction id is made up.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionAnswer.class).putExtra("videoId", "1001").putExtra("transactionId", "1");
        final RecyclerView quesRV = Robolectric.buildActivity(QuestionAnswer.class, intent).setup().get().findViewById(R.id.quesRV);
        waitUntil(() -> quesRV.findViewHolderForAdapterPosition(0) != null);
        ((ViewGroup) quesRV.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.optionsLL)).getChildAt(0).performClick();
        noResult();
        Robolectric.buildActivity(QuestionResult.class, intent).setup();
        noResult();
        // This adds to the two earlier types, so a fresh QuestionAnswer cannot load its questions.
        server.fail("Questions");
        Robolectric.buildActivity(QuestionAnswer.class, intent).setup();
        noResult();
    }

    //->Choose option opt of the shown question pos, wait for the submit, then use the control it brings up
    private static void pick(final QuestionAnswer qa, RecyclerView quesRV, int pos, int opt, final int control) throws Exception {
        // The list is laid out at 1080 px wide and at most 1920 high before every pick, so the row
        // for pos has a view holder. Unlaid out, findViewHolderForAdapterPosition gives null and
        // the next line throws.
        quesRV.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        quesRV.layout(0, 0, 1080, quesRV.getMeasuredHeight());
        ViewGroup options = quesRV.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.optionsLL);
        options.getChildAt(opt).performClick();
        // latestDialog() != null shows a dialog appeared, and !isShowing shows it has closed, so
        // the submit's round trip is over before the control is used.
        waitUntil(() -> qa.findViewById(control).getVisibility() == View.VISIBLE && latestDialog() != null && !latestDialog().isShowing());
        if (control == R.id.nextQues)
            qa.findViewById(control).performClick();
    }
}
