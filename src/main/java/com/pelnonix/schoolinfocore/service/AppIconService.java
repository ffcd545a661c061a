package com.pelnonix.schoolinfocore.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelnonix.schoolinfocore.event.AppIconChangedEvent;
import com.pelnonix.schoolinfocore.network.ApiClient;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * We have 2 dimensions for app icons:
 * 1. countries: "us" and "ca"
 * 2. organizations (each organization has a unique id)
 * <p/>
 * Icon drawables are named "ic_us_org_NNN" and "ic_ca_org_NNN".
 * <p/>
 * Every organization icon is represented with an activity alias of the app, named with the package name plus "UsOrg" or "CaOrg" and the organization id
 * (ie, "com.sampleorg.SampleSchool.UsOrgNNN" and "com.sampleorg.SampleSchool.CaOrgNNN").
 * Enabling one alias and disabling the current one makes the launcher show a different icon.
 */
@EBean
public class AppIconService {

    /**
     * Injected context; used for the package manager and for resource lookups.
     */
    @RootContext
    protected Context context;

    @Bean
    protected PreferencesManager preferencesManager;

    @Bean
    protected OrganizationManager organizationManager;


    private static final String US_ALIAS = ".UsOrg";
    private static final String CA_ALIAS = ".CaOrg";


    /**
     * Check if the app has the default alias or aliases with "UsOrg" or "CaOrg" (it means that we can change the icon)
     */
    public boolean canChangeIcon()
    {
        try
        {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);

            String defaultActivityAlias = getDefaultAliasName();
            for(ActivityInfo activityInfo : info.activities)
            {
                // Matching is by substring, so any activity whose name contains ".UsOrg" or
                // ".CaOrg" counts. One match is enough to return true.
                if(activityInfo.name.equals(defaultActivityAlias) || activityInfo.name.contains(US_ALIAS) || activityInfo.name.contains(CA_ALIAS))
                {
                    return true;
                }
            }
        }
        catch (Exception e)
        {
            // Any failure during the lookup or the loop is logged and falls through to false.
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Enable the following alias: ["com.sampleorg.SampleSchool" + ("CaOrg" or "UsOrg") + orgId].
     * Disable current alias
     */
    public void changeIcon(int orgId, boolean isCA)
    {
        // When changes are disabled in preferences, nothing is enabled, disabled or posted.
        if(preferencesManager.isAppIconChangesDisabled())
        {
            return;
        }

        //the following alias represents the icon that want to be used
        String newActivityAliasName = "com.sampleorg.SampleSchool" + (isCA ? CA_ALIAS : US_ALIAS) + orgId;

        String currentActivityAlias = preferencesManager.getCurrentActivityAlias();
        // For example, orgId 42 with isCA true gives "com.sampleorg.SampleSchool.CaOrg42". If that
        // alias is already stored, nothing is toggled.
        if(newActivityAliasName.equals(currentActivityAlias))
        {
            //same alias as current
            return;
        }

        //enable new alias
        if(enableAlias(newActivityAliasName))
        {
            //post icon changed event
            AppIconChangedEvent event = new AppIconChangedEvent(newActivityAliasName);
            // The new alias is enabled before the old one is disabled, so at least one alias stays
            // enabled throughout.
            Bus.postSticky(event);

            //disable current alias
            //if "currentAlias" is null for some reason we disable DEFAULT way
            disableAlias(currentActivityAlias != null ? currentActivityAlias : getDefaultAliasName());
        }
        else
        {
            //there was a problem with the new alias, revert
            resetIcon();
        }
    }


    /**
     * Reset app icon (disable current icon, active the default app icon)
     */
    public void resetIcon()
    {
        String defaultActivityAlias = getDefaultAliasName();
        String currentActivityAlias = preferencesManager.getCurrentActivityAlias();

        // A null stored alias counts as different from the default, so the default still gets
        // enabled.
        if(!defaultActivityAlias.equals(currentActivityAlias))
        {
            // The previous alias is disabled only once the default is confirmed enabled.
            if(enableAlias(defaultActivityAlias))
            {
                disableAlias(currentActivityAlias);
            }
        }
    }


    /**
     * Get icon resource id for current organization
     */
    public Integer getCurrentAppIconResourceId()
    {
        int orgId = organizationManager.getCurrentOrgId();
        return getAppIconResourceId(orgId);
    }


    /**
     * Get icon resource id for given organization
     */
    public Integer getAppIconResourceId(int orgId)
    {
        // An orgId of 0 or less returns null without any lookup.
        if(orgId > 0)
        {
            boolean isCA = false;
            String currentBaseUrl = ApiClient.CURRENT_BASE_URL;
            // The region comes only from the current base URL. Any URL not containing the Canada
            // host is treated as US.
            if(currentBaseUrl.contains("https://ca-admin.apphost.example"))
            {
                //this means we are in Canada deployment
                isCA = true;
            }

            // For example, orgId 42 on the Canada host gives "ic_ca_org_42".
            String resourceName = String.format("ic_%s_org_%d", isCA ? "ca" : "us", orgId);
            try
            {
                // getIdentifier returns 0 when the drawable does not exist, so callers may get 0
                // as well as null.
                return context.getResources().getIdentifier(resourceName,  "drawable", context.getPackageName());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return null;
    }


    private boolean enableAlias(String activityAlias)
    {
        boolean result = false;

        try
        {
            PackageManager packageManager = context.getPackageManager();
            ComponentName componentName = getComponentName(activityAlias);

            // The stored alias is written only when the state actually changes. An alias that is
            // already enabled returns true and leaves the preference untouched.
            if(packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
            {
                // DONT_KILL_APP keeps the running process alive while the component state changes.
                packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

                //save current alias name
                preferencesManager.setCurrentActivityAlias(activityAlias);
            }

            // Reached whether or not a change was made. False means only that an exception was
            // thrown.
            result = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }


    private void disableAlias(String activityAlias)
    {
        try
        {
            PackageManager packageManager = context.getPackageManager();
            ComponentName componentName = getComponentName(activityAlias);

            // Skips the call when the alias is already disabled.
            if(packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
            {
                packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    private ComponentName getComponentName(String activityAliasName)
    {
        // The package is fixed here rather than taken from the context, so the alias must be the
        // fully qualified name.
        return new ComponentName("com.sampleorg.SampleSchool", activityAliasName);
    }


    private String getDefaultAliasName()
    {
        // Both canChangeIcon and resetIcon rely on this name.
        return "com.sampleorg.SampleSchool.Default";
    }
}
