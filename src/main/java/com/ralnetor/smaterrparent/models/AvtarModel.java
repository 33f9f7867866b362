package com.ralnetor.smaterrparent.models;

import java.util.ArrayList;

/**
 * Avatars the parent can pick.
 */
public class AvtarModel {
    private String status;
    private String msg;
    private ArrayList<ResultAvtar> result;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<ResultAvtar> getResult() {
        return result;
    }

    public static class ResultAvtar {
        private String id;
        private String image;

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }
    }
}
