package com.pelnonix.schoolinfocore.service;

import com.google.gson.Gson;
import com.pelnonix.schoolinfocore.event.DistrictSetupModelChangedEvent;
import com.pelnonix.schoolinfocore.model.dto.v2.DistrictSetupModel;
import com.pelnonix.schoolinfocore.model.dto.v2.PortalAppModel;
import com.pelnonix.schoolinfocore.model.local.SavedOrganization;
import com.pelnonix.schoolinfocore.network.ApiClient;

import java.util.HashSet;
import java.util.Set;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import retrofit2.Response;

/**
 * Loads the district setup from the back end and caches it. Every model handed out has exactly the
 * saved organizations marked as selected.
 */
@EBean
public class DistrictService {

    public static final String DISTRICT_SETUP_CACHE = "districtSetupCache";

    @Bean
    protected ApiClient apiClient;

    @Bean
    protected DeploymentConfiguration deploymentConfiguration;

    @Bean
    protected PreferencesManager preferencesManager;

    /**
     * Blocking. Fetches the setup when asked to refresh or when nothing is cached; null when it
     * cannot be loaded. A fetch that brings a model other than the cached one posts
     * DistrictSetupModelChangedEvent.
     */
    public DistrictSetupModel getDistrictSetupModel(boolean refresh) {
        String cached = preferencesManager.getPreferences().getString(DISTRICT_SETUP_CACHE, null);
        if (refresh || cached == null) {
            try {
                Response<DistrictSetupModel> response = apiClient.instance().getDistrictSetup(deploymentConfiguration.getOrgId()).execute();
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                String json = new Gson().toJson(response.body());
                preferencesManager.getPreferences().edit().putString(DISTRICT_SETUP_CACHE, json).apply();
                if (cached != null && !cached.equals(json)) {
                    Bus.post(new DistrictSetupModelChangedEvent(getDistrictSetupModelCache(false)));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return getDistrictSetupModelCache(false);
    }

    /**
     * The cached setup; with nothing cached, null, or the fetched one when fetchIfMissing.
     */
    public DistrictSetupModel getDistrictSetupModelCache(boolean fetchIfMissing) {
        String cached = preferencesManager.getPreferences().getString(DISTRICT_SETUP_CACHE, null);
        if (cached == null) {
            return fetchIfMissing ? getDistrictSetupModel(true) : null;
        }
        DistrictSetupModel districtSetupModel = new Gson().fromJson(cached, DistrictSetupModel.class);
        Set<Long> savedIds = new HashSet<>();
        for (SavedOrganization organization : preferencesManager.getSavedOrganizations()) {
            savedIds.add(organization.getId());
        }
        for (PortalAppModel organization : districtSetupModel.getDistrictModel().getOrganizations()) {
            organization.setSelected(savedIds.contains(organization.getId()));
        }
        return districtSetupModel;
    }
}
