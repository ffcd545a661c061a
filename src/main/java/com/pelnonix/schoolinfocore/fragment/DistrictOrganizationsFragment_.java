/*
 * Concrete subclass that the builder creates and that does the fragment's wiring. onCreate looks
 * up the service beans before the parent runs, and onCreateView inflates fragment_generic_list
 * when the parent supplies no view. onViewCreated notifies onViewChanged, which binds each
 * @ViewById field and then calls the afterViews method. onDestroyView sets those fields back to
 * null. clearSearchFocus is moved to the main thread and fetchDistrictSetupModel to a background
 * executor. The two menu actions are dispatched by item id.
 */
package com.pelnonix.schoolinfocore.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.pelnonix.schoolinfocore.R;
import com.pelnonix.schoolinfocore.adapter.DistrictOrganizationAdapter_;
import com.pelnonix.schoolinfocore.service.AppIconService_;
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

public final class DistrictOrganizationsFragment_ extends DistrictOrganizationsFragment implements BeanHolder, HasViews, OnViewChangedListener {

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this fragment's notifier so the listener registered in init_ attaches to it, then
    // restores the previous notifier after the parent's onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Beans are assigned before the parent's onCreate, so they already exist when the options menu
    // is built.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null while no view exists, before onCreateView or after onDestroyView.
    return (this.contentView_ == null)?null:((T) this.contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Uses the parent's view if it returns one; otherwise the fragment_generic_list layout is
    // inflated without attaching it to the container.
    this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_generic_list, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing the view fields here is why the parent checks filterText and filterContainer for
    // null in its callbacks.
    filterText = null;
    filterContainer = null;
    emptyMessageHolder = null;
    emptyMessage = null;
    recyclerView = null;
    refreshLayout = null;
    randomSponsorBannerView = null;
    mainContainer = null;
    contentView_ = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    appIconService = AppIconService_.getInstance_(getActivity());
    organizationManager = OrganizationManager_.getInstance_(getActivity());
    districtOrganizationAdapter = DistrictOrganizationAdapter_.getInstance_(getActivity(), this);
    preferencesManager = PreferencesManager_.getInstance_(getActivity());
    districtOrganizationSelectorService = DistrictOrganizationSelectorService_.getInstance_(getActivity());
    deploymentConfiguration = DeploymentConfiguration_.getInstance_(getActivity());
    toaster = Toaster_.getInstance_(getActivity());
    districtService = DistrictService_.getInstance_(getActivity());
    appThemeService = AppThemeService_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Triggers onViewChanged, which binds the views and runs the afterViews setup.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> T getBean(Class<T> beanClass) {
    // Returns null for any class that was never stored with putBean.
    return ((T) beans_.get(beanClass));
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    filterText = hasViews.internalFindViewById(R.id.genericListViewFilter);
    filterContainer = hasViews.internalFindViewById(R.id.genericListViewFilterContainer);
    emptyMessageHolder = hasViews.internalFindViewById(R.id.emptyMessageHolder);
    emptyMessage = hasViews.internalFindViewById(R.id.emptyMessage);
    recyclerView = hasViews.internalFindViewById(R.id.genericRecyclerView);
    refreshLayout = hasViews.internalFindViewById(R.id.genericListRefreshLayout);
    randomSponsorBannerView = hasViews.internalFindViewById(R.id.randomSponsorBannerView);
    mainContainer = hasViews.internalFindViewById(R.id.genericListMainContainer);
    // Runs only after every field above is assigned, so the setup method can use all of them.
    afterViewsDistrictOrganizationsFragment();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == R.id.action_add_organization) {
      onAddOrganization();
      return true;
    }
    if (itemId == R.id.action_app_icon_settings) {
      onAppIconSettings();
      return true;
    }
    // Any other item id goes to the normal Fragment handling.
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void clearSearchFocus() {
    // On the main thread the parent runs at once; from any other thread the call is posted to the
    // main thread with no delay.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.clearSearchFocus();
    } else {
      UiThreadExecutor.runTask("", new Runnable() {
        @Override
        public void run() {
          DistrictOrganizationsFragment_.super.clearSearchFocus();
        }
      }
      , 0);
    }
  }

  @Override
  protected void fetchDistrictSetupModel() {
    // Each call submits a new task to the background executor, with empty id and serial values and
    // no delay.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

      @Override
      public void execute() {
        try {
          DistrictOrganizationsFragment_.super.fetchDistrictSetupModel();
        } catch (Throwable e) {
          // Errors are passed to the default uncaught-exception handler so they are not lost
          // inside the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, DistrictOrganizationsFragment> {


    @Override
    public DistrictOrganizationsFragment build() {
      // Creates this subclass, not the parent, so the wiring above takes place, and attaches the
      // builder's argument bundle.
      DistrictOrganizationsFragment_ fragment_ = new DistrictOrganizationsFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
