package com.ur.monitor;

/**
 * Receives each robot state while registered with the EventNotificationService.
 */
public interface RobotStateListener {
    void updateRobotState(RobotState robotState);
}
