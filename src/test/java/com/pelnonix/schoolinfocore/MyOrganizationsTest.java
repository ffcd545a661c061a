/*
 * Robolectric tests that drive the activity listing the user's saved organizations. Each test
 * saves organization ids through the support helpers and opens the activity. It then polls the row
 * texts with waitUntil instead of reading them once, and asserts on row order and badges, the
 * search filter, the delete dialog, the options menu, launcher alias states and what the app
 * stores. Without a push token the rows carry only names; the " | n" badge suffix appears only in
 * the test that gives one.
 */
package com.pelnonix.schoolinfocore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelnonix.schoolinfocore.activity.DistrictOrganizationsActivity;
import com.pelnonix.schoolinfocore.service.DeploymentConfiguration_;
import com.pelnonix.schoolinfocore.service.DistrictService;
import com.pelnonix.schoolinfocore.service.DistrictService_;
import com.pelnonix.schoolinfocore.service.OrganizationManager_;
import com.pelnonix.schoolinfocore.service.PreferencesManager_;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Robolectric runner runs the Android framework on the JVM, which the ShadowDialog,
 * ShadowToast and shadowOf calls below depend on.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrganizationsTest extends AppTestSupport {

    /**
     * The singletons used in the assertions are taken from this same application context, so they
     * see the state that the activity wrote.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void listsTheSavedOrganizationsSortedWithTheirBadges() {
        // The ids are saved out of order, yet the rows below come out alphabetical by name, so the
        // list is sorted by name and not by id.
        saveOrganizations(1013, 1001, 1006);
        // This is the only test that gives a token, and the only one whose rows show the " | n"
        // badge counts.
        givePushToken("sample-token");

        DistrictOrganizationsActivity activity = open(DistrictOrganizationsActivity.class);
        // This waits for the badged text rather than a count of three, so the assertions do not
        // run before the badge has been applied.
        waitUntil(() -> rows(activity).contains("Cedar Elementary | 3"));

        // A row with no count, like District Office, shows its bare name with no " | " suffix.
        assertEquals(Arrays.asList("Cedar Elementary | 3", "District Office", "Summit Middle School | 1"), rows(activity));
        assertEquals("My Schools", activity.getTitle().toString());
        // Fewer than ten rows: no search box.
        assertEquals(View.GONE, activity.findViewById(R.id.genericListViewFilterContainer).getVisibility());
    }

    @Test
    public void searchFiltersByNameAndATouchOutsideDropsItsFocus() {
        // Ten organizations, one more than the previous test's limit of fewer than ten, so the
        // filter container must be visible.
        saveOrganizations(1001, 1002, 1003, 1004, 1005, 1006, 1007, 1008, 1009, 1010);
        DistrictOrganizationsActivity activity = open(DistrictOrganizationsActivity.class);
        waitUntil(() -> rows(activity).size() == 10);
        SearchView search = activity.findViewById(R.id.genericListViewFilter);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.genericListViewFilterContainer).getVisibility());

        // With submit false, the list filters as the text changes. The lower-case "middle"
        // matching "Middle" shows that matching ignores case.
        search.setQuery("middle", false);
        waitUntil(() -> rows(activity).size() == 3);
        assertEquals(Arrays.asList("Harbor Middle School", "Lakeside Middle School", "Summit Middle School"), rows(activity));

        search.setQuery("nowhere", false);
        // When nothing matches, the empty-message holder is shown instead of rows.
        waitUntil(() -> activity.findViewById(R.id.emptyMessageHolder).getVisibility() == View.VISIBLE);
        assertEquals("No result", ((android.widget.TextView) activity.findViewById(R.id.emptyMessage)).getText().toString());

        // Clearing the query brings back all ten rows and must hide the empty message again.
        search.setQuery("", false);
        waitUntil(() -> rows(activity).size() == 10);
        assertEquals(View.GONE, activity.findViewById(R.id.emptyMessageHolder).getVisibility());

        search.requestFocus();
        assertTrue(search.hasFocus());
        long now = SystemClock.uptimeMillis();
        // This is a down touch at (10, 2000) sent through the activity, aimed at a point away from
        // the search box. The activity is expected to drop the box's focus on such a touch.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 2000, 0));
        // The main looper is idled so that any work posted by the touch runs before focus is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(search.hasFocus());
    }

    @Test
    public void tappingARowMakesItCurrentSwitchesTheIconAndOpensIt() {
        saveOrganizations(1001, 1013);
        DistrictOrganizationsActivity activity = open(DistrictOrganizationsActivity.class);
        waitUntil(() -> rows(activity).size() == 2);

        // Row 0 is Cedar Elementary (id 1001), because names sort before ids matter.
        row(activity, 0).performClick();

        // Picks up the activity that the click started; its title must be the chosen
        // organization's name.
        Activity main = openStarted(activity);
        assertEquals("Cedar Elementary", main.getTitle().toString());
        assertEquals(1001, OrganizationManager_.getInstance_(context).getCurrentOrgId());
        PackageManager packageManager = context.getPackageManager();
        // Choosing 1001 enables the launcher alias named for it and disables the Default alias,
        // which is the icon switch.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packageManager.getComponentEnabledSetting(alias("UsOrg1001")));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packageManager.getComponentEnabledSetting(alias("Default")));
    }

    @Test
    public void aLongPressDeletesTheOrganizationOnlyOnYes() {
        saveOrganizations(1001, 1006);
        DistrictOrganizationsActivity activity = open(DistrictOrganizationsActivity.class);
        waitUntil(() -> rows(activity).size() == 2);

        // A long press opens a confirmation dialog titled "Delete <name>?" for that row.
        row(activity, 0).performLongClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete Cedar Elementary?", dialog.getTitleView().getText().toString());
        // The negative button must leave both rows in place.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        settle();
        assertEquals(2, rows(activity).size());

        row(activity, 0).performLongClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil(() -> rows(activity).size() == 1);
        assertEquals("Summit Middle School", rows(activity).get(0));
        // A confirmed delete shrinks the saved list to one.
        assertEquals(1, PreferencesManager_.getInstance_(context).getSavedOrganizations().size());
        // It also clears the selected flag on 1001 in the cached district model.
        assertFalse(DistrictService_.getInstance_(context).getDistrictSetupModelCache(false)
            .getDistrictModel().getOrganizations().stream().filter(o -> o.getId() == 1001).findFirst().get().isSelected());
    }

    @Test
    public void theAppIconItemTurnsIconChangesOffAndOn() {
        // No organizations are saved here; the icon item is present anyway in the default
        // deployment.
        DistrictOrganizationsActivity activity = open(DistrictOrganizationsActivity.class);
        assertNotNull(menuOf(activity).findItem(R.id.action_app_icon_settings));

        // The negative button disables icon changes, shows a toast and leaves the Default alias
        // enabled.
        shadowOf(activity).clickMenuItem(R.id.action_app_icon_settings);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(PreferencesManager_.getInstance_(context).isAppIconChangesDisabled());
        assertEquals("App icon changes disabled", ShadowToast.getTextOfLatestToast());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.getPackageManager().getComponentEnabledSetting(alias("Default")));

        // The positive button turns icon changes back on.
        shadowOf(activity).clickMenuItem(R.id.action_app_icon_settings);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(PreferencesManager_.getInstance_(context).isAppIconChangesDisabled());
        assertEquals("App icon changes enabled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyAMultiSiteAppHasTheAppIconItem() {
        // Changes the package's AppType meta-data to "portal", then reloads the deployment
        // configuration from it. This must happen before the activity opens so that its menu is
        // built from the new configuration.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
            .applicationInfo.metaData.putString("AppType", "portal");
        DeploymentConfiguration_.getInstance_(context).setupDeploymentConfiguration(context, true);

        DistrictOrganizationsActivity activity = open(DistrictOrganizationsActivity.class);

        RoboMenu menu = menuOf(activity);
        assertNotNull(menu.findItem(R.id.action_add_organization));
        assertNull(menu.findItem(R.id.action_app_icon_settings));
    }

    @Test
    public void aFetchThatBringsAChangedDistrictRefreshesTheList() {
        saveOrganizations(1001);
        DistrictOrganizationsActivity activity = open(DistrictOrganizationsActivity.class);
        waitUntil(() -> rows(activity).size() == 1);
        // The second id is saved behind the activity's back; the list keeps one row until a
        // changed district is posted.
        saveOrganizations(1001, 1006);
        DistrictService districtService = DistrictService_.getInstance_(context);

        // The same district again: nothing is posted, the list stays.
        districtService.getDistrictSetupModel(true);
        settle();
        assertEquals(1, rows(activity).size());

        // Reads the stored district cache, which the earlier fetch must have written, since a null
        // here would fail on replace. Renaming one school makes the stored copy differ from what
        // the next fetch returns, so that fetch counts as a change and refreshes the list with
        // both saved ids.
        String cached = context.getSharedPreferences("SiaPreferences", Context.MODE_PRIVATE).getString(DistrictService.DISTRICT_SETUP_CACHE, null);
        context.getSharedPreferences("SiaPreferences", Context.MODE_PRIVATE).edit()
            .putString(DistrictService.DISTRICT_SETUP_CACHE, cached.replace("Cedar Elementary", "Old Cedar")).commit();
        districtService.getDistrictSetupModel(true);
        waitUntil(() -> rows(activity).size() == 2);
        assertEquals(Arrays.asList("Cedar Elementary", "Summit Middle School"), rows(activity));
    }

    /**
     * rows is called first and its list is dropped. getChildAt indexes the RecyclerView's current
     * child views, not adapter positions.
     */
    private static View row(Activity activity, int position) {
        rows(activity);
        return ((RecyclerView) activity.findViewById(R.id.genericRecyclerView)).getChildAt(position);
    }

    /**
     * Builds the component name for a launcher alias in the fixed package; for example, "Default"
     * gives com.sampleorg.SampleSchool.Default.
     */
    private static ComponentName alias(String name) {
        return new ComponentName("com.sampleorg.SampleSchool", "com.sampleorg.SampleSchool." + name);
    }

    /**
     * Fills a fresh menu through the activity's own onCreatePanelMenu, so the items reflect its
     * configuration at the moment of the call.
     */
    private static RoboMenu menuOf(DistrictOrganizationsActivity activity) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }
}
