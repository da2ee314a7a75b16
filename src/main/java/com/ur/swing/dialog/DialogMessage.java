package com.ur.swing.dialog;

/**
 * The title and text of a message dialog.
 */
public class DialogMessage {
    private final String title;
    private final String message;

    public DialogMessage(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
