/*
 * Inflates the privacy policy layout and titles the screen from a string resource; it keeps no
 * state and reads no extras.
 */
package com.welmebex.esportlogomaker._d_privacy;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welmebex.esportlogomaker.R;

/**
 * Shows the privacy policy text.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        setTitle(R.string.privacy_policy_title);
    }
}
