/*
 * Holds a quiz's final reply: the user's score, the robot's score and the total, all as Strings
 * that must be parsed before they can be compared.
 */
package com.ralnetor.smaterrparent.models;

/**
 * Both scores of a quiz; msg tells who won.
 */
public class QuizResultModel {
    private String status;
    private String msg;
    private String userscore;
    private String robotscore;
    private String totalscore;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getUserscore() {
        return userscore;
    }

    public String getRobotscore() {
        return robotscore;
    }

    public String getTotalscore() {
        return totalscore;
    }
}
