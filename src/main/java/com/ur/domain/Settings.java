package com.ur.domain;

/**
 * The program's settings, from system properties.
 */
public final class Settings {
    private Settings() {
    }

    /**
     * @return the classpath folder of the label images, from polyscope.images.path, or null when unset
     */
    public static String loadImagesPath() {
        return System.getProperty("polyscope.images.path");
    }
}
