/*
 * Builds a PreferencesManager whose root context is the given context; each getInstance_ call
 * returns a new object, and all of them open the same preferences file.
 */
package com.pelnonix.schoolinfocore.service;

import android.content.Context;

public final class PreferencesManager_
    extends PreferencesManager
{

    private Context context_;

    private PreferencesManager_(Context context) {
        context_ = context;
        init_();
    }

    public static PreferencesManager_ getInstance_(Context context) {
        return new PreferencesManager_(context);
    }

    private void init_() {
        context = context_;
    }

}
