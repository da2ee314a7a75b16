package com.ur.swing.dialog;

/**
 * Called when the OK button of a dialog is pressed; does nothing unless overridden.
 */
public class OkDialogListener {
    public void okPressed() {
    }
}
