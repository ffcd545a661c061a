package com.pelnonix.schoolinfocore.event;

/**
 * Posted sticky once the launcher icon has switched to another activity alias.
 */
public class AppIconChangedEvent {

    private final String activityAliasName;

    public AppIconChangedEvent(String activityAliasName) {
        this.activityAliasName = activityAliasName;
    }
}
