/*
 * Orders portal app models alphabetically by name, ignoring case.
 */
package com.pelnonix.schoolinfocore.comparator;

import com.pelnonix.schoolinfocore.model.dto.v2.PortalAppModel;

import java.util.Comparator;

/**
 * By name, ignoring case.
 */
public class PortalAppModelComparator implements Comparator<PortalAppModel> {

    @Override
    public int compare(PortalAppModel o1, PortalAppModel o2) {
        // Names differing only in case compare as equal.
        return o1.getName().compareToIgnoreCase(o2.getName());
    }
}
