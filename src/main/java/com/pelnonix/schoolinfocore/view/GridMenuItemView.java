package com.pelnonix.schoolinfocore.view;

/** Named only by SiaEventBusIndex; this part of the app is outside this code. */
public class GridMenuItemView {
}
