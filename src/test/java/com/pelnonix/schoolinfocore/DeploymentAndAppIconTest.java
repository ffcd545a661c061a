/*
 * Checks the deployment settings read from the package's manifest meta-data, and the launcher-icon
 * switching done by enabling activity aliases. DeploymentConfiguration_ is filled at app start.
 * Tests that alter the meta-data call setupDeploymentConfiguration again, then restore the
 * original bundle in finally so later tests see the manifest values. The icon tests register an
 * IconEvents subscriber on the Bus and clear what it already received. They then drive
 * AppIconService_ and read each alias's enabled state from the package manager.
 */
package com.pelnonix.schoolinfocore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.pelnonix.schoolinfocore.event.AppIconChangedEvent;
import com.pelnonix.schoolinfocore.network.ApiClient;
import com.pelnonix.schoolinfocore.service.AppIconService_;
import com.pelnonix.schoolinfocore.service.AppType;
import com.pelnonix.schoolinfocore.service.Bus;
import com.pelnonix.schoolinfocore.service.DeploymentConfiguration_;
import com.pelnonix.schoolinfocore.service.LoginType;
import com.pelnonix.schoolinfocore.service.PreferencesManager_;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeploymentAndAppIconTest extends AppTestSupport {

    /**
     * Package the aliases are declared under; state builds full component names from it.
     */
    private static final String PACKAGE = "com.sampleorg.SampleSchool";
    private final Application app = RuntimeEnvironment.getApplication();
    private final DeploymentConfiguration_ config = DeploymentConfiguration_.getInstance_(app);

    @Test
    public void readsTheDeploymentFromTheManifestAtStart() throws Exception {
        // Reads BaseUrl the way the app does, so the assertions compare against it instead of a
        // fixed port.
        String baseUrl = app.getPackageManager().getApplicationInfo(PACKAGE, PackageManager.GET_META_DATA).metaData.getString("BaseUrl");

        assertEquals(AppType.MULTI_SITE, config.getAppType());
        assertEquals(LoginType.OPTIONAL, config.getLoginType());
        assertEquals(1000, config.getOrgId());
        assertTrue(baseUrl.startsWith("http://localhost:"));
        assertEquals(baseUrl, config.getBaseUrl());
        // Setup also publishes the base URL in ApiClient's static CURRENT_BASE_URL.
        assertEquals(baseUrl, ApiClient.CURRENT_BASE_URL);
        assertEquals("my_schools_title", config.getMySitesTitleTextResourceName());
        assertEquals(app.getString(R.string.google_web_client_id), config.getFirebaseWebClientId());
    }

    @Test
    public void missingOrMalformedValuesKeepTheirDefaults() {
        // Robolectric's mutable package info: replacing its metaData bundle changes what the next
        // setup reads.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(PACKAGE).applicationInfo;
        Bundle manifest = info.metaData;
        // A copy is edited, so the original bundle stays intact for the restore in finally.
        Bundle changed = new Bundle(manifest);
        // Each key is removed or given a value the parser rejects: no AppType, an unknown
        // LoginType, a non-numeric OrgId, a BaseUrl without a scheme, a word for ConfirmAge and an
        // empty client id.
        changed.remove("AppType");
        changed.putString("LoginType", "sometimes");
        changed.putString("OrgId", "district");
        changed.putString("BaseUrl", "localhost:1");
        changed.putString("ConfirmAge", "adult");
        changed.putString("FirebaseWebClientId", "");
        info.metaData = changed;
        try {
            config.setupDeploymentConfiguration(app, true);

            // Each bad value falls back: PORTAL, NONE, org 0, the default admin host (also in
            // ApiClient), a null age and the client id from resources.
            assertEquals(AppType.PORTAL, config.getAppType());
            assertEquals(LoginType.NONE, config.getLoginType());
            assertEquals(0, config.getOrgId());
            assertEquals("https://admin.apphost.example", config.getBaseUrl());
            assertEquals("https://admin.apphost.example", ApiClient.CURRENT_BASE_URL);
            assertNull(config.getConfirmAge());
            assertEquals(app.getString(R.string.google_web_client_id), config.getFirebaseWebClientId());
            assertEquals("my_schools_title", config.getMySitesTitleTextResourceName());
        } finally {
            info.metaData = manifest;
            // Rereading the restored bundle puts the manifest values back, the static base URL
            // included, for other tests.
            config.setupDeploymentConfiguration(app, true);
        }
    }

    @Test
    public void changesTheLauncherIconAndResetsIt() {
        AppIconService_ icons = AppIconService_.getInstance_(app);
        IconEvents events = new IconEvents();
        Bus.register(events);
        // The handler is sticky, so registering replays an AppIconChangedEvent posted earlier;
        // clearing limits the count to this test's change.
        events.received.clear();
        try {
            assertTrue(icons.canChangeIcon());

            // Enables the alias for org 1001, disables .Default, stores the alias name and posts
            // one event.
            icons.changeIcon(1001, false);

            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(".UsOrg1001"));
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(".Default"));
            assertEquals(PACKAGE + ".UsOrg1001", PreferencesManager_.getInstance_(app).getCurrentActivityAlias());
            assertEquals(1, events.received.size());

            // Reset reverses both alias states and stores .Default as the current alias.
            icons.resetIcon();

            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(".Default"));
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(".UsOrg1001"));
            assertEquals(PACKAGE + ".Default", PreferencesManager_.getInstance_(app).getCurrentActivityAlias());
        } finally {
            Bus.unregister(events);
        }
    }

    @Test
    public void refusesIconChangesWhileTheyAreDisabled() {
        AppIconService_ icons = AppIconService_.getInstance_(app);
        // While icon changes are disabled, changeIcon leaves both aliases at their manifest
        // default, stores no alias and posts nothing.
        PreferencesManager_.getInstance_(app).setAppIconChangesDisabled(true);
        IconEvents events = new IconEvents();
        Bus.register(events);
        events.received.clear();
        try {
            icons.changeIcon(1006, false);

            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, state(".UsOrg1006"));
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, state(".Default"));
            assertNull(PreferencesManager_.getInstance_(app).getCurrentActivityAlias());
            assertTrue(events.received.isEmpty());
        } finally {
            Bus.unregister(events);
        }
    }

    @Test
    public void findsTheIconOfTheOrganizationForTheRegion() {
        AppIconService_ icons = AppIconService_.getInstance_(app);
        // Which drawable an org gets depends on the base URL: the manifest URL gives
        // ic_us_org_1001, a ca-admin host gives ic_ca_org_1001.
        assertEquals(Integer.valueOf(R.drawable.ic_us_org_1001), icons.getAppIconResourceId(1001));

        String baseUrl = ApiClient.CURRENT_BASE_URL;
        ApiClient.CURRENT_BASE_URL = "https://ca-admin.apphost.example";
        try {
            assertEquals(Integer.valueOf(R.drawable.ic_ca_org_1001), icons.getAppIconResourceId(1001));
        } finally {
            // CURRENT_BASE_URL is static, so finally puts it back before other tests read it.
            ApiClient.CURRENT_BASE_URL = baseUrl;
        }

        // The current icon follows the deployment's org id; with org id 0 there is none, so the
        // result is null.
        config.setOrgId(1006);
        assertEquals(Integer.valueOf(R.drawable.ic_us_org_1006), icons.getCurrentAppIconResourceId());
        config.setOrgId(0);
        assertNull(icons.getCurrentAppIconResourceId());
    }

    private int state(String alias) {
        // Reports the alias's enabled state as the package manager holds it.
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(PACKAGE, PACKAGE + alias));
    }

    /**
     * The handler method is public, as EventBus requires of subscriber methods.
     */
    public static class IconEvents {
        final List<AppIconChangedEvent> received = new ArrayList<>();

        @Subscribe(sticky = true)
        public void onAppIconChanged(AppIconChangedEvent event) {
            received.add(event);
        }
    }
}
