/*
 * Gathers static helpers for the screens: message texts, dialogs and toasts, device checks, cache
 * clearing, image loading and a date reformat. The only state kept between calls is the version
 * code that showVersionDialog stores in preferences. Dialog and toast helpers need the main thread
 * and a live activity. Image loading does its network read on a new thread and posts the bitmap
 * back through a Handler on the main looper.
 */
package com.ralnetor.smaterrparent.utilities.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralnetor.smaterrparent.R;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Messages and small helpers every screen uses: alerts, toasts, progress dialogs, device checks
 * and image loading.
 */
public class Utils {

    private static final String mTAG = "Utils";

    /**
     * These message texts are public and not final, so any code can reassign them, and that
     * changes the text for every later use.
     */
    public static String email_empty = "Please enter your username";
    public static String pass_empty = "Please enter your password";
    public static String field_empty = "Please fill in all the fields";
    public static String loading = "Loading";
    public static String please_wait = "Please wait...";
    public static String no_internet = "No internet connection. Please check your network and try again.";
    public static String no_result = "No result found.";
    public static String not_process = "Your request could not be processed. Please try again.";
    public static String old_pass_wrong = "The old password is wrong";
    public static String update_password = "New password and confirm password do not match";
    public static String support_contact = "Something went wrong. Please contact support.";
    public static String valid_email = "Please enter a valid email address";

    //-> alert with OK; OK finishes the screen when isFinish is true
    public static void dismisAlertOrNot(Activity activity, String msg, boolean isFinish) {
        // Discards the dialog that showDismisAlertReturn returns, so a caller of this version
        // cannot dismiss it early.
        showDismisAlertReturn(activity, msg, isFinish);
    }

