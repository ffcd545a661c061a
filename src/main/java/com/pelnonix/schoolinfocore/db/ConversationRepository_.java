/*
 * Builds a ConversationRepository with its context filled in; each getInstance_ call makes a new
 * instance.
 */
package com.pelnonix.schoolinfocore.db;

import android.content.Context;

public final class ConversationRepository_
    extends ConversationRepository
{

    private Context context_;

    private ConversationRepository_(Context context) {
        context_ = context;
        init_();
    }

    public static ConversationRepository_ getInstance_(Context context) {
        return new ConversationRepository_(context);
    }

    private void init_() {
        // Sets the base class's context field, which deleteAllConversationsCache needs.
        context = context_;
    }

}
