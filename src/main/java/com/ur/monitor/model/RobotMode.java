/*
 * Holds one mode report from the monitor as an immutable value: the mode from the view constants,
 * and whether a program runs and whether the robot is security stopped.
 */
package com.ur.monitor.model;

/**
 * The robot's mode as the monitor reports it.
 */
public class RobotMode {
    /**
     * Fully qualified because this class has the same simple name, RobotMode.
     */
    private final com.ur.view.constants.dev.RobotMode robotMode;
    private final boolean programRunning;
    private final boolean securityStopped;

    public RobotMode(com.ur.view.constants.dev.RobotMode robotMode, boolean programRunning, boolean securityStopped) {
        this.robotMode = robotMode;
        this.programRunning = programRunning;
        this.securityStopped = securityStopped;
    }

    public com.ur.view.constants.dev.RobotMode getRobotMode() {
        return robotMode;
    }

    public boolean isProgramRunning() {
        return programRunning;
    }

    public boolean isSecurityStopped() {
        return securityStopped;
    }
}
