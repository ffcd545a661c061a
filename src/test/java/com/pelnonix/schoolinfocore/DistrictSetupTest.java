/*
 * Tests the first-run district setup screen, which loads the district's organizations into a list
 * grouped by class, with one checkbox per organization. openSetup waits until every row of GROUPED
 * is shown. Tests then tap checkboxes, type into the search view, press Done or stop the back end,
 * and read the results through rows, the adapter's selected organizations and the saved ids. Taps
 * are sent as motion events so that disabled views and the activity's outside-touch handling
 * behave as they do on a device.
 */
package com.pelnonix.schoolinfocore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnonix.schoolinfocore.activity.DistrictOrganizationsActivity;
import com.pelnonix.schoolinfocore.activity.DistrictSetupActivity;
import com.pelnonix.schoolinfocore.adapter.DistrictSetupAdapter;
import com.pelnonix.schoolinfocore.model.dto.v2.PortalAppModel;
import com.pelnonix.schoolinfocore.service.DeploymentConfiguration_;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DistrictSetupTest extends AppTestSupport {

    /**
     * The full list in order: two organizations with no header, then each class header followed by
     * its members, 22 rows in all.
     */
    private static final List<String> GROUPED = Arrays.asList("Adult Education Center", "District Office",
        "Elementary Schools", "Birch Hill Elementary", "Cedar Elementary", "Fairview Elementary", "Juniper Elementary",
        "Maple Grove Elementary", "Meadowbrook Elementary", "Oakwood Elementary", "Pinecrest Elementary",
        "Sunrise Elementary", "Willow Creek Elementary",
        "Middle Schools", "Harbor Middle School", "Lakeside Middle School", "Summit Middle School",
        "High Schools", "Eastview High School", "Northgate High School", "Riverside High School", "Valley View High School");

    @Test
    public void listsTheOrganizationsGroupedUnderHeadersInTheAppThemeColours() {
        DistrictSetupActivity activity = openSetup();

        assertEquals("Select your Campus", activity.getTitle().toString());
        assertEquals(GROUPED, rows(activity));
        TextView header = (TextView) row(activity, "Middle Schools");
        // Header background and text colours are compared as ARGB ints with the theme's values.
        assertEquals(0xFF6A1B9A, ((ColorDrawable) header.getBackground()).getColor());
        assertEquals(0xFFFFEB3B, header.getCurrentTextColor());
    }

    @Test
    public void withForcedPrimarySiteSelectionASelectedRowStaysSelected() {
        // With org 2000 the list holds two rows, and a checked box cannot be unchecked: the second
        // checkbox tap and the tap on the row both leave it checked.
        DeploymentConfiguration_.getInstance_(RuntimeEnvironment.getApplication()).setOrgId(2000);
        DistrictSetupActivity activity = open(DistrictSetupActivity.class);
        waitUntil(() -> rows(activity).size() == 2);
        View row = row(activity, "Lake North Campus");
        CheckBox checkBox = row.findViewById(R.id.organizationSelected);

        tap(checkBox);
        tap(checkBox);
        assertTrue(checkBox.isChecked());
        tap(row);

        assertTrue(checkBox.isChecked());
        // The adapter's selection holds that one campus.
        assertEquals(Arrays.asList("Lake North Campus"), selected(activity));
    }

    @Test
    public void typingFiltersWithoutHeadersAndATouchOutsideDropsTheSearchFocus() {
        DistrictSetupActivity activity = openSetup();
        SearchView search = activity.findViewById(R.id.genericListViewFilter);

        // Matching ignores case and drops the headers while a query is active, so three names
        // match.
        search.setQuery("VIEW ", false);
        waitUntil(() -> rows(activity).size() == 3);
        assertEquals(Arrays.asList("Fairview Elementary", "Eastview High School", "Valley View High School"), rows(activity));

        search.setQuery("zzz", false);
        // A query with no match shows the empty message instead of the list.
        waitUntil(() -> activity.findViewById(R.id.emptyMessageHolder).isShown());
        assertEquals("No result", ((TextView) activity.findViewById(R.id.emptyMessage)).getText().toString());

        search.setQuery("", false);
        // Clearing the query brings the headers back; the wait also requires the list to be
        // visible again, because the empty message had replaced it.
        waitUntil(() -> list(activity).isShown() && rows(activity).size() == GROUPED.size());
        assertEquals(GROUPED, rows(activity));
        assertFalse(activity.findViewById(R.id.emptyMessageHolder).isShown());

        search.requestFocus();
        Rect box = new Rect();
        search.getGlobalVisibleRect(box);
        // A touch inside the search view's visible bounds keeps its focus, and a touch 200 pixels
        // below its bottom clears it.
        touch(activity, box.centerX(), box.centerY());
        assertTrue(search.hasFocus());
        touch(activity, box.centerX(), box.bottom + 200);
        assertFalse(search.hasFocus());
    }

    @Test
    public void doneSavesTheSelectionHiddenByTheFilterAndOpensMyOrganizations() {
        DistrictSetupActivity activity = openSetup();
        // Two boxes are checked, then the query "high" hides Cedar Elementary and leaves the four
        // high schools with no header.
        row(activity, "Cedar Elementary").findViewById(R.id.organizationSelected).performClick();
        row(activity, "Riverside High School").findViewById(R.id.organizationSelected).performClick();
        ((SearchView) activity.findViewById(R.id.genericListViewFilter)).setQuery("high", false);
        waitUntil(() -> rows(activity).size() == 4);

        // Done saves the selection hidden by the filter too.
        activity.getWindow().getDecorView().findViewById(R.id.action_done).performClick();

        // Both picks are saved, Cedar Elementary included, though the filter hid it.
        assertEquals(Arrays.asList(1001L, 1009L), savedIds());
        assertTrue(activity.isFinishing());
        // Setup finishes and starts the my-organizations screen, which lists both picks.
        Activity myOrganizations = openStarted(activity);
        waitUntil(() -> rows(myOrganizations).size() == 2);
        assertEquals(Arrays.asList("Cedar Elementary", "Riverside High School"), rows(myOrganizations));
    }

    @Test
    public void theLauncherShowsTheSetupOnlyToAUserWithoutSavedOrganizations() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher entry is an alias whose target activity is DistrictSetupActivity.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(DistrictSetupActivity.class.getName(),
            context.getPackageManager().getActivityInfo(launcher.getComponent(), 0).targetActivity);

        assertFalse(openSetup().isFinishing());

        // Once an organization is saved, setup finishes at once and forwards to
        // DistrictOrganizationsActivity.
        saveOrganizations(1006);
        DistrictSetupActivity returningUser = open(DistrictSetupActivity.class);
        assertTrue(returningUser.isFinishing());
        assertEquals(DistrictOrganizationsActivity.class.getName(),
            shadowOf(returningUser).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedLoadSaysSomethingWentWrong() throws Exception {
        // Without a server the load fails: a toast appears and the progress view is hidden. The
        // back end restarts in finally for later tests.
        stopBackend();
        try {
            DistrictSetupActivity activity = open(DistrictSetupActivity.class);
            waitUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals("Something went wrong, please try again.", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.findViewById(R.id.progress).isShown());
        } finally {
            startBackend();
        }
    }

    private DistrictSetupActivity openSetup() {
        DistrictSetupActivity activity = open(DistrictSetupActivity.class);
        // Waits for all rows so each test starts from the fully loaded list.
        waitUntil(() -> rows(activity).size() == GROUPED.size());
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.genericRecyclerView);
    }

    private static DistrictSetupAdapter adapter(Activity activity) {
        return (DistrictSetupAdapter) list(activity).getAdapter();
    }

    private static List<String> selected(Activity activity) {
        List<String> names = new ArrayList<>();
        for (PortalAppModel organization : adapter(activity).getSelectedOrganizations()) {
            names.add(organization.getName());
        }
        return names;
    }

    /** A finger down and up on the view, which a disabled view ignores. */
    private static void tap(View view) {
        // Both events share one down time, so they form a single gesture at the view's centre.
        // Idling runs the click that the up event posts.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(Activity activity, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Only a down event, sent to the activity rather than to a view, so the activity's own
        // touch handling decides about focus.
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }
}
