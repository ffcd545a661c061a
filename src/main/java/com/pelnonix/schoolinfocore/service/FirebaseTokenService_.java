/*
 * Builds a FirebaseTokenService with its preferencesManager set from the given context, so the
 * token can be read or stored at once; each getInstance_ call returns a new object.
 */
package com.pelnonix.schoolinfocore.service;

import android.content.Context;

public final class FirebaseTokenService_
    extends FirebaseTokenService
{

    private Context context_;

    private FirebaseTokenService_(Context context) {
        context_ = context;
        init_();
    }

    public static FirebaseTokenService_ getInstance_(Context context) {
        return new FirebaseTokenService_(context);
    }

    private void init_() {
        preferencesManager = PreferencesManager_.getInstance_(context_);
    }

}
