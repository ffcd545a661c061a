/*
 * Builds the adapter from a Context and makes sure each piece of its work runs on the right
 * thread. Instances come only from the getInstance_ factories, because both constructors are
 * private; init_ resolves apiClient and firebaseTokenService and sets context, and rebind repeats
 * this for a new Context. The methods that touch the UI run at once on the main thread and are
 * otherwise posted to UiThreadExecutor. loadBadgeCounters always runs on BackgroundExecutor, so
 * the blocking API call stays off the main thread, and its closing notifyList posts back to the
 * main thread.
 */
package com.pelnonix.schoolinfocore.adapter;

import android.content.Context;
import android.os.Looper;

import com.pelnonix.schoolinfocore.model.local.DistrictOrganizationModel;
import com.pelnonix.schoolinfocore.network.ApiClient_;
import com.pelnonix.schoolinfocore.service.FirebaseTokenService_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class DistrictOrganizationAdapter_
    extends DistrictOrganizationAdapter
{

    private Context context_;
    private Object rootFragment_;

    private DistrictOrganizationAdapter_(Context context) {
        context_ = context;
        init_();
    }

    private DistrictOrganizationAdapter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static DistrictOrganizationAdapter_ getInstance_(Context context) {
        return new DistrictOrganizationAdapter_(context);
    }

    public static DistrictOrganizationAdapter_ getInstance_(Context context, Object rootFragment) {
        return new DistrictOrganizationAdapter_(context, rootFragment);
    }

    /**
     * context is what onCreateViewHolder uses to build cells, so a Context must be supplied before
     * any holder is created.
     */
    private void init_() {
        apiClient = ApiClient_.getInstance_(context_);
        firebaseTokenService = FirebaseTokenService_.getInstance_(context_);
        context = context_;
    }

    /**
     * Replaces the Context and fetches the services again for it; items, listeners and the filter
     * are left as they are.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    protected void notifyList() {
        // On the main thread the work runs before this returns; from any other thread it is only
        // queued, so the caller cannot rely on it having run yet.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.notifyList();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {
                    DistrictOrganizationAdapter_.super.notifyList();
                }

            }
            , 0);
        }
    }

    /**
     * The models reference is captured as it is; changes the caller makes to that list before a
     * posted refresh runs will show up in the result.
     */
    public void refresh(final List<DistrictOrganizationModel> models, final boolean loadBadgeCounters) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.refresh(models, loadBadgeCounters);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {
                    DistrictOrganizationAdapter_.super.refresh(models, loadBadgeCounters);
                }

            }
            , 0);
        }
    }

    protected void onAdapterReady() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.onAdapterReady();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {
                    DistrictOrganizationAdapter_.super.onAdapterReady();
                }

            }
            , 0);
        }
    }

    protected void showEmptyView() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showEmptyView();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {
                    DistrictOrganizationAdapter_.super.showEmptyView();
                }

            }
            , 0);
        }
    }

    protected void showList() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showList();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {
                    DistrictOrganizationAdapter_.super.showList();
                }

            }
            , 0);
        }
    }

    protected void loadBadgeCounters() {
        // Runs even when called from the main thread, so refresh can start a badge load without
        // blocking the UI.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    DistrictOrganizationAdapter_.super.loadBadgeCounters();
                } catch (Throwable e) {
                    // The parent method already catches errors from the network call; anything
                    // else thrown, such as from the matching loop, is passed to the process's
                    // default uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
