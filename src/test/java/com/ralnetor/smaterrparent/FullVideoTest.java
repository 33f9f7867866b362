/*
 * Tests FullVideo, which loads a video's details from the test API server and plays them either in
 * the VideoView or in the YouTube player. It also saves or unsaves the video with the star and
 * sends the watched time before opening the questions. play() signs in and builds the screen with
 * the extras TopicVideos would pass. It returns the controller so tests can change configuration
 * or recreate the activity, and waitTitle treats a filled title as loaded details. upright() is
 * used before the questions link or Back is pressed.
 */
package com.ralnetor.smaterrparent;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.youtube.player.PlainYouTubePlayer;
import com.ralnetor.smaterrparent.activities.FullVideo;
import com.ralnetor.smaterrparent.activities.QuestionAnswer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FullVideoTest extends AppHarness {

    //->A video of Mathematics as TopicVideos opens it, once its title shows
    private static ActivityController<FullVideo> play(String videoId) throws Exception {
        signIn("ravi", "ravi123");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FullVideo.class).putExtra("topicId", videoId)
                .putExtra("topicName", "video").putExtra("topicImage", "").putExtra("mSubjectId", "1");
        ActivityController<FullVideo> c = Robolectric.buildActivity(FullVideo.class, i).setup();
        waitTitle(c.get());
        return c;
    }

    private static void waitTitle(FullVideo v) throws Exception {
        final TextView title = v.findViewById(R.id.videoTitle);
        waitUntil(() -> title.getText().length() > 0);
    }

    /**
     * Reports which drawable resource the star image was set from: solid when the video is saved,
     * outline when it isn't.
     */
    private static int star(FullVideo v) {
        return shadowOf(((ImageView) v.findViewById(R.id.savedIcon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void mp4PlaysInTheVideoView() throws Exception {
        FullVideo v = play("1001").get();
        assertEquals("Counting with Whole Numbers", ((TextView) v.findViewById(R.id.videoTitle)).getText().toString());
        assertEquals(View.VISIBLE, v.findViewById(R.id.videoViewFrame).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.youtubeLL).getVisibility());
        // Video 1001 plays from the server's media path in the VideoView, and the YouTube
        // container stays hidden.
        assertEquals(server.baseUrl() + "media/sample.mp4", shadowOf((VideoView) v.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void otherUrlGoesToTheYouTubePlayer() throws Exception {
        FullVideo v = play("1002").get();
        assertEquals(View.VISIBLE, v.findViewById(R.id.youtubeLL).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.videoViewFrame).getVisibility());
        ViewGroup box = (ViewGroup) v.findViewById(R.id.youtubeLL).getParent();
        // The YouTube container must come after the placeholder in their shared parent, so it is
        // drawn above it.
        assertTrue(box.indexOfChild(v.findViewById(R.id.youtubeLL)) > box.indexOfChild(v.findViewById(R.id.placeHolderVideo)));
        // Video 1002's star is already solid when the screen loads, so it starts out saved for
        // this student.
        assertEquals(R.drawable.ic_star_solid_24dp, star(v));
        // FullVideo doesn't expose its player, so the field is read by reflection to check which
        // id was cued.
        PlainYouTubePlayer player = ReflectionHelpers.getField(v, "mYoutubePlayer");
        assertEquals("ytvideo1002", player.getVideoId());
        assertNull(shadowOf((VideoView) v.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void starSavesAndUnsaves() throws Exception {
        final FullVideo v = play("1001").get();
        assertEquals(R.drawable.ic_star_outline_24dp, star(v));
        v.findViewById(R.id.savedIcon).performClick();
        waitUntil(() -> star(v) == R.drawable.ic_star_solid_24dp);
        assertTrue(ShadowToast.showedToast("Video saved"));
        v.findViewById(R.id.savedIcon).performClick();
        waitUntil(() -> star(v) == R.drawable.ic_star_outline_24dp);
        assertTrue(ShadowToast.showedToast("Video removed from saved list"));
    }

    @Test
    public void questionsLinkSendsTheWatchedTimeAndOpensQuestions() throws Exception {
        FullVideo v = upright(play("1001"));
        View link = v.findViewById(R.id.questionsPage);
        assertEquals(View.VISIBLE, link.getVisibility());
        ((VideoView) v.findViewById(R.id.videoView)).seekTo(42000);
        link.performClick();
        // This is the progress dialog the click opened. After it hides, latestDialog must still be
        // that same dialog, which means no error alert followed the send.
        final ProgressDialog sending = (ProgressDialog) latestDialog();
        Intent next = shadowOf(v).getNextStartedActivity();
        assertEquals(QuestionAnswer.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("videoId"));
        assertEquals("1", next.getStringExtra("mSubjectId"));
        assertTrue(Integer.parseInt(next.getStringExtra("transactionId")) > 5000);
        waitUntil(() -> !sending.isShowing());
        assertTrue(latestDialog() == sending);
        assertEquals("42000", server.watched("101", "1001"));
    }

    @Test
    public void backBeforeTheEndAsksToFinishAndWatchLaterLeaves() throws Exception {
        final FullVideo v = upright(play("1002"));
        // Advancing the main looper 45 s leaves the video unfinished. Back then shows a prompt and
        // doesn't finish, and its negative button leaves the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        v.onBackPressed();
        AlertDialog ask = latestDialog();
        assertEquals("Please complete tutorial, It's going to complete to about 1 minutes", shadowOf(ask).getMessage().toString());
        assertFalse(v.isFinishing());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(v::isFinishing);
    }

    @Test
    public void serverErrorsShowNoResult() throws Exception {
        // A failing timeDuration call makes the questions link end in the no-result alert. A
        // failing videoUrl call does the same when a fresh FullVideo loads.
        server.fail("timeDuration");
        upright(play("1001")).findViewById(R.id.questionsPage).performClick();
        noResult();
        server.fail("videoUrl");
        Robolectric.buildActivity(FullVideo.class, new Intent(RuntimeEnvironment.getApplication(), FullVideo.class).putExtra("topicId", "1001")).setup();
        noResult();
    }

    @Test
    public void aRestoredYouTubePlayerStillSendsTheWatchedTime() throws Exception {
        // recreate rebuilds the activity. The restored YouTube player must still let the link post
        // a watched time for 1002.
        ActivityController<FullVideo> c = play("1002");
        c.recreate();
        waitTitle(c.get());
        c.get().findViewById(R.id.questionsPage).performClick();
        waitUntil(() -> server.watched("101", "1002") != null);
    }

    //->As a person sees it: turned landscape as FullVideo asks, then Back turns it upright
    private static FullVideo upright(ActivityController<FullVideo> c) throws Exception {
        // The landscape change plus Back brings the screen upright. The final change returns the
        // activity instance that is current after both changes.
        c.configurationChange(turned(Configuration.ORIENTATION_LANDSCAPE));
        waitTitle(c.get());
        c.get().onBackPressed();
        return c.configurationChange(turned(Configuration.ORIENTATION_PORTRAIT)).get();
    }

    private static Configuration turned(int orientation) {
        // Copies the application's configuration so that orientation is the only difference.
        Configuration config = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        config.orientation = orientation;
        return config;
    }
}
