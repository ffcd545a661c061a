package com.pelnonix.schoolinfocore.service;

import com.pelnonix.schoolinfocore.model.dto.v2.AppSettings;
import com.pelnonix.schoolinfocore.network.ApiClient;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import retrofit2.Response;

@EBean
public class AppSettingsService {

    @Bean
    protected ApiClient apiClient;

    @Bean
    protected OrganizationManager organizationManager;

    /**
     * Runs on a background thread. Keeps the current organization's settings where
     * OrganizationManager reads them; a failed load keeps the previous ones.
     */
    @Background
    public void getAppSettingsFromNetwork() {
        try {
            Response<AppSettings> response = apiClient.instance().getAppSettings(organizationManager.getCurrentOrgId()).execute();
            if (response.isSuccessful() && response.body() != null) {
                organizationManager.setAppSettings(response.body());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
