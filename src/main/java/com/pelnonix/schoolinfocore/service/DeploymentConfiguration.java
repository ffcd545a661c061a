/*
 * Reads the app's manifest meta-data into fields that the rest of the app queries through getters,
 * falling back to fixed defaults for anything missing or malformed. setupDeploymentConfiguration
 * pulls each key in its own try block and normalizes the raw strings. It then hands them to setup,
 * which maps the type and login strings onto AppType and LoginType, stores everything, marks
 * setupCompleted and optionally points ApiClient at the chosen base URL. Until
 * setupDeploymentConfiguration has run, the getters return Java defaults (null, 0, false).
 */
package com.pelnonix.schoolinfocore.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.pelnonix.schoolinfocore.R;
import com.pelnonix.schoolinfocore.network.ApiClient;
import com.pelnonix.schoolinfocore.util.StringUtils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Singleton scope means every injection point shares the one instance filled in by
 * setupDeploymentConfiguration.
 */
@EBean(scope = EBean.Scope.Singleton)
public class DeploymentConfiguration {

    @RootContext
    protected Context context;

    @Bean
    protected ApiClient apiClient;

    //properties configured in the manifest (metadata) -------------------------------------------
    private AppType appType;
    private LoginType loginType;
    private String appName;
    private String baseUrl;
    private int orgId;
    private int siteId;
    private String mySitesTextResourceName;
    private String mySitesTitleTextResourceName;
    private String selectYourSiteTextResourceName;
    private String mySitesIcon;
    private String myAlertsSitesIcon;
    /**
     * debugMode and videoTourEnabled are set straight from meta-data inside
     * setupDeploymentConfiguration rather than through setup, and start out false.
     */
    private boolean debugMode;
    private boolean videoTourEnabled;
    /**
     * Boxed so that null can mean the ConfirmAge key was never read successfully; otherwise it
     * holds the parsed number.
     */
    private Integer confirmAge;
    /**
     * Becomes true only at the end of setup, after the other stored values are assigned; nothing
     * here sets it back to false.
     */
    private boolean setupCompleted;
    private String firebaseWebClientId;


    /**
     * Replaces the manifest OrgId until setupDeploymentConfiguration runs again and overwrites it.
     */
    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public int getOrgId()
    {
        return orgId;
    }


    public int getSiteId() {
        return siteId;
    }

