/*
 * Holds the subjects offered for a quiz as id and name pairs. It has the same shape as
 * ProgressSubjectModel but is a distinct type, and the list is null when the reply lacks result.
 */
package com.ralnetor.smaterrparent.models;

import java.util.ArrayList;

/**
 * Subjects a quiz can be played in.
 */
public class QuizSubjectModel {
    private String status;
    private ArrayList<ResultQuiz> result;

    public String getStatus() {
        return status;
    }

    public ArrayList<ResultQuiz> getResult() {
        return result;
    }

    public static class ResultQuiz {
        private String id;
        private String subjectname;

        public String getId() {
            return id;
        }

        public String getSubjectname() {
            return subjectname;
        }
    }
}
