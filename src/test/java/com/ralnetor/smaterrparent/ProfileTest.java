/*
 * Tests the user profile screen and the change-password and class list screens opened from it, all
 * under Robolectric after signing in. The profile helper signs in, waits until the full name is
 * filled and clears recorded toasts, so each test starts from a loaded profile with no leftover
 * toast. Updates are confirmed by the screen finishing with RESULT_OK and by values written to the
 * "prefSmaterr" preferences. The class list test completes the round trip by handing the result
 * back to the profile.
 */
package com.ralnetor.smaterrparent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralnetor.smaterrparent.activities.StudentClassList;
import com.ralnetor.smaterrparent.activities.UpdatePassword;
import com.ralnetor.smaterrparent.activities.UserProfile;
import com.ralnetor.smaterrparent.utilities.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppHarness {

    //->ravi's profile once it has loaded
    private static UserProfile profile() throws Exception {
        signIn("ravi", "ravi123");
        UserProfile p = Robolectric.buildActivity(UserProfile.class).setup().get();
        // A non-empty name shows the profile reply has already been applied to the fields.
        waitUntil(() -> text(p, R.id.fullNameProfile).length() > 0);
        // Drops toasts raised while loading, so later showedToast checks see only toasts from the
        // test's own actions.
        ShadowToast.reset();
        return p;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefSmaterr", Context.MODE_PRIVATE);
    }

    @Test
    public void loadsAndUpdatesTheProfile() throws Exception {
        UserProfile p = profile();
        assertEquals("Ravi Kumar", text(p, R.id.fullNameProfile));
        assertEquals("ravi@example.com", text(p, R.id.userEmailProfile));
        assertEquals("Class 6", text(p, R.id.userClassProfile));
        assertEquals("Green Valley School", text(p, R.id.userSchoolProfile));
        assertEquals("12/04/2013", text(p, R.id.userDob));
        // Position 1 of the gender spinner is the stored value for this user.
        assertEquals(1, ((Spinner) p.findViewById(R.id.selectGender)).getSelectedItemPosition());
        type(p, R.id.fullNameProfile, "Ravi K");
        type(p, R.id.cityProfile, "Mysuru");
        p.findViewById(R.id.updateProfile).performClick();
        // Prefs are read only after the screen finishes, once the update has been saved.
        waitUntil(p::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        assertEquals("Ravi K", prefs().getString("FULLNAME", ""));
        assertEquals("Mysuru", prefs().getString("CITY", ""));
        // A fresh screen must load the new name, showing the change is read back on a later load.
        UserProfile again = Robolectric.buildActivity(UserProfile.class).setup().get();
        waitUntil(() -> "Ravi K".equals(text(again, R.id.fullNameProfile)));
    }

    @Test
    public void updateRefusesAnEmptyFieldATakenUsernameAndOffline() throws Exception {
        UserProfile p = profile();
        // A school name of one space is expected to count as empty and raise field_empty.
        type(p, R.id.userSchoolProfile, " ");
        p.findViewById(R.id.updateProfile).performClick();
        assertTrue(ShadowToast.showedToast(Utils.field_empty));
        type(p, R.id.userSchoolProfile, "Green Valley School");
        // "meena" is another fixture user's username, so the update is refused with a dialog.
        type(p, R.id.userShortName, "meena");
        p.findViewById(R.id.updateProfile).performClick();
        waitUntil(() -> latestDialog() != null && "Username already taken".equals(String.valueOf(shadowOf(latestDialog()).getMessage())));
        type(p, R.id.userShortName, "ravi");
        ConnectivityManager cm = (ConnectivityManager) p.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        p.findViewById(R.id.updateProfile).performClick();
        assertTrue(ShadowToast.showedToast(Utils.no_internet));
        assertFalse(p.isFinishing());
        // USERNAME still holds "ravi", so none of the refused updates stored anything.
        assertEquals("ravi", prefs().getString("USERNAME", ""));
    }

    @Test
    public void updatePasswordChecksOldAndConfirmationThenChangesIt() throws Exception {
        UserProfile p = profile();
        p.findViewById(R.id.editPassword).performClick();
        UpdatePassword u = Robolectric.buildActivity(UpdatePassword.class, shadowOf(p).getNextStartedActivity()).setup().get();
        // Each row holds the old, new and confirm values plus the expected toast. The rows follow
        // the screen's order of checks: empty field, wrong old password, then mismatched
        // confirmation.
        String[][] tries = {{"", "fresh1", "fresh1", Utils.field_empty}, {"nope", "fresh1", "fresh1", Utils.old_pass_wrong},
                {"ravi123", "fresh1", "fresh2", Utils.update_password}};
        for (String[] t : tries) {
            type(u, R.id.updateOldPass, t[0]);
            type(u, R.id.updateNewPass, t[1]);
            type(u, R.id.updateConfirmPass, t[2]);
            u.findViewById(R.id.updatePaasBV).performClick();
            assertEquals(t[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the three refused tries finishes the screen.
        assertFalse(u.isFinishing());
        type(u, R.id.updateConfirmPass, "fresh1");
        u.findViewById(R.id.updatePaasBV).performClick();
        waitUntil(u::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(u).getResultCode());
        // Clearing prefs drops the stored session, so signIn has to succeed with the new password.
        // A STUDENTID of "101" afterwards shows that it did.
        prefs().edit().clear().commit();
        signIn("ravi", "fresh1");
        assertEquals("101", prefs().getString("STUDENTID", ""));
    }

    @Test
    public void serverRefusesAWrongOldPassword() throws Exception {
        signIn("ravi", "ravi123");
        // the old password the profile read before it was changed elsewhere
        UpdatePassword u = Robolectric.buildActivity(UpdatePassword.class, new Intent().putExtra("oldPass", "stale1")).setup().get();
        // The typed old password matches the oldPass extra, so only the server's reply can refuse
        // it.
        type(u, R.id.updateOldPass, "stale1");
        type(u, R.id.updateNewPass, "fresh1");
        type(u, R.id.updateConfirmPass, "fresh1");
        u.findViewById(R.id.updatePaasBV).performClick();
        noResult();
        assertFalse(u.isFinishing());
    }

    @Test
    public void errorStatusesShowNoResult() throws Exception {
        UserProfile p = profile();
        // Failures are set after the profile has loaded, so both the update click and the next
        // profile load meet them.
        server.fail("updateUserprofile", "userProfile");
        p.findViewById(R.id.updateProfile).performClick();
        noResult();
        Robolectric.buildActivity(UserProfile.class).setup();
        noResult();
    }

    @Test
    public void classListInProfileModeChangesTheClass() throws Exception {
        UserProfile p = profile();
        p.findViewById(R.id.userClassProfile).performClick();
        Intent open = shadowOf(p).getNextStartedActivity();
        StudentClassList classes = Robolectric.buildActivity(StudentClassList.class, open).setup().get();
        final RecyclerView rv = classes.findViewById(R.id.courseList);
        // Two class rows are expected, and row 1 is Class 7.
        waitUntil(() -> rv.getChildCount() == 2);
        assertEquals("Class 7", ((TextView) rv.getChildAt(1).findViewById(R.id.boardName)).getText().toString());
        Touch.tapRow(rv, 1);
        waitUntil(classes::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(classes).getResultCode());
        assertEquals("Class 7", prefs().getString("CLASS", ""));
        // receiveResult hands the profile the class list's RESULT_OK by hand. After that, the
        // class label is expected to show the new class.
        shadowOf(p).receiveResult(open, Activity.RESULT_OK, null);
        waitUntil(() -> "Class 7".equals(text(p, R.id.userClassProfile)));
    }
}
