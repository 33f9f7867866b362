/*
 * Response holder for a class list: a status and entries of class id and name.
 */
package com.ralnetor.smaterrparent.models;

import java.util.ArrayList;

/**
 * Classes the student can be in.
 */
public class ClassModel {
    private String status;
    private ArrayList<ResultBean> result;

    public String getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Both values are strings; the id is kept exactly as received, apart from the display
         * name.
         */
        private String id;
        private String classname;

        public String getId() {
            return id;
        }

        public String getClassname() {
            return classname;
        }
    }
}
