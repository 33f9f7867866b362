package com.ralnetor.smaterrparent.models;

/**
 * Plain answer: status, message and the id of what was created.
 */
public class GeneralModel {
    private String status;
    private String msg;
    private String id;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getId() {
        return id;
    }
}
