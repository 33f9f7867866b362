/*
 * RecyclerView adapter that inflates popular_video_row for each entry of a list the caller owns,
 * and binds the entry's title and cover image. onBindViewHolder hands the item at the bound
 * position to PopularHolder.setValues. getItemCount treats a null list as empty.
 */
package com.ralnetor.smaterrparent.adapters;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnetor.smaterrparent.R;
import com.ralnetor.smaterrparent.models.SubjectModel;
import com.ralnetor.smaterrparent.utilities.utils.Utils;

import java.util.ArrayList;

/**
 * Home page popular videos: each video's cover and title.
 */
public class PopularVideoAdapter extends RecyclerView.Adapter<PopularVideoAdapter.PopularHolder> {
    /**
     * Used only as the context for image loading in PopularHolder.
     */
    private final AppCompatActivity mActivity;
    private final ArrayList<SubjectModel.PopularVideoBean.VideoDetailsBean> mList;

    public PopularVideoAdapter(AppCompatActivity activity, ArrayList<SubjectModel.PopularVideoBean.VideoDetailsBean> list) {
        mActivity = activity;
        // Keeps the caller's list, so the caller's tap positions index the same rows.
        mList = list;
    }

    @NonNull
    @Override
    public PopularHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popular_video_row, parent, false);
        return new PopularHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PopularHolder holder, int position) {
        holder.setValues(mList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called against it.
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    public class PopularHolder extends RecyclerView.ViewHolder {
        private final ImageView popularCover;
        private final TextView popularTitle;

        public PopularHolder(@NonNull View itemView) {
            super(itemView);
            popularCover = itemView.findViewById(R.id.popularCover);
            popularTitle = itemView.findViewById(R.id.popularTitle);
        }

        public void setValues(SubjectModel.PopularVideoBean.VideoDetailsBean item) {
            popularTitle.setText(item.getTitle());
            // Holders are recycled, so both views are set on every bind to replace the previous
            // row's values. The image is the item's placeholder value, loaded through Utils with
            // the activity as context.
            Utils.loadImageThumbNoReload(mActivity, item.getPlaceholder(), popularCover);
        }
    }
}
