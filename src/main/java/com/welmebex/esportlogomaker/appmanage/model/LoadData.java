/*
 * Only Gson fills these fields, as there are no setters; a key absent from the reply leaves its
 * getter returning null.
 */
package com.welmebex.esportlogomaker.appmanage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the ad-settings reply: the encrypted data and the token that gives its key.
 */
public class LoadData {
    @Expose
    @SerializedName("data")
    private String data;
    @Expose
    @SerializedName("token")
    private String token;

    public String getData() {
        return data;
    }

    public String getToken() {
        return token;
    }
}
