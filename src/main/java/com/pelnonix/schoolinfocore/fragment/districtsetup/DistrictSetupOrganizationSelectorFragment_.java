/*
 * Subclass that gives the base fragment its beans, views, menu handling and thread switching.
 * onCreate fills the bean fields in init_, and onCreateView inflates fragment_generic_list.
 * onViewCreated then fires the notifier, so onViewChanged binds every view field before calling
 * afterViewsDistrictSetupFragment. loadDistrictSetupModel is overridden to run the base body on a
 * background thread, and showLoadFailed to run it on the main thread. Instances come from
 * FragmentBuilder_.
 */
package com.pelnonix.schoolinfocore.fragment.districtsetup;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.pelnonix.schoolinfocore.R;
import com.pelnonix.schoolinfocore.adapter.DistrictSetupAdapter_;
import com.pelnonix.schoolinfocore.service.AppThemeService_;
import com.pelnonix.schoolinfocore.service.DistrictService_;
import com.pelnonix.schoolinfocore.service.OrganizationManager_;
import com.pelnonix.schoolinfocore.service.PreferencesManager_;
import com.pelnonix.schoolinfocore.service.Toaster_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Supplies bean injection, view binding and threading for the base class. Use builder() to create
 * instances.
 */
public final class DistrictSetupOrganizationSelectorFragment_ extends DistrictSetupOrganizationSelectorFragment implements HasViews, OnViewChangedListener {

  /**
   * Root view set in onCreateView; it is null before then and after onDestroyView, and
   * internalFindViewById returns null in both cases.
   */
  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this fragment's notifier the current one while init_ registers its listener, then
    // restores the notifier that was current before.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // The beans are set before super.onCreate, so they exist for every later callback.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (this.contentView_ == null)?null:((T) this.contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The base class does not override onCreateView, so this is normally null and the layout is
    // inflated below. attachToRoot is false because the fragment manager adds the view itself.
    this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_generic_list, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears every view reference when the view goes away; onViewChanged binds them again for the
    // next view.
    filterText = null;
    filterContainer = null;
    emptyMessageHolder = null;
    emptyMessage = null;
    recyclerView = null;
    refreshLayout = null;
    randomSponsorBannerView = null;
    contentView_ = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // The adapter receives this fragment along with the activity.
    districtSetupAdapter = DistrictSetupAdapter_.getInstance_(getActivity(), this);
    // getActivity() is available here because onCreate runs after onAttach.
    districtService = DistrictService_.getInstance_(getActivity());
    organizationManager = OrganizationManager_.getInstance_(getActivity());
    preferencesManager = PreferencesManager_.getInstance_(getActivity());
    appThemeService = AppThemeService_.getInstance_(getActivity());
    toaster = Toaster_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged, which binds the views and then runs the base class's setup.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each field is looked up by id in contentView_, and an id missing from the layout leaves its
    // field null.
    filterText = hasViews.internalFindViewById(R.id.genericListViewFilter);
    filterContainer = hasViews.internalFindViewById(R.id.genericListViewFilterContainer);
    emptyMessageHolder = hasViews.internalFindViewById(R.id.emptyMessageHolder);
    emptyMessage = hasViews.internalFindViewById(R.id.emptyMessage);
    recyclerView = hasViews.internalFindViewById(R.id.genericRecyclerView);
    refreshLayout = hasViews.internalFindViewById(R.id.genericListRefreshLayout);
    randomSponsorBannerView = hasViews.internalFindViewById(R.id.randomSponsorBannerView);
    // This runs only after all seven fields are bound, and the base setup uses every one of them.
    afterViewsDistrictSetupFragment();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only the Done item is handled here; any other item goes to the default handling.
    if (item.getItemId() == R.id.action_done) {
      onDone();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void showLoadFailed() {
    // When already on the main thread the base body runs directly; otherwise it is posted to the
    // main thread with no delay.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.showLoadFailed();
    } else {
      UiThreadExecutor.runTask("", new Runnable() {
        @Override
        public void run() {
          DistrictSetupOrganizationSelectorFragment_.super.showLoadFailed();
        }
      }
      , 0);
    }
  }

  @Override
  protected void loadDistrictSetupModel() {
    // Queues the base body as a BackgroundExecutor task, so this call returns at once.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

      @Override
      public void execute() {
        try {
          DistrictSetupOrganizationSelectorFragment_.super.loadDistrictSetupModel();
        } catch (Throwable e) {
          // A throwable from the base body is passed to the default uncaught exception handler
          // rather than lost inside the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, DistrictSetupOrganizationSelectorFragment> {

    @Override
    public DistrictSetupOrganizationSelectorFragment build() {
      DistrictSetupOrganizationSelectorFragment_ fragment_ = new DistrictSetupOrganizationSelectorFragment_();
      // args holds whatever was set through the builder, and it must be set before the fragment is
      // attached.
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
