package com.ur.view.constants.dev;

/**
 * The modes of the robot: it starts powered off and is running once initialized.
 */
public enum RobotMode {
    POWER_OFF,
    RUNNING
}
