/*
 * Holds the recently watched list; each item has an id, a heading, a placeholder image reference
 * and its subject's id. SavedVideoModel.ResultModels extends ResultModel, so a field added here
 * also appears on saved videos.
 */
package com.ralnetor.smaterrparent.models;

import java.util.ArrayList;

/**
 * Recently watched videos.
 */
public class RecentlyViewModel {
    private String status;
    private ArrayList<ResultModel> result;

    public String getStatus() {
        return status;
    }

    public ArrayList<ResultModel> getResult() {
        return result;
    }

    public static class ResultModel {
        private String id;
        private String headingname;
        private String placeholder;
        private String subjectid;

        public String getId() {
            return id;
        }

        public String getHeadingname() {
            return headingname;
        }

        public String getPlaceholder() {
            return placeholder;
        }

        public String getSubjectid() {
            return subjectid;
        }
    }
}
