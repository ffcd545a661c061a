/*
 * Response to the district setup call: the district with its organizations, and the
 * forcePrimarySiteSelection flag.
 */
package com.pelnonix.schoolinfocore.model.dto.v2;

public class DistrictSetupModel {

    private PortalAppModel districtModel;
    private boolean forcePrimarySiteSelection;

    public PortalAppModel getDistrictModel() {
        return districtModel;
    }

    public boolean isForcePrimarySiteSelection() {
        return forcePrimarySiteSelection;
    }
}
