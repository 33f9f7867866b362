/*
 * Drives the home screen. onResume runs initUI, which checks the stored student id and, when one
 * is present, calls init to bind views, the drawer, the toolbar and the listeners, then fetch the
 * home data. The fetch is one asynchronous Retrofit request. Its response fills the subject grid
 * and decides, section by section, which banners, the support button, the notification badge and
 * the popular-video strip are shown. Shared state lives in the "prefSmaterr" preferences, and in
 * subjectList and mPopularVideoList, which the list tap handlers index by adapter position.
 * Logout, or a server status of "2", clears the preferences and restarts at the login page.
 */
package com.ralnetor.smaterrparent.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ShareCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ralnetor.smaterrparent.R;
import com.ralnetor.smaterrparent.activities.progressreport.ProgressReport;
import com.ralnetor.smaterrparent.activities.quiz.QuizSubject;
import com.ralnetor.smaterrparent.adapters.PopularVideoAdapter;
import com.ralnetor.smaterrparent.adapters.SubjectAdapter;
import com.ralnetor.smaterrparent.models.SubjectModel;
import com.ralnetor.smaterrparent.rest.APIUrls;
import com.ralnetor.smaterrparent.rest.ApiClient;
import com.ralnetor.smaterrparent.rest.Request;
import com.ralnetor.smaterrparent.utilities.utils.Connectivity;
import com.ralnetor.smaterrparent.utilities.utils.ConnectivityReceiver;
import com.ralnetor.smaterrparent.utilities.utils.RecyclerItemClickListener;
import com.ralnetor.smaterrparent.utilities.utils.Utils;

import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own listener for drawer items, connectivity changes, view clicks and swipe
 * refresh; onClick and onNavigationItemSelected pick the action by view or menu id.
 */
