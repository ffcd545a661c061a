/*
 * Lists the organizations the user has not saved yet, so they can open one or step into a group of
 * organizations that share a class. When no list was passed in through setModels, prepareModels
 * loads the district setup off the UI thread, making up to three attempts. It turns that setup
 * into list items with getModels and passes them to refreshItems, which either fills the adapter
 * or shows an empty message. Tapping a group opens a new instance of this fragment that already
 * holds that group's members, so nested levels skip the load. The search box shows only once the
 * adapter has ten or more rows, and bus events refresh the list or drop search focus while the
 * fragment is resumed.
 */
package com.pelnonix.schoolinfocore.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelnonix.schoolinfocore.R;
import com.pelnonix.schoolinfocore.activity.DistrictOrganizationsActivity;
import com.pelnonix.schoolinfocore.adapter.DistrictOrganizationAdapter;
import com.pelnonix.schoolinfocore.event.DistrictSetupModelChangedEvent;
import com.pelnonix.schoolinfocore.event.TouchOutsideOfEditTextEvent;
import com.pelnonix.schoolinfocore.model.dto.v2.DistrictSetupModel;
import com.pelnonix.schoolinfocore.model.dto.v2.PortalAppModel;
import com.pelnonix.schoolinfocore.model.local.DistrictOrganizationModel;
import com.pelnonix.schoolinfocore.model.local.SavedOrganization;
import com.pelnonix.schoolinfocore.service.AppThemeService;
import com.pelnonix.schoolinfocore.service.Bus;
import com.pelnonix.schoolinfocore.service.DeploymentConfiguration;
import com.pelnonix.schoolinfocore.service.DistrictOrganizationSelectorService;
import com.pelnonix.schoolinfocore.service.DistrictService;
import com.pelnonix.schoolinfocore.service.OrganizationManager;
import com.pelnonix.schoolinfocore.service.PreferencesManager;
import com.pelnonix.schoolinfocore.service.Toaster;
import com.pelnonix.schoolinfocore.util.StringUtils;
import com.pelnonix.schoolinfocore.util.Utils;
import com.pelnonix.schoolinfocore.view.RandomSponsorBannerView;
import com.pelnonix.schoolinfocore.view.SiaShadowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_generic_list)
public class AddDistrictOrganizationsFragment extends Fragment {

    /**
     * Set in onAttach by casting the context, so the host must be a DistrictOrganizationsActivity
     * or attaching throws ClassCastException.
     */
    private DistrictOrganizationsActivity activity;
    /**
     * When this is non-null before creation, prepareModels uses it as is and skips loading the
     * district setup; group taps fill it through setModels.
     */
    private List<DistrictOrganizationModel> models;

    /**
     * Must be called before the fragment's onCreate, because prepareModels is started from the
     * after-inject hook that runs there.
     */
    public void setModels(List<DistrictOrganizationModel> models) {
        this.models = models;
    }

    /**
     * Kept across enableFilter calls so a query typed earlier is put back in the search view and
     * reapplied to the adapter.
     */
    private String currentFilter = "";
    /**
     * Used only in the empty-list message; refreshItems falls back to "items" when it is null or
     * empty.
     */
    private String orgTerminology;
    private PortalAppModel rootModel;
    /**
     * Gates onTouchOutsideOfEditText, so outside touches are ignored while the search box is not
     * shown.
     */
    private boolean isFilterEnabled;

    @ViewById(R.id.genericListViewFilter)
    protected SearchView filterText;
    @ViewById(R.id.genericListViewFilterContainer)
    protected SiaShadowLayout filterContainer;
    @ViewById(R.id.genericRecyclerView)
    protected RecyclerView recyclerView;
    @ViewById(R.id.genericListRefreshLayout)
    protected SwipeRefreshLayout refreshLayout;
    @ViewById(R.id.randomSponsorBannerView)
    protected RandomSponsorBannerView randomSponsorBannerView;
    @ViewById(R.id.genericListMainContainer)
    protected FrameLayout mainContainer;
    @ViewById(R.id.emptyMessageHolder)
    protected SiaShadowLayout emptyMessageHolder;
    @ViewById(R.id.emptyMessage)
    protected TextView emptyMessage;

    @Bean
    protected DistrictOrganizationAdapter districtOrganizationAdapter;
    @Bean
    protected PreferencesManager preferencesManager;
    @Bean
    protected DistrictOrganizationSelectorService districtOrganizationSelectorService;
    @Bean
    protected OrganizationManager organizationManager;
    @Bean
    protected DeploymentConfiguration deploymentConfiguration;
    @Bean
    protected Toaster toaster;
    @Bean
    protected DistrictService districtService;
    @Bean
    protected AppThemeService appThemeService;

    @AfterInject
    protected void afterInjectAddDistrictOrganizationsFragment() {
        // Runs during onCreate, before any view exists, so the loading starts in parallel with
        // view creation.
        prepareModels();
    }

