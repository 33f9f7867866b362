/*
 * Holds the questions reply in three nested levels: the reply, its list of questions, and each
 * question's list of options. Each question carries its own score, text, explanation and image,
 * and each option carries its text and right marker.
 */
package com.ralnetor.smaterrparent.models;

import java.util.ArrayList;

/**
 * Questions of a video with their options; isright is "1" for the right option.
 */
public class QuestionsModel {
    private String status;
    private ArrayList<Result> result;

    public String getStatus() {
        return status;
    }

    public ArrayList<Result> getResult() {
        return result;
    }

    public static class Result {
        private String id;
        private String question;
        private String score;
        private String desc;
        private String image;
        private ArrayList<Option> options;

        public String getId() {
            return id;
        }

        public String getQuestion() {
            return question;
        }

        public String getScore() {
            return score;
        }

        public String getDesc() {
            return desc;
        }

        public String getImage() {
            return image;
        }

        public ArrayList<Option> getOptions() {
            return options;
        }

        public static class Option {
            private String id;
            private String option;
            /**
             * Held as a String, so a check for the right option must compare text with equals
             * rather than parse it or use ==; a missing key gives null.
             */
            private String isright;

            public String getId() {
                return id;
            }

            public String getOption() {
                return option;
            }

            public String getIsright() {
                return isright;
            }
        }
    }
}
