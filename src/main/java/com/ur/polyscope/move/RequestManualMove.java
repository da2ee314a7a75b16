package com.ur.polyscope.move;

import com.ur.monitor.model.JointPositionVector;

/**
 * Asks the manual-move card to move the robot toward a target by hand.
 */
public class RequestManualMove {
    private final JointPositionVector targetJointPosition;

    public RequestManualMove(JointPositionVector targetJointPosition) {
        this.targetJointPosition = targetJointPosition;
    }

    public JointPositionVector getTargetJointPosition() {
        return targetJointPosition;
    }
}
