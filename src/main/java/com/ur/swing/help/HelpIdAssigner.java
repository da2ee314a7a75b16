package com.ur.swing.help;

import javax.swing.JComponent;

/**
 * Ties a component to its page in the help.
 */
public class HelpIdAssigner {
    public void assignHelpId(JComponent component, String helpId) {
        component.putClientProperty("HelpId", helpId);
    }
}
