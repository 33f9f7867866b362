/*
 * Holds the subjects of the progress reply as id and name pairs. The id stays a String, and the
 * list is null when the reply has no result key.
 */
package com.ralnetor.smaterrparent.models;

import java.util.ArrayList;

/**
 * Subjects of the progress report.
 */
public class ProgressSubjectModel {
    private String status;
    private ArrayList<ResultSubject> result;

    public String getStatus() {
        return status;
    }

    public ArrayList<ResultSubject> getResult() {
        return result;
    }

    public static class ResultSubject {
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
