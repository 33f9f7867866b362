/*
 * Shows chat messages in a RecyclerView, one chat_row per ChatModel.ResultChat. Each row holds
 * both a user layout and an admin layout. The holder makes one of them visible according to the
 * message's isuser flag and sets the text there.
 */
package com.ralnetor.smaterrparent.adapters;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnetor.smaterrparent.R;
import com.ralnetor.smaterrparent.models.ChatModel;
import com.ralnetor.smaterrparent.rest.Request;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatHolder> {

    private String mTAG = getClass().getSimpleName();
    private AppCompatActivity mActivity;
    private ArrayList<ChatModel.ResultChat> mChatList;
    private String mStudentId;
    private Request mApiService;

    public ChatAdapter(AppCompatActivity activity, ArrayList<ChatModel.ResultChat> list,
                       Request apiService, String id, SwipeRefreshLayout swipe) {
        mActivity = activity;
        mChatList = list;
        mStudentId= id;
        mApiService= apiService;
    }
    @NonNull
    @Override
    public ChatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_row,parent,false);
        return new ChatHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatHolder holder, int position) {
        // Holders are not recycled, because setValues only ever makes a layout visible and never
        // hides the other one. A reused row would otherwise keep the earlier message's layout
        // shown.
        holder.setIsRecyclable(false);
        holder.setValues(mChatList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        if(mChatList!=null){
            return mChatList.size();
        }
        return 0;
    }

    /**
     * Finds both layouts and both text views once; setValues then only switches visibility and
     * text.
     */
    class ChatHolder extends RecyclerView.ViewHolder{
        private final LinearLayout adminChatLL;
        private final LinearLayout userChatLL;
        private final TextView userMessage;
        private final TextView adminMessage;

        ChatHolder(@NonNull View itemView) {
            super(itemView);
            adminChatLL = itemView.findViewById(R.id.adminChatLL);
            userChatLL = itemView.findViewById(R.id.userChatLL);
            userMessage = itemView.findViewById(R.id.userMessage);
            adminMessage = itemView.findViewById(R.id.adminMessage);

        }
        /**
         * Chooses the layout from isuser, compared ignoring case. "0" fills the user side and "1"
         * fills the admin side. Any other value leaves both layouts as the row layout defines them
         * and sets no text.
         */
        public void setValues(ChatModel.ResultChat chat){
            String    isuser = chat.getIsuser(); // 0 for user and 1 for admin
            if(isuser.equalsIgnoreCase("0")){
                userChatLL.setVisibility(View.VISIBLE);
                userMessage.setText(chat.getMessage());
            }
            else if(isuser.equalsIgnoreCase("1")){
                adminChatLL.setVisibility(View.VISIBLE);
                adminMessage.setText(chat.getMessage());
            }

        }
    }

}
