/*
 * Declares access to a user's info object, its replacement and the user's id string.
 */
package com.telrerix.internals.model;

public interface UserSource {
    User getUserInfo();
    void setUserInfo(User userInfo);
    String getUserId();
}
