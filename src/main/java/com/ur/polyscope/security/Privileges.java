/*
 * Keeps one privilege level per restricted action in an enum map and reports it wrapped in a
 * Privilege; an action never set reads as ALLOWED, and setLevel replaces any earlier level.
 */
package com.ur.polyscope.security;

import com.ur.polyscope.security.privilege.LockablePrivilegeLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * The privilege of each restricted action: allowed unless set otherwise.
 */
public class Privileges {
    private final Map<LockableRestrictedPoint, LockablePrivilegeLevel> levels =
            new EnumMap<LockableRestrictedPoint, LockablePrivilegeLevel>(LockableRestrictedPoint.class);

    public Privilege getPrivilege(LockableRestrictedPoint point) {
        // A new Privilege is made on each call, so it keeps the level at call time and does not
        // follow later setLevel calls.
        return new Privilege(levels.containsKey(point) ? levels.get(point) : LockablePrivilegeLevel.ALLOWED);
    }

    public void setLevel(LockableRestrictedPoint point, LockablePrivilegeLevel level) {
        levels.put(point, level);
    }

    /**
     * The privilege of one action.
     */
    public static class Privilege {
        private final LockablePrivilegeLevel level;

        Privilege(LockablePrivilegeLevel level) {
            this.level = level;
        }

        public LockablePrivilegeLevel getLevel() {
            return level;
        }
    }
}
