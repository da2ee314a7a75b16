package com.ur.monitor;

import com.ur.monitor.model.JointPositionVector;
import com.ur.util.event.EventNotificationService;

/**
 * One state report of the robot: whether the real arm is selected, the joints and tool pose of the
 * selected arm, and whether a program runs or the robot is security stopped.
 */
public class RobotState {
    private static RobotState latestRobotState = new RobotState(true, new JointPositionVector(), new double[6], false, false);

    public final boolean real;
    public final JointPositionVector jointPosition;
    public final double[] tool;
    public final boolean programRunning;
    public final boolean securityStopped;

    public RobotState(boolean real, JointPositionVector jointPosition, double[] tool, boolean programRunning,
                      boolean securityStopped) {
        this.real = real;
        this.jointPosition = jointPosition;
        this.tool = tool;
        this.programRunning = programRunning;
        this.securityStopped = securityStopped;
    }

    public static RobotState getLatestRobotState() {
        return latestRobotState;
    }

    /**
     * Makes the state the latest and hands it to the registered RobotStateListeners.
     */
    public static void publish(RobotState robotState) {
        latestRobotState = robotState;
        for (RobotStateListener listener : EventNotificationService.getListeners(RobotStateListener.class)) {
            listener.updateRobotState(robotState);
        }
    }
}
