/*
 * Subclass that wires the annotations of AddDistrictOrganizationsFragment. During onCreate it
 * registers for view notifications, gets each service from its getInstance_ factory and runs the
 * after-inject hook. In onViewCreated it binds the view fields and then runs the after-views hook.
 * Methods meant for the UI thread are posted to the main looper when called from another thread,
 * and prepareModels is queued on a background executor. onDestroyView nulls every view reference
 * so late background work finds nulls instead of stale views.
 */
package com.pelnonix.schoolinfocore.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnonix.schoolinfocore.R;
import com.pelnonix.schoolinfocore.adapter.DistrictOrganizationAdapter_;
import com.pelnonix.schoolinfocore.service.AppThemeService_;
import com.pelnonix.schoolinfocore.service.DeploymentConfiguration_;
import com.pelnonix.schoolinfocore.service.DistrictOrganizationSelectorService_;
import com.pelnonix.schoolinfocore.service.DistrictService_;
import com.pelnonix.schoolinfocore.service.OrganizationManager_;
import com.pelnonix.schoolinfocore.service.PreferencesManager_;
import com.pelnonix.schoolinfocore.service.Toaster_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddDistrictOrganizationsFragment_
    extends AddDistrictOrganizationsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Root view; null before onCreateView and after onDestroyView, which makes
     * internalFindViewById return null then.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared notifier is swapped for this instance's own while init_ runs, so the listener
        // registration lands here, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so services are assigned and prepareModels is queued
        // before the base onCreate; activity was already set by onAttach.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The base class returns no view here, so the layout is inflated as a fallback; false
        // leaves attaching to the fragment manager.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_generic_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling these makes the null guards in showEmptyMessage, enableFilter and
        // clearSearchFocus skip their work once the view is gone.
        contentView_ = null;
        filterText = null;
        filterContainer = null;
        recyclerView = null;
        refreshLayout = null;
        randomSponsorBannerView = null;
        mainContainer = null;
        emptyMessageHolder = null;
        emptyMessage = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Unlike the other services, the adapter factory also receives this fragment.
        districtOrganizationAdapter = DistrictOrganizationAdapter_.getInstance_(getActivity(), this);
        preferencesManager = PreferencesManager_.getInstance_(getActivity());
        districtOrganizationSelectorService = DistrictOrganizationSelectorService_.getInstance_(getActivity());
        organizationManager = OrganizationManager_.getInstance_(getActivity());
        deploymentConfiguration = DeploymentConfiguration_.getInstance_(getActivity());
        toaster = Toaster_.getInstance_(getActivity());
        districtService = DistrictService_.getInstance_(getActivity());
        appThemeService = AppThemeService_.getInstance_(getActivity());
        // Called last because prepareModels uses districtService, toaster and the other services
        // assigned above.
        afterInjectAddDistrictOrganizationsFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the view fields and then calls afterViewsAddDistrictOrganizationsFragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AddDistrictOrganizationsFragment_.FragmentBuilder_ builder() {
        return new AddDistrictOrganizationsFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Returns null for a class that was never stored with putBean.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    protected void clearSearchFocus() {
        // Already on the main thread the call runs directly; otherwise it is posted with no delay,
        // so the caller does not wait for it.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.clearSearchFocus();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    AddDistrictOrganizationsFragment_.super.clearSearchFocus();
                }
            }, 0);
        }
    }

    @Override
    protected void showErrorAndGoBack() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showErrorAndGoBack();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    AddDistrictOrganizationsFragment_.super.showErrorAndGoBack();
                }
            }, 0);
        }
    }

    @Override
    protected void prepareModels() {
        // Wraps the work so any Throwable goes to the default uncaught-exception handler instead
        // of being lost on the executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AddDistrictOrganizationsFragment_.super.prepareModels();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    protected void showEmptyMessage(String message) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showEmptyMessage(message);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    AddDistrictOrganizationsFragment_.super.showEmptyMessage(message);
                }
            }, 0);
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        filterText = hasViews.internalFindViewById(R.id.genericListViewFilter);
        filterContainer = hasViews.internalFindViewById(R.id.genericListViewFilterContainer);
        recyclerView = hasViews.internalFindViewById(R.id.genericRecyclerView);
        refreshLayout = hasViews.internalFindViewById(R.id.genericListRefreshLayout);
        randomSponsorBannerView = hasViews.internalFindViewById(R.id.randomSponsorBannerView);
        mainContainer = hasViews.internalFindViewById(R.id.genericListMainContainer);
        emptyMessageHolder = hasViews.internalFindViewById(R.id.emptyMessageHolder);
        emptyMessage = hasViews.internalFindViewById(R.id.emptyMessage);
        // Runs only after every view field above is assigned, since the hook uses them without
        // null checks.
        afterViewsAddDistrictOrganizationsFragment();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AddDistrictOrganizationsFragment_.FragmentBuilder_, AddDistrictOrganizationsFragment>
    {


        @Override
        public AddDistrictOrganizationsFragment build() {
            // Applies the builder's arguments; callers that need a preset list call setModels on
            // the result before showing it.
            AddDistrictOrganizationsFragment_ fragment_ = new AddDistrictOrganizationsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
