/*
 * Runs SubjectChapters against the test API server and follows its taps onward. openMaths signs in
 * through HomePageTest.home, taps the first subject tile and builds SubjectChapters from the
 * intent the home page started. It then waits until both chapters have laid out their topics. The
 * row, topics and topic helpers turn chapter and topic indices into on-screen views through the
 * ExpandableListView's packed positions. tapTopic and tapFirstVideo follow the resulting intents
 * to TopicVideos and FullVideo.
 */
package com.ralnetor.smaterrparent;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralnetor.smaterrparent.activities.FullVideo;
import com.ralnetor.smaterrparent.activities.HomePage;
import com.ralnetor.smaterrparent.activities.SubjectChapters;
import com.ralnetor.smaterrparent.activities.TopicVideos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChaptersTest extends AppHarness {
    /**
     * Both fields are set by openMaths and read by every helper below, so each test has to call
     * openMaths before touching them.
     */
    private SubjectChapters screen;
    private ExpandableListView list;

    //->Mathematics tapped on ravi's home page, once both chapters show their topics
    private void openMaths() throws Exception {
        HomePage home = HomePageTest.home();
        final RecyclerView grid = home.findViewById(R.id.homeSubject);
        waitUntil(() -> grid.getChildCount() == 2);
        Touch.tapRow(grid, 0);
        Intent i = shadowOf(home).getNextStartedActivity();
        assertEquals("1", i.getStringExtra("subId"));
        screen = Robolectric.buildActivity(SubjectChapters.class, i).setup().get();
        list = screen.findViewById(R.id.listTopics);
        // Waiting for the second chapter's topic list to hold two rows means both groups are
        // expanded and bound. The loop that follows drains every activity started during loading,
        // so tapTopic's getNextStartedActivity sees only the intent from its own tap.
        waitUntil(() -> topics(1) != null && topics(1).getChildCount() == 2);
        while (shadowOf(screen).getNextStartedActivity() != null) ;
    }

    /**
     * Converts a packed group or child position to a flat list position, then subtracts the first
     * visible position to index the ListView's laid-out children. Returns null until an adapter is
     * attached, so waitUntil can poll before the data arrives.
     */
    private View row(long packed) {
        if (list.getExpandableListAdapter() == null) return null;
        return list.getChildAt(list.getFlatListPosition(packed) - list.getFirstVisiblePosition());
    }

    /**
     * A chapter's topics are drawn by one RecyclerView inside that chapter's child row 0. Returns
     * null while that row isn't laid out.
     */
    private RecyclerView topics(int chapter) {
        View row = row(ExpandableListView.getPackedPositionForChild(chapter, 0));
        return row == null ? null : (RecyclerView) row.findViewById(R.id.mobiles);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a topic that isn't bound yet, so callers
     * wait on topics first.
     */
    private View topic(int chapter, int pos) {
        return topics(chapter).findViewHolderForAdapterPosition(pos).itemView;
    }

    private Intent tapTopic(int chapter, int pos) {
        topic(chapter, pos).findViewById(R.id.topicItem).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TopicVideos.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Returns TopicVideos itself rather than what it started, so the caller reads the next started
     * activity from it. A null there means the video tap started nothing.
     */
    private static Activity tapFirstVideo(Intent topicIntent) throws Exception {
        TopicVideos videos = Robolectric.buildActivity(TopicVideos.class, topicIntent).setup().get();
        final RecyclerView rv = videos.findViewById(R.id.topicsList);
        waitUntil(() -> rv.getChildCount() > 0);
        Touch.tapRow(rv, 0);
        return videos;
    }

    @Test
    public void chaptersOpenExpandedWithTheirTopics() throws Exception {
        openMaths();
        String[] chapters = {"Numbers", "Geometry"};
        String[][] names = {{"Whole Numbers", "Fractions"}, {"Lines and Angles", "Triangles"}};
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        for (int c = 0; c < 2; c++) {
            assertTrue(list.isGroupExpanded(c));
            View group = row(ExpandableListView.getPackedPositionForGroup(c));
            assertEquals(chapters[c], ((TextView) group.findViewById(R.id.text_brand)).getText().toString());
            for (int t = 0; t < 2; t++)
                assertEquals(names[c][t], ((TextView) topic(c, t).findViewById(R.id.text_mobile_model)).getText().toString());
        }
    }

    @Test
    public void unpaidUserGetsOnlyTheFirstTopicAndTheLockDialogElsewhere() throws Exception {
        openMaths();
        // Only chapter 0, topic 0 is open to an unpaid student. Its intent carries showDialog
        // false and the ids 111 and 11, while the second topic and chapter 1's first topic carry
        // true.
        Intent free = tapTopic(0, 0);
        assertFalse(free.getBooleanExtra("showDialog", true));
        assertEquals("111", free.getStringExtra("topicId"));
        assertEquals("11", free.getStringExtra("mChapterId"));
        Intent locked = tapTopic(0, 1);
        assertTrue(locked.getBooleanExtra("showDialog", false));
        assertTrue(tapTopic(1, 0).getBooleanExtra("showDialog", false));

        Intent video = shadowOf(tapFirstVideo(free)).getNextStartedActivity();
        assertEquals(FullVideo.class.getName(), video.getComponent().getClassName());
        assertEquals("1001", video.getStringExtra("topicId"));
        assertEquals("1", video.getStringExtra("mSubjectId"));

        // The locked intent still opens TopicVideos, but there a video tap starts no activity and
        // shows the lock alert instead.
        assertNull(shadowOf(tapFirstVideo(locked)).getNextStartedActivity());
        assertEquals("This topic is locked. Subscribe to a plan to watch all topics.",
                shadowOf(latestDialog()).getMessage().toString());
    }

    @Test
    public void aRefreshThatFailsShowsNoChapters() throws Exception {
        openMaths();
        // With the chapter call failing, the reload started by onRefresh ends with the
        // noChaptersLL empty state visible.
        server.fail("Chapter");
        screen.onRefresh();
        waitUntil(() -> screen.findViewById(R.id.noChaptersLL).getVisibility() == View.VISIBLE);
    }

    @Test
    public void paidUserOpensEveryTopic() throws Exception {
        // Marking student 101 paid before the screens load turns showDialog false on all four
        // topics.
        server.markPaid("101");
        openMaths();
        for (int c = 0; c < 2; c++)
            for (int t = 0; t < 2; t++)
                assertFalse(tapTopic(c, t).getBooleanExtra("showDialog", true));
    }
}
