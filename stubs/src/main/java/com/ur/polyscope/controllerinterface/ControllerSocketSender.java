package com.ur.polyscope.controllerinterface;

/**
 * Stand-in for the controller's command socket, which can't be had here: each command acts on the
 * stand-in robot, MoveRobotControllerRPC.
 */
public final class ControllerSocketSender {
    private ControllerSocketSender() {
    }

    public static void sendSetRealRobot() {
        MoveRobotControllerRPC.getRobot().selectRealRobot(true);
    }

    public static void sendSetSimulatedRobot() {
        MoveRobotControllerRPC.getRobot().selectRealRobot(false);
    }

    public static void sendStopJoint(double deceleration) {
        MoveRobotControllerRPC.getRobot().stopProgram("stop joint move, deceleration " + deceleration);
    }

    public static void sendStopLinear(double deceleration) {
        MoveRobotControllerRPC.getRobot().stopProgram("stop linear move, deceleration " + deceleration);
    }

    public static void sendStopProgram() {
        MoveRobotControllerRPC.getRobot().stopProgram("stop program");
    }
}
