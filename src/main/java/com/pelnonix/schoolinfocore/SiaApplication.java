package com.pelnonix.schoolinfocore;

import android.app.Application;

import com.pelnonix.schoolinfocore.service.DeploymentConfiguration_;

public class SiaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Reads the deployment from the manifest's meta-data and points the API client at its base URL.
        DeploymentConfiguration_.getInstance_(this).setupDeploymentConfiguration(this, true);
    }
}
