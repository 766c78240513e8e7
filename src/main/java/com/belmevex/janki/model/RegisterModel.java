/*
 * Stores one private registerTitle string, fixed when the object is constructed.
 */
package com.belmevex.janki.model;

public class RegisterModel {
    private String registerTitle;

    public RegisterModel(String registerTitle) {
        this.registerTitle = registerTitle;
    }
}
