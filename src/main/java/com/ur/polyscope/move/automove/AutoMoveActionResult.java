package com.ur.polyscope.move.automove;

import com.ur.monitor.model.JointPositionVector;

/**
 * An auto-move to a joint position, and the extension that shows when it is done.
 */
public class AutoMoveActionResult {
    private final JointPositionVector desiredPosition;
    private final AutoMoveDoneUiExtension autoMoveDoneUiExtension;

    public AutoMoveActionResult(JointPositionVector desiredPosition, AutoMoveDoneUiExtension autoMoveDoneUiExtension) {
        this.desiredPosition = desiredPosition;
        this.autoMoveDoneUiExtension = autoMoveDoneUiExtension;
    }

    public JointPositionVector getDesiredPosition() {
        return desiredPosition;
    }

    public AutoMoveDoneUiExtension getAutoMoveDoneUiExtension() {
        return autoMoveDoneUiExtension;
    }
}
