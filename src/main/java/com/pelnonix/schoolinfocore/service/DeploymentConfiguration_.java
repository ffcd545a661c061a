/*
 * Supplies the process-wide DeploymentConfiguration instance, creating it lazily and wiring its
 * context and ApiClient before first use.
 */
package com.pelnonix.schoolinfocore.service;

import android.content.Context;

import com.pelnonix.schoolinfocore.network.ApiClient_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeploymentConfiguration_
    extends DeploymentConfiguration
{

    private Context context_;
    private Object rootFragment_;
    private static DeploymentConfiguration_ instance_;

    public Context getContext_() {
        return context_;
    }

    public Object getRootFragment_() {
        return rootFragment_;
    }

    private DeploymentConfiguration_(Context context) {
        context_ = context;
    }

    private DeploymentConfiguration_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    /**
     * The first call binds the instance to the application context; later calls return that
     * instance whatever context they pass. The view-change notifier is cleared during construction
     * and restored afterward.
     */
    public static DeploymentConfiguration_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new DeploymentConfiguration_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * Fills the injected fields, taking apiClient from ApiClient's shared instance.
     */
    private void init_() {
        apiClient = ApiClient_.getInstance_(context_);
        context = context_;
    }

}
