/*
 * Stores each content type's revision hash in the shared preferences under REVISION_HASH plus the
 * type name, and can remove all such entries at once.
 */
package com.pelnonix.schoolinfocore.service;

import android.content.SharedPreferences;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Keeps the revision hash of each content type, as the back end last reported it.
 */
@EBean
public class ContentManager {

    /**
     * Key prefix: a content type named news is stored under revisionHash_news.
     */
    public static final String REVISION_HASH = "revisionHash_";

    @Bean
    protected PreferencesManager preferencesManager;

    public void setRevisionHash(String contentType, String revisionHash) {
        preferencesManager.getPreferences().edit().putString(REVISION_HASH + contentType, revisionHash).apply();
    }

    public void clearAllRevisionHash() {
        SharedPreferences.Editor editor = preferencesManager.getPreferences().edit();
        // Queues removal of every key with the prefix, and the single apply below writes all the
        // removals together.
        for (String key : preferencesManager.getPreferences().getAll().keySet()) {
            if (key.startsWith(REVISION_HASH)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }
}
