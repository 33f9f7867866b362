/*
 * Response holder for an avatar list: a status string and entries that each carry one image value.
 */
package com.ralnetor.smaterrparent.models;

import java.util.ArrayList;

/**
 * Avatars the parent can pick.
 */
public class AvtarModel {
    /**
     * No code here assigns these fields; only the response deserializer fills them.
     */
    private String status;
    private ArrayList<ResultAvtar> result;

    public String getStatus() {
        return status;
    }

    public ArrayList<ResultAvtar> getResult() {
        return result;
    }

    public static class ResultAvtar {
        private String image;

        public String getImage() {
            return image;
        }
    }
}
