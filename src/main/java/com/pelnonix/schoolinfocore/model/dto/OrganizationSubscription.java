package com.pelnonix.schoolinfocore.model.dto;

/**
 * An organization that this install's push token follows, with its unread count.
 */
public class OrganizationSubscription {

    private int organizationId;
    private int badgeCount;

    public int getOrganizationId() {
        return organizationId;
    }

    public int getBadgeCount() {
        return badgeCount;
    }
}
