/*
 * Holds the names of the remote API's operations as public static strings, so callers can refer to
 * a constant rather than repeat a literal. Several values equal the name of the first, "type",
 * parameter of a method in Request, such as "updateDevicedetails" beside updateDeviceDetails and
 * "getChat" beside getChat.
 */
package com.ralnetor.smaterrparent.rest;

public class APIUrls
{
    /**
     * @+=========================================================*
     * Resource Url
     * +=========================================================*
     */

    public static String SIGNUP = "SignUp";
    public static String SIGNUP_CITY = "city" ;
    public static String SIGNUPVERFICATION = "insertPassword";
    public static String STATE = "state";
    public static String COUNTRY = "Country";
    public static String FORGOTPASSWORD = "otp";
    public static String USERLOGIN = "userLogin";
    public static String RESENDOTP = "resendotp";
    public static String DEVICE_DETAILS = "updateDevicedetails";
    public static String USER_PROFILE = "userProfile";
    public static String SAVED_VIDEO_URL = "savedvideo";
    public static String AVTAR_LIST = "avtarimage";
    public static String UPDATE_USER_PROFILE = "updateUserprofile";
    /**
     * SIGNUPORFORGOTURL holds "updatePassword", while UPDATE_PASSWORD below holds
     * "updateUserpassword"; the names look alike but the strings differ, so choose by value.
     */
    public static String SIGNUPORFORGOTURL = "updatePassword";
    public static String NOTIFICATION_LIST = "notifications";
    public static String QUIZ_QUESTIONS = "quizquestions";
    public static String QUIZ_QUESTIONS_INSERT = "insertquizreport";
    public static String GET_CHAT = "getChat";
    public static String RECENT_VIDEOS = "recentvideo";
    public static String PROGRESS_TAB_SUBJECT = "Progresssubject";
    public static String SUBMITSCHOOL = "updateSchoolname";
    public static String SUBMITCLASS = "updateClass";
    /**
     * Values keep their own capitalisation, as in "Class", "Chapter", "Subject" and
     * "Progresssubject"; changing the case changes the string that is passed.
     */
    public static String CLASSLIST = "Class";
    public static String GET_ROBOT = "robot";
    public static String TOPICVIDEOLIST = "video";
    public static String GET_SAVED_VIDEO_LIST = "getsavedvideo";
    public static String VIDEO_WATCH_DURATION = "timeDuration";
    public static String VIDEO_URL = "videoUrl";
    public static String QUESTION_ANSWER_SUBMIT = "questionSubmit";
    public static String QUESTIONS_OPTIONS = "Questions";
    public static String POST_CHAT = "insertChat";
    public static String UPDATE_AVATAR_IMAGE = "updateImage";
    public static String CHAPTERLIST = "Chapter";
    public static String SUBJECTLIST = "Subject";
    public static String UPDATE_PASSWORD = "updateUserpassword";
    public static String READ_NOTIFICATION = "notificationsread";
    public static String QUIZ_SUBJECT = "quizhome";
    public static String QUIZ_RESULT = "quizResult";
    public static String QUESTION_OPTION_RESULT = "questionResult";
    public static String PROGRESS_GRAPH = "Progresssubjectdata";
    public static String OFFER_LIST = "offers";

}
