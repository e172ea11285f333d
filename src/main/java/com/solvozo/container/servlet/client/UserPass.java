/*
 * Immutable pair of a user id and a password. Neither value is checked for null.
 */
package com.solvozo.container.servlet.client;

/**
 * A user id with its password.
 */
public class UserPass {

    private final String userId;
    private final String password;

    public UserPass(String userId, String password) {
        this.userId = userId;
        this.password = password;
    }

    public String getUserId() {
        return userId;
    }

    public String getPassword() {
        return password;
    }

}
