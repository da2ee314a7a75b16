package com.ur.polyscope.viewfacade.initialization;

/**
 * Brings the robot to its running mode.
 */
public interface RobotInitializationService {
    /**
     * Starts the robot when it is not running.
     */
    void initializeRobot();

    boolean isRobotRunning();
}
