/*
 * Response holder for a country list: a status and entries of country id, name and zipcode.
 */
package com.ralnetor.smaterrparent.models;

import java.util.ArrayList;

/**
 * Countries for the sign-up spinner.
 */
public class CountryModel {
    private String status;
    private ArrayList<ResultBean> result;

    public String getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String conid;
        private String countryname;
        /**
         * zipcode is a string, so leading zeros are kept exactly as received.
         */
        private String zipcode;

        public String getConid() {
            return conid;
        }

        public String getCountryname() {
            return countryname;
        }

        public String getZipcode() {
            return zipcode;
        }
    }
}
