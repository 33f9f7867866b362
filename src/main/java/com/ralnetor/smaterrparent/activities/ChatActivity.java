/*
 * Loads the support chat thread for the STUDENTID stored in preferences and lets the user post to
 * it. initUI reads the id, loads the thread when online, and connects the swipe refresh and the
 * send button to this activity. callChat builds a fresh adapter from each response and scrolls to
 * the last message. A successful send clears the field and calls callChat again, so the list shows
 * the thread as the server stores it instead of adding the message locally.
 */
package com.ralnetor.smaterrparent.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralnetor.smaterrparent.R;
import com.ralnetor.smaterrparent.adapters.ChatAdapter;
import com.ralnetor.smaterrparent.models.ChatModel;
import com.ralnetor.smaterrparent.models.GeneralModel;
import com.ralnetor.smaterrparent.rest.APIUrls;
import com.ralnetor.smaterrparent.rest.ApiClient;
import com.ralnetor.smaterrparent.rest.Request;
import com.ralnetor.smaterrparent.utilities.utils.Connectivity;
import com.ralnetor.smaterrparent.utilities.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The support chat thread of the stored STUDENTID, with a field to send a new message.
 */
public class ChatActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private String mTAG = getClass().getSimpleName();
    private AppCompatActivity mActivity;
    private SwipeRefreshLayout chatSwipe;
    private RecyclerView chatList;
    private EditText chatMessage;
    /**
     * Replaced, not merged, on each successful load; it always holds the result of the latest one.
     */
    private ArrayList<ChatModel.ResultChat> mChatList;
    private Request apiService;
    /**
     * A missing STUDENTID is read as "", and every request sends whatever value this holds.
     */
    private String studentId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        initUI();
        setToolbar();
    }

    //->Back Button initialization and title
    private void setToolbar() {
        final Toolbar toolbar = findViewById(R.id.chatToolbar);
        toolbar.setTitle(getString(R.string.chat_support));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    //->Initialize Layout
    private void initUI() {
        mActivity = this;
        chatSwipe = findViewById(R.id.chatSwipe);
        chatList = findViewById(R.id.chatList);
        chatMessage = findViewById(R.id.chatMessage);
        ImageView chatSend = findViewById(R.id.chatSend);
        apiService = ApiClient.getClient().create(Request.class);
        chatList.setLayoutManager(new LinearLayoutManager(mActivity));
        SharedPreferences preferences = getSharedPreferences("prefSmaterr", Context.MODE_PRIVATE);
        studentId = preferences.getString("STUDENTID", "");
        // Without a connection the list stays empty until a later refresh or send.
        if (Connectivity.isConnected(mActivity)) {
            callChat();
        } else {
            Utils.showToastShort(mActivity, Utils.no_internet);
        }
        // The listeners are attached even when the first load was skipped because the device was
        // offline, so refresh and send still work later.
        chatSwipe.setOnRefreshListener(this);
        chatSend.setOnClickListener(this);
    }

    //->Call chat thread from server
    private void callChat() {
        // Unlike sending, loading shows no progress dialog.
        apiService.getChat(APIUrls.GET_CHAT, studentId).enqueue(new Callback<ChatModel>() {
            @Override
            public void onResponse(@NonNull Call<ChatModel> call, @NonNull Response<ChatModel> response) {
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    Log.e(mTAG, "respo " + response);
                    mChatList = response.body().getResult();
                    // A new adapter is made for every response instead of updating the old one. It
                    // also receives the api service, the student id and the swipe layout.
                    ChatAdapter adapter = new ChatAdapter(mActivity, mChatList, apiService, studentId, chatSwipe);
                    chatList.setAdapter(adapter);
                    // Scrolls to the newest entry: with 5 messages the count is 5 and the list
                    // scrolls to index 4.
                    chatList.scrollToPosition(adapter.getItemCount() - 1);
                } else {
                    // A status other than "1" shows the server's own message when there is a body,
                    // and no_result otherwise.
                    Utils.showToastShort(mActivity, response.body() != null ? response.body().getMsg() : Utils.no_result);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ChatModel> call, @NonNull Throwable throwable) {
                Utils.dismisAlertOrNot(mActivity, Utils.not_process, true);
                throwable.printStackTrace();
            }
        });
    }

    //->Send the typed message, then load the thread again
    private void sendMessage(String message) {
        final ProgressDialog progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        apiService.sendChatMessage(APIUrls.POST_CHAT, studentId, message).enqueue(new Callback<GeneralModel>() {
            @Override
            public void onResponse(@NonNull Call<GeneralModel> call, @NonNull Response<GeneralModel> response) {
                Utils.dismissProgress(mActivity, progress);
                Log.e(mTAG, "respo " + response);
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    // The field is cleared only after the server accepts the message, so a failed
                    // send keeps the text for another try.
                    chatMessage.setText("");
                    // The thread is fetched again so the sent message appears as the server stored
                    // it.
                    callChat();
                } else {
                    Utils.dismisAlertOrNot(mActivity, response.body() != null ? response.body().getMsg() : Utils.no_result, false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<GeneralModel> call, @NonNull Throwable throwable) {
                Utils.dismissProgress(mActivity, progress);
                Utils.dismisAlertOrNot(mActivity, Utils.not_process, true);
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chatSend) {
            // The text is trimmed first, so a message of only spaces counts as empty and shows the
            // field error without sending a request.
            String message = chatMessage.getText().toString().trim();
            if (TextUtils.isEmpty(message)) {
                chatMessage.setError(getString(R.string.empty_message));
            } else if (Connectivity.isConnected(mActivity)) {
                sendMessage(message);
            } else {
                Utils.showToastShort(mActivity, Utils.no_internet);
            }
        }
    }

    //-->Swipe down thread to refresh it
    @Override
    public void onRefresh() {
        if (Connectivity.isConnected(mActivity)) {
            callChat();
        } else {
            Utils.showToastShort(mActivity, Utils.no_internet);
        }
        // The spinner stops at once rather than when callChat's response arrives; the list changes
        // later, when that response comes in.
        chatSwipe.setRefreshing(false);
    }
}
