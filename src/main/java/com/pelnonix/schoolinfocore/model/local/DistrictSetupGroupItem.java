/*
 * Item row of the district setup list that wraps one PortalAppModel. The model is held by
 * reference, so calling setSelected on it changes the same object the adapter gave.
 */
package com.pelnonix.schoolinfocore.model.local;

import com.pelnonix.schoolinfocore.adapter.DistrictSetupAdapter;
import com.pelnonix.schoolinfocore.model.dto.v2.PortalAppModel;

public class DistrictSetupGroupItem implements DistrictSetupListItem {

    private final PortalAppModel model;

    public DistrictSetupGroupItem(PortalAppModel model) {
        this.model = model;
    }

    public PortalAppModel getModel() {
        return model;
    }

    @Override
    public int getViewType() {
        return DistrictSetupAdapter.VIEW_TYPE_ITEM;
    }
}
