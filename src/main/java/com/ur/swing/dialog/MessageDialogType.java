package com.ur.swing.dialog;

/**
 * The kinds of message dialog.
 */
public enum MessageDialogType {
    MESSAGE
}
