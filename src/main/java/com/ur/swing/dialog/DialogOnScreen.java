/*
 * Reports whether any window from Window.getWindows is a dialog that is showing; hidden or
 * disposed dialogs do not count.
 */
package com.ur.swing.dialog;

import java.awt.Dialog;
import java.awt.Window;

/**
 * Tells whether a dialog is on screen.
 */
public class DialogOnScreen {
    public boolean isShowingADialog() {
        for (Window window : Window.getWindows()) {
            if (window instanceof Dialog && window.isShowing()) {
                return true;
            }
        }
        return false;
    }
}
