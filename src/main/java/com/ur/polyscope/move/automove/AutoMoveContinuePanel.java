/*
 * Serves as the default done extension: the panel itself is the card shown when the real robot
 * reaches the target, with one bold Continue button that forwards to the AutoMoveDone bound to it.
 */
package com.ur.polyscope.move.automove;

import com.ur.polyscope.move.TextResource;

import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.inject.Inject;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The default done extension: Continue goes back.
 */
public class AutoMoveContinuePanel extends JPanel implements AutoMoveDoneUiExtension {
    private final TextResource textResource;
    private AutoMoveDone autoMoveDone;

    @Inject
    public AutoMoveContinuePanel(TextResource textResource) {
        this.textResource = textResource;
        JButton continueButton = new JButton(textResource.Continue());
        continueButton.setFont(new Font("Dialog", Font.BOLD, 18));
        continueButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // bind must have been called before a press; until then autoMoveDone is null and a
                // press throws NullPointerException.
                autoMoveDone.continuePressed();
            }
        });
        setLayout(new GridBagLayout());
        add(continueButton);
    }

    public void bind(AutoMoveDone autoMoveDone) {
        this.autoMoveDone = autoMoveDone;
    }

    public JPanel createPanel() {
        // Returns this same panel on each call, not a new one, so every caller gets the one bound
        // instance.
        return this;
    }

    public String getDescription() {
        return textResource.automoveDone();
    }
}
