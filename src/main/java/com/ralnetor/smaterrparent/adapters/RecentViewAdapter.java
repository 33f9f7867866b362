/*
 * RecyclerView adapter that inflates video_row for each entry of a list the caller owns, and binds
 * the entry's heading and cover image. The wildcard list type is what lets a subclass pass a list
 * of a ResultModel subtype. getItemCount treats a null list as empty.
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
import com.ralnetor.smaterrparent.models.RecentlyViewModel;
import com.ralnetor.smaterrparent.utilities.utils.Utils;

import java.util.ArrayList;

/**
 * Recently learned videos, and through SavedVideoAdapter saved ones: each video's cover and heading.
 */
public class RecentViewAdapter extends RecyclerView.Adapter<RecentViewAdapter.RecentHolder> {
    private final AppCompatActivity mActivity;
    /**
     * With this wildcard type, elements can be read as ResultModel, but nothing can be added to
     * the list through this field.
     */
    private final ArrayList<? extends RecentlyViewModel.ResultModel> mList;

    public RecentViewAdapter(AppCompatActivity activity, ArrayList<? extends RecentlyViewModel.ResultModel> list) {
        mActivity = activity;
        // Keeps the caller's list, so the caller's tap positions index the same rows.
        mList = list;
    }

    @NonNull
    @Override
    public RecentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_row, parent, false);
        return new RecentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecentHolder holder, int position) {
        // Items are read only through ResultModel getters, so a subtype's list binds the same
        // heading and placeholder values.
        holder.setValues(mList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so no bind is attempted.
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    public class RecentHolder extends RecyclerView.ViewHolder {
        private final ImageView recentCover;
        private final TextView recentTitle;

        public RecentHolder(@NonNull View itemView) {
            super(itemView);
            recentCover = itemView.findViewById(R.id.rowCover);
            recentTitle = itemView.findViewById(R.id.rowTitle);
        }

        public void setValues(RecentlyViewModel.ResultModel item) {
            // Both views are set on every bind, so a recycled holder does not keep the previous
            // video's heading or cover.
            recentTitle.setText(item.getHeadingname());
            Utils.loadImageThumbNoReload(mActivity, item.getPlaceholder(), recentCover);
        }
    }
}
