/*
 * Tests logout against the sample back end. signedIn saves one organization, opens its screen, and
 * writes user data, cached content hashes, a stored conversation and a Google sign-in.
 * LogoutService_ then clears the user data and reloads the organization. assertLoggedOut waits
 * until the reload has written fresh revision hashes, then checks each key that should be cleared.
 * The failure test stops the back end to show that a failed reload keeps the earlier settings but
 * still drops the auth data.
 */
package com.pelnonix.schoolinfocore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.pelnonix.schoolinfocore.activity.DistrictOrganizationsActivity;
import com.pelnonix.schoolinfocore.activity.LoginActivity_;
import com.pelnonix.schoolinfocore.db.ConversationRepository;
import com.pelnonix.schoolinfocore.model.dto.v2.AppSettings;
import com.pelnonix.schoolinfocore.service.ContentManager;
import com.pelnonix.schoolinfocore.service.DeploymentConfiguration_;
import com.pelnonix.schoolinfocore.service.LogoutService_;
import com.pelnonix.schoolinfocore.service.OrganizationManager_;
import com.pelnonix.schoolinfocore.service.PreferencesManager;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends AppTestSupport {

    private static final int ORG = 1001;
    /**
     * The content types the reload fetches, sorted as revisionHashes returns them. "sponsors" is
     * not among them, so its old hash must be gone.
     */
    private static final List<String> FETCHED_HASHES = Arrays.asList("calendars", "documents", "news");
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preferences file PreferencesManager uses, read directly so the test sees the raw keys.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(PreferencesManager.PREFERENCES_NAME, Context.MODE_PRIVATE);

    @Test
    public void logoutClearsTheUserAndReloadsTheOrganization() {
        Activity activity = signedIn();

        // Plain logout: the screen stays open.
        LogoutService_.getInstance_(activity).logout();

        assertLoggedOut();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void logoutAndStartLoginOpensLoginForTheSameOrganization() {
        Activity activity = signedIn();

        LogoutService_.getInstance_(activity).logoutAndStartLogin(activity);
        // The work runs in the background, so the test polls. peek leaves the intent in place for
        // openStarted below, which consumes it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertTrue(activity.isFinishing());
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), intent.getComponent().getClassName());
        // Login starts as a fresh task with the old screens cleared.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        // The org id is passed so that login opens for the same organization.
        assertEquals(ORG, intent.getIntExtra(LoginActivity_.START_ORG_ID_EXTRA, 0));
        assertLoggedOut();
        Activity login = openStarted(activity);
        assertTrue(login instanceof LoginActivity_);
        assertFalse(login.isFinishing());
    }

    @Test
    public void failedReloadKeepsThePreviousSettings() throws Exception {
        Activity activity = signedIn();
        stopBackend();
        try {
            LogoutService_.getInstance_(activity).logout();
            // A failure gives nothing to wait for, so settle lets the background attempt run for
            // half a second.
            settle();

            // The settings stay as before and the old hashes are removed with none fetched, but
            // the auth token is cleared anyway.
            assertEquals("Campus", settings().getOrganizationTerminology());
            assertTrue(revisionHashes().isEmpty());
            assertNull(prefs.getString(PreferencesManager.AUTH_DATA, null));
        } finally {
            startBackend();
        }
    }

    /** An organization's screen of the app, with a user signed in to it, also with Google, which the sample settings enable. */
    private Activity signedIn() {
        saveOrganizations(ORG);
        Activity activity = open(DistrictOrganizationsActivity.class);
        // Logout reloads the organization set here.
        DeploymentConfiguration_.getInstance_(app).setOrgId(ORG);
        // commit writes the values before logout reads them.
        prefs.edit()
            .putString(PreferencesManager.STUDENT_ID_CARD + ORG, "card")
            .putInt(PreferencesManager.CURRENT_HOME_GRID_PAGE, 2)
            .putString(PreferencesManager.AUTH_DATA, "token")
            .putString(PreferencesManager.PROFILE_DATA, "profile")
            .putString(PreferencesManager.LOGIN_INFOS, "infos")
            .putBoolean(PreferencesManager.FIRST_START_COMPLETED + ORG, true)
            .putString(ContentManager.REVISION_HASH + "news", "old")
            .putString(ContentManager.REVISION_HASH + "sponsors", "old")
            .commit();
        // A cached conversation that logout must wipe.
        app.getSharedPreferences(ConversationRepository.CONVERSATIONS_CACHE, Context.MODE_PRIVATE).edit().putString("conversation_1", "{}").commit();
        // Stores a default Google account in Play services storage; the check confirms it was
        // stored, so its later absence comes from logout.
        Storage.getInstance(app).saveDefaultGoogleSignInAccount(GoogleSignInAccount.createDefault(), GoogleSignInOptions.DEFAULT_SIGN_IN);
        assertNotNull(Storage.getInstance(app).getSavedDefaultGoogleSignInAccount());
        return activity;
    }

    private void assertLoggedOut() {
        // The reload counts as done when the hashes are exactly the fetched types and news holds a
        // fresh value instead of "old".
        waitUntil(() -> revisionHashes().equals(FETCHED_HASHES) && !"old".equals(prefs.getString(ContentManager.REVISION_HASH + "news", null)));

        assertFalse(prefs.contains(PreferencesManager.STUDENT_ID_CARD + ORG));
        // The grid page is reset to 0 rather than removed; a missing key would read as -1.
        assertEquals(0, prefs.getInt(PreferencesManager.CURRENT_HOME_GRID_PAGE, -1));
        assertFalse(prefs.contains(PreferencesManager.AUTH_DATA));
        assertFalse(prefs.contains(PreferencesManager.PROFILE_DATA));
        assertFalse(prefs.contains(PreferencesManager.LOGIN_INFOS));
        // The default here is true, so the test passes only if the key was written as false.
        assertFalse(prefs.getBoolean(PreferencesManager.FIRST_START_COMPLETED + ORG, true));
        // The reloaded settings keep Google sign-in enabled.
        assertTrue(settings().getAuthOptions().isGoogleEnabled());
        assertTrue(app.getSharedPreferences(ConversationRepository.CONVERSATIONS_CACHE, Context.MODE_PRIVATE).getAll().isEmpty());
        assertNull(Storage.getInstance(app).getSavedDefaultGoogleSignInAccount());
    }

    private AppSettings settings() {
        return OrganizationManager_.getInstance_(app).getAppSettings();
    }

    private List<String> revisionHashes() {
        // Collects the suffixes after REVISION_HASH into a TreeSet, so the list is sorted and free
        // of duplicates for comparison with FETCHED_HASHES.
        TreeSet<String> types = new TreeSet<>();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(ContentManager.REVISION_HASH)) {
                types.add(key.substring(ContentManager.REVISION_HASH.length()));
            }
        }
        return Arrays.asList(types.toArray(new String[0]));
    }
}
