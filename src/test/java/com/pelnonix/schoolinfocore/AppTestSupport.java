package com.pelnonix.schoolinfocore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnonix.schoolinfocore.model.local.SavedOrganization;
import com.pelnonix.schoolinfocore.service.FirebaseTokenService_;
import com.pelnonix.schoolinfocore.service.OrganizationManager;
import com.pelnonix.schoolinfocore.service.PreferencesManager_;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import schoolbackend.SchoolBackendStub;

/**
 * Runs the back-end stand-in with the sample data on the port that the manifest's BaseUrl names,
 * and closes every screen a test opened, so that nothing stays registered on the bus.
 */
public abstract class AppTestSupport {

    protected static final Path SAMPLE_DATA = Paths.get("stubs/backend/sample-district.json");
    private static SchoolBackendStub backend;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = SchoolBackendStub.start(backendPort(), SAMPLE_DATA);
    }

    /** The port of the manifest's BaseUrl, where the app looks for the back end. */
    private static int backendPort() throws Exception {
        Matcher matcher = Pattern.compile("\"BaseUrl\" android:value=\"http://localhost:(\\d+)\"")
            .matcher(new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml"))));
        matcher.find();
        return Integer.parseInt(matcher.group(1));
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The app's start loads the organization's settings from the back end; the screens read them as they open. */
    @Before
    public void waitForTheSettingsLoadedAtStart() {
        waitUntil(() -> PreferencesManager_.getInstance_(RuntimeEnvironment.getApplication()).getPreferences().contains(OrganizationManager.APP_SETTINGS));
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : controllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends Activity> T open(Class<T> activityClass) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** The screen that the activity asked the system to start next, opened. */
    protected Activity openStarted(Activity from) {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<?> controller = Robolectric.buildActivity(classOf(intent), intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(android.content.Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The ids of the saved organizations, in the order they were saved. */
    protected static List<Long> savedIds() {
        List<Long> ids = new ArrayList<>();
        for (SavedOrganization organization : PreferencesManager_.getInstance_(RuntimeEnvironment.getApplication()).getSavedOrganizations()) {
            ids.add(organization.getId());
        }
        return ids;
    }

    protected static void saveOrganizations(long... ids) {
        List<SavedOrganization> organizations = new ArrayList<>();
        for (long id : ids) {
            organizations.add(new SavedOrganization(id));
        }
        PreferencesManager_.getInstance_(RuntimeEnvironment.getApplication()).setSavedOrganizations(organizations);
    }

    /** Stores the token where the push service would. */
    protected static void givePushToken(String token) {
        FirebaseTokenService_.getInstance_(RuntimeEnvironment.getApplication()).setToken(token);
    }

    /** Runs the main looper until the condition holds, while the background work goes on. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the pending background work finish. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The texts of each shown row of the list, joined with " | " within a row. */
    protected static List<String> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.genericRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /** The shown row whose texts are these. */
    protected static View row(Activity activity, String text) {
        int index = rows(activity).indexOf(text);
        assertTrue(text + " not listed", index >= 0);
        return ((RecyclerView) activity.findViewById(R.id.genericRecyclerView)).getChildAt(index);
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = texts(((ViewGroup) view).getChildAt(i));
                if (!child.isEmpty()) {
                    text.append(text.length() > 0 ? " | " : "").append(child);
                }
            }
        }
        return text.toString();
    }
}
