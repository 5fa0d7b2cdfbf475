/*
 * Base activity that loads two Montserrat typefaces from assets in onCreate and offers helpers
 * that apply them to text views throughout a layout tree. It also builds a hidden sticker folder
 * tree under the public DCIM directory and saves that tree's path in preferences. Subclasses must
 * let onCreate run before using the typeface getters or apply helpers, because the typeface fields
 * stay null until then.
 */
package com.welmebex.esportlogomaker.baseclass;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welmebex.esportlogomaker.utils.AllConstants;
import com.welmebex.esportlogomaker.utils.PreferenceClass;

import java.io.File;

public class BaseActivity extends AppCompatActivity {

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * Both are null until onCreate loads them; they are public, so subclasses read them directly.
     */
    public Typeface semiBoldTypeface;
    public Typeface mediumTypeface;

    private PreferenceClass preferences;
    /**
     * Creates sticker, bg, font, cat0 to cat28 and art0 to art10 under DCIM/.Logo Maker Stickers;
     * mkdirs also builds missing parents, so the first call creates the dot-prefixed root.
     */
    public void createStickerDirectories() {
        // Recreated here, so this method does not rely on onCreate having set it.
        preferences = new PreferenceClass(this);
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/.Logo Maker Stickers/sticker");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        File bgDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/.Logo Maker Stickers/sticker/bg");
        if (!bgDir.exists()) {
            bgDir.mkdirs();
        }
        File fontDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/.Logo Maker Stickers/sticker/font");
        if (!fontDir.exists()) {
            fontDir.mkdirs();
        }
        // The bounds give 29 category folders, cat0 through cat28; folders that already exist are
        // skipped.
        for (int i = 0; i < 29; i++) {
            File categoryDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/.Logo Maker Stickers/sticker/cat" + i);
            if (!categoryDir.exists()) {
                categoryDir.mkdirs();
            }
        }
        for (int i = 0; i < 11; i++) {
            File artDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/.Logo Maker Stickers/sticker/art" + i);
            if (!artDir.exists()) {
                artDir.mkdirs();
            }
        }
        // Saves the sticker folder, not the root, under the sdcardPath key, whether or not mkdirs
        // succeeded.
        preferences.putString(AllConstants.sdcardPath, mediaStorageDir.getPath());
    }

    public Typeface getSemiBoldTypeface()
    {
        return semiBoldTypeface;
    }
    /**
     * Walks the tree depth-first, recursing into each ViewGroup. Button and EditText are TextView
     * subclasses, so they get the typeface through the TextView check.
     */
    public void applySemiBoldTypeface(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                applySemiBoldTypeface((ViewGroup) child);
            }
            else if (child instanceof TextView) {
                ((TextView) child).setTypeface(semiBoldTypeface);
            }
            else if (child instanceof Button){
                ((Button) child).setTypeface(semiBoldTypeface);
            }
            else if (child instanceof EditText){
                ((EditText) child).setTypeface(semiBoldTypeface);
            }
        }
    }
    public void applyMediumTypeface(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                applyMediumTypeface((ViewGroup) child);
            }
            else if (child instanceof TextView) {
                ((TextView) child).setTypeface(mediumTypeface);
            }
            else if (child instanceof Button){
                ((Button) child).setTypeface(mediumTypeface);
            }
            else if (child instanceof EditText){
                ((EditText) child).setTypeface(mediumTypeface);
            }
        }
    }

    public Typeface getMediumTypeface()
    {
        return mediumTypeface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // createFromAsset throws when the asset is missing, which aborts onCreate.
        mediumTypeface = Typeface.createFromAsset(getAssets(), "gfont/Montserrat-Medium.ttf");
        semiBoldTypeface = Typeface.createFromAsset(getAssets(), "gfont/Montserrat-SemiBold.ttf");

        preferences = new PreferenceClass(this);
    }

}
