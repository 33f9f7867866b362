/*
 * Holds the profile reply as flat Strings with getters only and no setters, so nothing can change
 * a value once it is filled, and edited values are not kept in this object.
 */
package com.ralnetor.smaterrparent.models;

/**
 * The profile shown and edited on UserProfile. gender is "0", "1" or "2".
 */
public class UserProfileBean {
    private String status;
    private String name;
    private String uname;
    private String email;
    private String phone;
    private String password;
    private String classname;
    private String schoolname;
    private String countryname;
    private String city;
    /**
     * dob is text in whatever form the reply uses; nothing here parses or checks it.
     */
    private String dob;
    /**
     * gender is a String code, so it must be compared with equals, and it is null when the key is
     * missing.
     */
    private String gender;
    private String image;

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getUname() {
        return uname;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    public String getClassname() {
        return classname;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public String getCountryname() {
        return countryname;
    }

    public String getCity() {
        return city;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public String getImage() {
        return image;
    }
}
