package com.ur.polyscope.move.automove;

import com.ur.monitor.model.JointPositionVector;

/**
 * This interface starts automove mode.
 */
public interface NeedToAutoMoveRobot {
    /**
     * Move robot to desired position in automove mode.
     *
     * @param desiredPosition target joint position
     * @return result of the automove action
     */
    AutoMoveActionResult moveTo(JointPositionVector desiredPosition);
}
