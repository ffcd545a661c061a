/*
 * Builds LogoutService instances with their dependencies filled in and moves logoutAndStartLogin
 * off the calling thread. Each getInstance_ call returns a fresh object, whose init_ pulls the
 * managers and services from their own getInstance_ factories.
 */
package com.pelnonix.schoolinfocore.service;

import android.app.Activity;
import android.content.Context;

import com.pelnonix.schoolinfocore.db.ConversationRepository_;

import org.androidannotations.api.BackgroundExecutor;

public final class LogoutService_
    extends LogoutService
{

    private Context context_;
    private Object rootFragment_;

    private LogoutService_(Context context) {
        context_ = context;
        init_();
    }

    private LogoutService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static LogoutService_ getInstance_(Context context) {
        return new LogoutService_(context);
    }

    public static LogoutService_ getInstance_(Context context, Object rootFragment) {
        return new LogoutService_(context, rootFragment);
    }

    private void init_() {
        organizationManager = OrganizationManager_.getInstance_(context_);
        preferencesManager = PreferencesManager_.getInstance_(context_);
        contentManager = ContentManager_.getInstance_(context_);
        // Only contentCheckerService receives rootFragment_, which is null when the
        // single-argument constructor was used.
        contentCheckerService = ContentCheckerService_.getInstance_(context_, rootFragment_);
        appSettingsService = AppSettingsService_.getInstance_(context_);
        conversationRepository = ConversationRepository_.getInstance_(context_);
        deploymentConfiguration = DeploymentConfiguration_.getInstance_(context_);
        context = context_;
    }

    /**
     * Points the instance at a new context and resolves every dependency again from it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void logoutAndStartLogin(final Activity activity) {
        // Runs the inherited logout on BackgroundExecutor, so the caller returns before data is
        // cleared or the login activity starts.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    LogoutService_.super.logoutAndStartLogin(activity);
                } catch (Throwable e) {
                    // Any failure is handed to the default uncaught-exception handler instead of
                    // being lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
