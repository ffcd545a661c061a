package com.pelnonix.schoolinfocore.model.dto.v2;

/**
 * The organization's settings from the back end. Before the first load the defaults stand.
 */
public class AppSettings {

    private AuthOptions authOptions;
    private AppTheme appTheme = new AppTheme();
    private String organizationTerminology = "school";
    private String organizationTerminologyPlural = "schools";

    public AuthOptions getAuthOptions() {
        return authOptions;
    }

    public AppTheme getAppTheme() {
        return appTheme;
    }

    public String getOrganizationTerminology() {
        return organizationTerminology;
    }

    public String getOrganizationTerminologyPlural() {
        return organizationTerminologyPlural;
    }
}
