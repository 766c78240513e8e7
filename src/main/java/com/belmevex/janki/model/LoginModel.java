/*
 * Stores one private loginTitle string, fixed when the object is constructed.
 */
package com.belmevex.janki.model;

public class LoginModel {
    private String loginTitle;

    public LoginModel(String loginTitle) {
        this.loginTitle = loginTitle;
    }
}
