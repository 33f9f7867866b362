/*
 * Shows each topic of one chapter as a row with a thumbnail and name, and on a row click opens
 * TopicVideos with the topic id and name plus the subject and chapter ids given to the
 * constructor. The paid flag is read from the "prefSmaterr" preferences whenever a row view is
 * created, and the click listener checks it to decide the "showDialog" extra. Each position
 * reports its own view type and its holder is marked unrecyclable, so rows are not shared between
 * positions.
 */
package com.ralnetor.smaterrparent.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnetor.smaterrparent.R;
import com.ralnetor.smaterrparent.activities.TopicVideos;
import com.ralnetor.smaterrparent.models.ChapterModel;
import com.ralnetor.smaterrparent.utilities.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TopicsAdapter extends RecyclerView.Adapter<TopicsAdapter.ViewHolder> {

    private final String mTAG = getClass().getSimpleName();
    private AppCompatActivity context;
    private List<ChapterModel.ResultBean.ChapterDetail> topicList = new ArrayList<>();

    private String mSubjectId = "";
    private String mChapterId = "";
    /**
     * Stays empty until the first holder is created, and a missing preference also leaves it
     * empty; an empty value is not "0", so the dialog is never requested.
     */
    private String isPaid = "";
    /**
     * Index of the chapter group this list belongs to; for an unpaid user any value other than 0
     * makes every topic in the list request the dialog.
     */
    private int mGroupPos = 0;

    public TopicsAdapter(AppCompatActivity context, ArrayList<ChapterModel.ResultBean.ChapterDetail> topicList, String subjectId, String chapterId, int groupPos) {
        this.context = context;
        this.topicList = topicList;
        mSubjectId = subjectId;
        mChapterId = chapterId;
        mGroupPos = groupPos;

        Log.e(mTAG, "topic size " + topicList.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(
                R.layout.item_child, null, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.topicImage = view.findViewById(R.id.image_mobile);
        viewHolder.topicName = view.findViewById(R.id.text_mobile_model);

        // Refreshed on each holder creation, and because the field is shared, every row's click
        // listener sees the latest value read here.
        SharedPreferences preferences = context.getSharedPreferences("prefSmaterr", Context.MODE_PRIVATE);
        isPaid = preferences.getString("isPaid", "");

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.setIsRecyclable(false);
        Utils.loadImageThumbNoReload(context, topicList.get(position).getTopicimage(), holder.topicImage);
        holder.topicName.setText(topicList.get(position).getTopicname());

        holder.topicItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(mTAG, "pos " + position + " mGroupPos " + mGroupPos);
                Intent intent = new Intent(context, TopicVideos.class);
                intent.putExtra("topicId", topicList.get(position).getTopicid());
                intent.putExtra("topicName", topicList.get(position).getTopicname());
                intent.putExtra("mSubjectId", mSubjectId);
                intent.putExtra("mChapterId", mChapterId);
                // For an unpaid user only the first topic of group 0 opens without the dialog.
                // With isPaid "0", group 0 position 0 gets false, group 0 position 2 gets true
                // through the second branch, and group 1 position 0 gets true through the first.
                // With any other isPaid value every topic gets false.
                if (isPaid.equals("0") && mGroupPos != 0) {
                    intent.putExtra("showDialog", true);
                } else if (isPaid.equals("0") && position > 0) {
                    intent.putExtra("showDialog", true);
                } else {
                    intent.putExtra("showDialog", false);
                }
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (topicList != null) {
            return topicList.size();
        }
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row a distinct view type, so RecyclerView creates a
        // separate holder for each position instead of reusing one across positions.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView topicImage;
        TextView topicName;
        LinearLayout topicItem;

        public ViewHolder(View itemView) {
            super(itemView);
            topicItem = itemView.findViewById(R.id.topicItem);
            topicImage = itemView.findViewById(R.id.image_mobile);
            topicName = itemView.findViewById(R.id.text_mobile_model);
        }
    }
}
