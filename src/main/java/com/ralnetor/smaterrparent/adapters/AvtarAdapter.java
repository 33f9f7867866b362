/*
 * Shows a list of avatar images in a RecyclerView, one avtar_row per AvtarModel.ResultAvtar. The
 * inner holder reads the adapter's list and activity directly, so binding needs only the position.
 * Each image string has its white space removed before loading, with a user-avatar placeholder.
 */
package com.ralnetor.smaterrparent.adapters;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnetor.smaterrparent.R;
import com.ralnetor.smaterrparent.models.AvtarModel;
import com.ralnetor.smaterrparent.utilities.utils.Utils;

import java.util.ArrayList;

public class AvtarAdapter extends RecyclerView.Adapter<AvtarAdapter.AvtarHolder> {

    ArrayList<AvtarModel.ResultAvtar> mAvtarList ;
    private String mTAG = getClass().getSimpleName();
    private AppCompatActivity mActivity;

    /**
     * Keeps the given list itself rather than a copy, so later changes to it appear once the
     * adapter is notified.
     */
    public AvtarAdapter(AppCompatActivity activity, ArrayList<AvtarModel.ResultAvtar> list){
        mAvtarList= list;
        mActivity = activity;
    }
    @NonNull
    @Override
    public AvtarHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.avtar_row,parent,false);
        return new AvtarHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AvtarHolder holder, int position) {
        holder.bindValues(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        if(mAvtarList!=null){
            return mAvtarList.size();
        }
        return 0;
    }

    public class AvtarHolder extends RecyclerView.ViewHolder{
        private final ImageView avtarIV;
        public AvtarHolder(@NonNull View itemView) {
            super(itemView);
            avtarIV= itemView.findViewById(R.id.avtarIV);
        }
        public void bindValues(int position) {
            // Called from onBindViewHolder on every bind, so a recycled holder always gets the
            // image for its new position.
            Utils.loadImageNoReloadWithPH(mActivity,
                    Utils.removeWhiteSpaces(mAvtarList.get(position).getImage()),
                    avtarIV, R.drawable.ic_user_avatar);
        }
    }
}
