package com.pelnonix.schoolinfocore;

import android.app.Application;

import com.pelnonix.schoolinfocore.service.AppSettingsService_;
import com.pelnonix.schoolinfocore.service.DeploymentConfiguration_;

public class SiaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Reads the deployment from the manifest's meta-data and points the API client at its base URL.
        DeploymentConfiguration_.getInstance_(this).setupDeploymentConfiguration(this, true);
        // Loads the current organization's settings, which the screens read for their terminology and theme.
        AppSettingsService_.getInstance_(this).getAppSettingsFromNetwork();
    }
}
