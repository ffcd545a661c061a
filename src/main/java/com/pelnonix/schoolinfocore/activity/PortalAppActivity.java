package com.pelnonix.schoolinfocore.activity;

/** Named only by SiaEventBusIndex; this part of the app is outside this code. */
public class PortalAppActivity {
}
