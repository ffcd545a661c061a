package com.pelnonix.schoolinfocore.model.dto.v2;

import com.pelnonix.schoolinfocore.util.FilterHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A district, or one of its organizations. Organizations without a class have no class fields.
 */
public class PortalAppModel {

    private long id;
    private String name;
    private String organizationTerminologyPlural;
    private List<PortalAppModel> organizations = new ArrayList<>();
    private String organizationClassName;
    private int organizationClassId;
    private String organizationClassImage;
    private int organizationClassSortRank;
    /**
     * Not sent by the back end: true for the user's saved organizations, or as the user picks them.
     */
    private transient boolean selected;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOrganizationTerminologyPlural() {
        return organizationTerminologyPlural;
    }

    public List<PortalAppModel> getOrganizations() {
        return organizations;
    }

    public String getOrganizationClassName() {
        return organizationClassName;
    }

    public int getOrganizationClassId() {
        return organizationClassId;
    }

    public String getOrganizationClassImage() {
        return organizationClassImage;
    }

    public int getOrganizationClassSortRank() {
        return organizationClassSortRank;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean matchesFilter(String filter) {
        return FilterHelper.filter(filter, name);
    }
}
