package com.ur.polyscope.move.poseeditor;

import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;

/**
 * A target tool pose, with the joint position to reach it by, or null.
 */
public class PoseRequest {
    private final Pose6d targetToolPose;
    private final JointPositionVector targetJointPosition;

    public PoseRequest(Pose6d targetToolPose, JointPositionVector targetJointPosition) {
        this.targetToolPose = targetToolPose;
        this.targetJointPosition = targetJointPosition;
    }

    public Pose6d getTargetToolPose() {
        return targetToolPose;
    }

    public JointPositionVector getTargetJointPosition() {
        return targetJointPosition;
    }
}
