package com.pelnonix.schoolinfocore.fragment.districtsetup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.pelnonix.schoolinfocore.R;
import com.pelnonix.schoolinfocore.activity.DistrictOrganizationsActivity;
import com.pelnonix.schoolinfocore.adapter.DistrictSetupAdapter;
import com.pelnonix.schoolinfocore.adapter.DistrictSetupAdapter_;
import com.pelnonix.schoolinfocore.event.TouchOutsideOfEditTextEvent;
import com.pelnonix.schoolinfocore.model.dto.v2.DistrictSetupModel;
import com.pelnonix.schoolinfocore.model.dto.v2.PortalAppModel;
import com.pelnonix.schoolinfocore.model.local.SavedOrganization;
import com.pelnonix.schoolinfocore.service.AppThemeService;
import com.pelnonix.schoolinfocore.service.AppThemeService_;
import com.pelnonix.schoolinfocore.service.Bus;
import com.pelnonix.schoolinfocore.service.DistrictService_;
import com.pelnonix.schoolinfocore.service.OrganizationManager_;
import com.pelnonix.schoolinfocore.service.PreferencesManager_;
import com.pelnonix.schoolinfocore.service.Toaster_;
import com.pelnonix.schoolinfocore.util.Utils;
import com.pelnonix.schoolinfocore.view.RandomSponsorBannerView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The district's organizations grouped by class, for a new user to pick from. Done saves the
 * picked ones and opens My organizations.
 */
public class DistrictSetupOrganizationSelectorFragment extends Fragment {

    private DistrictOrganizationsActivity activity;
    private DistrictSetupAdapter districtSetupAdapter;
    private SearchView filterText;
    private View filterContainer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (DistrictOrganizationsActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_generic_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity.setTitle(getString(R.string.select_your, OrganizationManager_.getInstance_(activity).getOrganizationTerminology()));
        ((RandomSponsorBannerView) view.findViewById(R.id.randomSponsorBannerView)).hide();
        view.findViewById(R.id.genericListRefreshLayout).setEnabled(false);
        ((TextView) view.findViewById(R.id.emptyMessage)).setText(R.string.no_result);

        AppThemeService appThemeService = AppThemeService_.getInstance_(activity);
        filterContainer = view.findViewById(R.id.genericListViewFilterContainer);
        filterText = view.findViewById(R.id.genericListViewFilter);
        filterContainer.setVisibility(View.VISIBLE);
        appThemeService.setTheme(filterContainer);
        appThemeService.setTheme(view.findViewById(R.id.emptyMessageHolder));
        appThemeService.setThemeForSearchView(filterText);
        appThemeService.setSearchViewColor(filterText, appThemeService.getCurrentAppTheme().getTextColor());
        filterText.setQueryHint(getString(R.string.search));
        filterText.setIconified(false);
        filterText.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                filterText.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                districtSetupAdapter.getFilter().filter(newText);
                return true;
            }
        });

        districtSetupAdapter = DistrictSetupAdapter_.getInstance_(activity, this);
        districtSetupAdapter.setAppTheme(appThemeService.getCurrentAppTheme());
        districtSetupAdapter.initAdapter(view.findViewById(R.id.genericRecyclerView), view.findViewById(R.id.emptyMessageHolder), null);
        view.findViewById(R.id.genericRecyclerView).requestFocus();

        activity.showProgress();
        BackgroundExecutor.execute(() -> {
            DistrictSetupModel districtSetupModel = DistrictService_.getInstance_(activity).getDistrictSetupModel(true);
            activity.hideProgress();
            if (districtSetupModel != null) {
                districtSetupAdapter.loadOrganizations(districtSetupModel);
            } else {
                activity.runOnUiThread(() -> Toaster_.getInstance_(activity).showToast(R.string.something_went_wrong_try_again));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_done) {
            return super.onOptionsItemSelected(item);
        }
        List<SavedOrganization> savedOrganizations = new ArrayList<>();
        for (PortalAppModel organization : districtSetupAdapter.getSelectedOrganizations()) {
            savedOrganizations.add(new SavedOrganization(organization.getId()));
        }
        PreferencesManager_.getInstance_(activity).setSavedOrganizations(savedOrganizations);
        startActivity(new Intent(activity, DistrictOrganizationsActivity.class));
        activity.finish();
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTouchOutsideOfEditText(TouchOutsideOfEditTextEvent event) {
        Rect rect = new Rect();
        filterText.getGlobalVisibleRect(rect);
        if (!rect.contains(event.getX(), event.getY())) {
            filterText.clearFocus();
            filterContainer.requestFocus();
            Utils.hideKeyboard(activity);
        }
    }
}