    @Background
    protected void prepareModels() {
        // Only a top-level instance loads; nested group instances already hold their models.
        if (models == null) {
            activity.showProgress();

            // Try up to three times to load the district setup
            int tryCount = 0;
            // Stops at the first non-null setup or after three tries, e.g. null, null, then
            // success leaves tryCount at 3 with rootModel set; three nulls end in
            // showErrorAndGoBack.
            while (rootModel == null && tryCount < 3) {
                DistrictSetupModel districtSetupModel = districtService.getDistrictSetupModel(true);
                if (districtSetupModel != null) {
                    rootModel = districtSetupModel.getDistrictModel();
                    orgTerminology = rootModel.getOrganizationTerminologyPlural();
                }
                tryCount++;
            }

            if (rootModel == null) {
                showErrorAndGoBack();
                return;
            }
            // Storing the result in the field means a later call reuses it instead of loading
            // again.
            models = getModels(rootModel);
            activity.hideProgress();
        }
        // Called on the background thread; showEmptyMessage hops to the UI thread on its own.
        refreshItems(models);
    }

    @UiThread
    protected void showErrorAndGoBack() {
        // Hides the progress shown by prepareModels, tells the user with a toast and leaves the
        // screen through back navigation.
        activity.hideProgress();
        toaster.showToast(R.string.something_went_wrong_try_again);
        activity.onBackPressed();
    }

    @UiThread
    protected void showEmptyMessage(String message) {
        // Views can be null here because onDestroyView clears them while background work may still
        // finish.
        if (recyclerView != null) recyclerView.setVisibility(View.GONE);
        if (emptyMessage != null && emptyMessageHolder != null) {
            emptyMessage.setText(message);
            appThemeService.setTheme(emptyMessageHolder);
            emptyMessageHolder.setVisibility(View.VISIBLE);
        }
    }

    @AfterViews
    protected void afterViewsAddDistrictOrganizationsFragment() {
        mainContainer.setBackgroundColor(Color.WHITE);
        // Default title comes from the organization terminology; the two checks below can replace
        // it, with the deployment's resource name taking precedence over the saved preference
        // title.
        activity.setTitle(String.format(getString(R.string.select_your), organizationManager.getOrganizationTerminology()));
        randomSponsorBannerView.setHidden(true);
        randomSponsorBannerView.hide();

        if (!StringUtils.isNullOrEmpty(deploymentConfiguration.getSelectYourSiteTextResourceName())) {
            activity.setTitle(Utils.getStringResourceByName(activity, deploymentConfiguration.getSelectYourSiteTextResourceName()));
        } else if (!StringUtils.isNullOrEmpty(preferencesManager.getOrganizationSelectorTitle())) {
            activity.setTitle(preferencesManager.getOrganizationSelectorTitle());
        }

        // Pull-to-refresh is turned off, so the list changes only through loading or bus events.
        refreshLayout.setEnabled(false);
        refreshLayout.setRefreshing(false);
        districtOrganizationAdapter.setSiaCellClickListener((model, cell) -> {
            DistrictOrganizationModel districtOrganizationModel = (DistrictOrganizationModel) model;
            // A group row opens a nested instance of this fragment holding the group's members;
            // any other row is opened through the selector service.
            if (districtOrganizationModel.isGroup()) {
                AddDistrictOrganizationsFragment fragment = AddDistrictOrganizationsFragment_.builder().build();
                fragment.setModels(districtOrganizationModel.getOrganizations());
                // The tag includes the group id, e.g. group 7 gives "DistrictOrganizations7", so
                // each level gets its own tag.
                activity.openFragment(fragment, true, "DistrictOrganizations" + districtOrganizationModel.getId());
            } else {
                districtOrganizationSelectorService.openOrganization(activity, districtOrganizationModel);
            }
        });

        // enableFilter is handed to the adapter as a callback, so whether the search box appears
        // depends on when the adapter calls it.
        districtOrganizationAdapter.initAdapter(recyclerView, emptyMessageHolder, this::enableFilter);
        // Default text; refreshItems replaces it through showEmptyMessage when nothing is left to
        // select.
        emptyMessage.setText(R.string.no_result);
        appThemeService.setTheme(emptyMessageHolder);
        appThemeService.setTheme(filterContainer);
        appThemeService.setThemeForSearchView(filterText);
        appThemeService.setSearchViewColor(filterText, appThemeService.getCurrentAppTheme().getTextColor());
    }

