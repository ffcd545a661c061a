package com.pelnonix.schoolinfocore.fragment.conversation;

/** Named only by SiaEventBusIndex; this part of the app is outside this code. */
public class PublicConversationsFragment {
}
