package com.pelnonix.schoolinfocore.model.local;

/**
 * An organization that the user has picked; PreferencesManager keeps them.
 */
public class SavedOrganization {

    private final long id;

    public SavedOrganization(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
