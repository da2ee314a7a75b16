package com.ur.polyscope.move.automove;

import javax.swing.JPanel;

/**
 * The card shown, with its description, when the real robot has reached the target.
 */
public interface AutoMoveDoneUiExtension {
    void bind(AutoMoveDone autoMoveDone);

    JPanel createPanel();

    String getDescription();
}
