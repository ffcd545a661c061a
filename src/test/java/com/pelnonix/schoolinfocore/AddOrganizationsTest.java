/*
 * Drives the add-organizations screen against the sample back end that AppTestSupport runs. Each
 * test saves some organization ids into preferences and opens the my-organizations activity
 * through openAddScreen, which clicks the add menu item. It then polls the rendered list with
 * waitUntil and rows. The rows are the class groups and organizations not yet saved: tapping a
 * group descends into its members, back returns, and tapping an organization saves it and starts
 * its screen. The failure cases change the deployment's org id or stop the back end, then expect a
 * toast while the activity stays open.
 */
package com.pelnonix.schoolinfocore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.pelnonix.schoolinfocore.activity.DistrictOrganizationsActivity;
import com.pelnonix.schoolinfocore.fragment.AddDistrictOrganizationsFragment;
import com.pelnonix.schoolinfocore.service.DeploymentConfiguration_;
import com.pelnonix.schoolinfocore.service.PreferencesManager;
import com.pelnonix.schoolinfocore.service.PreferencesManager_;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddOrganizationsTest extends AppTestSupport {

    /**
     * The Robolectric application that the preference and deployment singletons are fetched for.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listsTheUnsavedOrganizationsWithOneRowPerClass() {
        // Four ids are saved, so the add screen lists only what remains of the district. The
        // assertion below expects that remainder as one standalone organization and two class
        // rows.
        saveOrganizations(1013, 1006, 1007, 1008);

        DistrictOrganizationsActivity activity = openAddScreen();
        // The list fills only after a network load, so the test polls until a known row appears
        // instead of asserting right after the menu click.
        waitUntil(() -> rows(activity).contains("Adult Education Center"));

        assertEquals(Arrays.asList("Adult Education Center", "Elementary Schools", "High Schools"), rows(activity));
        // A class row shows its class drawable; logoOf reads the resource id that the row's first
        // child was created from.
        assertEquals(R.drawable.class_elementary, logoOf(activity, "Elementary Schools"));
        // 0 is what logoOf returns for a hidden logo, so a standalone organization row carries no
        // class image.
        assertEquals(0, logoOf(activity, "Adult Education Center"));
        assertEquals("Select your Campus", activity.getTitle().toString());
        // Once rows are shown, the progress indicator must be gone.
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void titlesTheScreenFromTheDeploymentElseTheSavedSelectorTitle() {
        saveOrganizations(1013);
        // With no SelectYourSiteText in the deployment, the title comes from this saved
        // preference.
        PreferencesManager_.getInstance_(app).getPreferences().edit()
            .putString(PreferencesManager.ORGANIZATION_SELECTOR_TITLE, "Pick a campus").apply();
        DistrictOrganizationsActivity activity = openAddScreen();
        waitUntil(() -> !rows(activity).isEmpty());
        assertEquals("Pick a campus", activity.getTitle().toString());

        // Puts SelectYourSiteText into the manifest meta-data that Robolectric keeps for the
        // package; its value names the string resource app_name.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
            .applicationInfo.metaData.putString("SelectYourSiteText", "app_name");
        // Rereads the manifest so the new meta-data applies. The screen opened next expects that
        // resource's text, which wins over the saved title.
        DeploymentConfiguration_.getInstance_(app).setupDeploymentConfiguration(app, true);
        DistrictOrganizationsActivity deployed = openAddScreen();
        waitUntil(() -> !rows(deployed).isEmpty());
        assertEquals("Sample School", deployed.getTitle().toString());
    }

    @Test
    public void tappingAGroupListsItsUnsavedMembersAndBackReturnsToTheGroups() {
        // With 1009 saved, the group lists three schools, and Riverside High School is the one the
        // expected list lacks.
        saveOrganizations(1009);
        DistrictOrganizationsActivity activity = openAddScreen();
        waitUntil(() -> rows(activity).contains("High Schools"));

        tap(activity, "High Schools");
        waitUntil(() -> rows(activity).contains("Eastview High School"));

        assertEquals(Arrays.asList("Eastview High School", "Northgate High School", "Valley View High School"), rows(activity));
        // The members are shown by a fragment added under this tag on top of the group list.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("DistrictOrganizations3") instanceof AddDistrictOrganizationsFragment);

        // Back pops the member fragment, and the group list returns with its five rows.
        activity.onBackPressed();
        waitUntil(() -> rows(activity).contains("High Schools"));
        assertEquals(5, rows(activity).size());
    }

    @Test
    public void tappingAnOrganizationSavesAndOpensIt() {
        saveOrganizations(1013);
        DistrictOrganizationsActivity activity = openAddScreen();
        waitUntil(() -> rows(activity).contains("Adult Education Center"));

        // Tapping an organization saves it and starts its screen; openStarted builds that next
        // activity, whose title is the organization's name.
        tap(activity, "Adult Education Center");

        assertEquals("Adult Education Center", openStarted(activity).getTitle().toString());
        // The new id is appended after the one saved before, giving 1013 then 1014.
        assertEquals(Arrays.asList(1013L, 1014L), savedIds());
        // Back leaves the add screen for the my-organizations list, which now holds both saved
        // organizations.
        activity.onBackPressed();
        waitUntil(() -> rows(activity).size() == 2);
        assertEquals(Arrays.asList("Adult Education Center", "District Office"), rows(activity));

        // Opening the add screen again leaves out the newly saved organization, so only the three
        // class rows remain.
        shadowOf(activity).clickMenuItem(R.id.action_add_organization);
        waitUntil(() -> rows(activity).contains("Elementary Schools"));
        assertEquals(Arrays.asList("Elementary Schools", "High Schools", "Middle Schools"), rows(activity));
    }

    @Test
    public void saysSoWhenEveryOrganizationIsSaved() {
        // Every id from 1001 to 1019 is saved, so there is nothing left to add.
        saveOrganizations(1001, 1002, 1003, 1004, 1005, 1006, 1007, 1008, 1009, 1010,
            1011, 1012, 1013, 1014, 1015, 1016, 1017, 1018, 1019);

        DistrictOrganizationsActivity activity = openAddScreen();
        // With nothing left, the empty-message holder replaces the list.
        waitUntil(() -> activity.findViewById(R.id.emptyMessageHolder).getVisibility() == View.VISIBLE);

        assertEquals("You have already selected all Campuses", ((TextView) activity.findViewById(R.id.emptyMessage)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.genericRecyclerView).getVisibility());
    }

    @Test
    public void goesBackWithAToastWhenTheSetupCannotBeLoaded() throws Exception {
        // With org id 999 the setup load fails, and the screen must give up.
        DeploymentConfiguration_.getInstance_(app).setOrgId(999);
        assertTheAddScreenGivesUp();

        // This is the same give-up path with the manifest's org id but no server running; finally
        // restarts it for the tests that follow.
        stopBackend();
        try {
            DeploymentConfiguration_.getInstance_(app).setOrgId(1000);
            assertTheAddScreenGivesUp();
        } finally {
            startBackend();
        }
    }

    @Test
    public void filtersTenOrMoreRowsByName() {
        // Nothing is saved here, yet the top level has fewer than ten rows, so its filter stays
        // hidden.
        DistrictOrganizationsActivity activity = openAddScreen();
        waitUntil(() -> rows(activity).contains("Elementary Schools"));
        View searchBox = activity.findViewById(R.id.genericListViewFilterContainer);
        assertEquals(View.GONE, searchBox.getVisibility());

        // Elementary Schools has ten members, enough to show the filter. The nested fragment has
        // its own filter container, so the container is looked up again.
        tap(activity, "Elementary Schools");
        waitUntil(() -> rows(activity).size() == 10);
        View nestedSearchBox = activity.findViewById(R.id.genericListViewFilterContainer);
        assertEquals(View.VISIBLE, nestedSearchBox.getVisibility());

        ((SearchView) activity.findViewById(R.id.genericListViewFilter)).setQuery("BROOK", false);
        waitUntil(() -> rows(activity).size() == 1);
        assertEquals(Arrays.asList("Meadowbrook Elementary"), rows(activity));
    }

    /** My organizations, loaded, with the add menu item clicked. */
    private DistrictOrganizationsActivity openAddScreen() {
        DistrictOrganizationsActivity activity = open(DistrictOrganizationsActivity.class);
        View empty = activity.findViewById(R.id.emptyMessageHolder);
        // Waits until the first load of saved organizations ends, shown either by rows or by the
        // empty message, before the add item is clicked.
        waitUntil(() -> empty.getVisibility() == View.VISIBLE || !rows(activity).isEmpty());
        shadowOf(activity).clickMenuItem(R.id.action_add_organization);
        return activity;
    }

    private void assertTheAddScreenGivesUp() {
        DistrictOrganizationsActivity activity = openAddScreen();
        // Takes the toast count before waiting, so only a toast from this attempt ends the wait;
        // this matters because one test calls this helper twice.
        int toasts = ShadowToast.shownToastCount();
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);

        assertEquals("Something went wrong, please try again.", ShadowToast.getTextOfLatestToast());
        // Giving up removes the add fragment, so none is left under that tag, the title returns to
        // My Schools and the activity stays open.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("DistrictSchoolsFragment"));
        assertEquals("My Schools", activity.getTitle().toString());
        assertFalse(activity.isFinishing());
    }

    private static void tap(DistrictOrganizationsActivity activity, String text) {
        row(activity, text).performClick();
        // Idles the main looper so the work the click posted has run before the caller reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int logoOf(DistrictOrganizationsActivity activity, String text) {
        // The logo is the row's first child: a hidden logo gives 0, otherwise the id of the
        // resource its drawable came from.
        ImageView logo = (ImageView) ((ViewGroup) row(activity, text)).getChildAt(0);
        return logo.getVisibility() == View.VISIBLE ? shadowOf(logo.getDrawable()).getCreatedFromResId() : 0;
    }
}
