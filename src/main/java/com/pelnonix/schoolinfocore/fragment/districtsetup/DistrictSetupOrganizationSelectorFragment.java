/*
 * Shows a district's organizations in a searchable list, then stores the user's picks and restarts
 * the host activity. Once the views are bound, afterViewsDistrictSetupFragment themes the filter
 * bar and hands the RecyclerView to DistrictSetupAdapter. It then calls loadDistrictSetupModel,
 * which fetches the setup model off the main thread and passes it to the adapter, or shows a toast
 * when the load fails. Each change of the search text filters the adapter, and the Done item reads
 * the adapter's current selection. Between onResume and onPause the fragment listens on Bus for
 * touches outside the search field.
 */
package com.pelnonix.schoolinfocore.fragment.districtsetup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelnonix.schoolinfocore.R;
import com.pelnonix.schoolinfocore.activity.DistrictOrganizationsActivity;
import com.pelnonix.schoolinfocore.adapter.DistrictSetupAdapter;
import com.pelnonix.schoolinfocore.event.TouchOutsideOfEditTextEvent;
import com.pelnonix.schoolinfocore.model.dto.v2.DistrictSetupModel;
import com.pelnonix.schoolinfocore.model.dto.v2.PortalAppModel;
import com.pelnonix.schoolinfocore.model.local.SavedOrganization;
import com.pelnonix.schoolinfocore.service.AppThemeService;
import com.pelnonix.schoolinfocore.service.Bus;
import com.pelnonix.schoolinfocore.service.DistrictService;
import com.pelnonix.schoolinfocore.service.OrganizationManager;
import com.pelnonix.schoolinfocore.service.PreferencesManager;
import com.pelnonix.schoolinfocore.service.Toaster;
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

/**
 * The district's organizations grouped by class, for a new user to pick from. Done saves the
 * picked ones and opens My organizations. Create it through DistrictSetupOrganizationSelectorFragment_.
 */
@EFragment(resName = "fragment_generic_list")
public class DistrictSetupOrganizationSelectorFragment extends Fragment {

    @Bean
    protected DistrictSetupAdapter districtSetupAdapter;
    @Bean
    protected DistrictService districtService;
    @Bean
    protected OrganizationManager organizationManager;
    @Bean
    protected PreferencesManager preferencesManager;
    @Bean
    protected AppThemeService appThemeService;
    @Bean
    protected Toaster toaster;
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

    private DistrictOrganizationsActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes the host's type a precondition: any activity other than
        // DistrictOrganizationsActivity fails here with ClassCastException.
        activity = (DistrictOrganizationsActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked for this fragment, so the Done
        // item would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment receives touch events only while resumed, and each register here is matched
        // by the unregister in onPause.
        Bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Bus.unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.district_setup_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @AfterViews
    protected void afterViewsDistrictSetupFragment() {
        activity.setTitle(getString(R.string.select_your, organizationManager.getOrganizationTerminology()));
        randomSponsorBannerView.hide();
        // Pull-to-refresh is off because the list loads once, from
        // afterViewsDistrictSetupFragment.
        refreshLayout.setEnabled(false);
        emptyMessage.setText(R.string.no_result);

        filterContainer.setVisibility(View.VISIBLE);
        appThemeService.setTheme(filterContainer);
        appThemeService.setTheme(emptyMessageHolder);
        appThemeService.setThemeForSearchView(filterText);
        appThemeService.setSearchViewColor(filterText, appThemeService.getCurrentAppTheme().getTextColor());
        filterText.setQueryHint(getString(R.string.search));
        // Expands the search box at once, so the user does not have to tap the icon first.
        filterText.setIconified(false);
        filterText.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only drops focus, because onQueryTextChange has already filtered on
                // every change.
                filterText.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every change goes to the adapter's filter, including clearing the text.
                districtSetupAdapter.getFilter().filter(newText);
                return true;
            }
        });

        districtSetupAdapter.setAppTheme(appThemeService.getCurrentAppTheme());
        // The themed empty-message holder, showing no_result, is passed with the list; the third
        // argument is null here.
        districtSetupAdapter.initAdapter(recyclerView, emptyMessageHolder, null);
        recyclerView.requestFocus();

        // Progress is shown before the load and hidden in loadDistrictSetupModel whether or not
        // the load succeeds.
        activity.showProgress();
        loadDistrictSetupModel();
    }

    @Background
    protected void loadDistrictSetupModel() {
        // This is a blocking fetch that runs on a background thread; a null result counts as
        // failure.
        DistrictSetupModel districtSetupModel = districtService.getDistrictSetupModel(true);
        activity.hideProgress();
        if (districtSetupModel != null) {
            districtSetupAdapter.loadOrganizations(districtSetupModel);
        } else {
            // showLoadFailed is a @UiThread method, so the toast is shown on the main thread even
            // though this line runs in the background.
            showLoadFailed();
        }
    }

    @UiThread
    protected void showLoadFailed() {
        toaster.showToast(R.string.something_went_wrong_try_again);
    }

    @OptionsItem(R.id.action_done)
    protected void onDone() {
        // Only the organizations selected at this moment are saved. An empty selection passes an
        // empty list to setSavedOrganizations.
        List<SavedOrganization> savedOrganizations = new ArrayList<>();
        for (PortalAppModel organization : districtSetupAdapter.getSelectedOrganizations()) {
            // Only the id is kept from each PortalAppModel.
            savedOrganizations.add(new SavedOrganization(organization.getId()));
        }
        preferencesManager.setSavedOrganizations(savedOrganizations);
        // Starts a new DistrictOrganizationsActivity and finishes this one, so Back does not
        // return to this instance.
        startActivity(new Intent(activity, DistrictOrganizationsActivity.class));
        activity.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTouchOutsideOfEditText(TouchOutsideOfEditTextEvent event) {
        Rect rect = new Rect();
        // The touch point is compared with the search view's rectangle from getGlobalVisibleRect.
        // For example, with the field at left 0, top 100, right 1080, bottom 250, a touch at (500,
        // 40) falls outside and the keyboard is hidden.
        filterText.getGlobalVisibleRect(rect);
        if (!rect.contains(event.getX(), event.getY())) {
            filterText.clearFocus();
            // Focus moves to the filter container, so the search field no longer holds it.
            filterContainer.requestFocus();
            Utils.hideKeyboard(activity);
        }
    }
}
