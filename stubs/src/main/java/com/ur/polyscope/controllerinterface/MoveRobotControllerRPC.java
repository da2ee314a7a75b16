package com.ur.polyscope.controllerinterface;

import com.ur.lang.react.Recipe;
import com.ur.monitor.RobotState;
import com.ur.monitor.model.Arm;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.monitor.model.RobotMode;
import com.ur.polyscope.viewfacade.initialization.RobotInitializationService;
import com.ur.util.logging.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Stand-in for the robot controller, which can't be had here: one simulated robot. It has a real
 * and a simulated arm of six joints and a switch between them; a move program moves the selected
 * arm toward its goal at a fixed joint speed on each tick and ends there, and selecting an arm
 * ends it. The joints map one to one onto the tool pose. The robot starts powered off. It reports
 * to the monitor once when created and on each tick of a Swing timer, so all of it runs on the
 * event thread. The static senders of ControllerSocketSender and ControllerSocket act on the robot
 * created last.
 */
public class MoveRobotControllerRPC implements RobotInitializationService {
    /**
     * Radians each joint moves per tick.
     */
    private static final double JOINT_SPEED = 0.05;
    private static MoveRobotControllerRPC robot;

    private final Recipe<Arm> armRecipe;
    private final Recipe<RobotMode> robotModeRecipe;
    private final JointPositionVector realJoints = new JointPositionVector(0, 0, 0, 0, 0, 0);
    private final JointPositionVector simulatedJoints = new JointPositionVector(0, 0, 0, 0, 0, 0);
    private boolean real = true;
    private com.ur.view.constants.dev.RobotMode robotMode = com.ur.view.constants.dev.RobotMode.POWER_OFF;
    /**
     * The goal of the running move program, or null.
     */
    private JointPositionVector goal;
    private final Timer timer = new Timer(50, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            tick();
        }
    });

    public MoveRobotControllerRPC(Recipe<Arm> armRecipe, Recipe<RobotMode> robotModeRecipe) {
        this.armRecipe = armRecipe;
        this.robotModeRecipe = robotModeRecipe;
        robot = this;
        publish();
    }

    static MoveRobotControllerRPC getRobot() {
        return robot;
    }

    /**
     * Starts the ticks.
     */
    public void start() {
        timer.start();
    }

    public void initializeRobot() {
        if (!isRobotRunning()) {
            Log.debug("robot: initialize");
            robotMode = com.ur.view.constants.dev.RobotMode.RUNNING;
        }
    }

    public boolean isRobotRunning() {
        return robotMode == com.ur.view.constants.dev.RobotMode.RUNNING;
    }

    public void sendSimulatedRobotProgram(JointPositionVector start, JointPositionVector target) {
        Log.debug("robot: simulated program from " + start + " to " + target);
        simulatedJoints.set(start);
        runProgram(target);
    }

    public void sendSimulatedRobotProgram(JointPositionVector start, Pose6d target) {
        sendSimulatedRobotProgram(start, new ControllerRPC().getInverseKinematics(target, start));
    }

    public void sendMoveJProgram(JointPositionVector target) {
        Log.debug("robot: moveJ to " + target);
        runProgram(target);
    }

    /**
     * @param joints the joints to reach the pose by, or null to take them from the kinematics
     */
    public void sendMoveLProgram(Pose6d target, JointPositionVector joints) {
        Log.debug("robot: moveL with joints " + joints);
        runProgram(joints != null ? joints : new ControllerRPC().getInverseKinematics(target, null));
    }

    /**
     * A goal that is missing or undefined runs no program.
     */
    private void runProgram(JointPositionVector target) {
        goal = null;
        if (target != null && !target.isUndefined()) {
            goal = new JointPositionVector();
            goal.set(target);
        }
    }

    void selectRealRobot(boolean selectReal) {
        Log.debug(selectReal ? "robot: select real" : "robot: select simulated");
        if (!selectReal) {
            simulatedJoints.set(realJoints);
        }
        real = selectReal;
        goal = null;
    }

    void stopProgram(String how) {
        Log.debug("robot: " + how);
        goal = null;
    }

    /**
     * Moves the running program one step, then reports.
     */
    public void tick() {
        if (goal != null) {
            JointPositionVector arm = real ? realJoints : simulatedJoints;
            double[] next = new double[6];
            boolean reached = true;
            for (int i = 0; i < 6; i++) {
                double rest = goal.get(i) - arm.get(i);
                next[i] = arm.get(i) + Math.max(-JOINT_SPEED, Math.min(JOINT_SPEED, rest));
                reached &= Math.abs(rest) <= JOINT_SPEED;
            }
            arm.set(new JointPositionVector(next));
            if (reached) {
                goal = null;
            }
        }
        publish();
    }

    private void publish() {
        JointPositionVector joints = new JointPositionVector();
        joints.set(real ? realJoints : simulatedJoints);
        double[] tool = new double[6];
        for (int i = 0; i < 6; i++) {
            tool[i] = joints.get(i);
        }
        RobotState.publish(new RobotState(real, joints, tool, goal != null, false));
        armRecipe.publish(new Arm(real, joints, tool));
        robotModeRecipe.publish(new RobotMode(robotMode, goal != null, false));
    }
}
