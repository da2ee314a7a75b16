package com.ur.lang.resources;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The file a resource method loads.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Key {
    String value();
}
