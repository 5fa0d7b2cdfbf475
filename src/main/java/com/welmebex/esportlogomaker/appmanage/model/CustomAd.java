package com.welmebex.esportlogomaker.appmanage.model;

/**
 * Gson model of an entry of "customAds"; the app reads none of its fields.
 */
public class CustomAd {
}