    // Organizations without a class are listed directly, the rest are grouped by class;
    // already saved organizations are skipped.
    private List<DistrictOrganizationModel> getModels(PortalAppModel rootModel) {
        // Buckets organizations by class name; a null class name is a valid HashMap key, and both
        // null and empty names end up in the ungrouped branch below.
        Map<String, List<PortalAppModel>> models = new HashMap<>();
        for (PortalAppModel portalAppModel : rootModel.getOrganizations()) {
            String className = portalAppModel.getOrganizationClassName();
            if (models.containsKey(className)) {
                models.get(className).add(portalAppModel);
            } else {
                List<PortalAppModel> list = new ArrayList<>();
                list.add(portalAppModel);
                models.put(className, list);
            }
        }

        // Ids of organizations already saved in preferences, used to hide them from both plain
        // rows and group members.
        Set<Long> savedIds = new HashSet<>();
        for (SavedOrganization org : preferencesManager.getSavedOrganizations()) {
            savedIds.add(org.getId());
        }

        List<DistrictOrganizationModel> result = new ArrayList<>();
        // Output order follows HashMap iteration, not the order of the district's organizations.
        // For example, A with no class plus B and C with class "High", where C is saved, gives a
        // row for A and a "High" group holding only B.
        for (Map.Entry<String, List<PortalAppModel>> item : models.entrySet()) {
            if (StringUtils.isNullOrEmpty(item.getKey())) {
                for (PortalAppModel district : item.getValue()) {
                    if (savedIds.contains(district.getId())) {
                        continue;
                    }
                    result.add(new DistrictOrganizationModel(district));
                }
            } else {
                // Group name, id and logo come from the first member even if that member is itself
                // saved and skipped.
                PortalAppModel firstDistrict = item.getValue().get(0);
                DistrictOrganizationModel groupModel = new DistrictOrganizationModel();

                groupModel.setClassName(firstDistrict.getOrganizationClassName());
                groupModel.setClassId(firstDistrict.getOrganizationClassId());
                groupModel.setClassLogo(firstDistrict.getOrganizationClassImage());

                for (PortalAppModel district : item.getValue()) {
                    if (savedIds.contains(district.getId())) {
                        continue;
                    }

                    DistrictOrganizationModel model = new DistrictOrganizationModel(district);
                    groupModel.getOrganizations().add(model);
                }
                // A group whose members are all saved is dropped rather than shown empty.
                if (groupModel.getOrganizations().size() > 0) {
                    result.add(groupModel);
                }
            }
        }
        return result;
    }

    protected void enableFilter() {
        if (filterContainer == null || filterText == null) {
            return;
        }
        // With fewer than ten rows the search box is not set up and the method returns without
        // touching its visibility, e.g. nine rows gives no filter and ten rows shows it.
        if (districtOrganizationAdapter.getItemCount() < 10) {
            isFilterEnabled = false;
            return;
        }
        isFilterEnabled = true;
        filterContainer.setVisibility(View.VISIBLE);
        filterText.setActivated(true);
        filterText.onActionViewExpanded();
        filterText.setQueryHint(getString(R.string.search));
        filterText.setFocusable(true);
        filterText.setIconified(false);
        // Reapplies a query kept from an earlier call so the filtered view survives the adapter
        // refreshing.
        if (!StringUtils.isNullOrEmpty(currentFilter)) {
            filterText.setQuery(currentFilter, false);
            districtOrganizationAdapter.getFilter().filter(currentFilter);
        }
        // The keyboard follows focus: it opens when the search view gains focus and closes when
        // focus moves away.
        filterText.setOnQueryTextFocusChangeListener((v, hasFocus) -> {
            if (filterText == null) {
                return;
            }

            if (hasFocus) {
                Utils.showKeyboard(activity, v);
            } else {
                clearSearchFocus();
                Utils.hideKeyboard(activity);
            }
        });

        filterText.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only drops focus; filtering already happens on every text change.
                clearSearchFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                currentFilter = newText;
                districtOrganizationAdapter.getFilter().filter(newText);
                return true;
            }
        });

        // Leaves the search box unfocused so the keyboard does not open when the list first
        // appears.
        clearSearchFocus();
    }

    @UiThread
    protected void clearSearchFocus() {
        if (filterText != null && filterContainer != null) {
            filterText.clearFocus();
            // Moving focus to the container is what takes it off the search view; clearFocus alone
            // leaves where focus goes next up to the framework.
            filterContainer.requestFocus();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (DistrictOrganizationsActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering only while resumed means bus events posted while this fragment is paused or
        // in the back stack do not reach it.
        Bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Bus.unregister(this);
    }

    @Subscribe
    public void onDistrictSetupModelChanged(DistrictSetupModelChangedEvent event) {
        orgTerminology = event.getDistrictSetupModel().getDistrictModel().getOrganizationTerminologyPlural();
        refreshItems(getModels(event.getDistrictSetupModel().getDistrictModel()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTouchOutsideOfEditText(TouchOutsideOfEditTextEvent event) {
        if (isFilterEnabled && filterText != null) {
            Rect rect = new Rect();
            filterText.getGlobalVisibleRect(rect);

            if (!rect.contains(event.getX(), event.getY())) {
                clearSearchFocus();
                Utils.hideKeyboard(activity);
            }
        }
    }

    private void refreshItems(List<DistrictOrganizationModel> models) {
        // A null or empty list shows a message instead, e.g. terminology "Schools" gives "You have
        // already selected all Schools", and missing terminology gives "...all items".
        if (models == null || models.size() == 0) {
            if (StringUtils.isNullOrEmpty(orgTerminology)) {
                orgTerminology = "items";
            }
            showEmptyMessage(String.format("You have already selected all %s", orgTerminology));
        } else {
            districtOrganizationAdapter.refresh(models, false);
        }
    }
}
