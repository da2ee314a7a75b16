package com.ur.util.swing;

/**
 * HTML text for Swing labels.
 */
public final class HTML {
    private HTML() {
    }

    public static String html(String text) {
        return "<html>" + text + "</html>";
    }
}