public class HomePage extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, ConnectivityReceiver.ConnectivityReceiverListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set to this in initUI and used as the Context for every Utils call, adapter and Intent;
     * onResume sets it before anything reads it.
     */
    AppCompatActivity mActivity;
    private RecyclerView homeSubject, popularRV;
    private LinearLayout progressReportLL, shareAppBanner, quizBanner, recentBanner, popularBanner, fabSupportLL;
    private Toolbar homeToolbar;
    private DrawerLayout homeDrawer;
    private NavigationView homeNav;
    private FloatingActionButton fabSupport;
    /**
     * Replaced by the server's result list on each status-1 response and handed to SubjectAdapter,
     * so a tapped grid position is the same index here; onRefresh clears it before fetching again.
     */
    ArrayList<SubjectModel.ResultBean> subjectList = new ArrayList<>();
    /**
     * The runtime simple class name, used as the tag for every log line in this activity.
     */
    String mTAG = getClass().getSimpleName();
    private RelativeLayout navHeaderRL;
    private TextView loginUserName, loginUserEmail, classNameTV, recentTV, quizTV, popularTV, shareTV;
    private ImageView userLogo, progressImage, shareSmaterr, quizImage, recentImage;
    /**
     * Created in init from ApiClient's Retrofit instance, so callSubjectList works only after init
     * has run.
     */
    private Request apiService;
    private SharedPreferences preferences;
    private TextView pushCountTV;
    private SwipeRefreshLayout homeSwipe;
    /**
     * The same list instance given to PopularVideoAdapter, so openFullVideos can read the tapped
     * video by adapter position; it is replaced only when the server sends a non-empty video list.
     */
    private ArrayList<SubjectModel.PopularVideoBean.VideoDetailsBean> mPopularVideoList = new ArrayList<>();
    /**
     * Firebase messaging token read in initUI and sent with the subject-list request; initUI reads
     * it before calling init, so each fetch carries the current value.
     */
    private String refreshedToken = "";
    /**
     * Request code used only by the drawer's profile item, so onActivityResult reloads the page
     * just for that launch.
     */
    private static final int PROFILE_REQUEST = 126;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the layout is inflated here; binding and loading happen in initUI from onResume, so
        // they run again every time the activity comes back to the foreground.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

    }

    /**
     * Per-resume entry point. It prepares the window and the cache, loads the preferences and the
     * token, and runs init only when a student id is stored. With no id it passes
     * Utils.support_contact to Utils.dismisAlertOrNot and leaves the views unbound. The USB check
     * runs in both cases, so both alerts can appear together.
     */
    private void initUI() {
        mActivity = this;
        Utils.stopScreenShot(mActivity);
        Utils.deleteCache(mActivity);
        // Must be assigned before init, setDrawerValues and the response handler, which all read
        // or write these preferences.
        preferences = getSharedPreferences("prefSmaterr", MODE_PRIVATE);
        String studentId = preferences.getString("STUDENTID", "");
        //getting devcie token to send notification
        refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e(mTAG, "onTokenRefresh " + refreshedToken);
        if (TextUtils.isEmpty(studentId)) {
            Utils.dismisAlertOrNot(mActivity, Utils.support_contact, false);
        } else {
            init();
        }
        if (Utils.isConnectedUSB(mActivity)) {
            Utils.dismisAlertOrNot(mActivity, getString(R.string.unplug_cable), true);
        }


    }

    private void setListners() {
        progressReportLL.setOnClickListener(this);
        shareSmaterr.setOnClickListener(this);
        recentImage.setOnClickListener(this);
        quizImage.setOnClickListener(this);
        fabSupport.setOnClickListener(this);

        homeSubject.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The subject is read from subjectList, the list the grid adapter was built from.
                // The intent is started only when a connection is present; otherwise a short
                // no-internet toast is shown.
                final String subjectname = subjectList.get(position).getSubjectname();
                String id = subjectList.get(position).getId();
                Intent intent = new Intent(mActivity, SubjectChapters.class);
                intent.putExtra("subName", subjectname);
                intent.putExtra("subId", id);

                if (Connectivity.isConnected(mActivity)) {
                    startActivity(intent);
                } else
                    Utils.showToastShort(mActivity, Utils.no_internet);

            }
        }));

        popularRV.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openFullVideos(position);

            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Log.e(mTAG, " requestCode " + requestCode + " resultCode " + resultCode);
        // reload the page after the profile was edited
        if (resultCode == RESULT_OK) {
            // Any other result, such as a cancelled profile edit, does nothing here; onResume
            // still runs initUI when this screen returns.
            if (requestCode == PROFILE_REQUEST) {
                initUI();
            }
        }
    }


    /**
     * Passes the tapped video's id, title, placeholder image and subject id to FullVideo, each
     * through Utils.removeWhiteSpaces, under the keys topicId, topicName, topicImage and
     * mSubjectId. Nothing starts without a connection.
     */
    private void openFullVideos(int position) {


        Log.e(mTAG, "subid " + mPopularVideoList.get(position).getSubjectid());
        Intent intent = new Intent(mActivity, FullVideo.class);
        intent.putExtra("topicId", Utils.removeWhiteSpaces(mPopularVideoList.get(position).getId()));
        intent.putExtra("topicName", Utils.removeWhiteSpaces(mPopularVideoList.get(position).getTitle()));
        intent.putExtra("topicImage", Utils.removeWhiteSpaces(mPopularVideoList.get(position).getPlaceholder()));
        intent.putExtra("mSubjectId", Utils.removeWhiteSpaces(mPopularVideoList.get(position).getSubjectid()));
        if (Connectivity.isConnected(mActivity))
            startActivity(intent);
        else Utils.showToastShort(mActivity, Utils.no_internet);

    }

    @Override
    protected void onResume() {
        // initUI runs before super.onResume, so the whole page, including the network fetch, is
        // rebuilt on every return to this screen, not only on first launch.
        initUI();
        super.onResume();
    }

    /**
     * Sends the student id, device id, Firebase token and the role string "parent" to the
     * subject-list endpoint, with a cancelable progress dialog dismissed in both callbacks.
     * Retrofit's enqueue runs the call off the main thread and on Android delivers callbacks on
     * the main thread, so the view updates inside them are allowed.
     */
    private void callSubjectList(String studentId) {
        String device_Id = Utils.getDeviceUniqueId(mActivity);
        final ProgressDialog progress = Utils.showCancelableDialog(mActivity, Utils.loading, Utils.please_wait);
        Call<SubjectModel> call = apiService.getSubjectList(APIUrls.SUBJECTLIST, studentId, device_Id, refreshedToken, "parent");

        call.enqueue(new Callback<SubjectModel>() {
            @Override
            public void onResponse(@NonNull Call<SubjectModel> call, @NonNull Response<SubjectModel> response) {
                Utils.dismissProgress(mActivity, progress);
                Log.e(mTAG, "respo " + response);

                // Status "1" fills the page and stores isPaid, "2" clears the session and returns
                // to login with the server message, and any other value or no body shows the
                // no-result alert.
                if (response.body() != null && (response.body()).getStatus().equals("1")) {

                    // homeScroll is made visible only on a status-1 response.
                    findViewById(R.id.homeScroll).setVisibility(View.VISIBLE);
                    // isPaid is saved with apply, which writes asynchronously; showLoginPage later
                    // clears it along with every other key.
                    preferences.edit().putString("isPaid", response.body().getIspaid()).apply();
                    // Assigned before setSubjectAdapter and setHomeValues, which both read it. If
                    // the server omits the result, subjectList becomes null and setHomeValues
                    // shows the not-process toast instead of filling the sections.
                    subjectList = response.body().getResult();
                    setSubjectAdapter();
                    setHomeValues(response);

                } else if (response.body() != null && (response.body()).getStatus().equals("2")) {
                    // The session is cleared and login started first; the toast then shows the
                    // server's msg text.
                    showLoginPage();
                    Utils.showToastLong(mActivity, response.body().getMsg());
                } else {
                    Utils.dismissProgress(mActivity, progress);
                    Utils.dismisAlertOrNot(mActivity, Utils.no_result, true);
                }


            }

            @Override
            public void onFailure(@NonNull Call<SubjectModel> call, @NonNull Throwable t) {
                // A transport or parsing failure dismisses the dialog and shows the not-process
                // alert, and the page keeps whatever it showed before.
                Utils.dismissProgress(mActivity, progress);
                Utils.dismisAlertOrNot(mActivity, Utils.not_process, true);
                t.printStackTrace();
            }
        });
    }

    /**
     * Each optional section arrives as a list, but only its first element is used. A null or empty
     * list leaves that section's views as they were, so a section hidden by an earlier response
     * stays hidden.
     */
    private void setHomeValues(Response<SubjectModel> response) {
        if (subjectList != null) {

            String pushCount = response.body().getPushCount();
            // pushCount is compared as text: "0" hides the badge, and any other string, for
            // example "3", is shown as-is.
            if (!pushCount.equals("0")) {
                pushCountTV.setVisibility(View.VISIBLE);
                pushCountTV.setText(pushCount);
            } else {
                pushCountTV.setVisibility(View.GONE);
            }


            ArrayList<SubjectModel.ProgressReportBean> progressreport = response.body().getProgressreport();
            if (progressreport != null) {
                if (progressreport.size() > 0) {
                    setProgressReportData(progressreport.get(0));
                }
            }

            ArrayList<SubjectModel.QuizzoBean> quizzo = response.body().getQuizzo();
            if (quizzo != null) {
                if (quizzo.size() > 0) {
                    setQuizzoValues(quizzo.get(0));
                }
            }

            ArrayList<SubjectModel.ShareAppBean> shareapp = response.body().getShareapp();
            if (shareapp != null) {
                if (shareapp.size() > 0) {
                    setShareAppValues(shareapp.get(0));
                }
            }

            ArrayList<SubjectModel.RecentlyLearnedBean> recentlylearned = response.body().getRecentlylearned();
            if (recentlylearned != null) {
                if (recentlylearned.size() > 0) {
                    setRecentlyLearntValues(recentlylearned.get(0));
                }
            }

            ArrayList<SubjectModel.ChatBean> chat = response.body().getChat();
            if (chat != null) {
                if (chat.size() > 0) {
                    setChatValues(chat.get(0));
                }
            }

            ArrayList<SubjectModel.PopularVideoBean> popularvideo = response.body().getPopularvideo();
            if (popularvideo != null) {
                if (popularvideo.size() > 0) {
                    setPopularVideos(popularvideo.get(0));
                }
            }
        } else {
            Utils.showToastLong(mActivity, Utils.not_process);
        }
    }

    /**
     * The strip is shown when isshow is "1" and hidden for any other value. The adapter, title and
     * mPopularVideoList change only when videodetails is non-empty, so a visible strip with an
     * empty list keeps the previous videos and title.
     */
    private void setPopularVideos(SubjectModel.PopularVideoBean responseVideoBean) {
        if (responseVideoBean.getIsshow().equals("1")) {
            popularBanner.setVisibility(View.VISIBLE);
            ArrayList<SubjectModel.PopularVideoBean.VideoDetailsBean> videodetails = responseVideoBean.getVideodetails();
            if (videodetails != null) {
                if (videodetails.size() > 0) {
                    mPopularVideoList = videodetails;
                    PopularVideoAdapter popularVideoAdapter = new PopularVideoAdapter(mActivity, videodetails);
                    popularRV.setAdapter(popularVideoAdapter);
                    popularTV.setText(responseVideoBean.getTitle());
                }
            }


        } else {
            popularBanner.setVisibility(View.GONE);
        }
    }

    /**
     * The chat section drives the support button. Its container and the FAB are shown together and
     * the server image is loaded into the FAB over a generic image placeholder; otherwise both are
     * hidden.
     */
    private void setChatValues(SubjectModel.ChatBean chatBean) {
        if (chatBean.getIsshow().equals("1")) {
            fabSupportLL.setVisibility(View.VISIBLE);
            fabSupport.show();
            Utils.loadImageNoReloadWithPH(mActivity, chatBean.getImage(), fabSupport, R.drawable.ic_image_black_24dp);
        } else {
            fabSupportLL.setVisibility(View.GONE);
            fabSupport.hide();
        }
    }

    /**
     * The recently-learned, share-app and quiz sections follow one rule: isshow "1" shows the
     * banner, loads the server image over the subject placeholder and sets the title, and any
     * other value hides the banner.
     */
    private void setRecentlyLearntValues(SubjectModel.RecentlyLearnedBean recentlyLearnedBean) {
        if (recentlyLearnedBean.getIsshow().equals("1")) {
            recentBanner.setVisibility(View.VISIBLE);
            Utils.loadImageNoReloadWithPH(mActivity, recentlyLearnedBean.getImage(), recentImage, R.drawable.subject_placeholder);
            recentTV.setText(recentlyLearnedBean.getTitle());
        } else {
            recentBanner.setVisibility(View.GONE);
        }
    }


    /**
     * The share image is the shareSmaterr view, whose tap sends the store link through shareApps.
     */
    private void setShareAppValues(SubjectModel.ShareAppBean shareAppBean) {
        if (shareAppBean.getIsshow().equals("1")) {
            shareAppBanner.setVisibility(View.VISIBLE);
            Utils.loadImageNoReloadWithPH(mActivity, shareAppBean.getImage(), shareSmaterr, R.drawable.subject_placeholder);
            shareTV.setText(shareAppBean.getTitle());
        } else {
            shareAppBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Tapping the quiz image opens QuizSubject through onClick, the same screen as the drawer's
     * quiz item.
     */
    private void setQuizzoValues(SubjectModel.QuizzoBean quizzoBean) {
        if (quizzoBean.getIsshow().equals("1")) {
            quizBanner.setVisibility(View.VISIBLE);
            Utils.loadImageNoReloadWithPH(mActivity, quizzoBean.getImage(), quizImage, R.drawable.subject_placeholder);
            quizTV.setText(quizzoBean.getTitle());
        } else {
            quizBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the other sections, the progress report sets no image or title here; isshow alone
     * shows or hides the tappable progressLL row.
     */
    private void setProgressReportData(SubjectModel.ProgressReportBean progressReportBean) {
        if (progressReportBean.getIsshow().equals("1")) {
            progressReportLL.setVisibility(View.VISIBLE);
        } else {
            progressReportLL.setVisibility(View.GONE);
        }
    }

    /**
     * A new adapter is built on every load instead of updating the old one, so the grid always
     * shows the current subjectList instance.
     */
    private void setSubjectAdapter() {
        SubjectAdapter subjectAdapter = new SubjectAdapter(mActivity, subjectList);
        homeSubject.setAdapter(subjectAdapter);
    }

    private void setToolbar() {
        homeToolbar.setTitle(getResources().getString(R.string.app_name));
        homeToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar();
        // setSupportActionBar makes homeToolbar the action bar before setNavigationDrawer attaches
        // the drawer toggle to it.
        setSupportActionBar(homeToolbar);

        setNavigationDrawer();

    }

    private void setNavigationDrawer() {
        // The toggle ties the drawer to the toolbar's navigation icon, and syncState sets that
        // icon to match the drawer's current open or closed state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, homeDrawer, homeToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        homeDrawer.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        // The menu is cleared before inflating, so repeated init calls do not append duplicate
        // items; init clears it earlier too, and this inflation is what restores it.
        homeNav.getMenu().clear();
        homeNav.inflateMenu(R.menu.drawer_menu_items);
        homeNav.setNavigationItemSelectedListener(this);
    }

    /**
     * Binds the views and starts the data load. It expects mActivity and preferences to be set
     * already, which holds for its callers, initUI and onRefresh.
     */
    private void init() {
        Utils.setStatusbarColor(mActivity);
        apiService = ApiClient.getClient().create(Request.class);

        homeSubject = findViewById(R.id.homeSubject);
        popularRV = findViewById(R.id.popularRV);
        homeToolbar = findViewById(R.id.homeToolbar);
        homeDrawer = findViewById(R.id.homeDrawer);
        homeNav = findViewById(R.id.homeNav);
        TextView userNameTV = findViewById(R.id.userName);
        popularTV = findViewById(R.id.popularTV);
        shareTV = findViewById(R.id.shareTV);
        recentTV = findViewById(R.id.recentTV);
        quizTV = findViewById(R.id.quizTV);
        pushCountTV = findViewById(R.id.pushCountTV);
        progressReportLL = findViewById(R.id.progressLL);
        progressImage = findViewById(R.id.progressImage);
        shareSmaterr = findViewById(R.id.shareSmaterr);
        quizImage = findViewById(R.id.quizImage);
        recentImage = findViewById(R.id.recentImage);
        quizBanner = findViewById(R.id.quizBanner);
        recentBanner = findViewById(R.id.recentBanner);
        shareAppBanner = findViewById(R.id.shareAppBanner);
        popularBanner = findViewById(R.id.popularBanner);
        fabSupportLL = findViewById(R.id.fabSupportLL);
        fabSupport = findViewById(R.id.fabSupport);
        homeSwipe = findViewById(R.id.homeSwipe);

        String userName = preferences.getString("USERNAME", "");
        String studentId = preferences.getString("STUDENTID", "");


        // Without a connection no request is made and no message is shown, so the grid and
        // sections keep their previous content.
        if (Connectivity.isConnected(mActivity)) {
            callSubjectList(studentId);
        }

        if (!TextUtils.isEmpty(userName)) {
            // The greeting is rendered as small white italic text, followed by a line break and
            // the user name in bold.
            userNameTV.setText(Html.fromHtml("<i><font color=\"#ffffff\">" +
                    "<small>" + getGreeting() + "</small>" +
                    "</font></i> " +
                    "<br/><b>" + userName + "</b>"));
        }

        homeNav.getMenu().clear();

        // The header views belong to the NavigationView's first header, not to the activity
        // layout, so they are looked up on headerView.
        View headerView = homeNav.getHeaderView(0);
        navHeaderRL = headerView.findViewById(R.id.navHeaderRL);
        loginUserName = headerView.findViewById(R.id.loginUserName);
        loginUserEmail = headerView.findViewById(R.id.loginUserEmail);
        classNameTV = headerView.findViewById(R.id.classSelect);
        classNameTV.setAllCaps(true);
        userLogo = headerView.findViewById(R.id.loginUserImage);
        ImageView headerImage = headerView.findViewById(R.id.headerRL);
        ImageView notiBellImage = findViewById(R.id.notiBell);

        // Must come after the header lookups, because setDrawerValues writes into loginUserName,
        // loginUserEmail, classNameTV and userLogo.
        setDrawerValues();

        // Subjects show in two columns; popular videos scroll in one horizontal row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
        homeSubject.setLayoutManager(gridLayoutManager);
        LinearLayoutManager llm = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        popularRV.setLayoutManager(llm);

        setToolbar();
        setListners();
        homeSwipe.setOnRefreshListener(this);


        // Any exception from the version dialog is logged and swallowed, so init still goes on to
        // set the header and bell listeners.
        try {
            Utils.showVersionDialog(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        navHeaderRL.setOnClickListener(this);
        notiBellImage.setOnClickListener(this);

    }

    /**
     * Buckets the local hour, which Date.getHours gives as 0 to 23: 0–11 is Good Morning, 12–16
     * Good Afternoon and 17–23 Good Evening. For example, 14 takes the second branch and 17 the
     * third.
     */
    private String getGreeting() {
        String str = "";
        Date d = new Date();
        int hours = d.getHours();

        if (hours <= 11) {
            str = "Good Morning";
        } else if (hours <= 16) {
            str = "Good Afternoon";
        } else if (hours <= 23) {
            str = "Good Evening";
        } else if (hours <= 24) {
            str = "Good Night";
        }

        return str;

    }

    /**
     * Fills the drawer header from the stored profile fields, using empty text for any missing
     * one. The avatar is loaded only when an image URL is stored; otherwise userLogo keeps its
     * layout image.
     */
    private void setDrawerValues() {


        String fullName = preferences.getString("FULLNAME", "");
        String userEmail = preferences.getString("EMAIL", "");
        String image = preferences.getString("IMAGE", "");
        String className = preferences.getString("CLASS", "");

        loginUserName.setText(fullName);
        loginUserEmail.setText(userEmail);
        classNameTV.setText(className);
        if (!TextUtils.isEmpty(image))
            Utils.loadImageThumbNoReload(mActivity, image, userLogo);
    }

    @Override
    public void onBackPressed() {
        // With the drawer open, back only closes it. Otherwise super.onBackPressed is not called,
        // so this method never finishes the activity itself; it shows an exit toast and the
        // rate-app alert from Utils.
        if (homeDrawer.isDrawerOpen(Gravity.START)) {
            homeDrawer.closeDrawer(Gravity.START);

        } else {
            Toast.makeText(this, "Do you want to exit? Please rate us!", Toast.LENGTH_LONG).show();
            Utils.rateAppAlert(mActivity, "How did you love the App?");
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Every item is checked and the drawer closed before the switch, and ids not listed get no
        // further action. Returning false tells NavigationView not to show the item as selected.
        item.setChecked(true);
        closeDrawerLeft();
        switch (item.getItemId()) {

            case R.id.navClaimGift:
                startActivity(new Intent(mActivity, ClaimGift.class));
                break;



            case R.id.navPayment:
                startActivity(new Intent(mActivity, ManagePayment.class));
                break;

            case R.id.navProfile:
                // Only this entry uses startActivityForResult, so a successful profile save
                // reaches onActivityResult with PROFILE_REQUEST. The header tap in onClick opens
                // the same screen without a request code.
                startActivityForResult(new Intent(mActivity, UserProfile.class), PROFILE_REQUEST);
                break;
            case R.id.navOffer:
                startActivity(new Intent(mActivity, OffersPage.class));
                break;

            case R.id.navQuiz:
                openSubjectQuiz();
                break;

            case R.id.navRecent:
                openRecentVideos();
                break;
            case R.id.navSavedItem:
                openSavedList();
                break;
            case R.id.navRateApp:
                rateApp();
                break;
            case R.id.navShareApp:
                shareApps();
                break;
            case R.id.navNotifications:
                startActivity(new Intent(mActivity, NotificationPage.class));
                break;
            case R.id.navLogout:
                logOutStudent();
                break;
        }


        return false;
    }

    private void openSubjectQuiz() {
        startActivity(new Intent(mActivity, QuizSubject.class));
    }

    private void openSavedList() {
        startActivity(new Intent(mActivity, SavedVideoList.class));
    }

    public void rateApp() {
        // Tries the Play Store app through the market scheme first; when no activity handles it,
        // ActivityNotFoundException falls back to the web store page for the same package.
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + mActivity.getPackageName()));
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + mActivity.getPackageName()));
            startActivity(rateIntent);
        }
    }

    private void openRecentVideos() {
        startActivity(new Intent(mActivity, RecentlyView.class));
    }

    public void logOutStudent() {
        // The confirmation cannot be dismissed by back or by an outside tap; only Yeah logs out,
        // and Later just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage("Do you want to logout ?")
                .setTitle("Alert!")
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(false)
        ;
        builder.setPositiveButton("Yeah", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                showLoginPage();
                dialog.cancel();
            }
        });
        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Clears every key in the preferences, including STUDENTID and isPaid, then starts LoginPage
     * with NEW_TASK and CLEAR_TASK, which removes this screen and the rest of the task so back
     * cannot return here. The null check covers a call before initUI has loaded the preferences.
     */
    private void showLoginPage() {
        if (preferences != null)
            preferences.edit().clear().apply();

        Intent intent = new Intent(mActivity, LoginPage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        checkConnection();
    }

    private void checkConnection() {
    }

    private void shareApps() {
        // Opens the system chooser with this package's store link as plain text, titled with the
        // app name.
        ShareCompat.IntentBuilder.from(mActivity)
                .setType("text/plain")
                .setChooserTitle(getString(R.string.app_name))
                .setText("http://play.google.com/store/apps/details?id=" + mActivity.getPackageName())
                .startChooser();

    }

    @Override
    public void onClick(View v) {

        // Dispatches taps from the views registered in setListners and init by view id; ids not
        // listed do nothing.
        switch (v.getId()) {
            case R.id.progressLL:
                startActivity(new Intent(mActivity, ProgressReport.class));
                break;
            case R.id.shareSmaterr:
                shareApps();
                break;
            case R.id.quizImage:
                openSubjectQuiz();
                break;
            case R.id.recentImage:
                openRecentVideos();
                break;
            case R.id.fabSupport:
                startActivity(new Intent(mActivity, ChatActivity.class));
                break;
            case R.id.navHeaderRL:
                // Opens the profile without a request code, so onActivityResult does not run for
                // it, but onResume still rebuilds the page on return.
                startActivity(new Intent(mActivity, UserProfile.class));
                closeDrawerLeft();
                break;

            case R.id.notiBell:
                startActivity(new Intent(mActivity, NotificationPage.class));
                break;
        }

    }

    private void closeDrawerLeft() {
        // homeDrawer is assigned only in init, which is skipped when no student id is stored; this
        // check makes the call do nothing in that case.
        if (homeDrawer != null) {
            homeDrawer.closeDrawer(Gravity.START);
        }
    }

    @Override
    public void onRefresh() {
        // The colour scheme is set on every pull rather than once in init. A non-null subjectList
        // is cleared and init runs again, rebinding the views and starting a new fetch. A null
        // list, left by a response without results, shows the no-internet toast instead.
        homeSwipe.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        if (subjectList != null) {
            subjectList.clear();
            init();
        } else {
            Utils.showToastShort(mActivity, Utils.no_internet);
        }


        // Runs right after init returns, while the request is still pending, so the swipe spinner
        // stops at once and the progress dialog covers the load instead.
        homeSwipe.setRefreshing(false);
    }
}
