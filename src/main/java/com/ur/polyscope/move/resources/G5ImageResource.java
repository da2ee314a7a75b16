/*
 * Loads the G5 cancel icon from the classpath folder /images/g5/ on each call.
 */
package com.ur.polyscope.move.resources;

import com.ur.lang.resources.Key;
import com.ur.polyscope.move.internal.ImageLoader;

import javax.swing.Icon;

public class G5ImageResource
{
    @Key("gtk-cancel.png")
    public static Icon gtkCancel() {
        return ImageLoader.getIconImage("/images/g5/", "gtk-cancel.png");
    }
}
