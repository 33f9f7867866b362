/*
 * Response holder for a chapter list: a status string and chapters, each with an id, a name and a
 * nested list of topics.
 */
package com.ralnetor.smaterrparent.models;

import java.util.ArrayList;

/**
 * Chapters of a subject, each with its topics.
 */
public class ChapterModel {
    private String status;
    /**
     * The fields have getters only, so the deserializer sets them. getResult returns the held list
     * itself, so a caller's changes to it show up here.
     */
    private ArrayList<ResultBean> result;

    public String getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        private String chaptername;
        /**
         * Topics nest inside each chapter, so a single response carries both the chapter and topic
         * levels.
         */
        private ArrayList<ChapterDetail> chapterdetails;

        public String getId() {
            return id;
        }

        public String getChaptername() {
            return chaptername;
        }

        public ArrayList<ChapterDetail> getChapterdetails() {
            return chapterdetails;
        }

        /**
         * Each topic has an id, a name and an image value, all held as strings.
         */
        public static class ChapterDetail {
            private String topicid;
            private String topicname;
            private String topicimage;

            public String getTopicid() {
                return topicid;
            }

            public String getTopicname() {
                return topicname;
            }

            public String getTopicimage() {
                return topicimage;
            }
        }
    }
}
