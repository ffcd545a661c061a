/*
 * Header row of the district setup list, holding a name; it reports VIEW_TYPE_HEADER so the
 * adapter can tell it from item rows.
 */
package com.pelnonix.schoolinfocore.model.local;

import com.pelnonix.schoolinfocore.adapter.DistrictSetupAdapter;

public class DistrictSetupGroupHeader implements DistrictSetupListItem {

    private final String name;

    public DistrictSetupGroupHeader(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getViewType() {
        return DistrictSetupAdapter.VIEW_TYPE_HEADER;
    }
}
