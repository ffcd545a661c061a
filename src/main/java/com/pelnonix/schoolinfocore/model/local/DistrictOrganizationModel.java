/*
 * Each instance is one list row: either a single organization copied from a PortalAppModel, or a
 * group once a class name is set. A group's id and name come from its class fields, and its member
 * rows go into the organizations list, which can be changed.
 */
package com.pelnonix.schoolinfocore.model.local;

import com.pelnonix.schoolinfocore.model.dto.v2.PortalAppModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the organization lists: one organization, or a group of the organizations of one class
 * (its name, id and logo those of the class).
 */
public class DistrictOrganizationModel {

    private int id;
    private String name;
    private int badgeCount;
    private String className;
    private int classId;
    private String classLogo;
    private final List<DistrictOrganizationModel> organizations = new ArrayList<>();

    public DistrictOrganizationModel() {
    }

    public DistrictOrganizationModel(PortalAppModel model) {
        // The long id is narrowed to int by the cast, keeping only its low 32 bits.
        id = (int) model.getId();
        name = model.getName();
    }

    public boolean isGroup() {
        // Whether a row is a group depends only on className. setClassName(null) makes a group a
        // single row again, while an empty name still counts as a group.
        return className != null;
    }

    public int getId() {
        return isGroup() ? classId : id;
    }

    public String getName() {
        return isGroup() ? className : name;
    }

    public String getClassLogo() {
        return classLogo;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setClassLogo(String classLogo) {
        this.classLogo = classLogo;
    }

    public List<DistrictOrganizationModel> getOrganizations() {
        return organizations;
    }
}
