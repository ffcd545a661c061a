package com.pelnonix.schoolinfocore.socket;

/** Named only by SiaEventBusIndex; this part of the app is outside this code. */
public class SocketService {
}
