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

    public static class ResultModels {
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