    //-> same alert, returned so the caller can dismiss it
    public static AlertDialog showDismisAlertReturn(final Activity activity, String msg, final boolean isFinish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // setCancelable(false) means back and outside taps do not close it; only OK does, and
        // finish runs only when isFinish was true.
        builder.setTitle(R.string.app_name)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (isFinish) {
                            activity.finish();
                        }
                    }
                });
        // builder.show creates and shows the dialog in one call and returns it, which is the value
        // dismissAlert later takes.
        return builder.show();
    }

    //-> dismissAlert
    public static void dismissAlert(AlertDialog alertDialog) {
        // Does nothing for null or for a dialog that is not showing, so it can be called from any
        // exit path.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    public static void showToastShort(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }

    //-> progress dialog the user can cancel with back
    public static ProgressDialog showCancelableDialog(Activity activity, String title, String msg) {
        // The fourth argument makes the dialog indeterminate and the fifth makes it cancelable, so
        // back closes it without stopping any work the caller started.
        return ProgressDialog.show(activity, title, msg, true, true);
    }

    //-> progress dialog the user cannot cancel
    public static ProgressDialog showProgress(Activity activity, String title, String msg) {
        // Same as showCancelableDialog except that cancelable is false, so the caller must dismiss
        // it on every success and failure path or it stays up.
        return ProgressDialog.show(activity, title, msg, true, false);
    }

    //-> dismissProgress
    public static void dismissProgress(Activity activity, ProgressDialog progressDialog) {
        // The null and isShowing checks let this be called twice, or before the dialog was
        // created.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static String getDeviceUniqueId(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    //-> true when the device is charging over a USB cable
    public static boolean isConnectedUSB(Activity activity) {
        // Registering a null receiver for the sticky battery broadcast returns its last Intent at
        // once without listening, so nothing needs unregistering.
        Intent battery = activity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // A null Intent means no battery state is known, which is treated as not on USB.
        if (battery == null) {
            return false;
        }
        // EXTRA_PLUGGED defaults to -1 when absent, which never equals BATTERY_PLUGGED_USB; AC or
        // wireless charging also gives false.
        return battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) == BatteryManager.BATTERY_PLUGGED_USB;
    }

    public static void stopScreenShot(Activity activity) {
        // FLAG_SECURE, passed as both flag and mask, blocks screenshots and screen recording of
        // this window until it is cleared.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    //-> deletes what the cache dir holds
    public static void deleteCache(Activity activity) {
        // listFiles returns null when the directory cannot be read, hence the check; the cache
        // directory itself is kept and only its contents are removed.
        File[] files = activity.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                deleteFile(file);
            }
        }
    }

    private static void deleteFile(File file) {
        // Depth first: children are removed before their parent, because File.delete fails on a
        // directory that is not empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static void setStatusbarColor(Activity activity) {
        // setStatusBarColor exists only from API 21, so older devices keep their default bar; the
        // draw flag is needed for the color to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        }
    }

    //-> shows the version once for each version code
    public static void showVersionDialog(Activity activity) throws PackageManager.NameNotFoundException {
        // Declared to throw NameNotFoundException if the package lookup fails, so every caller has
        // to catch or rethrow it.
        PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        SharedPreferences preferences = activity.getSharedPreferences("prefVersion", Context.MODE_PRIVATE);
        // The stored code defaults to -1, which does not match a real versionCode, so the dialog
        // shows after install and again after each update.
        if (preferences.getInt("versionCode", -1) != info.versionCode) {
            // Saved before the dialog is shown, so it appears once per version even if the user
            // leaves without pressing OK.
            preferences.edit().putInt("versionCode", info.versionCode).apply();
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.app_name)
                    .setMessage("Version " + info.versionName)
                    .setPositiveButton("OK", null)
                    .show();
        }
    }

    //-> loads the image at url into imageView off the main thread
    public static void loadImageThumbNoReload(Activity activity, final String url, final ImageView imageView) {
        // A null or empty url returns at once and leaves the view as it was, for example with the
        // placeholder set by loadImageNoReloadWithPH.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Each call starts its own thread with no cache, so the same url is fetched again on every
        // call, and if two calls for one view overlap, whichever finishes last sets the image.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // decodeStream returns null when the bytes are not a decodable image, and in
                    // that case the view is left unchanged.
                    final Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                    connection.disconnect();
                    if (bitmap != null) {
                        // Views may only be touched on the main thread, so the bitmap is posted to
                        // a Handler on the main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any failure, such as a malformed url or a network error, is only logged with
                    // the url; nothing is shown to the user.
                    Log.e(mTAG, "image " + url + ": " + e);
                }
            }
        }).start();
    }

    //-> same, showing the placeholder until the image comes
    public static void loadImageNoReloadWithPH(Activity activity, String url, ImageView imageView, int placeholder) {
        // The placeholder is set synchronously first, so it shows while the download runs and
        // stays if loading fails.
        imageView.setImageResource(placeholder);
        loadImageThumbNoReload(activity, url, imageView);
    }

    //-> rate prompt shown on leaving the home page
    public static void rateAppAlert(final Activity activity, String msg) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(msg)
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The market scheme opens the store app; if no app handles it,
                        // startActivity throws ActivityNotFoundException and the web page is
                        // opened instead.
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                        }
                    }
                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }

    public static String convertToString(EditText editText) {
        // Leading and trailing whitespace is trimmed, so "  a " gives "a" and a blank field gives
        // the empty string.
        return editText.getText().toString().trim();
    }

    public static boolean isValidEmail(String email) {
        // matches needs the whole string to fit the pattern, so a value with a leading space
        // fails; trim it first with convertToString.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static String removeWhiteSpaces(String text) {
        // \\s removes every whitespace character, not just those at the ends, so "a b\tc" becomes
        // "abc"; null gives "" instead of throwing.
        return text == null ? "" : text.replaceAll("\\s", "");
    }

    public static int getScreenOrientation(Activity activity) {
        // Returns the Configuration orientation constant, such as ORIENTATION_PORTRAIT or
        // ORIENTATION_LANDSCAPE, not an angle.
        return activity.getResources().getConfiguration().orientation;
    }

    //-> the image at url on a full-screen dialog
    public static void openFullImage(Activity activity, String url) {
        // Uses a full-screen theme without a title bar; the view is added empty and filled when
        // the background load posts its bitmap.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        dialog.setContentView(imageView);
        // The dialog is shown before the image arrives, so it stays black until the download
        // finishes, or for good if the load fails.
        loadImageThumbNoReload(activity, url, imageView);
        dialog.show();
    }

    //-> "yyyy-MM-dd HH:mm:ss" to "dd MMM yyyy, hh:mm a"
    public static String convertDateFormat(String date) {
        try {
            // Hour 14 in the input becomes 02 PM in the output; Locale.ENGLISH keeps month names
            // and AM/PM in English on every device.
            return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(date));
        } catch (ParseException e) {
            // A string that does not match the input pattern is returned unchanged; parse on null
            // throws NullPointerException, which this catch does not cover.
            return date;
        }
    }
}
