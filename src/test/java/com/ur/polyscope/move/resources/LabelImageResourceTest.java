/*
 * Checks which URL each label icon of LabelImageResource resolves to. With no settings, every icon
 * getter resolves into the g5 folder under its Key value. The images path setting then overrides
 * the folder. The generation setting is checked on a freshly loaded copy of the class. Each
 * setting is cleared in finally so later tests are unaffected.
 */
package com.ur.polyscope.move.resources;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

import javax.swing.Icon;

import org.junit.Test;

/**
 * The label images load from the images path setting, else the g5 folder when the
 * generation is g5, else the g3 folder.
 */
public class LabelImageResourceTest {
    @Test
    public void eachLabelLoadsFromTheSettingThenTheFolderOfTheGeneration() throws Exception {
        for (Method method : LabelImageResource.class.getDeclaredMethods()) {
            // Methods returning Icon with no parameters are taken as the label getters;
            // invoke(null) needs them static.
            if (method.getReturnType() == Icon.class && method.getParameterTypes().length == 0) {
                URL url = LabelImageResource.asResource((Icon) method.invoke(null));
                assertTrue(url.toString(), url.getPath().endsWith("/images/labels/g5/" + method.getAnnotation(
                        com.ur.lang.resources.Key.class).value()));
            }
        }
        System.setProperty("polyscope.images.path", "/images/labels/g3/");
        try {
            assertTrue(LabelImageResource.asResource(LabelImageResource.leftArrow3()).getPath()
                    .endsWith("/images/labels/g3/left_arrow3.png"));
        } finally {
            System.clearProperty("polyscope.images.path");
        }

        System.setProperty("polyscope.generation", "g3");
        try {
            URL classes = new File("target/classes").toURI().toURL();
            // The loader reads target/classes, so tests must run from the project root after
            // compiling. Its parent skips the application loader, so the class loads anew under
            // the g3 setting. Reflection is needed because the copy is a different type, while
            // Icon is shared through the parent.
            Class<?> g3Labels = new URLClassLoader(new URL[] {classes}, ClassLoader.getSystemClassLoader().getParent())
                    .loadClass(LabelImageResource.class.getName());
            Object icon = g3Labels.getMethod("leftArrow3").invoke(null);
            URL url = (URL) g3Labels.getMethod("asResource", Icon.class).invoke(null, icon);
            assertTrue(url.getPath().endsWith("/images/labels/g3/left_arrow3.png"));
        } finally {
            System.clearProperty("polyscope.generation");
        }
    }
}
