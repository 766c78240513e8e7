/*
 * Gson model of the account reply, filled by reflection and read only through getters. Err and
 * User are parsed independently: nothing here makes them exclusive, so a reply may leave both null
 * or set both. Every field carries @Expose, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation still reads all of them.
 */
package com.belmevex.janki.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the login and register calls: "Err" is null on success and "User" holds the account.
 * The lower-case keys "err" and "user" are accepted as well.
 */
public class UserProfile {

    @SerializedName(value = "Err", alternate = {"err"})
    @Expose
    private Err err;
    @SerializedName(value = "User", alternate = {"user"})
    @Expose
    private User user;

    public Err getErr() {
        return err;
    }

    public User getUser() {
        return user;
    }

    /**
     * Error part; message is compared with exact texts such as "Email already exists".
     */
    public static class Err {

        /**
         * Null when the key is missing, so comparisons with the fixed texts are safest with the
         * constant on the left, as in "Email already exists".equals(message).
         */
        @SerializedName("message")
        @Expose
        private String message;

        public String getMessage() {
            return message;
        }
    }

    /**
     * Account fields. isPremium is boxed: a missing key leaves null, which callers unbox.
     */
    public static class User {

        /**
         * A primitive int, so a missing key reads 0 rather than null.
         */
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("avatar")
        @Expose
        private String avatar;
        @SerializedName("isPremium")
        @Expose
        private Boolean isPremium;
        @SerializedName("accessToken")
        @Expose
        private String accessToken;

        public int getId() {
            return id;
        }

        public String getEmail() {
            return email;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        /**
         * Returns the Boolean itself, which is null when the key was missing; unboxing that null
         * in an if or a boolean assignment throws NullPointerException, so check it first.
         */
        public Boolean getIsPremium() {
            return isPremium;
        }

        public String getAccessToken() {
            return accessToken;
        }
    }
}
