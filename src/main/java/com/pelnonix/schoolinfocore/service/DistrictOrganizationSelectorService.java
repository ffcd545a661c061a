package com.pelnonix.schoolinfocore.service;

import android.app.Activity;
import android.content.Intent;

import com.pelnonix.schoolinfocore.activity.MainActivity;
import com.pelnonix.schoolinfocore.model.local.DistrictOrganizationModel;
import com.pelnonix.schoolinfocore.network.ApiClient;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Opens one of the district's organizations as the current one.
 */
@EBean
public class DistrictOrganizationSelectorService {

    @Bean
    protected PreferencesManager preferencesManager;

    @Bean
    protected DeploymentConfiguration deploymentConfiguration;

    @Bean
    protected AppIconService appIconService;

    /**
     * Saves the organization, makes it current, switches the launcher icon to it where the app
     * can change icons, and opens its main screen.
     */
    public void openOrganization(Activity activity, DistrictOrganizationModel model) {
        preferencesManager.addSavedOrganization(model.getId());
        deploymentConfiguration.setOrgId(model.getId());
        if (deploymentConfiguration.getAppType() == AppType.MULTI_SITE && appIconService.canChangeIcon()) {
            appIconService.changeIcon(model.getId(), ApiClient.CURRENT_BASE_URL.contains("https://ca-admin.apphost.example"));
        }
        activity.startActivity(new Intent(activity, MainActivity.class).putExtra(Intent.EXTRA_TITLE, model.getName()));
    }
}
