package com.ur.polyscope.move.automove;

import com.ur.swing.CardPanel;

import java.awt.BorderLayout;

/**
 * The auto-move card: shows its sub panel and hands it enter and exit.
 */
public class AutoMoveTabPanel extends CardPanel implements AutoMoveTab {
    private final CardPanel autoMoveTabSubPanel;

    public AutoMoveTabPanel(CardPanel autoMoveTabSubPanel) {
        this.autoMoveTabSubPanel = autoMoveTabSubPanel;
        setLayout(new BorderLayout());
        add(autoMoveTabSubPanel, BorderLayout.CENTER);
    }

    @Override
    public void enter(Object o) {
        autoMoveTabSubPanel.enter(o);
    }

    @Override
    public Object exit() {
        return autoMoveTabSubPanel.exit();
    }
}
