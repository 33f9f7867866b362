/*
 * Holds the notification list reply: a status plus a list whose items each carry one
 * notification's title, text, date, image and read flag. The list is null when the reply has no
 * result key.
 */
package com.ralnetor.smaterrparent.models;

import java.util.ArrayList;

/**
 * The parent's notifications; isread is "1" or "0".
 */
public class NotificationModel {
    private String status;
    private ArrayList<ResultNotification> result;

    public String getStatus() {
        return status;
    }

    public ArrayList<ResultNotification> getResult() {
        return result;
    }

    public static class ResultNotification {
        private String id;
        private String notificationtitle;
        private String notificationdesc;
        private String notificationdate;
        private String isread;
        private String image;

        public String getId() {
            return id;
        }

        public String getNotificationtitle() {
            return notificationtitle;
        }

        public String getNotificationdesc() {
            return notificationdesc;
        }

        public String getNotificationdate() {
            return notificationdate;
        }

        public String getIsread() {
            return isread;
        }

        /**
         * The only setter in these models, so a screen can mark an item read locally; it changes
         * this object alone and sends nothing anywhere.
         */
        public void setIsread(String isread) {
            this.isread = isread;
        }

        public String getImage() {
            return image;
        }
    }
}
