package com.ur.swing;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * Creates the widgets of the screens.
 */
public class WidgetFactory {
    /**
     * @return a button of the action, named by the action's "InternalName" value
     */
    public JButton createButton(Action action) {
        JButton button = new JButton(action);
        button.setName((String) action.getValue("InternalName"));
        return button;
    }
}
