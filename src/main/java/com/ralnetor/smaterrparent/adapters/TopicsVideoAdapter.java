/*
 * Binds a list of topic videos to rows that show a cover image, class name, subject name and
 * heading name. Rows are inflated against the RecyclerView and reused through the normal holder
 * cycle, so each bind rewrites every field it uses.
 */
package com.ralnetor.smaterrparent.adapters;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnetor.smaterrparent.R;
import com.ralnetor.smaterrparent.models.TopicsVideoModel;
import com.ralnetor.smaterrparent.utilities.utils.Utils;

import java.util.ArrayList;

public class TopicsVideoAdapter extends RecyclerView.Adapter<TopicsVideoAdapter.TopicsVideoHolder> {

    private ArrayList<TopicsVideoModel.ResultBean> videoModelArrayList = new ArrayList<>();
    String mIsPaid = "";
    private AppCompatActivity mActivity;

    /**
     * The given list replaces the empty default by reference, so later changes to it appear once
     * the adapter is notified.
     */
    public TopicsVideoAdapter(ArrayList<TopicsVideoModel.ResultBean> videoModelArrayList, AppCompatActivity activity, String isPaid) {
        this.videoModelArrayList = videoModelArrayList;
        mActivity = activity;
        mIsPaid = isPaid;
    }

    @NonNull
    @Override
    public TopicsVideoHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Passing the parent with attachToRoot false lets the row's layout_ attributes resolve
        // against the RecyclerView while leaving attachment to the RecyclerView itself.
        view = inflater.inflate(R.layout.topics_video_row, viewGroup, false);
        return new TopicsVideoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicsVideoHolder holder, int i) {
        TopicsVideoModel.ResultBean video = videoModelArrayList.get(i);

        // TextUtils.isEmpty is true for both null and "", so no image load is attempted without a
        // placeholder; a reused row then shows the placeholder art, not the last video's cover.
        if (!TextUtils.isEmpty(video.getPlaceholder())) {
            Utils.loadImageThumbNoReload(mActivity, video.getPlaceholder(), holder.topicCover);
        } else {
            holder.topicCover.setImageResource(R.drawable.subject_placeholder);
        }

        // All three texts are set on every bind, so a reused row never keeps a previous video's
        // labels.
        holder.topicClass.setText(video.getClassname());
        holder.topicSubject.setText(video.getSubjectname());
        holder.topicName.setText(video.getHeadingname());
    }

    @Override
    public int getItemCount() {
        // A null list gives a count of 0 instead of throwing.
        if (videoModelArrayList != null) {
            return videoModelArrayList.size();
        }
        return 0;
    }

    public class TopicsVideoHolder extends RecyclerView.ViewHolder {
        private final ImageView topicCover;
        private final TextView topicName;
        private final TextView topicClass;
        private final TextView topicSubject;
        private final LinearLayout paidLL;
        private final ImageView isLock;

        /**
         * Views are looked up once here and kept in final fields, so binding needs no further
         * findViewById calls.
         */
        public TopicsVideoHolder(@NonNull View itemView) {
            super(itemView);
            topicCover = itemView.findViewById(R.id.topicCover);
            topicName = itemView.findViewById(R.id.topicName);
            topicClass = itemView.findViewById(R.id.topicClass);
            topicSubject = itemView.findViewById(R.id.topicSubject);
            paidLL = itemView.findViewById(R.id.paidLL);
            isLock = itemView.findViewById(R.id.isLock);
        }
    }
}
