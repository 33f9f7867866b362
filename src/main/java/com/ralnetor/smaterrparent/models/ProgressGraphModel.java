/*
 * Holds the chart reply: one item per chapter with its name and two values. percentage and score
 * arrive as Strings, so drawing them needs parsing to numbers, and a null or non-numeric value has
 * to be handled by the code doing that parsing.
 */
package com.ralnetor.smaterrparent.models;

import java.util.ArrayList;

/**
 * Per chapter: percentage of videos watched and score of right answers (0-100).
 */
public class ProgressGraphModel {
    private String status;
    private ArrayList<ResultGraph> result;

    public String getStatus() {
        return status;
    }

    public ArrayList<ResultGraph> getResult() {
        return result;
    }

    public static class ResultGraph {
        private String chaptername;
        private String percentage;
        private String score;

        public String getChaptername() {
            return chaptername;
        }

        public String getPercentage() {
            return percentage;
        }

        public String getScore() {
            return score;
        }
    }
}
