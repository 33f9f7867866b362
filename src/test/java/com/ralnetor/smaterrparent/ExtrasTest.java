/*
 * Tests the screens reached from the home page beyond the subjects: support chat, the progress
 * report, the robot quiz and Claim Gift, plus their server-error paths. Most tests sign in through
 * home(), tap a home view, and use next() to check and build the activity that tap started. Others
 * build a screen directly after setting preferences. Some tests prime the test API server through
 * the app's own Request interface, so the expected figures follow from those known calls.
 */
package com.ralnetor.smaterrparent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnetor.smaterrparent.activities.ChatActivity;
import com.ralnetor.smaterrparent.activities.ClaimGift;
import com.ralnetor.smaterrparent.activities.HomePage;
import com.ralnetor.smaterrparent.activities.progressreport.ProgressReport;
import com.ralnetor.smaterrparent.activities.quiz.QuizQuestion;
import com.ralnetor.smaterrparent.activities.quiz.QuizSubject;
import com.ralnetor.smaterrparent.models.QuizRobotoModel;
import com.ralnetor.smaterrparent.rest.APIUrls;
import com.ralnetor.smaterrparent.rest.ApiClient;
import com.ralnetor.smaterrparent.rest.Request;
import com.ralnetor.smaterrparent.utilities.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExtrasTest extends AppHarness {

    /**
     * Unlike HomePageTest.home this doesn't wait for the home page's data, so each test waits on
     * its own screen instead.
     */
    private HomePage home() throws Exception {
        signIn("ravi", "ravi123");
        return Robolectric.buildActivity(HomePage.class).setup().get();
    }

    //->Start the screen the page asked for
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Consumes the most recent unread started intent. The assertion fails if the tap opened a
        // different screen or none at all.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    //->Whether a row shows message on one side: R.id.userMessage for the parent, R.id.adminMessage for support
    private static boolean threadShows(RecyclerView list, int side, String message) {
        // Looks only at the RecyclerView's laid-out children, so a message scrolled out of view
        // counts as not shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), side).equals(message))
                return true;
        }
        return false;
    }

    @Test
    public void chatRefusesAnEmptyMessageAndShowsASentOne() throws Exception {
        HomePage home = home();
        home.findViewById(R.id.fabSupport).performClick();
        ChatActivity chat = next(home, ChatActivity.class);
        final RecyclerView list = chat.findViewById(R.id.chatList);
        // The adapter appears once the thread has loaded. Its item count taken here lets the later
        // wait tell a new message from the ones already seeded.
        waitUntil(() -> list.getAdapter() != null);
        final int before = list.getAdapter().getItemCount();
        assertTrue(threadShows(list, R.id.adminMessage, "Hello! How can we help you?"));
        EditText field = chat.findViewById(R.id.chatMessage);
        // Whitespace-only text is refused with an error on the field, and nothing is added to the
        // thread.
        field.setText("  ");
        chat.findViewById(R.id.chatSend).performClick();
        assertNotNull(field.getError());
        field.setText("When is the next test?");
        chat.findViewById(R.id.chatSend).performClick();
        // A sent message must show on the parent's side and add to the count. The field is then
        // cleared.
        waitUntil(() -> list.getAdapter().getItemCount() > before && threadShows(list, R.id.userMessage, "When is the next test?"));
        assertEquals("", field.getText().toString());
    }

    @Test
    public void anEmptyThreadStaysOpenAndTakesAFirstMessage() throws Exception {
        // arjun has never written to support
        RuntimeEnvironment.getApplication().getSharedPreferences("prefSmaterr", Context.MODE_PRIVATE).edit().putString("STUDENTID", "103").apply();
        // With STUDENTID set to 103 the screen loads a thread with no messages: it shows a toast
        // instead of an error, and the test checks that it stays open and accepts the first
        // message.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        waitUntil(() -> "No messages yet".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) chat.findViewById(R.id.chatMessage)).setText("Hello from Arjun's father");
        chat.findViewById(R.id.chatSend).performClick();
        final RecyclerView list = chat.findViewById(R.id.chatList);
        waitUntil(() -> list.getAdapter() != null && threadShows(list, R.id.userMessage, "Hello from Arjun's father"));
        assertFalse(chat.isFinishing());
    }

    @Test
    public void progressReportShowsEachChaptersFigures() throws Exception {
        HomePage home = home();
        // Calls made straight through Request reach the same server that ProgressReport reads, so
        // the report reflects them.
        Request api = ApiClient.getClient().create(Request.class);
        // ravi watches one of the four videos of "Numbers" and answers two of its questions, one right
        String transaction = api.getVideo(APIUrls.VIDEO_URL, "1001", "101", "1").execute().body().getTransactionId();
        // Both answer submissions below reuse the transaction id returned by getVideo for video
        // 1001.
        api.sendDuration(APIUrls.VIDEO_WATCH_DURATION, "1001", "101", "60000").execute();
        api.optionSubmit(APIUrls.QUESTION_ANSWER_SUBMIT, "1", "11", "1", "101", transaction, "1", "1001", "1").execute();
        api.optionSubmit(APIUrls.QUESTION_ANSWER_SUBMIT, "2", "21", "0", "101", transaction, "1", "1001", "1").execute();

        home.findViewById(R.id.progressLL).performClick();
        ProgressReport report = next(home, ProgressReport.class);
        final LinearLayout graph = report.findViewById(R.id.progressGraphLL);
        waitUntil(() -> graph.getChildCount() == 2);
        View numbers = graph.getChildAt(0);
        assertEquals("Numbers", text(numbers, R.id.graphChapter));
        // Watching one of the chapter's four videos gives 1 / 4 = 25%, and one right answer out of
        // two gives 50%. The second chapter, untouched, stays at 0.
        assertEquals(25, ((ProgressBar) numbers.findViewById(R.id.watchedBar)).getProgress());
        assertEquals("Videos watched: 25%", text(numbers, R.id.watchedPercent));
        assertEquals(50, ((ProgressBar) numbers.findViewById(R.id.scoreBar)).getProgress());
        assertEquals("Right answers: 50%", text(numbers, R.id.scorePercent));
        assertEquals(0, ((ProgressBar) graph.getChildAt(1).findViewById(R.id.watchedBar)).getProgress());

        ((TabLayout) report.findViewById(R.id.progressTabs)).getTabAt(1).select();
        // Selecting the second tab reloads the graph for another subject, which has a single
        // chapter.
        waitUntil(() -> graph.getChildCount() == 1 && text(graph.getChildAt(0), R.id.graphChapter).equals("Living World"));
        assertEquals("Videos watched: 0%", text(graph.getChildAt(0), R.id.watchedPercent));
    }

    @Test
    public void quizIsPlayedAgainstARobotToItsResult() throws Exception {
        HomePage home = home();
        home.findViewById(R.id.quizImage).performClick();
        QuizSubject quiz = next(home, QuizSubject.class);
        final ListView subjects = quiz.findViewById(R.id.quizSubjectList);
        waitUntil(() -> subjects.getAdapter() != null);
        subjects.performItemClick(null, 0, 0);
        final ListView robots = quiz.findViewById(R.id.robotList);
        waitUntil(() -> robots.getAdapter() != null);
        // Robot entries read as name plus skill. The third is chosen so the expected scores below
        // use that robot's fixed answers.
        assertEquals("Robo Genius (skill 90)", robots.getAdapter().getItem(2));
        robots.performItemClick(null, 2, 2);
        QuizQuestion game = next(quiz, QuizQuestion.class);

        // The robot's answers are fixed per robot and question, so the same questions tell the expected scores
        List<QuizRobotoModel.ResultQuestion> questions = ApiClient.getClient().create(Request.class)
                .getQuizzQuestion(APIUrls.QUIZ_QUESTIONS, "1", "101", "3").execute().body().getResult();
        // The test answers every question with its first option. The user's score sums the scores
        // of questions whose first option is right, the robot's sums those whose risstatus is "1",
        // and total sums them all. For example, scores 10 and 20 with only the first question's
        // first option right give "You: 10 / 30".
        int user = 0, robot = 0, total = 0;
        final LinearLayout options = game.findViewById(R.id.quizOptions);
        for (int i = 0; i < questions.size(); i++) {
            final String shown = "Question " + (i + 1) + " of " + questions.size() + "\n" + questions.get(i).getQuestion();
            // Waiting for the "Question i of n" header and text makes the following tap answer the
            // right question and not the previous one.
            waitUntil(() -> text(game.getWindow().getDecorView(), R.id.quizQuestion).equals(shown));
            QuizRobotoModel.ResultQuestion.Option first = questions.get(i).getOptions().get(0);
            int score = Integer.parseInt(questions.get(i).getScore());
            total += score;
            user += first.getIsright().equals("1") ? score : 0;
            robot += questions.get(i).getRisstatus().equals("1") ? score : 0;
            options.getChildAt(0).performClick();
        }
        waitUntil(() -> game.findViewById(R.id.quizResultLL).getVisibility() == View.VISIBLE);
        View root = game.getWindow().getDecorView();
        assertEquals("You: " + user + " / " + total, text(root, R.id.userScore));
        assertEquals("Robo Genius: " + robot + " / " + total, text(root, R.id.robotScore));
        // Strict comparisons decide the winner, so equal scores must show the tie text.
        assertEquals(user > robot ? "You won!" : robot > user ? "Robot won!" : "It's a tie!", text(root, R.id.quizWinner));
    }

    @Test
    public void serverErrorsShowNoResult() throws Exception {
        signIn("ravi", "ravi123");
        // With these calls failing, each of the two screens shows the no-result alert on load.
        // noResult closes it before the next screen is built.
        server.fail("quizhome", "Progresssubject", "getChat", "insertChat");
        for (Class<? extends Activity> screen : new Class[]{QuizSubject.class, ProgressReport.class}) {
            Robolectric.buildActivity(screen).setup();
            noResult();
        }
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        // A failed thread load shows Utils.no_result as a toast, while the failed send below shows
        // it as the alert that noResult waits for.
        waitUntil(() -> Utils.no_result.equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) chat.findViewById(R.id.chatMessage)).setText("Hello");
        chat.findViewById(R.id.chatSend).performClick();
        noResult();
    }

    @Test
    public void claimGiftShowsItsTitleAndItsBackArrowFinishesIt() throws Exception {
        ClaimGift gift = Robolectric.buildActivity(ClaimGift.class).setup().get();
        Toolbar toolbar = gift.findViewById(R.id.claimGiftToolbar);
        assertEquals("Claim Gift", toolbar.getTitle().toString());
        // The Up arrow is the Toolbar's ImageButton child, and clicking it must finish the
        // activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(gift.isFinishing());
    }
}
