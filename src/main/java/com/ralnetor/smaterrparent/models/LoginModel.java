/*
 * Holds the profile reply as plain Strings with getters only. Nothing here assigns a field, so a
 * key the reply lacks reads as null, and every id or flag must be parsed or compared by its
 * caller.
 */
package com.ralnetor.smaterrparent.models;

/**
 * The parent's profile returned by login and by the school choice.
 */
public class LoginModel {
    private String status;
    private String msg;
    private String id;
    private String uname;
    private String name;
    private String classname;
    private String email;
    private String image;
    private String phone;
    private String cid;
    private String sid;
    private String classid;
    private String boardid;
    /**
     * ispaid is a String, not a boolean, so a check on it must compare text with equals and allow
     * for null when the key is absent.
     */
    private String ispaid;
    private String schoolname;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getId() {
        return id;
    }

    public String getUname() {
        return uname;
    }

    public String getName() {
        return name;
    }

    public String getClassname() {
        return classname;
    }

    public String getEmail() {
        return email;
    }

    public String getImage() {
        return image;
    }

    public String getPhone() {
        return phone;
    }

    public String getCid() {
        return cid;
    }

    public String getSid() {
        return sid;
    }

    public String getClassid() {
        return classid;
    }

    public String getBoardid() {
        return boardid;
    }

    public String getIspaid() {
        return ispaid;
    }

    public String getSchoolname() {
        return schoolname;
    }
}
