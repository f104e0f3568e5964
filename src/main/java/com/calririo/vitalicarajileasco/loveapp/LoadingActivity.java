/*
 * Shows no screen of its own. It reads the launching intent and stored state, then replaces itself
 * with the next screen.
 */
package com.calririo.vitalicarajileasco.loveapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * The launcher, also opened by deep links and push notifications. It stores a deep link's query
 * and city, then sends a user who already pressed finish to the web view, anyone else to
 * MainActivity.
 */
public class LoadingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferencesData preferencesData = new PreferencesData(this);
        Uri deepLink = getIntent().getData();
        // Only a launch carrying data stores link values. getQuery gives the raw query, for
        // example city=Lyon&utm=push, and getQueryParameter gives null when city is absent.
        if (deepLink != null) {
            preferencesData.setDeepLinkParams(deepLink.getQuery());
            preferencesData.setCityName(deepLink.getQueryParameter("city"));
        }
        Intent intent;
        if (preferencesData.getOpenLink()) {
            intent = new Intent(this, WebViewActivity.class);
            // true marks a returning user's visit; the register screen sends false instead.
            intent.putExtra("urlType", true);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        // finish removes this screen, so back from the next one does not return here.
        openActivityOnUiThreadAndFinish(intent);
    }
}
