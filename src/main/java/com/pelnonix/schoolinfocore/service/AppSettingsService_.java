/*
 * Creates an AppSettingsService with its ApiClient and OrganizationManager set in the constructor.
 * getAppSettingsFromNetwork is overridden to queue the base body on BackgroundExecutor, so callers
 * return at once. The base body already catches Exception, so only throwables such as Errors reach
 * the default uncaught exception handler below.
 */
package com.pelnonix.schoolinfocore.service;

import android.content.Context;

import com.pelnonix.schoolinfocore.network.ApiClient_;

import org.androidannotations.api.BackgroundExecutor;

public final class AppSettingsService_
    extends AppSettingsService
{

    private Context context_;

    private AppSettingsService_(Context context) {
        context_ = context;
        init_();
    }

    public static AppSettingsService_ getInstance_(Context context) {
        return new AppSettingsService_(context);
    }

    private void init_() {
        apiClient = ApiClient_.getInstance_(context_);
        organizationManager = OrganizationManager_.getInstance_(context_);
    }

    @Override
    public void getAppSettingsFromNetwork() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    AppSettingsService_.super.getAppSettingsFromNetwork();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
