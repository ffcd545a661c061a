/*
 * Shows the organizations the user has saved in the district setup as a searchable list, and lets
 * the user open, delete or add organizations and choose how the app icon behaves. After the views
 * are bound, the afterViews method sets up the adapter and themes, then loads the district setup
 * model in the background. buildModels turns the current districtSetupModel into list rows. That
 * model is replaced in three places: the initial fetch, the setup-changed event and a deletion,
 * and each replacement rebuilds the adapter. The search box appears only once the adapter reports
 * enough items, and the text typed into it is kept in currentFilter.
 */
package com.pelnonix.schoolinfocore.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelnonix.schoolinfocore.R;
import com.pelnonix.schoolinfocore.activity.DistrictOrganizationsActivity;
import com.pelnonix.schoolinfocore.adapter.DistrictOrganizationAdapter;
import com.pelnonix.schoolinfocore.event.DistrictSetupModelChangedEvent;
import com.pelnonix.schoolinfocore.event.TouchOutsideOfEditTextEvent;
import com.pelnonix.schoolinfocore.model.dto.v2.DistrictSetupModel;
import com.pelnonix.schoolinfocore.model.dto.v2.PortalAppModel;
import com.pelnonix.schoolinfocore.model.local.DistrictOrganizationModel;
import com.pelnonix.schoolinfocore.service.AppIconService;
import com.pelnonix.schoolinfocore.service.AppThemeService;
import com.pelnonix.schoolinfocore.service.AppType;
import com.pelnonix.schoolinfocore.service.Bus;
import com.pelnonix.schoolinfocore.service.DeploymentConfiguration;
import com.pelnonix.schoolinfocore.service.DistrictOrganizationSelectorService;
import com.pelnonix.schoolinfocore.service.DistrictService;
import com.pelnonix.schoolinfocore.service.OrganizationManager;
import com.pelnonix.schoolinfocore.service.PreferencesManager;
import com.pelnonix.schoolinfocore.service.Toaster;
import com.pelnonix.schoolinfocore.util.DisplayUtils;
import com.pelnonix.schoolinfocore.util.StringUtils;
import com.pelnonix.schoolinfocore.util.Utils;
import com.pelnonix.schoolinfocore.view.RandomSponsorBannerView;
import com.pelnonix.schoolinfocore.view.SiaShadowLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(resName = "fragment_generic_list")
public class DistrictOrganizationsFragment extends Fragment {

    @Bean
    protected AppIconService appIconService;
    @Bean
    protected OrganizationManager organizationManager;
    @Bean
    protected DistrictOrganizationAdapter districtOrganizationAdapter;
    @Bean
    protected PreferencesManager preferencesManager;
    @Bean
    protected DistrictOrganizationSelectorService districtOrganizationSelectorService;
    @Bean
    protected DeploymentConfiguration deploymentConfiguration;
    @Bean
    protected Toaster toaster;
    @Bean
    protected DistrictService districtService;
    @Bean
    protected AppThemeService appThemeService;
    @ViewById(R.id.genericListViewFilter)
    protected SearchView filterText;
    @ViewById(R.id.genericListViewFilterContainer)
    protected SiaShadowLayout filterContainer;
    @ViewById(R.id.emptyMessageHolder)
    protected SiaShadowLayout emptyMessageHolder;
    @ViewById(R.id.emptyMessage)
    protected TextView emptyMessage;
    @ViewById(R.id.genericRecyclerView)
    protected RecyclerView recyclerView;
    @ViewById(R.id.genericListRefreshLayout)
    protected SwipeRefreshLayout refreshLayout;
    @ViewById(R.id.randomSponsorBannerView)
    protected RandomSponsorBannerView randomSponsorBannerView;
    @ViewById(R.id.genericListMainContainer)
    protected FrameLayout mainContainer;

