package com.ur.util.event;

/**
 * A subscription to a recipe; once disposed it receives nothing more.
 */
public interface Subscription {
    void dispose();
}
