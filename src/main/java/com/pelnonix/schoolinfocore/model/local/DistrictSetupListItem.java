package com.pelnonix.schoolinfocore.model.local;

/**
 * A row of the district setup list: DistrictSetupAdapter.VIEW_TYPE_HEADER or VIEW_TYPE_ITEM.
 */
public interface DistrictSetupListItem {

    int getViewType();
}
