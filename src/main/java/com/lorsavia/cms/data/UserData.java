/*
 * Mutable bean extending CMSData that holds a user name, a password and a numeric user id, with
 * userId at 0 until it is set. No equality is defined, so two instances are equal only when they
 * are the same object.
 */
package com.lorsavia.cms.data;

public class UserData extends CMSData {

    private String user;
    private String password;
    private int userId;
    
    public UserData() {
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

}
