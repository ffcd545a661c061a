/*
 * Sign-in options from the app settings, holding only the Google sign-in flag.
 */
package com.pelnonix.schoolinfocore.model.dto.v2;

public class AuthOptions {

    private boolean googleEnabled;

    public boolean isGoogleEnabled() {
        return googleEnabled;
    }
}
