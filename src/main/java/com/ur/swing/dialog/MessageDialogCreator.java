/*
 * Shows an information dialog built from a JOptionPane, titled and worded from the DialogMessage,
 * and calls the listener once the user answers it.
 */
package com.ur.swing.dialog;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Shows message dialogs. The dialog does not block: the screen behind it keeps getting updates.
 */
public class MessageDialogCreator {
    public void showMessageDialog(DialogMessage message, MessageDialogType type, final OkDialogListener listener) {
        JOptionPane pane = new JOptionPane(message.getMessage(), JOptionPane.INFORMATION_MESSAGE);
        final JDialog dialog = pane.createDialog(message.getTitle());
        // Non-modal, so setVisible returns at once and the caller goes on.
        dialog.setModal(false);
        pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // The pane's value starts as UNINITIALIZED_VALUE; any other value, from OK or from
                // closing the window, disposes the dialog and then tells the listener.
                if (evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
                    dialog.dispose();
                    listener.okPressed();
                }
            }
        });
        dialog.setVisible(true);
    }
}
