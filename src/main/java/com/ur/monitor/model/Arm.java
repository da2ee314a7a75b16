package com.ur.monitor.model;

/**
 * The arm as the monitor reports it: the selected arm's joints and tool, and whether it is the real
 * one.
 */
public class Arm {
    private final boolean realRobot;
    private final JointPositionVector actualJointsPosition;
    private final Tool tool;

    public Arm(boolean realRobot, JointPositionVector actualJointsPosition, double[] toolPose) {
        this.realRobot = realRobot;
        this.actualJointsPosition = actualJointsPosition;
        this.tool = new Tool(new CartesianInfo(toolPose));
    }

    public boolean isRealRobot() {
        return realRobot;
    }

    public JointPositionVector getActualJointsPosition() {
        return actualJointsPosition;
    }

    public Tool getTool() {
        return tool;
    }
}
