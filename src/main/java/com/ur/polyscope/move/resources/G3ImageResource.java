/*
 * Loads the G3 OK and cancel icons from the classpath folder /images/g3/ on each call; each
 * method's Key names its file.
 */
package com.ur.polyscope.move.resources;

import com.ur.lang.resources.Key;
import com.ur.polyscope.move.internal.ImageLoader;

import javax.swing.Icon;

public class G3ImageResource
{
    @Key("gtk-ok.png")
    public static Icon gtkOk() {
        return ImageLoader.getIconImage("/images/g3/", "gtk-ok.png");
    }

    @Key("gtk-cancel.png")
    public static Icon gtkCancel() {
        return ImageLoader.getIconImage("/images/g3/", "gtk-cancel.png");
    }
}
