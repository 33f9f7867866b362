/*
 * Holds the video list of one topic; each item carries an id, a heading, a placeholder image
 * reference and the class and subject names as text. It shares id, headingname and placeholder
 * with RecentlyViewModel.ResultModel but not a type, so code written for one cannot take the
 * other.
 */
package com.ralnetor.smaterrparent.models;

import java.util.ArrayList;

/**
 * Videos of a topic.
 */
public class TopicsVideoModel {
    private String status;
    private ArrayList<ResultBean> result;

    public String getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        private String headingname;
        private String placeholder;
        private String classname;
        private String subjectname;

        public String getId() {
            return id;
        }

        public String getHeadingname() {
            return headingname;
        }

        public String getPlaceholder() {
            return placeholder;
        }

        public String getClassname() {
            return classname;
        }

        public String getSubjectname() {
            return subjectname;
        }
    }
}
