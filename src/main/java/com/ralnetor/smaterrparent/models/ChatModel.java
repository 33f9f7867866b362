/*
 * Response holder for a chat thread: a status, a top-level msg string and the list of messages in
 * the order received.
 */
package com.ralnetor.smaterrparent.models;

import java.util.ArrayList;

/**
 * The support chat thread; isuser is "0" for the parent's messages and "1" for support's.
 */
public class ChatModel {
    private String status;
    /**
     * msg sits beside status at the top level and is separate from each message's own text in
     * ResultChat.
     */
    private String msg;
    private ArrayList<ResultChat> result;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<ResultChat> getResult() {
        return result;
    }

    public static class ResultChat {
        /**
         * Held as a string, so callers compare it to "0" or "1" as text, not as a number.
         */
        private String isuser;
        private String message;

        public String getIsuser() {
            return isuser;
        }

        public String getMessage() {
            return message;
        }
    }
}
