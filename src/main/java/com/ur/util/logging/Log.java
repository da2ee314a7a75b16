package com.ur.util.logging;

/**
 * Writes log lines to standard error.
 */
public final class Log {
    private Log() {
    }

    public static void debug(String message) {
        System.err.println("DEBUG " + message);
    }
}
