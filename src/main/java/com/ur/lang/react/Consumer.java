package com.ur.lang.react;

/**
 * Receives the values a recipe publishes.
 */
public interface Consumer<T> {
    void accept(T value);
}
