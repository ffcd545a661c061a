/*
 * Four constants, named for whether and when sign-in is asked for.
 */
package com.pelnonix.schoolinfocore.service;

public enum LoginType {
    NONE,
    REQUIRED,
    OPTIONAL,
    REGISTER_FIRST
}
