/*
 * Builds a ContentManager with its preferencesManager set from the given context; each
 * getInstance_ call returns a new object.
 */
package com.pelnonix.schoolinfocore.service;

import android.content.Context;

public final class ContentManager_
    extends ContentManager
{

    private Context context_;

    private ContentManager_(Context context) {
        context_ = context;
        init_();
    }

    public static ContentManager_ getInstance_(Context context) {
        return new ContentManager_(context);
    }

    private void init_() {
        preferencesManager = PreferencesManager_.getInstance_(context_);
    }

}
