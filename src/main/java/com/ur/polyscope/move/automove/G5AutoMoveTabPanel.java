/*
 * Auto-move tab panel built around the injected G5 sub-panel.
 */
package com.ur.polyscope.move.automove;

import javax.inject.Inject;

public class G5AutoMoveTabPanel extends AutoMoveTabPanel {
    @Inject
    public G5AutoMoveTabPanel(G5AutoMoveTabSubPanel autoMoveTabSubPanel) {
        super(autoMoveTabSubPanel);
    }

}
