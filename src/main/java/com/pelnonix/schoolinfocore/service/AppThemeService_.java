/*
 * Creates an AppThemeService for a context with its OrganizationManager set in the constructor, so
 * getCurrentAppTheme works as soon as the instance is returned.
 */
package com.pelnonix.schoolinfocore.service;

import android.content.Context;

public final class AppThemeService_
    extends AppThemeService
{

    private Context context_;

    private AppThemeService_(Context context) {
        context_ = context;
        init_();
    }

    public static AppThemeService_ getInstance_(Context context) {
        return new AppThemeService_(context);
    }

    private void init_() {
        organizationManager = OrganizationManager_.getInstance_(context_);
    }

}
