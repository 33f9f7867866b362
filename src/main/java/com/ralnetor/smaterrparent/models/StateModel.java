/*
 * Holds a list of states as id and name pairs, both Strings. The list is null when the reply lacks
 * result, so check it before building anything from it.
 */
package com.ralnetor.smaterrparent.models;

import java.util.ArrayList;

/**
 * States of a country.
 */
public class StateModel {
    private String status;
    private ArrayList<ResultBean> result;

    public String getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String stateid;
        private String statename;

        public String getStateid() {
            return stateid;
        }

        public String getStatename() {
            return statename;
        }
    }
}
