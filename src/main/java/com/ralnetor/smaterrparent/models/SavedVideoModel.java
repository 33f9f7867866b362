/*
 * Holds the saved video list. Its items inherit RecentlyViewModel's item fields, so code written
 * for the parent item type can take them as well.
 */
package com.ralnetor.smaterrparent.models;

import java.util.ArrayList;

/**
 * Saved videos.
 */
public class SavedVideoModel {
    private String status;
    private ArrayList<ResultModels> result;

    public String getStatus() {
        return status;
    }

    public ArrayList<ResultModels> getResult() {
        return result;
    }

    //->Same video keys as RecentlyViewModel.ResultModel
    public static class ResultModels extends RecentlyViewModel.ResultModel {
    }
}
