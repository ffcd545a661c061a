package com.pelnonix.schoolinfocore.fragment.contactdetails;

/** Named only by SiaEventBusIndex; this part of the app is outside this code. */
public class ContactDetailsPublicConversationsFragment {
}
