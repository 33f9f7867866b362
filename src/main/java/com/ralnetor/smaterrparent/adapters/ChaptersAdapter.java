/*
 * Backs an expandable list of chapters in which every chapter group has exactly one child row. The
 * group row shows the chapter name and an arrow that points up while expanded. The child row holds
 * a horizontal RecyclerView, filled by a new TopicsAdapter built from that chapter's details, the
 * subject id, the chapter id and the group position. Both row kinds keep a small holder in the
 * view tag so recycled views are reused.
 */
package com.ralnetor.smaterrparent.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnetor.smaterrparent.R;
import com.ralnetor.smaterrparent.models.ChapterModel;

import java.util.ArrayList;
import java.util.List;

public class ChaptersAdapter implements ExpandableListAdapter {

    private List<ChapterModel.ResultBean> resultBeans = new ArrayList<>();
    private String mTAG = getClass().getSimpleName();
    private AppCompatActivity context;
    /**
     * Subject id, passed unchanged to each TopicsAdapter created in getChildView.
     */
    private String mSubId;


    public ChaptersAdapter(AppCompatActivity context, List<ChapterModel.ResultBean> list,String subId) {
        this.context = context;
        this.resultBeans = list;
        this.mSubId= subId;
    }

    /**
     * No observer is kept, so the list view is never told of data changes. The adapter must be set
     * again to show a changed list.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public int getGroupCount() {
        return resultBeans.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // One child per group: that child is the chapter's whole horizontal topic list.
        return 1;
    }

    @Override
    public Object getGroup(int i) {
        return resultBeans.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        // The child and the group are the same bean, since the child row is built from the
        // chapter's own details.
        return resultBeans.get(i);
    }

    @Override
    public long getGroupId(int i) {
        // Group ids are plain positions, and hasStableIds reports true on that basis.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View convertView, ViewGroup viewGroup) {
        ChaptersAdapter.ParentHolder holder;

        // A fresh view gets a new holder stored in its tag; a recycled view returns the holder
        // stored when it was first inflated.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so layout_* attributes on the layout's root view are not
            // applied.
            convertView = inflater.inflate(R.layout.item_parent, null);
            convertView.setHorizontalScrollBarEnabled(true);

            holder = new ChaptersAdapter.ParentHolder();
            convertView.setTag(holder);

        } else {

            holder = (ChaptersAdapter.ParentHolder) convertView.getTag();
        }
        // The views are looked up again on each call, so the holder's fields always match the view
        // being returned.
        holder.chapterName = convertView.findViewById(R.id.text_brand);
        holder.chapterName.setText(resultBeans.get(groupPosition).getChaptername());
        holder.indicator = convertView.findViewById(R.id.image_indicator);
        // b is the expanded flag: up arrow while open, down arrow while closed.
        if(b) {
            holder.indicator.setImageResource(R.drawable.ic_keyboard_arrow_up_black_18dp);
        }
        else {
            holder.indicator.setImageResource(R.drawable.ic_keyboard_arrow_down_black_18dp);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int i1, boolean b, View convertView, ViewGroup parent) {
        ChaptersAdapter.ChildHolder holder;

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_group_child, parent, false);

            holder = new ChaptersAdapter.ChildHolder();
            convertView.setTag(holder);
        } else {
            holder = (ChaptersAdapter.ChildHolder) convertView.getTag();
        }

        holder.horizontalListView = convertView.findViewById(R.id.mobiles);
        // A new layout manager and adapter are made on every call, so a recycled child row never
        // shows the topics of the chapter it held before.
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false );
        holder.horizontalListView.setLayoutManager(layoutManager);
        // Keeps the inner horizontal list out of nested scrolling with the surrounding list.
        holder.horizontalListView.setNestedScrollingEnabled(false);

        Log.e(mTAG, "topic sizes "+resultBeans.get(groupPosition).getChapterdetails().size());
        // For example, for group 2 the adapter gets chapter 2's details, its id and the position
        // 2.
        TopicsAdapter adapter = new TopicsAdapter(context, resultBeans.get(groupPosition).getChapterdetails(),mSubId,
                                       resultBeans.get(groupPosition).getId(),groupPosition);
        holder.horizontalListView.setAdapter(adapter);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Child rows report as not selectable, so the list itself does not treat them as
        // selectable items.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onGroupExpanded(int i) {

    }

    @Override
    public void onGroupCollapsed(int i) {

    }

    @Override
    public long getCombinedChildId(long l, long l1) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long l) {
        return 0;
    }

    private static class ParentHolder {
        TextView chapterName;
        ImageView  indicator;
    }

    private static class ChildHolder {
        RecyclerView horizontalListView;
    }
}
