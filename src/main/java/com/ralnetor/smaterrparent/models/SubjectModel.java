/*
 * Holds one home page reply made of several independent sections: the subject list, and one list
 * each for the progress report, quiz, share, recently learned, chat and popular video blocks. Each
 * block item carries an isshow value alongside its content, and a block key absent from the reply
 * leaves that list null. ShareAppBean and RecentlyLearnedBean inherit QuizzoBean's fields, so
 * their items have the same isshow, image and title. ispaid and pushCount arrive as Strings, so
 * they need parsing or equals checks.
 */
package com.ralnetor.smaterrparent.models;

import java.util.ArrayList;

/**
 * Home page data: subjects, banners, popular videos and the unread count.
 */
public class SubjectModel {
    private String status;
    private String msg;
    private String ispaid;
    /**
     * pushCount is text; turning it into a badge number needs Integer.parseInt, which throws on
     * null or a non-numeric value.
     */
    private String pushCount;
    private ArrayList<ResultBean> result;
    private ArrayList<ProgressReportBean> progressreport;
    private ArrayList<QuizzoBean> quizzo;
    private ArrayList<ShareAppBean> shareapp;
    private ArrayList<RecentlyLearnedBean> recentlylearned;
    private ArrayList<ChatBean> chat;
    private ArrayList<PopularVideoBean> popularvideo;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getIspaid() {
        return ispaid;
    }

    public String getPushCount() {
        return pushCount;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public ArrayList<ProgressReportBean> getProgressreport() {
        return progressreport;
    }

    public ArrayList<QuizzoBean> getQuizzo() {
        return quizzo;
    }

    public ArrayList<ShareAppBean> getShareapp() {
        return shareapp;
    }

    public ArrayList<RecentlyLearnedBean> getRecentlylearned() {
        return recentlylearned;
    }

    public ArrayList<ChatBean> getChat() {
        return chat;
    }

    public ArrayList<PopularVideoBean> getPopularvideo() {
        return popularvideo;
    }

    public static class ResultBean {
        private String id;
        private String subjectname;
        private String image;

        public String getId() {
            return id;
        }

        public String getSubjectname() {
            return subjectname;
        }

        public String getImage() {
            return image;
        }
    }

    public static class ProgressReportBean {
        /**
         * The progress report block carries only its show value, with no image or title.
         */
        private String isshow;

        public String getIsshow() {
            return isshow;
        }
    }

    public static class QuizzoBean {
        private String isshow;
        private String image;
        private String title;

        public String getIsshow() {
            return isshow;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }
    }

    //->Same banner keys as QuizzoBean
    public static class ShareAppBean extends QuizzoBean {
    }

    //->Same banner keys as QuizzoBean
    public static class RecentlyLearnedBean extends QuizzoBean {
    }

    public static class ChatBean {
        private String isshow;
        private String image;

        public String getIsshow() {
            return isshow;
        }

        public String getImage() {
            return image;
        }
    }

    public static class PopularVideoBean {
        private String isshow;
        private String title;
        /**
         * Popular videos sit one level deeper: each block has a title and its own list of video
         * entries, and that list is null when the block lacks videodetails.
         */
        private ArrayList<VideoDetailsBean> videodetails;

        public String getIsshow() {
            return isshow;
        }

        public String getTitle() {
            return title;
        }

        public ArrayList<VideoDetailsBean> getVideodetails() {
            return videodetails;
        }

        /**
         * Has the same four keys as RecentlyViewModel.ResultModel except title in place of
         * headingname, yet it is a separate type, so neither can be passed where the other is
         * expected.
         */
        public static class VideoDetailsBean {
            private String id;
            private String title;
            private String placeholder;
            private String subjectid;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPlaceholder() {
                return placeholder;
            }

            public String getSubjectid() {
                return subjectid;
            }
        }
    }
}
