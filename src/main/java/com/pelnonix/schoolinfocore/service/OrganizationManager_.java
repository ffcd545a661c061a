/*
 * Builds an OrganizationManager whose deployment configuration, preferences and root context come
 * from the given context. Each getInstance_ call returns a new object, and all three fields are
 * set before the constructor returns.
 */
package com.pelnonix.schoolinfocore.service;

import android.content.Context;

public final class OrganizationManager_
    extends OrganizationManager
{

    private Context context_;

    private OrganizationManager_(Context context) {
        context_ = context;
        init_();
    }

    public static OrganizationManager_ getInstance_(Context context) {
        return new OrganizationManager_(context);
    }

    private void init_() {
        deploymentConfiguration = DeploymentConfiguration_.getInstance_(context_);
        preferencesManager = PreferencesManager_.getInstance_(context_);
        context = context_;
    }

}
