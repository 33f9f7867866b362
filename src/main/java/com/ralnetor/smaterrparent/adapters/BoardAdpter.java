/*
 * Shows the class names from a list of ClassModel.ResultBean in a RecyclerView, one
 * student_board_row per entry. Binding is done in the adapter itself: onBindViewHolder reads the
 * bean at the position and sets its name on the holder's text view.
 */
package com.ralnetor.smaterrparent.adapters;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnetor.smaterrparent.R;
import com.ralnetor.smaterrparent.models.ClassModel;

import java.util.ArrayList;

public class BoardAdpter extends RecyclerView.Adapter<BoardAdpter.MyBoardHolder> {
    private AppCompatActivity mActivity;
    /**
     * Held by reference and read on every bind. It is null-checked only in getItemCount.
     */
    ArrayList<ClassModel.ResultBean> mList;

    public BoardAdpter(AppCompatActivity activity , ArrayList<ClassModel.ResultBean> list){
        mActivity = activity;
        mList = list;
    }
    @NonNull
    @Override
    public MyBoardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_board_row,parent,false);
        return new MyBoardHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyBoardHolder holder, int position) {
        ClassModel.ResultBean bean = mList.get(position);
        holder.boardName.setText(bean.getClassname());
    }

    @Override
    public int getItemCount() {
        // With a null list the count is zero, so onBindViewHolder is never reached with it.
        if(mList!=null){
            return mList.size();
        }
        return 0;
    }

    class MyBoardHolder extends RecyclerView.ViewHolder{
        private final TextView boardName;
        MyBoardHolder(@NonNull View itemView) {
            super(itemView);
            boardName= itemView.findViewById(R.id.boardName);
        }

    }
}