    /**
     * Last query typed into the search box; enableFilter re-applies it when it runs again, so a
     * rebuilt list stays filtered.
     */
    private String currentFilter = "";
    /**
     * Only source for buildModels; may be null until the first fetch finishes, in which case the
     * list is empty.
     */
    private DistrictSetupModel districtSetupModel;
    /**
     * Set in onAttach by a cast, so this fragment can only be hosted by a
     * DistrictOrganizationsActivity; any other host throws ClassCastException.
     */
    private DistrictOrganizationsActivity activity;
    /**
     * True only after enableFilter found at least 10 items; the touch-outside handler ignores
     * events otherwise.
     */
    private boolean isFilterEnabled;
    /**
     * Built on first use and reused, so repeated menu taps never stack several copies of the
     * dialog.
     */
    private MaterialDialog appIconSettingsDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is not invoked and neither menu
        // action appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the unregister in onPause, so the @Subscribe handlers below receive events
        // only while the fragment is resumed.
        Bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Bus.unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The app icon menu, the only one expected to carry action_app_icon_settings, is used only
        // for multi-site deployments whose icon service allows icon changes; otherwise the plain
        // menu is inflated.
        inflater.inflate(deploymentConfiguration.getAppType() == AppType.MULTI_SITE && appIconService.canChangeIcon() ?
            R.menu.district_organizations_app_icon_menu : R.menu.district_organizations_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @OptionsItem(R.id.action_add_organization)
    protected void onAddOrganization() {
        AddDistrictOrganizationsFragment fragment = AddDistrictOrganizationsFragment_.builder().build();
        activity.openFragment(fragment, true, "DistrictSchoolsFragment");
    }

    @OptionsItem(R.id.action_app_icon_settings)
    protected void onAppIconSettings() {
        showAppIconSettingsDialog();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (DistrictOrganizationsActivity) context;
    }

    @AfterViews
    protected void afterViewsDistrictOrganizationsFragment() {
        // This list loads itself once and has no pull-to-refresh, so the sponsor banner is hidden
        // and the refresh layout is disabled and stopped.
        mainContainer.setBackgroundColor(Color.WHITE);
        activity.setTitle(organizationManager.getMySchoolsTitle());
        randomSponsorBannerView.setHidden(true);
        randomSponsorBannerView.hide();
        refreshLayout.setEnabled(false);
        refreshLayout.setRefreshing(false);
        // A tap hands the row's organization to the selector service, which opens it using the
        // host activity.
        districtOrganizationAdapter.setSiaCellClickListener((model, cell) -> {

            DistrictOrganizationModel organizationModel = (DistrictOrganizationModel) model;
            districtOrganizationSelectorService.openOrganization(activity, organizationModel);

        });

        districtOrganizationAdapter.setSiaCellLongClickListener((model, cell) -> {

            DistrictOrganizationModel organizationModel = (DistrictOrganizationModel) model;

            // Both dialog buttons use whichever of the navbar background and navbar text colors is
            // darker, so the button text stays readable on the dialog.
            int color = DisplayUtils.chooseTheDarkerColor(organizationManager.getAppTheme().getNavbarColor(), organizationManager.getAppTheme().getNavbarTextColor());

            new MaterialDialog.Builder(activity)
                .title(String.format("Delete %s?", organizationModel.getName()))
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .positiveColor(color)
                .negativeColor(color)
                .onPositive((dialog, which) -> {
                    // Only a confirmed "yes" removes the saved organization; "no" just closes the
                    // dialog.
                    deselectOrganization(organizationModel.getId());
                    dialog.dismiss();
                })
                .onNegative((dialog, which) -> dialog.dismiss()).build().show();
            return false;
        });

        // enableFilter is passed to the adapter as a callback, so whether the search box appears
        // is decided from the adapter's item count at the moment the adapter calls back.
        districtOrganizationAdapter.initAdapter(recyclerView, emptyMessageHolder, this::enableFilter);
        emptyMessage.setText(R.string.no_result);

        appThemeService.setTheme(emptyMessageHolder);
        appThemeService.setTheme(filterContainer);
        appThemeService.setThemeForSearchView(filterText);
        // The search text color follows the current theme's text color and is set after the
        // general search view theming.
        appThemeService.setSearchViewColor(filterText, appThemeService.getCurrentAppTheme().getTextColor());

        recyclerView.requestFocus();
        // Focus goes to the list first, so the search field does not take focus and open the
        // keyboard on entry.
        fetchDistrictSetupModel();
    }

    @UiThread
    protected void clearSearchFocus() {
        // The views are cleared when the view is destroyed, and this may run later from a posted
        // task, so missing views mean there is nothing to unfocus.
        if (filterText != null && filterContainer != null) {
            filterText.clearFocus();
            filterContainer.requestFocus();
        }
    }

    /**
     * Example: with 9 adapter items the flag stays false and the container is not touched here;
     * with 10 the container is shown and the listeners are attached.
     */
    protected void enableFilter() { // only shown on lists with at least 10 elements

        if (filterContainer == null || filterText == null) return; // removed from the view already

        final int minimumFilterVisibilityLowerBound = 10;

        if (districtOrganizationAdapter.getItemCount() < minimumFilterVisibilityLowerBound) {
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

        // Restores the saved query in the box without submitting it, and filters the adapter again
        // so the visible rows match the text.
        if (!StringUtils.isNullOrEmpty(currentFilter)) {
            filterText.setQuery(currentFilter, false);
            districtOrganizationAdapter.getFilter().filter(currentFilter);
        }

        filterText.setOnQueryTextFocusChangeListener((v, hasFocus) -> {

            // The view can be destroyed while a focus callback is still pending.
            if (filterText == null) return;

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
                clearSearchFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Stores every keystroke so the filter survives the next enableFilter run; the
                // adapter filter receives the raw text, including an empty string.
                currentFilter = newText;
                districtOrganizationAdapter.getFilter().filter(newText);
                return true;
            }

        });

        // Ends unfocused so that showing the search box does not pop up the keyboard.
        clearSearchFocus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTouchOutsideOfEditText(TouchOutsideOfEditTextEvent event) {

        if (!isFilterEnabled || filterText == null) return;

        final Rect rect = new Rect();
        filterText.getGlobalVisibleRect(rect);

        // Compares the touch point with the search view's on-screen rectangle; only a touch
        // outside it drops focus and hides the keyboard.
        if (!rect.contains(event.getX(), event.getY())) {
            clearSearchFocus();
            Utils.hideKeyboard(activity);
        }
    }

    @Background
    protected void fetchDistrictSetupModel() {
        // Runs off the main thread through the @Background wrapper; hideProgress is called after
        // the adapter has been refreshed.
        districtSetupModel = districtService.getDistrictSetupModel(true);
        districtOrganizationAdapter.refresh(buildModels(), true);
        activity.hideProgress();
    }

    private void showAppIconSettingsDialog() {

        if (appIconSettingsDialog == null) {
            appIconSettingsDialog = new MaterialDialog.Builder(activity)
                .cancelable(false)
                .title(R.string.enable_app_icon_changes)
                .content(R.string.app_icon_info_text_district)
                .negativeText(R.string.no_always_show_the_default_icon)
                .positiveText(R.string.yes)
                .onNegative((dialog, which) -> {

                    // Restores the default icon right away, then records that icon changes are
                    // disabled.
                    appIconService.resetIcon();
                    preferencesManager.setAppIconChangesDisabled(true);
                    toaster.showToast(R.string.app_icon_changes_disabled);

                }).onPositive((dialog, which) -> {

                    preferencesManager.setAppIconChangesDisabled(false);
                    toaster.showToast(R.string.app_icon_changes_enabled);

                }).build();

            appIconSettingsDialog.show();
        }
        else if(!appIconSettingsDialog.isShowing())
            appIconSettingsDialog.show();
    }

    /**
     * No thread mode is given, so the event bus delivers this on the thread that posted the event.
     */
    @Subscribe
    public void onDistrictSetupModelChanged(DistrictSetupModelChangedEvent districtSetupModelChangedEvent) {
        districtSetupModel = districtSetupModelChangedEvent.getDistrictSetupModel();
        districtOrganizationAdapter.refresh(buildModels(), true);
    }

    private void deselectOrganization(int organizationId) {
        preferencesManager.removeSavedOrganization(organizationId);
        // Re-reads the setup model from the service cache after the saved organization is removed,
        // then rebuilds the list from it.
        districtSetupModel = districtService.getDistrictSetupModelCache(false);
        districtOrganizationAdapter.refresh(buildModels(), true);
    }

    /**
     * Returns an empty list when the setup model or its district is null; otherwise it keeps only
     * organizations flagged selected, in their original order. Example: 5 organizations, 2 of them
     * selected, give 2 rows.
     */
    private List<DistrictOrganizationModel> buildModels() {
        List<DistrictOrganizationModel> districtOrganizationModels = new ArrayList<>();

        if (districtSetupModel == null) return districtOrganizationModels;

        PortalAppModel portalAppModel = districtSetupModel.getDistrictModel();

        if (portalAppModel == null) return districtOrganizationModels;

        for (PortalAppModel model : portalAppModel.getOrganizations()) {

            if (model.isSelected()) {
                districtOrganizationModels.add(new DistrictOrganizationModel(model));
            }

        }

        return districtOrganizationModels;
    }

}
