/*
 * Tests HomePage after a sign-in: the greeting, drawer header and push count, where each drawer
 * item leads, logout, the Back prompt, a sign-out forced by a different device id, and a single
 * start after returning to the page. home() signs in through AppHarness, builds HomePage and waits
 * for the push count text to fill, which the tests take as the page's data having arrived.
 * ChaptersTest reuses home(). next() consumes the latest started intent and returns its class
 * name.
 */
package com.ralnetor.smaterrparent;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.ralnetor.smaterrparent.activities.ClaimGift;
import com.ralnetor.smaterrparent.activities.HomePage;
import com.ralnetor.smaterrparent.activities.LoginPage;
import com.ralnetor.smaterrparent.activities.ManagePayment;
import com.ralnetor.smaterrparent.activities.NotificationPage;
import com.ralnetor.smaterrparent.activities.OffersPage;
import com.ralnetor.smaterrparent.activities.RecentlyView;
import com.ralnetor.smaterrparent.activities.SavedVideoList;
import com.ralnetor.smaterrparent.activities.UserProfile;
import com.ralnetor.smaterrparent.activities.quiz.QuizSubject;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest extends AppHarness {

    //->HomePage after ravi's login, once the subject list has answered
    static HomePage home() throws Exception {
        signIn("ravi", "ravi123");
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        // The push count stays empty until the server answers, so non-empty text means the load is
        // done.
        final TextView push = home.findViewById(R.id.pushCountTV);
        waitUntil(() -> push.getText().length() > 0);
        return home;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String next(HomePage home) {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsGreetingDrawerHeaderAndPushCount() throws Exception {
        HomePage home = home();
        // The greeting depends on the time of day, so the pattern accepts all three and any
        // whitespace, newlines included, before the username.
        assertTrue(text(home.getWindow().getDecorView(), R.id.userName).matches("(?s)Good (Morning|Afternoon|Evening)\\s+ravi"));
        View header = ((NavigationView) home.findViewById(R.id.homeNav)).getHeaderView(0);
        assertEquals("Ravi Kumar", text(header, R.id.loginUserName));
        assertEquals("ravi@example.com", text(header, R.id.loginUserEmail));
        assertEquals("Class 6", text(header, R.id.classSelect));
        assertEquals("2", text(home.getWindow().getDecorView(), R.id.pushCountTV));
        assertEquals(View.VISIBLE, home.findViewById(R.id.pushCountTV).getVisibility());
        // The first non-progress dialog shown at load must be the version alert.
        assertEquals("Version 1.0.5", ShadowDialog.getShownDialogs().stream().filter(d -> !(d instanceof ProgressDialog))
                .map(d -> String.valueOf(shadowOf((AlertDialog) d).getMessage())).findFirst().get());
    }

    @Test
    public void eachDrawerItemOpensItsScreen() throws Exception {
        HomePage home = home();
        Menu menu = ((NavigationView) home.findViewById(R.id.homeNav)).getMenu();
        int[] items = {R.id.navClaimGift, R.id.navPayment, R.id.navProfile, R.id.navOffer, R.id.navQuiz,
                R.id.navRecent, R.id.navSavedItem, R.id.navNotifications};
        Class<?>[] screens = {ClaimGift.class, ManagePayment.class, UserProfile.class, OffersPage.class,
                QuizSubject.class, RecentlyView.class, SavedVideoList.class, NotificationPage.class};
        for (int i = 0; i < items.length; i++) {
            // performIdentifierAction acts as a drawer tap. next() consumes each started intent so
            // the following item reads only its own.
            menu.performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), next(home));
        }
        String store = "details?id=" + home.getPackageName();
        menu.performIdentifierAction(R.id.navRateApp, 0);
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://" + store, rate.getDataString());
        menu.performIdentifierAction(R.id.navShareApp, 0);
        Intent share = shadowOf(home).getNextStartedActivity();
        // Share is wrapped in a chooser, and the intent actually shared travels in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith(store));
    }

    @Test
    public void logoutClearsPrefsAndReturnsToLogin() throws Exception {
        HomePage home = home();
        ((NavigationView) home.findViewById(R.id.homeNav)).getMenu().performIdentifierAction(R.id.navLogout, 0);
        // Confirming logout and then idling runs the posted work. An empty preference map prints
        // as "{}".
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{}", home.getSharedPreferences("prefSmaterr", Context.MODE_PRIVATE).getAll().toString());
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginPage.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK is required so that Back from LoginPage can't return to the
        // home page.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void backShowsTheRatePrompt() throws Exception {
        HomePage home = home();
        // Back doesn't leave: it shows the rate toast and a non-progress dialog, and the page
        // stays open.
        home.onBackPressed();
        assertEquals("Do you want to exit? Please rate us!", ShadowToast.getTextOfLatestToast());
        assertTrue(latestDialog().isShowing());
        assertFalse(latestDialog() instanceof ProgressDialog);
        assertFalse(home.isFinishing());
    }

    @Test
    public void anotherDeviceSignsOutWithTheServerMessage() throws Exception {
        signIn("ravi", "ravi123");
        // Changing ANDROID_ID after the sign-in makes the server see a different device. HomePage
        // answers by clearing its preferences, starting LoginPage and toasting the server's
        // message.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robo-device-2");
        final HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        // peek waits without consuming the intent, so next() below can still read it.
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(LoginPage.class.getName(), next(home));
        assertTrue(home.getSharedPreferences("prefSmaterr", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
    }

    @Test
    public void aSubjectTapAfterComingBackOpensItOnce() throws Exception {
        signIn("ravi", "ravi123");
        ActivityController<HomePage> c = Robolectric.buildActivity(HomePage.class).setup();
        final RecyclerView grid = c.get().findViewById(R.id.homeSubject);
        waitUntil(() -> grid.getChildCount() == 2);
        final Object before = grid.getAdapter();
        // Going from pause through to resume makes the page reload with a new adapter. The wait
        // needs both a different adapter and two bound rows.
        c.pause().stop().restart().start().resume();
        waitUntil(() -> grid.getAdapter() != before && grid.getChildCount() == 2);
        while (shadowOf(c.get()).getNextStartedActivity() != null) ;
        // After draining earlier starts, one tap must start exactly one activity, even though the
        // page loaded its subjects twice.
        Touch.tapRow(grid, 0);
        int opened = 0;
        while (shadowOf(c.get()).getNextStartedActivity() != null) opened++;
        assertEquals(1, opened);
    }
}
