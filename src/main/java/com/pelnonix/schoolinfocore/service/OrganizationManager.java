/*
 * Reads the current organization id from the deployment configuration and keeps the organization's
 * AppSettings as JSON in the shared preferences under APP_SETTINGS. The theme, terminology and
 * my-schools title getters all go through getAppSettings, so each call parses the stored JSON
 * again and sees the latest value written by setAppSettings.
 */
package com.pelnonix.schoolinfocore.service;

import android.content.Context;

import com.google.gson.Gson;
import com.pelnonix.schoolinfocore.model.dto.v2.AppSettings;
import com.pelnonix.schoolinfocore.model.dto.v2.AppTheme;
import com.pelnonix.schoolinfocore.util.StringUtils;
import com.pelnonix.schoolinfocore.util.Utils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * The current organization and its settings.
 */
@EBean
public class OrganizationManager {

    public static final String APP_SETTINGS = "appSettings";

    @RootContext
    protected Context context;

    @Bean
    protected DeploymentConfiguration deploymentConfiguration;

    @Bean
    protected PreferencesManager preferencesManager;

    public int getCurrentOrgId() {
        return deploymentConfiguration.getOrgId();
    }

    /**
     * The settings that AppSettingsService last loaded; defaults before the first load.
     */
    public AppSettings getAppSettings() {
        String json = preferencesManager.getPreferences().getString(APP_SETTINGS, null);
        // With nothing stored, a new default AppSettings stands in, so callers get an object even
        // before any settings are saved.
        return json == null ? new AppSettings() : new Gson().fromJson(json, AppSettings.class);
    }

    public void setAppSettings(AppSettings appSettings) {
        // Replaces the whole stored object; apply writes to disk in the background, but later
        // reads in this process already see the new value.
        preferencesManager.getPreferences().edit().putString(APP_SETTINGS, new Gson().toJson(appSettings)).apply();
    }

    public AppTheme getAppTheme() {
        return getAppSettings().getAppTheme();
    }

    public String getOrganizationTerminology() {
        return getAppSettings().getOrganizationTerminology();
    }

    /**
     * The deployment's MySitesTitleText string resource where the manifest names one.
     */
    public String getMySchoolsTitle() {
        // A non-empty resource name from the deployment wins. Otherwise the title is built from
        // the plural terminology, so Schools gives My Schools.
        String resourceName = deploymentConfiguration.getMySitesTitleTextResourceName();
        if (StringUtils.isNullOrEmpty(resourceName)) {
            return "My " + getAppSettings().getOrganizationTerminologyPlural();
        }
        // Returns null when no string has that name, because getStringResourceByName returns null
        // for an unknown name.
        return Utils.getStringResourceByName(context, resourceName);
    }
}
