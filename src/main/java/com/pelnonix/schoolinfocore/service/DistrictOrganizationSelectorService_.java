/*
 * Builds a DistrictOrganizationSelectorService whose preferences, deployment configuration and
 * app-icon service come from the given context. The constructor sets all three fields, so
 * openOrganization can run as soon as getInstance_ returns its new object.
 */
package com.pelnonix.schoolinfocore.service;

import android.content.Context;

public final class DistrictOrganizationSelectorService_
    extends DistrictOrganizationSelectorService
{

    private Context context_;

    private DistrictOrganizationSelectorService_(Context context) {
        context_ = context;
        init_();
    }

    public static DistrictOrganizationSelectorService_ getInstance_(Context context) {
        return new DistrictOrganizationSelectorService_(context);
    }

    private void init_() {
        preferencesManager = PreferencesManager_.getInstance_(context_);
        deploymentConfiguration = DeploymentConfiguration_.getInstance_(context_);
        appIconService = AppIconService_.getInstance_(context_);
    }

}
