/*
 * Covers the notification and offer lists: loading, row colours for read and unread notifications,
 * the detail dialog and the unread count on the home bell. It also covers the offer image dialog,
 * the offline toast with pull-to-refresh recovery, and error statuses. The list helper waits for
 * an exact item count plus laid-out children, so rows can be read straight from the RecyclerView.
 * One test keeps a HomePage controller alive while NotificationPage is open, so the bell count can
 * be checked before and after a notification is read.
 */
package com.ralnetor.smaterrparent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnetor.smaterrparent.activities.HomePage;
import com.ralnetor.smaterrparent.activities.NotificationPage;
import com.ralnetor.smaterrparent.activities.OffersPage;
import com.ralnetor.smaterrparent.utilities.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsOffersTest extends AppHarness {

    /**
     * Waits for all three conditions together. A matching item count alone would not prove the
     * rows are attached for findViewByPosition or getChildAt.
     */
    private static RecyclerView list(Activity screen, int id, final int rows) throws Exception {
        final RecyclerView rv = screen.findViewById(id);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows && rv.getChildCount() > 0);
        return rv;
    }

    /**
     * The cast assumes the background is a ColorDrawable; any other drawable type makes it throw.
     */
    private static int color(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void openingANotificationShowsItAndMarksItRead() throws Exception {
        signIn("ravi", "ravi123");
        ActivityController<HomePage> home = Robolectric.buildActivity(HomePage.class).setup();
        final TextView push = home.get().findViewById(R.id.pushCountTV);
        // The bell shows 2 unread for this user before anything is opened.
        waitUntil(() -> "2".equals(push.getText().toString()));
        home.get().findViewById(R.id.notiBell).performClick();
        // HomePage is paused and stopped as if covered by the notification page, so the restart
        // and resume below mimic coming back to it.
        home.pause().stop();
        NotificationPage page = Robolectric.buildActivity(NotificationPage.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();

        RecyclerView rv = list(page, R.id.notificationList, 3);
        View row = rv.getLayoutManager().findViewByPosition(0);
        final View notiLL = row.findViewById(R.id.notiLL);
        Context c = RuntimeEnvironment.getApplication();
        // Row 0 starts in the graph_layout colour and is expected to turn white once the tap marks
        // it read.
        assertEquals(c.getResources().getColor(R.color.graph_layout), color(notiLL));
        assertEquals("03 May 2024, 09:15 AM", text(row, R.id.notificationDate));
        row.findViewById(R.id.notificationTitle).performClick();
        Dialog shown = latestDialog();
        assertEquals("New videos", text(shown.getWindow().getDecorView(), R.id.dialogNotiTitle));
        assertEquals("New Fractions videos are up.", text(shown.getWindow().getDecorView(), R.id.dialogNotiDesc));
        final int white = c.getResources().getColor(R.color.white);
        // The colour change is waited for rather than asserted at once, because marking the
        // notification read completes asynchronously.
        waitUntil(() -> color(notiLL) == white);
        // a rebound row keeps its read state; an unread row recycled for a read one turns white
        rv.getAdapter().bindViewHolder(rv.findViewHolderForAdapterPosition(0), 0);
        assertEquals(white, color(notiLL));
        // bindViewHolder rebinds the holder straight to another position without scrolling. Here
        // row 1's holder is bound to item 2.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(1);
        rv.getAdapter().bindViewHolder(h, 2);
        assertEquals(white, color(h.itemView.findViewById(R.id.notiLL)));

        home.restart().resume();
        // After coming back, the bell should show one unread fewer, going from 2 to 1.
        waitUntil(() -> "1".equals(push.getText().toString()));
    }

    @Test
    public void offersAreListedAndATapShowsTheImage() throws Exception {
        signIn("ravi", "ravi123");
        OffersPage page = Robolectric.buildActivity(OffersPage.class).setup().get();
        RecyclerView rv = list(page, R.id.offerList, 2);
        // getChildAt matches adapter positions here only because the list has not been scrolled.
        assertEquals("Summer offer: 20% off", text(rv.getChildAt(0), R.id.offerTitle));
        assertEquals("Refer a friend", text(rv.getChildAt(1), R.id.offerTitle));
        Touch.tapRow(rv, 1);
        Dialog image = ShadowDialog.getLatestDialog();
        assertTrue(image.isShowing());
        ViewGroup content = image.findViewById(android.R.id.content);
        // The image dialog is expected to use an ImageView as the first child of its content view.
        assertTrue(content.getChildAt(0) instanceof ImageView);
    }

    @Test
    public void offlineListsShowTheNoInternetToast() throws Exception {
        signIn("ravi", "ravi123");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current NetworkInfo is kept so the connection can be restored later in the test.
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Clearing recorded toasts before each screen means each showedToast check sees only that
        // screen's toast.
        ShadowToast.reset();
        NotificationPage np = Robolectric.buildActivity(NotificationPage.class).setup().get();
        RecyclerView notes = np.findViewById(R.id.notificationList);
        assertTrue(ShadowToast.showedToast(Utils.no_internet));
        ShadowToast.reset();
        OffersPage op = Robolectric.buildActivity(OffersPage.class).setup().get();
        RecyclerView offers = op.findViewById(R.id.offerList);
        assertTrue(ShadowToast.showedToast(Utils.no_internet));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Even after the wait and the looper idle, neither list has an adapter while offline.
        assertNull(notes.getAdapter());
        assertNull(offers.getAdapter());
        // back online, a pull loads the lists and stops the spinners
        shadowOf(cm).setActiveNetworkInfo(net);
        SwipeRefreshLayout ns = np.findViewById(R.id.notificationSwipe), os = op.findViewById(R.id.offerSwipe);
        ns.setRefreshing(true);
        os.setRefreshing(true);
        // onRefresh is called directly, as a pull would. Because setRefreshing(true) was set
        // first, the final assert shows the handler turns both spinners off.
        np.onRefresh();
        op.onRefresh();
        list(np, R.id.notificationList, 3);
        list(op, R.id.offerList, 2);
        assertFalse(ns.isRefreshing() || os.isRefreshing());
    }

    @Test
    public void errorStatusesShowTheNoResultAlert() throws Exception {
        signIn("ravi", "ravi123");
        NotificationPage page = Robolectric.buildActivity(NotificationPage.class).setup().get();
        View row = list(page, R.id.notificationList, 3).getChildAt(0);
        // Failures are set only after the list has loaded, so the row tap, the offers screen and
        // the refresh each meet a failing action.
        server.fail("notificationsread", "notifications", "offers");
        row.findViewById(R.id.notificationTitle).performClick();
        Robolectric.buildActivity(OffersPage.class).setup();
        noResult();
        page.onRefresh();
        noResult();
    }
}
