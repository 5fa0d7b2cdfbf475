/*
 * Holds the preference key under which the app saves its sticker folder's path.
 */
package com.welmebex.esportlogomaker.utils;

public class AllConstants {
    /**
     * Preference key of the sticker folder that BaseActivity.createStickerDirectories makes.
     */
    public static final String sdcardPath = "sdcardPath";
}
