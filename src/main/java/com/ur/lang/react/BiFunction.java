package com.ur.lang.react;

/**
 * Combines two values into one.
 */
public interface BiFunction<A, B, R> {
    R apply(A a, B b);
}
