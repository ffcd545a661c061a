package com.pelnonix.schoolinfocore;

import static org.junit.Assert.assertEquals;

import com.pelnonix.schoolinfocore.activity.DistrictOrganizationsActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyOrganizationsTest extends AppTestSupport {

    @Test
    public void listsTheSavedOrganizationsSortedWithTheirBadges() {
        saveOrganizations(1013, 1001, 1006);
        givePushToken("sample-token");

        DistrictOrganizationsActivity activity = open(DistrictOrganizationsActivity.class);
        waitUntil(() -> rows(activity).contains("Cedar Elementary | 3"));

        assertEquals(Arrays.asList("Cedar Elementary | 3", "District Office", "Summit Middle School | 1"), rows(activity));
        assertEquals("My Schools", activity.getTitle().toString());
    }
}
