/*
 * Response holder for a city list: a status and entries of city id and name.
 */
package com.ralnetor.smaterrparent.models;

import java.util.ArrayList;

/**
 * Cities of a state.
 */
public class CityModel {
    private String status;
    private ArrayList<ResultCity> result;

    public String getStatus() {
        return status;
    }

    public ArrayList<ResultCity> getResult() {
        return result;
    }

    public static class ResultCity {
        /**
         * Ids are strings, so a chosen city's id is passed on exactly as received.
         */
        private String cityid;
        private String cityname;

        public String getCityid() {
            return cityid;
        }

        public String getCityname() {
            return cityname;
        }
    }
}
