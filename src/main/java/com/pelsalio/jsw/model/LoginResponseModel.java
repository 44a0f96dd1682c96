package com.pelsalio.jsw.model;

/**
 * Login answer: the token and user id sent as headers on later requests.
 */
public class LoginResponseModel {

    private String token;
    private int userId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
