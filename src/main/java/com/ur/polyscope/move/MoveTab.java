/*
 * Builds the manual-move card: a centred label with the requested target and an OK button that
 * returns to the card stacked before this one, or closes the window when none is stacked.
 */
package com.ur.polyscope.move;

import com.ur.swing.CardPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The manual-move card: shows the target of a RequestManualMove, and OK goes back.
 */
public class MoveTab extends CardPanel {
    private final JLabel targetLabel = new JLabel("", SwingConstants.CENTER);

    public MoveTab(TextResource textResource) {
        setName(textResource.Manual());
        setLayout(new BorderLayout());
        add(targetLabel, BorderLayout.CENTER);
        JButton backButton = new JButton(textResource.OK());
        backButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                navigateBack();
            }
        });
        add(backButton, BorderLayout.SOUTH);
    }

    @Override
    public void enter(Object o) {
        // Any other argument, including the null that navigateBack passes, leaves the last target
        // text in place.
        if (o instanceof RequestManualMove) {
            // The target prints through JointPositionVector.toString, so a vector made without
            // values shows as "Target: undefined".
            targetLabel.setText("Target: " + ((RequestManualMove) o).getTargetJointPosition());
        }
    }
}
