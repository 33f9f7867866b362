/*
 * Runs sign-up, password reset, OTP refusals, failing requests and avatar choice one activity at a
 * time. next waits for the intent a screen starts and checks its target, and the test builds the
 * following screen from that intent, so no back stack is involved. Answers arrive off the main
 * thread, so each step waits on a visible effect. Preferences are read straight from the
 * prefSmaterr file to see what a flow stored.
 */
package com.ralnetor.smaterrparent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.ralnetor.smaterrparent.activities.AvtarList;
import com.ralnetor.smaterrparent.activities.ForgotPassword;
import com.ralnetor.smaterrparent.activities.HomePage;
import com.ralnetor.smaterrparent.activities.LoginPage;
import com.ralnetor.smaterrparent.activities.SignUp;
import com.ralnetor.smaterrparent.activities.SignUpVerification;
import com.ralnetor.smaterrparent.activities.StudentClassList;
import com.ralnetor.smaterrparent.activities.StudentSchool;
import com.ralnetor.smaterrparent.activities.UserProfile;
import com.ralnetor.smaterrparent.utilities.utils.Utils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up verification, forgot password and the avatar list, through the screens that open them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerifyScreensTest extends AppHarness {

    @Test
    public void signUpVerifyClassSchoolReachesHome() throws Exception {
        SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        // Country, state and city are picked in that order, each waiting for its list to fill.
        pick(signUp.findViewById(R.id.signUpCountry));
        pick(signUp.findViewById(R.id.signUpState));
        pick(signUp.findViewById(R.id.signUpCity));
        type(signUp, R.id.signUpArea, "MG Road");
        type(signUp, R.id.signUpPhone, "9000000099");
        type(signUp, R.id.signUpFullName, "Asha Rao");
        type(signUp, R.id.signUpUsername, "asha");
        type(signUp, R.id.signUpEmail, "asha@example.com");
        ((CheckBox) signUp.findViewById(R.id.tnc)).setChecked(true);
        signUp.findViewById(R.id.signUpButton).performClick();
        Intent intent = next(signUp, SignUpVerification.class);
        assertEquals("9000000099", intent.getStringExtra("mobileNumber"));

        Activity verify = Robolectric.buildActivity(SignUpVerification.class, intent).setup().get();
        // lastOtp reads the code the server generated for that number, so the test can type it.
        otp(verify, server.lastOtp("9000000099"), "asha123", "asha123");
        intent = next(verify, StudentClassList.class);

        Activity classes = Robolectric.buildActivity(StudentClassList.class, intent).setup().get();
        // Choosing the first class moves on to the school screen.
        tapRow(classes.findViewById(R.id.courseList), 0);
        intent = next(classes, StudentSchool.class);

        Activity school = Robolectric.buildActivity(StudentSchool.class, intent).setup().get();
        type(school, R.id.userSchool, "City School");
        school.findViewById(R.id.submitSchool).performClick();
        next(school, HomePage.class);
        // Reaching home leaves the new username in the preferences.
        assertEquals("asha", pref("USERNAME"));
    }

    @Test
    public void forgotPasswordThenLogInWithTheNewOne() throws Exception {
        LoginPage login = Robolectric.buildActivity(LoginPage.class).setup().get();
        // The forgot link opens a dialog, not an activity, so its fields are reached through
        // latestDialog.
        login.findViewById(R.id.forgetPassword).performClick();
        ((EditText) latestDialog().findViewById(R.id.forgotMobileNumber)).setText("9000000001");
        latestDialog().findViewById(R.id.contactSubmit).performClick();
        Intent intent = next(login, ForgotPassword.class);

        final Activity forgot = Robolectric.buildActivity(ForgotPassword.class, intent).setup().get();
        otp(forgot, server.lastOtp("9000000001"), "fresh456", "fresh456");
        // ForgotPassword finishes on success instead of starting a screen. The login activity
        // built above is still live and is used again.
        waitUntil(() -> forgot.isFinishing());

        type(login, R.id.sUsername, "ravi");
        type(login, R.id.sPassword, "fresh456");
        login.findViewById(R.id.sLogin).performClick();
        next(login, HomePage.class);
    }

    @Test
    public void otpScreensRefuseEmptyDifferingAndWrongOtp() throws Exception {
        Intent intent = new Intent().putExtra("mobileNumber", "9000000001").putExtra("userId", "101");
        Activity verify = Robolectric.buildActivity(SignUpVerification.class, intent).setup().get();
        // The toasts are read right after the click, so both refusals happen on the click itself,
        // before any request.
        otp(verify, "", "abc123", "abc123");
        assertEquals(Utils.field_empty, ShadowToast.getTextOfLatestToast());
        otp(verify, "1234", "abc123", "abc124");
        assertEquals(Utils.update_password, ShadowToast.getTextOfLatestToast());
        // ForgotPassword inherits those checks; its wrong OTP goes through its own request
        for (Activity activity : new Activity[]{verify, Robolectric.buildActivity(ForgotPassword.class, intent).setup().get()}) {
            // 0000 passes the local checks and is turned down by the server, whose Invalid OTP
            // message shows in a dialog.
            otp(activity, "0000", "abc123", "abc123");
            // String.valueOf turns a missing message into the text null, so the comparison cannot
            // throw.
            waitUntil(() -> latestDialog().isShowing() && "Invalid OTP".equals(String.valueOf(shadowOf(latestDialog()).getMessage())));
            latestDialog().dismiss();
            // A refused OTP must neither open a screen nor close this one.
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void signUpErrorStatusesShowNoResult() throws Exception {
        // With city failing, choosing a state leaves the city list empty, so submit is refused for
        // the city.
        server.fail("city");
        SignUp s = Robolectric.buildActivity(SignUp.class).setup().get();
        int[] ids = {R.id.signUpArea, R.id.signUpPhone, R.id.signUpFullName, R.id.signUpUsername, R.id.signUpEmail};
        String[] values = {"MG Road", "9000000099", "Asha Rao", "asha", "asha@example.com"};
        for (int i = 0; i < ids.length; i++)
            type(s, ids[i], values[i]);
        ((CheckBox) s.findViewById(R.id.tnc)).setChecked(true);
        pick(s.findViewById(R.id.signUpCountry));
        Spinner state = s.findViewById(R.id.signUpState);
        // The state is set directly, without pick's wait and settle.
        state.setSelection(1);
        submit(s, "Please select the city");
        server.reset(); // cities answer again
        // Index 2, not 1: a Spinner fires no selection event when set to its current position, so
        // a new index is needed to ask for cities again.
        state.setSelection(2);
        pick(s.findViewById(R.id.signUpCity));
        // Now sign-up itself fails, and so do the state and country lists used below.
        server.fail("SignUp", "state", "Country");
        s.findViewById(R.id.signUpButton).performClick();
        noResult();
        ((Spinner) s.findViewById(R.id.signUpCountry)).setSelection(2);
        // The new country asks for states, which fail, so submit is refused for the state.
        submit(s, "Please select the state");
        // A fresh SignUp with Country failing must also show no result.
        Robolectric.buildActivity(SignUp.class).setup();
        noResult();
    }

    //->After the failed list, a tap on sign up is refused with the message
    private static void submit(Activity s, String message) throws Exception {
        noResult();
        s.findViewById(R.id.signUpButton).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorStatusesShowNoResult() throws Exception {
        // All four types fail from the start. The screens are built from one hand-made intent
        // rather than reached through sign-up.
        server.fail("insertPassword", "resendotp", "updateSchoolname", "updateClass");
        Intent intent = new Intent().putExtra("mobileNumber", "9000000002").putExtra("userId", "102");
        Activity verify = Robolectric.buildActivity(SignUpVerification.class, intent).setup().get();
        // 1234 with matching passwords passes the local checks, so the submit meets the failing
        // request.
        otp(verify, "1234", "abc123", "abc123");
        noResult();
        verify.findViewById(R.id.resendOtp).performClick();
        noResult();
        Activity school = Robolectric.buildActivity(StudentSchool.class, intent).setup().get();
        type(school, R.id.userSchool, "City School");
        school.findViewById(R.id.submitSchool).performClick();
        noResult();
        Activity classes = Robolectric.buildActivity(StudentClassList.class, intent).setup().get();
        tapRow(classes.findViewById(R.id.courseList), 0);
        noResult();
        // The class list is reopened with both its list and device requests failing.
        server.fail("Class", "updateDevicedetails");
        Robolectric.buildActivity(StudentClassList.class, intent).setup();
        noResult();

        // Signing in comes after the failures above, and login uses none of the failing types.
        signIn("ravi", "ravi123");
        server.fail("updateImage");
        AvtarList avatars = Robolectric.buildActivity(AvtarList.class).setup().get();
        // With updateImage failing, tapping the second avatar must show no result.
        tapRow(avatars.findViewById(R.id.avtarRV), 1);
        noResult();
        server.fail("avtarimage");
        Robolectric.buildActivity(AvtarList.class).setup();
        noResult();
    }

    @Test
    public void chosenAvatarIsStoredAndProfileReloads() throws Exception {
        signIn("ravi", "ravi123");
        UserProfile profile = Robolectric.buildActivity(UserProfile.class).setup().get();
        profile.findViewById(R.id.profileUserIV).performClick();
        // The avatar list is opened for a result, so the request is read from the for-result
        // queue.
        ShadowActivity.IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(AvtarList.class.getName(), request.intent.getComponent().getClassName());

        final AvtarList avatars = Robolectric.buildActivity(AvtarList.class, request.intent).setup().get();
        final RecyclerView grid = avatars.findViewById(R.id.avtarRV);
        // The grid must show all four seeded avatars before one is tapped.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
        tapRow(grid, 1);
        waitUntil(() -> avatars.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(avatars).getResultCode());
        // The stored image is the full URL, base URL plus media/avatar2.png, not a bare file name.
        assertEquals(server.baseUrl() + "media/avatar2.png", pref("IMAGE"));

        // The result is handed back directly with no data intent, which should make the profile
        // load its image again.
        shadowOf(profile).receiveResult(request.intent, Activity.RESULT_OK, null);
        final ImageView photo = profile.findViewById(R.id.profileUserIV);
        // Checking one pixel against a fixed ARGB value means a drawable merely being set is not
        // enough: the expected image must have been decoded into it.
        waitUntil(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(8, 8) == 0xff43a047);
    }

    private static String pref(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefSmaterr", Context.MODE_PRIVATE).getString(key, null);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * All three fields are filled before the single submit click, and empty strings are typed as
     * given.
     */
    private static void otp(Activity activity, String otp, String password, String confirm) {
        type(activity, R.id.verifyOtp, otp);
        type(activity, R.id.verifyPassword, password);
        type(activity, R.id.verifyConfirmPassword, confirm);
        activity.findViewById(R.id.verifySubmit).performClick();
    }

    //->Wait for the spinner's list, then choose its first real entry
    private static void pick(final Spinner spinner) throws Exception {
        // At least two entries are needed because entry 0 is not a choice.
        waitUntil(() -> spinner.getCount() > 1);
        settle();
        spinner.setSelection(1);
        settle();
    }

    //->SignUp may ask twice for one selection; let both answers land before the next choice
    private static void settle() throws Exception {
        // The sleep gives background requests real time to finish. idleFor then runs the main
        // looper a simulated second so their posted answers are handled.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Intent next(final Activity from, Class<?> to) throws Exception {
        // A one-element array holds the intent because the lambda can only capture effectively
        // final locals. getNextStartedActivity removes what it returns, so the first non-null
        // value must be kept.
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(to.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    //->Wait for the laid-out row, then tap it
    private static void tapRow(final RecyclerView list, int position) throws Exception {
        // getChildCount counts laid-out rows only, so position must be among the rows on screen.
        waitUntil(() -> list.getChildCount() > position);
        Touch.tapRow(list, position);
    }
}
