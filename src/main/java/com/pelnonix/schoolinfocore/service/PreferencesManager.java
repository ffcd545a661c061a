/*
 * Opens the app's private SharedPreferences file and reads or writes single values under fixed
 * keys. Keys that end in an underscore take an organization id as a suffix, so each organization
 * has its own entry. Saved organizations are kept as one comma-separated string of ids. Each list
 * change reads the whole list, edits it and writes it back, so a list read earlier goes stale
 * after any change.
 */
package com.pelnonix.schoolinfocore.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnonix.schoolinfocore.model.local.SavedOrganization;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * The app's SharedPreferences, with the keys that each value is kept under.
 */
@EBean
public class PreferencesManager {

    /**
     * Changing this name points the app at another file, and values saved under the old name are
     * no longer read.
     */
    public static final String PREFERENCES_NAME = "SiaPreferences";
    public static final String SAVED_ORGANIZATIONS = "savedOrganizations";
    public static final String ORGANIZATION_SELECTOR_TITLE = "organizationSelectorTitle";
    public static final String APP_ICON_CHANGES_DISABLED = "appIconChangesDisabled";
    public static final String CURRENT_ACTIVITY_ALIAS = "currentActivityAlias";
    /**
     * Per-organization prefix: organization 12's card is stored under studentIdCard_12.
     */
    public static final String STUDENT_ID_CARD = "studentIdCard_";
    public static final String CURRENT_HOME_GRID_PAGE = "currentHomeGridPage";
    public static final String AUTH_DATA = "authData";
    public static final String PROFILE_DATA = "profileData";
    public static final String LOGIN_INFOS = "loginInfos";
    public static final String FIRST_START_COMPLETED = "firstStartCompleted_";

    @RootContext
    protected Context context;

    /**
     * Asks the context for the file on each call, so the root context must already be set, which
     * PreferencesManager_ does in its constructor.
     */
    public SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Kept as comma-separated ids, in the order they were saved.
     */
    public List<SavedOrganization> getSavedOrganizations() {
        List<SavedOrganization> organizations = new ArrayList<>();
        // A missing or empty value splits into one empty string, and the isEmpty check skips it.
        // For example, "3,7" gives ids 3 and 7. A part that is not a number makes Long.parseLong
        // throw NumberFormatException.
        for (String id : getPreferences().getString(SAVED_ORGANIZATIONS, "").split(",")) {
            if (!id.isEmpty()) {
                organizations.add(new SavedOrganization(Long.parseLong(id)));
            }
        }
        return organizations;
    }

    public void setSavedOrganizations(List<SavedOrganization> organizations) {
        StringBuilder ids = new StringBuilder();
        for (SavedOrganization organization : organizations) {
            // Commas go only between ids, so 3 then 7 gives "3,7", and an empty list stores an
            // empty string.
            ids.append(ids.length() > 0 ? "," : "").append(organization.getId());
        }
        getPreferences().edit().putString(SAVED_ORGANIZATIONS, ids.toString()).apply();
    }

    public void addSavedOrganization(long organizationId) {
        List<SavedOrganization> organizations = getSavedOrganizations();
        // An id that is already saved leaves the stored string unchanged, so adding the same id
        // twice keeps it once, in its first position.
        for (SavedOrganization organization : organizations) {
            if (organization.getId() == organizationId) {
                return;
            }
        }
        organizations.add(new SavedOrganization(organizationId));
        setSavedOrganizations(organizations);
    }

    /**
     * The int argument is compared with each saved long id. An id not in the list writes the same
     * list back unchanged.
     */
    public void removeSavedOrganization(int organizationId) {
        List<SavedOrganization> organizations = getSavedOrganizations();
        organizations.removeIf(organization -> organization.getId() == organizationId);
        setSavedOrganizations(organizations);
    }

    /**
     * Null when no title has been stored.
     */
    public String getOrganizationSelectorTitle() {
        return getPreferences().getString(ORGANIZATION_SELECTOR_TITLE, null);
    }

    /**
     * False until setAppIconChangesDisabled has stored a value.
     */
    public boolean isAppIconChangesDisabled() {
        return getPreferences().getBoolean(APP_ICON_CHANGES_DISABLED, false);
    }

    public void setAppIconChangesDisabled(boolean disabled) {
        getPreferences().edit().putBoolean(APP_ICON_CHANGES_DISABLED, disabled).apply();
    }

    /**
     * Null until setCurrentActivityAlias has stored a value.
     */
    public String getCurrentActivityAlias() {
        return getPreferences().getString(CURRENT_ACTIVITY_ALIAS, null);
    }

    public void setCurrentActivityAlias(String activityAlias) {
        getPreferences().edit().putString(CURRENT_ACTIVITY_ALIAS, activityAlias).apply();
    }

    /**
     * Removes only this organization's entry; other organizations keep their own suffixed keys.
     */
    public void clearStudentIdCard(int organizationId) {
        getPreferences().edit().remove(STUDENT_ID_CARD + organizationId).apply();
    }

    public void setCurrentHomeGridPage(int page) {
        getPreferences().edit().putInt(CURRENT_HOME_GRID_PAGE, page).apply();
    }

    /**
     * Removes only the auth entry; profile data and login infos each have their own clear method.
     */
    public void clearAuthData() {
        getPreferences().edit().remove(AUTH_DATA).apply();
    }

    public void clearProfileData() {
        getPreferences().edit().remove(PROFILE_DATA).apply();
    }

    public void clearLoginInfos() {
        getPreferences().edit().remove(LOGIN_INFOS).apply();
    }

    /**
     * Stored per organization, so organization 12 uses firstStartCompleted_12.
     */
    public void setFirstStartCompleted(int organizationId, boolean completed) {
        getPreferences().edit().putBoolean(FIRST_START_COMPLETED + organizationId, completed).apply();
    }
}
