package com.ur.polyscope.controllerinterface;

/**
 * Stand-in for the controller's socket, which can't be had here: the stand-in robot selects the
 * real arm at once, so the blocking call returns when it is selected.
 */
public final class ControllerSocket {
    private ControllerSocket() {
    }

    public static void sendSetRealRobotBlocking() {
        ControllerSocketSender.sendSetRealRobot();
    }
}
