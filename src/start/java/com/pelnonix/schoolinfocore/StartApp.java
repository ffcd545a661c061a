package com.pelnonix.schoolinfocore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnonix.schoolinfocore.activity.DistrictSetupActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric against the back-end stand-in and prints each screen: the
 * launcher lands a new user on the district setup list; three schools picked there lead to My
 * organizations. The push token is stored where the push service would store it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestSupport {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Robolectric leaves a non-daemon thread behind.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        givePushToken("sample-token");
        Activity launcher = open(DistrictSetupActivity.class);
        waitUntil(() -> !rows(launcher).isEmpty());
        print(launcher);

        RecyclerView list = launcher.findViewById(R.id.genericRecyclerView);
        for (int position : new int[] {4, 16, 21}) {
            CheckBox selected = list.getChildAt(position).findViewById(R.id.organizationSelected);
            selected.performClick();
            System.out.println("Picked: " + rows(launcher).get(position));
        }
        shadowOf(launcher).clickMenuItem(R.id.action_done);

        Activity myOrganizations = openStarted(launcher);
        waitUntil(() -> rows(myOrganizations).stream().anyMatch(row -> row.matches(".* \\| \\d+")));
        print(myOrganizations);
    }

    private static void print(Activity activity) {
        System.out.println();
        System.out.println("== " + activity.getTitle() + " ==");
        List<String> rows = rows(activity);
        for (String row : rows) {
            System.out.println("  " + row);
        }
        System.out.println();
    }
}
