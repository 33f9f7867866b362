package com.ralnetor.smaterrparent.utilities.utils;

/**
 * Key for the YouTube player. A placeholder: the player here is the stand-in in stubs/.
 */
public class YouTubeConfig {

    private static final String API_KEY = "youtube-api-key-placeholder";

    public static String getApiKey() {
        return API_KEY;
    }
}
