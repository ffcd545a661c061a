/*
 * Moves the adapter's work onto suitable threads: loadOrganizations runs the grouping and sorting
 * in a BackgroundExecutor task. updateList, showList, showEmptyView and onAdapterReady always end
 * up on the main thread. They run at once if called there and are otherwise posted through
 * UiThreadExecutor. Because loading returns before the list changes, the adapter-ready callback is
 * where the loaded list can be relied on. The context given to the factory methods or to rebind is
 * copied into the inherited context field used for inflation.
 */
package com.pelnonix.schoolinfocore.adapter;

import android.content.Context;
import android.os.Looper;

import com.pelnonix.schoolinfocore.model.dto.v2.DistrictSetupModel;
import com.pelnonix.schoolinfocore.model.local.DistrictSetupListItem;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class DistrictSetupAdapter_
    extends DistrictSetupAdapter
{

    /**
     * Holds the most recent context and is copied into the inherited field by init_.
     */
    private Context context_;
    private Object rootFragment_;

    private DistrictSetupAdapter_(Context context) {
        context_ = context;
        init_();
    }

    private DistrictSetupAdapter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    /**
     * Construction is only possible through these factories because both constructors are private.
     */
    public static DistrictSetupAdapter_ getInstance_(Context context) {
        return new DistrictSetupAdapter_(context);
    }

    public static DistrictSetupAdapter_ getInstance_(Context context, Object rootFragment) {
        return new DistrictSetupAdapter_(context, rootFragment);
    }

    /**
     * The inherited context field is what onCreateViewHolder uses to inflate rows, so it must be
     * set before any view holder is created.
     */
    private void init_() {
        context = context_;
    }

    /**
     * Replaces the context used when later view holders are inflated.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    protected void showEmptyView() {
        // Checks whether the current thread is the main looper's thread; if so, the work runs
        // synchronously.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showEmptyView();
        } else {
            // A zero-delay post runs later on the UI thread, so the caller continues before the
            // views change.
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    DistrictSetupAdapter_.super.showEmptyView();
                }

            }, 0);
        }
    }

    @Override
    protected void showList() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showList();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    DistrictSetupAdapter_.super.showList();
                }

            }, 0);
        }
    }

    @Override
    protected void onAdapterReady() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.onAdapterReady();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    DistrictSetupAdapter_.super.onAdapterReady();
                }

            }, 0);
        }
    }

    @Override
    protected void updateList(final List<DistrictSetupListItem> newItems) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.updateList(newItems);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    DistrictSetupAdapter_.super.updateList(newItems);
                }

            }, 0);
        }
    }

    @Override
    public void loadOrganizations(final DistrictSetupModel districtSetupModel) {
        // The grouping runs off the main thread; its call to updateList then moves back to the UI
        // thread through the override above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    DistrictSetupAdapter_.super.loadOrganizations(districtSetupModel);
                } catch (Throwable e) {
                    // Any failure in loading, such as a null model, is passed to the default
                    // uncaught exception handler so it is not lost in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
