package com.pelnonix.schoolinfocore.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.pelnonix.schoolinfocore.fragment.districtsetup.DistrictSetupOrganizationSelectorFragment_;
import com.pelnonix.schoolinfocore.service.PreferencesManager_;

/**
 * The launcher: a user with saved organizations goes on to My organizations, a new user picks
 * organizations here first.
 */
public class DistrictSetupActivity extends DistrictOrganizationsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!PreferencesManager_.getInstance_(this).getSavedOrganizations().isEmpty()) {
            startActivity(new Intent(this, DistrictOrganizationsActivity.class));
            finish();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment createFirstFragment() {
        return DistrictSetupOrganizationSelectorFragment_.builder().build();
    }
}
