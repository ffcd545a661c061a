package com.pelnonix.schoolinfocore.fragment.login;

/** Named only by SiaEventBusIndex; this part of the app is outside this code. */
public class RegisterFragment {
}