    public AppType getAppType() {
        return appType;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getMySitesTextResourceName() {
        return mySitesTextResourceName;
    }

    public String getMySitesTitleTextResourceName() {
        return mySitesTitleTextResourceName;
    }

    public String getSelectYourSiteTextResourceName() {
        return selectYourSiteTextResourceName;
    }

    public String getMySitesIcon() {
        return mySitesIcon;
    }

    public String getMyAlertsSitesIcon() {
        return myAlertsSitesIcon;
    }

    public String getFirebaseWebClientId()
    {
        return firebaseWebClientId;
    }

    public boolean isVideoTourEnabled() {
        return videoTourEnabled;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public Integer getConfirmAge() {
        return confirmAge;
    }

    public boolean isSetupCompleted() {
        return setupCompleted;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public Context getContext() {
        return context;
    }


    /**
     * The context parameter is used for the package and resource lookups and shadows the injected
     * field; setupApiClient decides whether ApiClient is reconfigured at the end.
     */
    public void setupDeploymentConfiguration(Context context, boolean setupApiClient)
    {
        PackageManager pm = context.getPackageManager();
        // If the lookup below fails, ai stays null, so every later ai.metaData access throws
        // inside its own try and each value keeps its default.
        ApplicationInfo ai = null;
        try
        {
            ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }


        int orgId = 0;
        try
        {
            // A missing key gives "null" from String.valueOf, which parseInt rejects, leaving 0; a
            // manifest integer 42 becomes "42" and parses to 42.
            orgId = Integer.parseInt(String.valueOf(ai.metaData.get("OrgId")));
        }
        catch(Exception ex) { }


        int siteId = 0;
        try
        {
            siteId = Integer.parseInt(String.valueOf(ai.metaData.get("SiteId")));
        }
        catch(Exception ex) { }


        // Default when the key is absent; it is never null, which setup relies on when it
        // lowercases it.
        String appType = "portal";
        try
        {
            if(ai.metaData.get("AppType") != null)
            {
                appType = String.valueOf(ai.metaData.get("AppType"));
            }
        }
        catch(Exception ex) { }


        String baseUrl = null;
        try
        {
            if(ai.metaData.get("BaseUrl") != null)
            {
                baseUrl = String.valueOf(ai.metaData.get("BaseUrl"));
            }
        }
        catch(Exception ex) { }


        // This name is kept if the label lookup throws or the returned label is not a String,
        // because the failed cast is caught.
        String appName = "SchoolInfoApp";
        try
        {
            appName = (String)pm.getApplicationLabel(ai);
        }
        catch (Exception ex) { }


        String mySitesText = null;
        try
        {
            if(ai.metaData.get("MySitesText") != null)
            {
                mySitesText = String.valueOf(ai.metaData.get("MySitesText"));
            }
        }
        catch(Exception ex) { }


        String mySitesTitleText = null;
        try
        {
            if(ai.metaData.get("MySitesTitleText") != null)
            {
                mySitesTitleText = String.valueOf(ai.metaData.get("MySitesTitleText"));
            }
        }
        catch(Exception ex) { }


        String selectYourSiteText = null;
        try
        {
            if(ai.metaData.get("SelectYourSiteText") != null)
            {
                selectYourSiteText = String.valueOf(ai.metaData.get("SelectYourSiteText"));
            }
        }
        catch(Exception ex) { }


        String mySitesIcon = null;
        try
        {
            if(ai.metaData.get("MySitesIcon") != null)
            {
                mySitesIcon = String.valueOf(ai.metaData.get("MySitesIcon"));
            }
        }
        catch(Exception ex) { }


        String myAlertsSitesIcon = null;
        try
        {
            if(ai.metaData.get("MyAlertsSitesIcon") != null)
            {
                myAlertsSitesIcon = String.valueOf(ai.metaData.get("MyAlertsSitesIcon"));
            }
        }
        catch(Exception ex) { }


        // Like appType, never null, so setup can lowercase it without a null check.
        String loginType = "none";
        try
        {
            if(ai.metaData.get("LoginType") != null)
            {
                loginType = String.valueOf(ai.metaData.get("LoginType"));
            }
        }
        catch(Exception ex) { }


        //set debug mode from "DebugMode" metadata if present
        try
        {
            // Written directly to the field, so on a repeated setup an absent key leaves the
            // earlier value in place instead of resetting it to false.
            if(ai.metaData.get("DebugMode") != null)
            {
                debugMode = Boolean.parseBoolean(String.valueOf(ai.metaData.get("DebugMode")));
            }
        }
        catch(Exception ex) { }


        //same thing for video tour
        try
        {
            if(ai.metaData.get("VideoTourEnabled") != null)
            {
                videoTourEnabled = Boolean.parseBoolean(String.valueOf(ai.metaData.get("VideoTourEnabled")));
            }
        }
        catch(Exception ex) { }


        // ConfirmAge
        try
        {
            // A non-numeric value makes parseInt throw, leaving confirmAge unchanged.
            if(ai.metaData.get("ConfirmAge") != null)
            {
                confirmAge = Integer.parseInt(String.valueOf(ai.metaData.get("ConfirmAge")));
            }
        }
        catch(Exception ex) { }


        // FirebaseWebClientId
        String firebaseWebClientId = null;
        try
        {
            if(ai.metaData.get("FirebaseWebClientId") != null)
            {
                firebaseWebClientId = String.valueOf(ai.metaData.get("FirebaseWebClientId"));
            }
        }
        catch(Exception ex) { }

        // Covers both a missing key and an empty string, then uses the bundled
        // google_web_client_id string resource.
        if(StringUtils.isNullOrEmpty(firebaseWebClientId))
        {
            //use default value if not in manifest
            firebaseWebClientId = context.getString(R.string.google_web_client_id);
        }



        //set DeploymentConfiguration values
        if(StringUtils.isNullOrEmpty(baseUrl) || !baseUrl.startsWith("http"))
        {
            //if not in metadata, use default url
            baseUrl = "https://admin.apphost.example";
        }
        // By now baseUrl has been replaced with the fixed default whenever it was null, empty or
        // did not start with "http", for example a bare host name without a scheme.
        setup(appType, orgId, siteId, baseUrl, appName, mySitesText, mySitesTitleText, selectYourSiteText, mySitesIcon, myAlertsSitesIcon, loginType, firebaseWebClientId, setupApiClient);
    }


    /**
     * Matching is case-insensitive through toLowerCase, so "Standalone" becomes STANDALONE, while
     * any unrecognized app type, "portal" included, stays PORTAL.
     */
    private void setup(String appType, int orgId, int siteId, String baseUrl, String appName, String mySitesTextResourceName, String mySitesTitleTextResourceName, String selectYourSiteTextResourceName, String mySitesIcon, String myAlertsSitesIcon, String loginType, String firebaseWebClientId, boolean setupApiClient)
    {
        //type
        this.appType = AppType.PORTAL;

        //for "default" we go with "portal"
        if("standalone".equals(appType.toLowerCase()))
        {
            this.appType = AppType.STANDALONE;
        }
        else if("multi-site".equals(appType.toLowerCase()))
        {
            this.appType = AppType.MULTI_SITE;
        }

        //login
        this.loginType = LoginType.NONE;

        // Only "required", "optional" and "register_first" are recognized; "none" and any other
        // string leave NONE.
        if("required".equals(loginType.toLowerCase()))
        {
            this.loginType = LoginType.REQUIRED;
        }
        else if("optional".equals(loginType.toLowerCase()))
        {
            this.loginType = LoginType.OPTIONAL;
        }
        else if("register_first".equals(loginType.toLowerCase()))
        {
            //for "none" we go with default "none"
            this.loginType = LoginType.REGISTER_FIRST;
        }

        this.orgId = orgId;
        this.siteId = siteId;
        this.baseUrl = baseUrl;
        this.appName = appName;

        this.mySitesTextResourceName = mySitesTextResourceName;
        this.mySitesTitleTextResourceName = mySitesTitleTextResourceName;
        this.selectYourSiteTextResourceName = selectYourSiteTextResourceName;
        this.mySitesIcon = mySitesIcon;
        this.myAlertsSitesIcon = myAlertsSitesIcon;

        this.firebaseWebClientId = firebaseWebClientId;
        // Marked before ApiClient is touched, so it reflects that the values are stored, not that
        // the API client is ready.
        this.setupCompleted = true;

        // Coming from setupDeploymentConfiguration, the URL passed here is always non-empty and
        // starts with "http".
        if(setupApiClient)
        {
            //setup API URL instance
            apiClient.setupInstance(baseUrl);
        }
    }
}
