package com.ralnetor.smaterrparent.adapters;

import android.support.v7.app.AppCompatActivity;

import com.ralnetor.smaterrparent.models.SavedVideoModel;

import java.util.ArrayList;

/**
 * Saved videos: each video's cover and heading, as RecentViewAdapter shows them.
 */
public class SavedVideoAdapter extends RecentViewAdapter {

    public SavedVideoAdapter(AppCompatActivity activity, ArrayList<SavedVideoModel.ResultModels> list) {
        super(activity, list);
    }
}
