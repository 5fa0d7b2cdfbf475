/*
 * Holds a key and an id, both fixed when the object is constructed.
 */
package com.welmebex.esportlogomaker.appmanage.model;

public class AdsCallObj {
    String key;
    String id;
    public AdsCallObj(String key, String id) {
        this.key = key;
        this.id = id;
    }
}
