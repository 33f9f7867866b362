/*
 * Checks three things: the payment screen's WebView loads a plan page built from the stored
 * student id, VideoTest opens with exactly one content child, and the recently-viewed data binding
 * exposes the same views findViewById finds in its root.
 */
package com.ralnetor.smaterrparent;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralnetor.smaterrparent.activities.ManagePayment;
import com.ralnetor.smaterrparent.activities.VideoTest;
import com.ralnetor.smaterrparent.databinding.ActivityRecentlyViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentAndBindingTest extends AppHarness {

    @Test
    public void managePaymentLoadsThePlanPageForTheStoredStudent() throws Exception {
        signIn("ravi", "ravi123");
        WebView page = Robolectric.buildActivity(ManagePayment.class).setup().get().findViewById(R.id.paymentWV);
        // The userId value 101 in the expected URL is the STUDENTID that signing in as this user
        // stores.
        assertEquals("https://app.example/payment/options/plan.aspx?userId=101", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void videoTestOpens() {
        VideoTest screen = Robolectric.buildActivity(VideoTest.class).setup().get();
        assertFalse(screen.isFinishing());
        assertEquals(1, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void recentlyViewBindingBindsItsLayout() {
        // The VideoTest activity only supplies a layout inflater; the binding is inflated on its
        // own and never attached to the activity.
        VideoTest host = Robolectric.buildActivity(VideoTest.class).setup().get();
        ActivityRecentlyViewBinding b = ActivityRecentlyViewBinding.inflate(host.getLayoutInflater());
        // Runs any queued binding work before the generated fields are compared with the views
        // found by id.
        b.executePendingBindings();
        assertSame(b.getRoot().findViewById(R.id.appBarLayout), b.appBarLayout);
        assertSame(b.getRoot().findViewById(R.id.recentlyViewToolbar), b.recentlyViewToolbar);
        assertSame(b.getRoot().findViewById(R.id.swipeRecent), b.swipeRecent);
        assertSame(b.getRoot().findViewById(R.id.recentlyViewRV), b.recentlyViewRV);
    }
}
