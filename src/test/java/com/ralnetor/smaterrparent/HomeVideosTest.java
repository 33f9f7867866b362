/*
 * Drives the home, recently viewed and saved video screens under Robolectric after signing in as
 * one fixture user. Each test builds an activity, waits until its RecyclerView has an adapter,
 * lays the list out by hand so rows exist, and reads row text. It then taps a row and checks that
 * the started FullVideo intent carries the expected topicId. The error test first passes three
 * action names to server.fail, then runs each screen through setup in turn.
 */
package com.ralnetor.smaterrparent;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnetor.smaterrparent.activities.FullVideo;
import com.ralnetor.smaterrparent.activities.HomePage;
import com.ralnetor.smaterrparent.activities.RecentlyView;
import com.ralnetor.smaterrparent.activities.SavedVideoList;
import com.ralnetor.smaterrparent.rest.APIUrls;
import com.ralnetor.smaterrparent.rest.ApiClient;
import com.ralnetor.smaterrparent.rest.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeVideosTest extends AppHarness {

    @Test
    public void homeShowsSubjectsAndPopularVideosAndAPopularTapOpensIt() throws Exception {
        signIn("ravi", "ravi123");
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        final RecyclerView subjects = home.findViewById(R.id.homeSubject);
        final RecyclerView popular = home.findViewById(R.id.popularRV);
        // Adapters appear only after the asynchronous replies arrive, so reading rows before this
        // wait would find no adapter.
        waitUntil(() -> subjects.getAdapter() != null && popular.getAdapter() != null);

        assertEquals("Mathematics", rowText(subjects, 0, R.id.subjectName));
        assertEquals("Counting with Whole Numbers", rowText(popular, 0, R.id.popularTitle));

        Touch.tapRow(popular, 0);
        assertOpensVideo(home, "1001");
    }

    @Test
    public void recentAndSavedVideosOpenInFullVideo() throws Exception {
        signIn("ravi", "ravi123");
        // Watching a video is what puts it on the recent list.
        ApiClient.getClient().create(Request.class).getVideo(APIUrls.VIDEO_URL, "1005", "101", "1").execute();

        RecentlyView recent = Robolectric.buildActivity(RecentlyView.class).setup().get();
        RecyclerView recentRV = recent.findViewById(R.id.recentlyViewRV);
        waitUntil(() -> recentRV.getAdapter() != null);
        assertEquals(1, recentRV.getAdapter().getItemCount());
        assertEquals("Kinds of Angles", rowText(recentRV, 0, R.id.rowTitle));
        // A row shows the placeholder until its cover has loaded
        assertNotNull(((ImageView) recentRV.getAdapter().createViewHolder(recentRV, 0).itemView.findViewById(R.id.rowCover)).getDrawable());
        Touch.tapRow(recentRV, 0);
        assertOpensVideo(recent, "1005");

        SavedVideoList saved = Robolectric.buildActivity(SavedVideoList.class).setup().get();
        RecyclerView savedRV = saved.findViewById(R.id.savedVideoRV);
        waitUntil(() -> savedRV.getAdapter() != null);
        assertEquals("The Number Line", rowText(savedRV, 0, R.id.rowTitle));
        Touch.tapRow(savedRV, 0);
        assertOpensVideo(saved, "1002");
    }

    @Test
    public void serverErrorsShowNoResult() throws Exception {
        server.fail("Subject", "getsavedvideo", "recentvideo");
        signIn("ravi", "ravi123");
        // The array is of raw Class, so each element is taken as Class<? extends Activity>.
        // noResult runs after each screen's own setup rather than once at the end.
        for (Class<? extends Activity> screen : new Class[]{HomePage.class, SavedVideoList.class, RecentlyView.class}) {
            Robolectric.buildActivity(screen).setup();
            noResult();
        }
    }

    private static void assertOpensVideo(Activity from, String videoId) {
        // getNextStartedActivity pops the queued intent. If the tap started nothing it returns
        // null, and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(FullVideo.class.getName(), intent.getComponent().getClassName());
        assertEquals(videoId, intent.getStringExtra("topicId"));
    }

    /**
     * Returns the text of one view inside the row at pos. layout runs first because a RecyclerView
     * that was never laid out has no child views, so findViewByPosition would return null.
     */
    private static String rowText(RecyclerView rv, int pos, int id) {
        layout(rv);
        return ((TextView) rv.getLayoutManager().findViewByPosition(pos).findViewById(id)).getText().toString();
    }

    /**
     * Measures at an exact 1080 pixel width with the height capped at 1920 by AT_MOST, then lays
     * out at the measured height. Only rows that fit are bound; the tests read only position 0,
     * which is laid out first.
     */
    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
    }
}
