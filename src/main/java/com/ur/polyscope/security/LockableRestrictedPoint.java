package com.ur.polyscope.security;

/**
 * The actions a privilege level can restrict.
 */
public enum LockableRestrictedPoint {
    MOVE
}
