package com.pelnonix.schoolinfocore.event.content;

/** Named only by SiaEventBusIndex; this part of the app is outside this code. */
public class SponsorsChangedEvent {
}
