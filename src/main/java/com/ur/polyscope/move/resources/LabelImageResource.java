/*
 * Supplies label icons by file name, searching a chain of image directories for each one. The
 * static initializer sets isG5 from a system property and then loads each of the ten label icons
 * once. The lookup reads isG5, so the flag must be set before those loads run. Each public
 * accessor runs the same lookup on every call. asResource maps an icon back to a URL through its
 * description.
 */
package com.ur.polyscope.move.resources;

import com.ur.domain.Settings;
import com.ur.lang.resources.Key;
import com.ur.polyscope.move.internal.ImageLoader;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class LabelImageResource
{
    private static boolean isG5 = true;
    
    static
    {
        // With the property unset this defaults to "g5", so isG5 stays true; a value such as "G3"
        // makes it false.
        isG5 = System.getProperty("polyscope.generation","g5").equalsIgnoreCase("g5");
        
        // Preload all label images
        tryGetImage("translate_arrows_rgb_bluish.png");
        tryGetImage("right_arrow3.png");
        tryGetImage("rotate_arrows_rgb_bluish.png");
        tryGetImage("left_arrow3_selected.png");
        tryGetImage("translate_arrows_mask.png");
        tryGetImage("rotate_arrows_mask.png");
        tryGetImage("rotate_arrows.png");
        tryGetImage("right_arrow3_selected.png");
        tryGetImage("left_arrow3.png");
        tryGetImage("translate_arrows.png");
    }

    // Tries the configured image path first, then the generation-specific defaults (g5, then g3)
    private static Icon tryGetImage(String fileName) 
    {
        try
        {
            // Only a NullPointerException moves the search to the next directory; any other
            // exception propagates to the caller.
            return ImageLoader.getIconImage(Settings.loadImagesPath(), fileName);
        }
        catch(NullPointerException npe)
        {
            try 
            {
                // When isG5 is false the g5 directory is skipped and the search goes straight to
                // g3.
                if(isG5)
                    return ImageLoader.getIconImage("/images/labels/g5/", fileName);
            }
            catch(NullPointerException npe2)
            {}
            // A NullPointerException thrown here escapes the catch block; during static
            // initialization it would surface as an ExceptionInInitializerError.
            return ImageLoader.getIconImage("/images/labels/g3/", fileName);
        }
    }

        /**
         * Each accessor's key is the same file name it passes to the lookup.
         */
        @Key("translate_arrows_rgb_bluish.png")
            public static Icon translateArrowsRgbBluish() {
                    return tryGetImage("translate_arrows_rgb_bluish.png");
    }
        @Key("right_arrow3.png")
            public static Icon rightArrow3() {
                    return tryGetImage("right_arrow3.png");
    }
        @Key("rotate_arrows_rgb_bluish.png")
            public static Icon rotateArrowsRgbBluish() {
                    return tryGetImage("rotate_arrows_rgb_bluish.png");
    }
        @Key("left_arrow3_selected.png")
            public static Icon leftArrow3Selected() {
                    return tryGetImage("left_arrow3_selected.png");
    }
        @Key("translate_arrows_mask.png")
            public static Icon translateArrowsMask() {
                    return tryGetImage("translate_arrows_mask.png");
    }
        @Key("rotate_arrows_mask.png")
            public static Icon rotateArrowsMask() {
                    return tryGetImage("rotate_arrows_mask.png");
    }
        @Key("rotate_arrows.png")
            public static Icon rotateArrows() {
                    return tryGetImage("rotate_arrows.png");
    }
        @Key("right_arrow3_selected.png")
            public static Icon rightArrow3Selected() {
                    return tryGetImage("right_arrow3_selected.png");
    }
        @Key("left_arrow3.png")
            public static Icon leftArrow3() {
                    return tryGetImage("left_arrow3.png");
    }
        @Key("translate_arrows.png")
            public static Icon translateArrows() {
                    return tryGetImage("translate_arrows.png");
    }


	public static URL asResource(Icon iconFromImageResource) {
		// The cast requires an ImageIcon, and its description is used as a resource path: with a
		// leading slash it resolves from the classpath root, otherwise relative to this class's
		// package.
		return LabelImageResource.class.getResource(((ImageIcon) iconFromImageResource).getDescription());
	}
}
