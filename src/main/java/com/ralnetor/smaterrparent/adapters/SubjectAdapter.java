/*
 * RecyclerView adapter that inflates subject_row for each subject in a list the caller owns, and
 * binds its name and image. onBindViewHolder hands the item at the bound position to
 * SubjectHolder.setValues. getItemCount treats a null list as empty.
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
 * Home page subject grid: each subject's image and name.
 */
public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.SubjectHolder> {
    /**
     * Context for image loading in SubjectHolder.
     */
    private final AppCompatActivity mActivity;
    private final ArrayList<SubjectModel.ResultBean> mList;

    public SubjectAdapter(AppCompatActivity activity, ArrayList<SubjectModel.ResultBean> list) {
        mActivity = activity;
        // Keeps the caller's list, so the caller's tap positions index the same rows.
        mList = list;
    }

    @NonNull
    @Override
    public SubjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subject_row, parent, false);
        return new SubjectHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubjectHolder holder, int position) {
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

    public class SubjectHolder extends RecyclerView.ViewHolder {
        private final ImageView subjectImage;
        private final TextView subjectName;

        public SubjectHolder(@NonNull View itemView) {
            super(itemView);
            subjectImage = itemView.findViewById(R.id.subjectImage);
            subjectName = itemView.findViewById(R.id.subjectName);
        }

        public void setValues(SubjectModel.ResultBean item) {
            subjectName.setText(item.getSubjectname());
            // Unlike the video adapters' thumbnail call, this image call also takes the
            // subject_placeholder drawable. Both views are set on every bind, so recycled holders
            // never show a previous subject.
            Utils.loadImageNoReloadWithPH(mActivity, item.getImage(), subjectImage, R.drawable.subject_placeholder);
        }
    }
}
