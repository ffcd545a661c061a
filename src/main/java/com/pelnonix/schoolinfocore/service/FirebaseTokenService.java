package com.pelnonix.schoolinfocore.service;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Keeps the push token that the push service issues to this install.
 */
@EBean
public class FirebaseTokenService {

    public static final String FIREBASE_TOKEN = "firebaseToken";

    @Bean
    protected PreferencesManager preferencesManager;

    /**
     * Null until the push service has issued a token.
     */
    public String getToken() {
        return preferencesManager.getPreferences().getString(FIREBASE_TOKEN, null);
    }

    /**
     * Called with each token that the push service issues.
     */
    public void setToken(String token) {
        preferencesManager.getPreferences().edit().putString(FIREBASE_TOKEN, token).apply();
    }
}
