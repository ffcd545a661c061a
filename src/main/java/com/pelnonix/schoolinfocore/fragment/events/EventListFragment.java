package com.pelnonix.schoolinfocore.fragment.events;

/** Named only by SiaEventBusIndex; this part of the app is outside this code. */
public class EventListFragment {
}
