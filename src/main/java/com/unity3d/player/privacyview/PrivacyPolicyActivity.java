package com.unity3d.player.privacyview;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.R;

/**
 * Shows the privacy policy text. Back finishes it and returns to the game.
 */
public class PrivacyPolicyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
