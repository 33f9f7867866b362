package com.ralnetor.smaterrparent;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.ralnetor.smaterrparent.activities.LoginPage;
import com.ralnetor.smaterrparent.utilities.utils.Utils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import apistub.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: the API stand-in on 127.0.0.1, reset to its seed before each test, and
 * this device's id.
 */
public abstract class AppHarness {
    public static final String DEVICE_ID = "robo-device-1";
    protected static ApiServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("smaterr.api.url", server.baseUrl());
        }
        server.reset();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
    }

    //->Run the main looper until cond holds, for at most 10 s
    protected static void waitUntil(Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) return;
            Thread.sleep(50);
        }
        fail("condition not met in 10 s");
    }

    //->Log in through LoginPage, as a person does, for tests that start past the login
    protected static void signIn(String uname, String password) throws Exception {
        final LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
        ((EditText) page.findViewById(R.id.sUsername)).setText(uname);
        ((EditText) page.findViewById(R.id.sPassword)).setText(password);
        page.findViewById(R.id.sLogin).performClick();
        waitUntil(page::isFinishing);
    }

    //->Wait for the no-result alert, with no progress dialog left showing, then close it
    protected static void noResult() throws Exception {
        waitUntil(() -> latestDialog() != null && latestDialog().isShowing() && Utils.no_result.equals(String.valueOf(shadowOf(latestDialog()).getMessage()))
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        latestDialog().dismiss();
    }

    protected static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
