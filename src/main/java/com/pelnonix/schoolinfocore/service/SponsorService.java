package com.pelnonix.schoolinfocore.service;

/** Named only by SiaEventBusIndex; this part of the app is outside this code. */
public class SponsorService {
}
