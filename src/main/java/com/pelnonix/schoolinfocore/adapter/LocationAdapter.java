package com.pelnonix.schoolinfocore.adapter;

/** Named only by SiaEventBusIndex; this part of the app is outside this code. */
public class LocationAdapter {
}
