/*
 * Exercises the login screen, forgot-password and sign-up flows under Robolectric. Each login goes
 * through the login helper, which types the credentials and clicks the button. The tests then wait
 * for the asynchronous reply and check which branch it took: the profile stored in the
 * "prefSmaterr" preferences and HomePage opened, StudentClassList opened with a userId extra, or a
 * dialog to confirm first. Validation tests step through empty fields and a disconnected network.
 * One test only builds Retrofit calls and inspects their request URLs without sending anything.
 */
package com.ralnetor.smaterrparent;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.ralnetor.smaterrparent.activities.HomePage;
import com.ralnetor.smaterrparent.activities.LoginPage;
import com.ralnetor.smaterrparent.activities.SignUp;
import com.ralnetor.smaterrparent.activities.StudentClassList;
import com.ralnetor.smaterrparent.rest.ApiClient;
import com.ralnetor.smaterrparent.rest.Request;
import com.ralnetor.smaterrparent.utilities.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppHarness {

    /**
     * Builds a fresh LoginPage through setup, fills both fields and clicks login. The click only
     * starts the request, so callers must wait for its outcome before asserting.
     */
    private LoginPage login(String uname, String password) {
        LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
        ((EditText) page.findViewById(R.id.sUsername)).setText(uname);
        ((EditText) page.findViewById(R.id.sPassword)).setText(password);
        page.findViewById(R.id.sLogin).performClick();
        return page;
    }

    /**
     * Reads the same preferences file the app writes. The "" default lets tests assert that a key
     * was never stored.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefSmaterr", Context.MODE_PRIVATE);
    }

    @Test
    public void status1StoresProfileAndOpensHome() throws Exception {
        final LoginPage page = login("ravi", "ravi123");
        // Prefs are read only once the page is finishing, so the login reply has already been
        // handled.
        waitUntil(page::isFinishing);
        assertEquals("101", prefs().getString("STUDENTID", ""));
        assertEquals("Ravi Kumar", prefs().getString("FULLNAME", ""));
        assertEquals("Class 6", prefs().getString("CLASS", ""));
        assertEquals("0", prefs().getString("isPaid", ""));
        assertEquals(HomePage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void status2OpensClassList() throws Exception {
        final LoginPage page = login("meena", "meena123");
        // peek leaves the intent queued, so the next line can still pop it.
        waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(StudentClassList.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("userId"));
        // The empty STUDENTID shows this branch stores no profile.
        assertEquals("", prefs().getString("STUDENTID", ""));
    }

    @Test
    public void status3AsksToContinueThenLogsInHere() throws Exception {
        final LoginPage page = login("arjun", "arjun123");
        // A ProgressDialog may be showing while the request runs. The wait skips past it and stops
        // at the first dialog of another kind.
        waitUntil(() -> latestDialog() != null && !(latestDialog() instanceof ProgressDialog));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(page::isFinishing);
        assertEquals("103", prefs().getString("STUDENTID", ""));
        assertEquals(HomePage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsNoResultAlert() throws Exception {
        login("ravi", "wrong");
        waitUntil(() -> latestDialog() != null && !(latestDialog() instanceof ProgressDialog));
        assertEquals(Utils.no_result, shadowOf(latestDialog()).getMessage().toString());
        assertEquals("", prefs().getString("STUDENTID", ""));
    }

    @Test
    public void errorStatusShowsNoResultAlert() throws Exception {
        // Both action names are set to fail before anything runs. This way the forgot-password
        // submit below also meets a failure after the login error has been checked.
        server.fail("userLogin", "otp");
        LoginPage page = login("ravi", "ravi123");
        noResult();
        page.findViewById(R.id.forgetPassword).performClick();
        ((EditText) latestDialog().findViewById(R.id.forgotMobileNumber)).setText("9000000001");
        latestDialog().findViewById(R.id.contactSubmit).performClick();
        noResult();
    }

    @Test
    public void passwordsAreNotInTheUrl() {
        Request api = ApiClient.getClient().create(Request.class);
        // Each call is only built, never executed. request() gives its OkHttp Request, and its URL
        // is checked for "pw1", the password used in every call.
        for (retrofit2.Call<?> c : new retrofit2.Call<?>[]{api.userLogin("userLogin", "ravi", "pw1", "d", "parent"),
                api.updateSignUpVerification("insertPassword", "1", "pw1", "9", "1"), api.getUpdateForgot("updatePassword", "1", "pw1", "9"),
                api.updatePassword("updateUserpassword", "1", "pw1", "pw1", "d")})
            assertFalse(c.request().url().toString().contains("pw1"));
    }

    @Test
    public void emptyFieldsAndOfflineAreRefused() throws Exception {
        // A username of only spaces is expected to get the email_empty error, just like an empty
        // field.
        LoginPage page = login("  ", "ravi123");
        EditText user = page.findViewById(R.id.sUsername), pass = page.findViewById(R.id.sPassword);
        assertEquals(Utils.email_empty, String.valueOf(user.getError()));
        user.setText("ravi");
        pass.setText("");
        page.findViewById(R.id.sLogin).performClick();
        assertEquals(Utils.pass_empty, String.valueOf(pass.getError()));

        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the shadow ConnectivityManager report no connection, and the
        // page answers with the no_internet toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        pass.setText("ravi123");
        page.findViewById(R.id.sLogin).performClick();
        assertEquals(Utils.no_internet, ShadowToast.getTextOfLatestToast());
        // Sleeping and then idling the main looper lets any delayed or posted work run. The null
        // intent and empty prefs afterwards therefore show that no login happened late.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("", prefs().getString("STUDENTID", ""));
    }

    @Test
    public void signUpRefusesEachMissingPieceInItsOrder() throws Exception {
        // Each click is expected to refuse only the first missing item, so items are filled one at
        // a time in the order the form checks them.
        LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
        page.findViewById(R.id.signUp).performClick();
        SignUp form = Robolectric.buildActivity(SignUp.class, shadowOf(page).getNextStartedActivity()).setup().get();
        int[] spinners = {R.id.signUpCountry, R.id.signUpState, R.id.signUpCity};
        String[] places = {"country", "state", "city"};
        for (int i = 0; i < 3; i++) {
            final Spinner spinner = form.findViewById(spinners[i]);
            // Each spinner must hold 3 entries before it is checked. Clicking while it is still at
            // its initial position gives the "Please select the ..." toast, and selecting position
            // 1 clears that before the next spinner.
            waitUntil(() -> spinner.getCount() == 3);
            form.findViewById(R.id.signUpButton).performClick();
            assertEquals("Please select the " + places[i], ShadowToast.getTextOfLatestToast());
            Thread.sleep(200); // a person reads the list before choosing
            shadowOf(Looper.getMainLooper()).idle();
            spinner.setSelection(1);
        }
        int[] fields = {R.id.signUpArea, R.id.signUpPhone, R.id.signUpFullName, R.id.signUpUsername, R.id.signUpEmail};
        // "asha@" passes the emptiness check and is refused only later, by the email format check
        // once the terms box is ticked.
        String[] values = {"MG Road", "9000000009", "Asha Rao", "asha", "asha@"};
        String[] errors = {"Area can't be empty", "Please enter the mobile number", "Please enter the full name",
                "Please enter Username", "Please enter email address"};
        for (int i = 0; i < fields.length; i++) {
            form.findViewById(R.id.signUpButton).performClick();
            EditText field = form.findViewById(fields[i]);
            assertEquals(errors[i], String.valueOf(field.getError()));
            field.setText(values[i]);
        }
        // With all five fields filled, the unticked terms box is the next thing refused, ahead of
        // the email format.
        form.findViewById(R.id.signUpButton).performClick();
        assertEquals("Please accept terms and condition", ShadowToast.getTextOfLatestToast());
        ((CheckBox) form.findViewById(R.id.tnc)).setChecked(true);
        form.findViewById(R.id.signUpButton).performClick();
        EditText email = form.findViewById(R.id.signUpEmail);
        assertEquals(Utils.valid_email, String.valueOf(email.getError()));
        email.setText("asha@example.com");
        // With every field valid, going offline must stop sign-up with the toast and start no
        // activity.
        shadowOf((ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        form.findViewById(R.id.signUpButton).performClick();
        assertEquals(Utils.no_internet, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
