/*
 * Subclass of ContentCheckerService that fills its apiClient, organizationManager and
 * contentManager fields from the given context and moves checkContents onto a background task.
 * getInstance_ builds a new object on each call, and the constructor stores the context and root
 * fragment and then sets the fields, so they are ready before any method runs.
 */
package com.pelnonix.schoolinfocore.service;

import android.content.Context;

import com.pelnonix.schoolinfocore.network.ApiClient_;

import org.androidannotations.api.BackgroundExecutor;

public final class ContentCheckerService_
    extends ContentCheckerService
{

    private Context context_;
    private Object rootFragment_;

    private ContentCheckerService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ContentCheckerService_ getInstance_(Context context, Object rootFragment) {
        return new ContentCheckerService_(context, rootFragment);
    }

    private void init_() {
        apiClient = ApiClient_.getInstance_(context_);
        organizationManager = OrganizationManager_.getInstance_(context_);
        contentManager = ContentManager_.getInstance_(context_);
    }

    @Override
    public void checkContents() {
        // Queues the parent's checkContents with no delay, so the caller returns before the check
        // runs.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ContentCheckerService_.super.checkContents();
                } catch (Throwable e) {
                    // Anything thrown goes to the default uncaught-exception handler, because no
                    // caller is waiting on this thread to receive it.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
