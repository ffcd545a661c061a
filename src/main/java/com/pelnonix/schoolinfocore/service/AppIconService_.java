/*
 * Creates an AppIconService for a context. The constructor fills the preferencesManager,
 * organizationManager and context fields before the instance is returned, and each call makes a
 * new instance.
 */
package com.pelnonix.schoolinfocore.service;

import android.content.Context;

public final class AppIconService_
    extends AppIconService
{

    private Context context_;

    private AppIconService_(Context context) {
        context_ = context;
        init_();
    }

    public static AppIconService_ getInstance_(Context context) {
        return new AppIconService_(context);
    }

    private void init_() {
        preferencesManager = PreferencesManager_.getInstance_(context_);
        organizationManager = OrganizationManager_.getInstance_(context_);
        context = context_;
    }

}
