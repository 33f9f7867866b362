/*
 * Holds the counts returned for one finished question set. All four counts arrive as Strings, so
 * any sum or percentage built from them needs parsing first, and a missing key reads as null.
 */
package com.ralnetor.smaterrparent.models;

/**
 * Counts of one question transaction.
 */
public class QuestionsResultModel {
    private String status;
    private String msg;
    private String rightanswers;
    private String wronganswers;
    private String totalscore;
    private String obtainedscore;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getRightanswers() {
        return rightanswers;
    }

    public String getWronganswers() {
        return wronganswers;
    }

    public String getTotalscore() {
        return totalscore;
    }

    public String getObtainedscore() {
        return obtainedscore;
    }
}
