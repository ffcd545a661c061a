package com.pelnonix.schoolinfocore.event;

/** Named only by SiaEventBusIndex; this part of the app is outside this code. */
public class RegisteredStudentAddEvent {
}
