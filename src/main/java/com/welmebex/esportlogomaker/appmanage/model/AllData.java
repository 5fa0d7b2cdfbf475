/*
 * Gson-mapped payload that carries an AppData list under the JSON key "main" and a CustomAd list
 * under "customAds"; either list reads back null when its key is absent.
 */
package com.welmebex.esportlogomaker.appmanage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AllData {

    @Expose
    @SerializedName("main")
    private ArrayList<AppData> main = null;

    @Expose
    @SerializedName("customAds")
    private ArrayList<CustomAd> customAds = null;

    /**
     * Sets only the main list, so customAds stays null until setCustomAds is called.
     */
    public AllData(ArrayList<AppData> main) {
        this.main = main;
    }

    public ArrayList<CustomAd> getCustomAds() {
        return customAds;
    }

    public ArrayList<AppData> getMain() {
        return main;
    }

    public void setCustomAds(ArrayList<CustomAd> customAds) {
        this.customAds = customAds;
    }

    public void setMain(ArrayList<AppData> main) {
        this.main = main;
    }
}
