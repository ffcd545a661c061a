/*
 * Clears the cached conversations by emptying one private shared-preferences file.
 */
package com.pelnonix.schoolinfocore.db;

import android.content.Context;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Keeps the conversations cached from the back end.
 */
@EBean
public class ConversationRepository {

    public static final String CONVERSATIONS_CACHE = "ConversationsCache";

    @RootContext
    protected Context context;

    public void deleteAllConversationsCache() {
        // apply() empties the in-memory preferences at once but writes to disk in the background.
        context.getSharedPreferences(CONVERSATIONS_CACHE, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
