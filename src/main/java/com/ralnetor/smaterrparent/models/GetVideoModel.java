/*
 * Holds one video reply as plain Strings with getters only; nothing in the class assigns a field,
 * so any key missing from the reply reads as null.
 */
package com.ralnetor.smaterrparent.models;

/**
 * One video to play, with the transaction its watch time and answers are kept under.
 */
public class GetVideoModel {
    private String status;
    private String msg;
    private String videourl;
    private String savedstatus;
    /**
     * Kept as text, so an id with leading zeros or other non-digit characters passes through
     * unchanged.
     */
    private String transactionId;
    private String id;
    private String isqns;
    private String description;
    private String title;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getVideourl() {
        return videourl;
    }

    public String getSavedstatus() {
        return savedstatus;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getId() {
        return id;
    }

    public String getIsqns() {
        return isqns;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }
}
