/*
 * Lists notifications in a RecyclerView and marks them read on the server. Each row shows a title,
 * description, formatted date and optional image, and rows whose isread is "0" get the
 * graph_layout background. Tapping the title or description opens a dialog with the full text;
 * tapping the image opens it full size. In both cases an unread notification triggers
 * readNotification when the device is connected. A reply with status "1" sets the bean's isread to
 * "1" and turns the row white, so later taps send no request.
 */
package com.ralnetor.smaterrparent.adapters;

import android.app.AlertDialog;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnetor.smaterrparent.R;
import com.ralnetor.smaterrparent.models.GeneralModel;
import com.ralnetor.smaterrparent.models.NotificationModel;
import com.ralnetor.smaterrparent.rest.APIUrls;
import com.ralnetor.smaterrparent.rest.Request;
import com.ralnetor.smaterrparent.utilities.utils.Connectivity;
import com.ralnetor.smaterrparent.utilities.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationHolder> {

    private String mTAG = getClass().getSimpleName();
    private AppCompatActivity mActivity;
    private ArrayList<NotificationModel.ResultNotification> mNotiList;
    private String mStudentId;
    /**
     * Service whose readNotification call carries the student id and the notification id.
     */
    private Request mApiService;

    public NotificationAdapter(AppCompatActivity activity, ArrayList<NotificationModel.ResultNotification> list,
                               Request apiService, String id, SwipeRefreshLayout swipe) {
        mActivity = activity;
        mNotiList = list;
        mStudentId= id;
        mApiService= apiService;
    }
    @NonNull
    @Override
    public NotificationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_row,parent,false);
        return new NotificationHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationHolder holder, int position) {
        // The position is passed along so readNotification can fetch the same bean from the list.
        holder.setValues(mNotiList.get(position),position);
    }

    @Override
    public int getItemCount() {
        if(mNotiList!=null){
            return mNotiList.size();
        }
        return 0;
    }

    class NotificationHolder extends RecyclerView.ViewHolder{
        private final TextView notificationTitle;
        private final TextView notificationDesc;
        private final TextView notificationDate;
        private final ImageView notiImage;
        private final LinearLayout notiLL;

        NotificationHolder(@NonNull View itemView) {
            super(itemView);
            notificationTitle = itemView.findViewById(R.id.notificationTitle);
            notificationDesc = itemView.findViewById(R.id.notificationDesc);
            notificationDate = itemView.findViewById(R.id.notificationDate);
            notiImage = itemView.findViewById(R.id.notiImage);
            notiLL = itemView.findViewById(R.id.notiLL);
        }
        void setValues(NotificationModel.ResultNotification bean, int pos){
            notificationTitle.setText(bean.getNotificationtitle());
            notificationDesc.setText(bean.getNotificationdesc());
            notificationDate.setText(Utils.convertDateFormat(bean.getNotificationdate()));
            Log.e(mTAG, " isread "+bean.getIsread());

            // Both branches set the background, so a recycled row never keeps the colour of the
            // notification it showed before.
            if(bean.getIsread().equals("0")){
                notiLL.setBackgroundColor(mActivity.getResources().getColor(R.color.graph_layout));
            } else {
                notiLL.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            }

            // TextUtils.isEmpty treats null as empty, so a missing image also hides the view.
            if(!TextUtils.isEmpty(bean.getImage())){
                notiImage.setVisibility(View.VISIBLE);
                Utils.loadImageNoReloadWithPH(mActivity,bean.getImage(),notiImage, R.drawable.ic_image_black_24dp);
            } else {
                notiImage.setVisibility(View.GONE);
            }
            // The listeners read bean.getIsread() at click time, so once a read succeeds the
            // dialog opens without another request.
            notificationTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showNotificationDialog(bean.getNotificationtitle(), bean.getNotificationdesc(), bean.getId(), bean.getIsread(), pos, notiLL);
                }
            });
            notificationDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showNotificationDialog(bean.getNotificationtitle(), bean.getNotificationdesc(), bean.getId(), bean.getIsread(), pos, notiLL);
                }
            });
            notiImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.openFullImage(mActivity,bean.getImage());
                    // Same rule as the dialog: the request is sent only when the device is online
                    // and the notification is still unread.
                    if(Connectivity.isConnected(mActivity) && bean.getIsread().equals("0")) {
                        readNotification(bean.getId(), pos, notiLL);
                    }
                }
            });

        }
    }

    /**
     * Builds a dialog from dialog_show_notification with the given title and text, then shows it;
     * back closes it, but a touch outside does not. After showing, it calls readNotification if
     * the device is connected and isRead is "0".
     */
    private void showNotificationDialog(String title, String desc, String id, String isRead, int pos, LinearLayout notiLL) {

        AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        dialog.setCancelable(true);
        dialog.setTitle(mActivity.getString(R.string.notification));
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setCanceledOnTouchOutside(false);
        View customView = View.inflate(mActivity, R.layout.dialog_show_notification, null);
        TextView tvDesc= customView.findViewById(R.id.dialogNotiDesc);
        TextView tvTitle= customView.findViewById(R.id.dialogNotiTitle);
        tvTitle.setText(title);
        tvDesc.setText(desc);
        // Zero spacing, so the custom layout fills the dialog's content area.
        dialog.setView(customView, 0, 0, 0, 0);
        // The animation style is set on the window before show so that it applies when the dialog
        // opens.
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnimation;
        dialog.show();
        Log.e(mTAG, "isRead "+isRead);
        if(Connectivity.isConnected(mActivity) && isRead.equals("0")) {
            readNotification(id,pos,notiLL);
        }
    }
    /**
     * Sends the read request asynchronously. pos picks the bean to update and notiLL is the row to
     * recolour, and the bean is taken before the call so the callback updates that object. For
     * example, for an unread item at position 3, a reply body with status "1" marks item 3 read
     * and turns its row white.
     */
    private void readNotification(String id,int pos,LinearLayout notiLL) {
        NotificationModel.ResultNotification bean = mNotiList.get(pos);
        Call<GeneralModel> call = mApiService.readNotification(APIUrls.READ_NOTIFICATION,
                mStudentId,id);
        call.enqueue(new Callback<GeneralModel>() {
            @Override
            public void onResponse(@NonNull Call<GeneralModel> call,
                                   @NonNull Response<GeneralModel> response) {

                Log.e(mTAG, "read noti "+response);
                // A missing body or any other status leaves the item unread, so the next tap tries
                // again.
                if(response.body() != null && response.body().getStatus().equals("1")){
                    bean.setIsread("1");
                    notiLL.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
                }
            }

            @Override
            public void onFailure(@NonNull Call<GeneralModel> call, @NonNull Throwable t) {
                // Failures are only printed; the row stays unread and can be retried.
                t.printStackTrace();
            }
        });
    }

}
