package com.ur.polyscope.security.privilege;

/**
 * Whether a restricted action is allowed.
 */
public enum LockablePrivilegeLevel {
    ALLOWED,
    DENIED
}
