/*
 * Gson fills these private fields by their serialized keys; apart from setIsactive, nothing here
 * exposes them.
 */
package com.welmebex.esportlogomaker.appmanage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one entry of "main": the ad type and the ad unit ids.
 */
public class AppData {
    @Expose
    @SerializedName("isactive")
    private String isactive;
    @Expose
    @SerializedName("banner")
    private String banner;
    @Expose
    @SerializedName("interstitial")
    private String interstitial;
    /**
     * native is a Java keyword, so the field is named nativeAd and mapped back to the key native.
     */
    @Expose
    @SerializedName("native")
    private String nativeAd;
    @Expose
    @SerializedName("fb_banner")
    private String fbBanner;
    @Expose
    @SerializedName("fb_interstitial")
    private String fbInterstitial;
    @Expose
    @SerializedName("fb_native")
    private String fbNative;

    /**
     * With no no-arg constructor, Gson allocates the object while parsing and sets the fields
     * directly, without calling this.
     */
    public AppData(String isactive, String banner, String interstitial, String nativeAd, String fbBanner, String fbInterstitial, String fbNative) {
        this.isactive = isactive;
        this.banner = banner;
        this.interstitial = interstitial;
        this.nativeAd = nativeAd;
        this.fbBanner = fbBanner;
        this.fbInterstitial = fbInterstitial;
        this.fbNative = fbNative;
    }

    public void setIsactive(String isactive) {
        this.isactive = isactive;
    }
}
