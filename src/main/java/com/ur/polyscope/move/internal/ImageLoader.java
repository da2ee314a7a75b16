package com.ur.polyscope.move.internal;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads images from the classpath.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    /**
     * @return the icon of the resource path + fileName, described by that resource path
     * @throws NullPointerException when the path is null or there is no such image
     */
    public static Icon getIconImage(String path, String fileName) {
        String resource = path.concat(fileName);
        URL url = ImageLoader.class.getResource(resource);
        if (url == null) {
            throw new NullPointerException("no image " + resource);
        }
        return new ImageIcon(url, resource);
    }
}
