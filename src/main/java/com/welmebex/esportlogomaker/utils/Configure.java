/*
 * Builds the font folder's File from the sticker folder path saved in preferences. It only names
 * the folder and never creates it on disk.
 */
package com.welmebex.esportlogomaker.utils;

import android.content.Context;

import java.io.File;

public class Configure {
    /**
     * The "font" folder under the sticker folder that BaseActivity stores under
     * AllConstants.sdcardPath.
     */
    public static File GetFontDir(Context context) {
        return new File(new PreferenceClass(context).getString(AllConstants.sdcardPath, ""), "font");
    }
}
