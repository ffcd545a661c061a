/*
 * Orders organization models alphabetically by name, ignoring case.
 */
package com.pelnonix.schoolinfocore.comparator;

import com.pelnonix.schoolinfocore.model.local.DistrictOrganizationModel;

import java.util.Comparator;

/**
 * By name, ignoring case.
 */
public class DistrictOrganizationModelComparator implements Comparator<DistrictOrganizationModel> {

    @Override
    public int compare(DistrictOrganizationModel o1, DistrictOrganizationModel o2) {
        // A null name on either side throws; names differing only in case compare as 0.
        return o1.getName().compareToIgnoreCase(o2.getName());
    }
}
