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
import com.ralnetor.smaterrparent.models.SavedVideoModel;
import com.ralnetor.smaterrparent.utilities.utils.Utils;

import java.util.ArrayList;

/**
 * Saved videos: each video's cover and heading.
 */
public class SavedVideoAdapter extends RecyclerView.Adapter<SavedVideoAdapter.SavedHolder> {
    private final AppCompatActivity mActivity;
    private final ArrayList<SavedVideoModel.ResultModels> mList;

    public SavedVideoAdapter(AppCompatActivity activity, ArrayList<SavedVideoModel.ResultModels> list) {
        mActivity = activity;
        // Keeps the caller's list, so the caller's tap positions index the same rows.
        mList = list;
    }

    @NonNull
    @Override
    public SavedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_row, parent, false);
        return new SavedHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SavedHolder holder, int position) {
        holder.setValues(mList.get(position));
    }

    @Override
    public int getItemCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    public class SavedHolder extends RecyclerView.ViewHolder {
        private final ImageView savedCover;
        private final TextView savedTitle;

        public SavedHolder(@NonNull View itemView) {
            super(itemView);
            savedCover = itemView.findViewById(R.id.rowCover);
            savedTitle = itemView.findViewById(R.id.rowTitle);
        }

        public void setValues(SavedVideoModel.ResultModels item) {
            savedTitle.setText(item.getHeadingname());
            Utils.loadImageThumbNoReload(mActivity, item.getPlaceholder(), savedCover);
        }
    }
}
