package com.pelnonix.schoolinfocore.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.pelnonix.schoolinfocore.activity.LoginActivity_;
import com.pelnonix.schoolinfocore.db.ConversationRepository;
import com.pelnonix.schoolinfocore.model.dto.v2.AuthOptions;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Default scope: each injection gets a new instance.
 */
@EBean(scope = EBean.Scope.Default)
public class LogoutService {

    @RootContext
    protected Context context;

    @Bean
    protected PreferencesManager preferencesManager;

    @Bean
    protected OrganizationManager organizationManager;

    @Bean
    protected ContentManager contentManager;

    @Bean
    protected ConversationRepository conversationRepository;

    @Bean
    protected ContentCheckerService contentCheckerService;

    @Bean
    protected AppSettingsService appSettingsService;

    @Bean
    protected DeploymentConfiguration deploymentConfiguration;


    /**
     * Data is cleared first, then Google sign-out. A sign-out failure is caught inside
     * googleSignOut, so it cannot undo the clearing.
     */
    public void logout()
    {
        //clear data
        clearData();

        //logout from Google separately from the clear data!
        googleSignOut();
    }


    //logout and open the Login activity
    public void logoutAndStartLogin(Activity activity)
    {
        //clear data
        clearData();

        //logout from Google separately from the clear data!
        googleSignOut();

        //restart app to conclude logout
        if(activity != null)
        {
            // The current activity is finished before the login screen starts. CLEAR_TASK together
            // with NEW_TASK clears the task, so no signed-in screen stays behind the login screen.
            activity.finish();

            // The org id is read after clearData, so login opens for the same organization.
            Intent intent = LoginActivity_.intent(activity)
                    .flags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK)
                    .startOrgId(organizationManager.getCurrentOrgId())
                    .get();

            activity.startActivity(intent);
        }
    }


    //this method will clear data without closing the activity
    private void clearData()
    {
        //clear student id card
        preferencesManager.clearStudentIdCard(organizationManager.getCurrentOrgId());

        //set current HomeGrid page as default/first one
        preferencesManager.setCurrentHomeGridPage(0);

        //clear auth data (token, etc)
        preferencesManager.clearAuthData();
        // Profile and login info are cleared along with the auth data.
        preferencesManager.clearProfileData();
        preferencesManager.clearLoginInfos();

        //clear tracking "FirstStart" (not really related to logout, but, this is like a fresh installation state)
        preferencesManager.setFirstStartCompleted(organizationManager.getCurrentOrgId(), false);


        //clear all revision hashes
        contentManager.clearAllRevisionHash();

        //check app content again
        contentCheckerService.checkContents();


        //reload the app configuration from network
        appSettingsService.getAppSettingsFromNetwork();

        //clear Conversation cache
        conversationRepository.deleteAllConversationsCache();
    }


    //sign out from Google when Google login is enabled
    private void googleSignOut()
    {
        // getAppSettings() must not be null here. A null AuthOptions skips Google sign-out.
        AuthOptions authOptions = organizationManager.getAppSettings().getAuthOptions();
        if(authOptions != null && authOptions.isGoogleEnabled())
        {
            try
            {
                // The options are built with the configured web client id, the same one
                // setupDeploymentConfiguration resolves.
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(deploymentConfiguration.getFirebaseWebClientId())
                        .requestEmail()
                        .build();

                GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(context, gso);
                // The returned Task is not awaited, so sign-out may complete after this method
                // returns.
                googleSignInClient.signOut();
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }
}
