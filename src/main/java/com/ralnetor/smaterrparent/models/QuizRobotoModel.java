/*
 * Holds a quiz reply with a transactionId at the top level and a list of questions. Each question
 * has its text, score and options. roptionid and risstatus sit beside the options list, one pair
 * per question, not inside any option.
 */
package com.ralnetor.smaterrparent.models;

import java.util.ArrayList;

/**
 * Quiz questions with the robot's answer to each (roptionid, risstatus).
 */
public class QuizRobotoModel {
    private String status;
    private String transactionId;
    private ArrayList<ResultQuestion> result;

    public String getStatus() {
        return status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public ArrayList<ResultQuestion> getResult() {
        return result;
    }

    public static class ResultQuestion {
        private String id;
        private String question;
        private String score;
        private ArrayList<Option> options;
        private String roptionid;
        private String risstatus;

        public String getId() {
            return id;
        }

        public String getQuestion() {
            return question;
        }

        public String getScore() {
            return score;
        }

        public ArrayList<Option> getOptions() {
            return options;
        }

        public String getRoptionid() {
            return roptionid;
        }

        public String getRisstatus() {
            return risstatus;
        }

        /**
         * Has the same keys as QuestionsModel.Result.Option but is a separate class, so the two
         * cannot be used in place of each other in code even though they hold the same data.
         */
        public static class Option {
            private String id;
            private String option;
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
