/*
 * Builds a DistrictService whose API client, deployment configuration and preferences come from
 * the given context. The constructor sets all three fields, so the fetch and cache methods can run
 * as soon as getInstance_ returns.
 */
package com.pelnonix.schoolinfocore.service;

import android.content.Context;

import com.pelnonix.schoolinfocore.network.ApiClient_;

public final class DistrictService_
    extends DistrictService
{

    private Context context_;

    private DistrictService_(Context context) {
        context_ = context;
        init_();
    }

    public static DistrictService_ getInstance_(Context context) {
        return new DistrictService_(context);
    }

    private void init_() {
        apiClient = ApiClient_.getInstance_(context_);
        deploymentConfiguration = DeploymentConfiguration_.getInstance_(context_);
        preferencesManager = PreferencesManager_.getInstance_(context_);
    }

}
