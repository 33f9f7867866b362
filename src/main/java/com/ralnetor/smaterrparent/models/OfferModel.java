/*
 * Holds the offers reply: a status and a list of items, each with only a title and an image
 * reference. The list is null when the reply lacks a result key.
 */
package com.ralnetor.smaterrparent.models;

import java.util.ArrayList;

/**
 * Offers shown on OffersPage.
 */
public class OfferModel {
    private String status;
    private ArrayList<ResultOffer> result;

    public String getStatus() {
        return status;
    }

    public ArrayList<ResultOffer> getResult() {
        return result;
    }

    public static class ResultOffer {
        private String title;
        private String image;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }
    }
}
