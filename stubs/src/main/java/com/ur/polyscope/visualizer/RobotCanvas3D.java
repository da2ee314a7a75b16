package com.ur.polyscope.visualizer;

import com.ur.monitor.model.JointPositionVector;

import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Stand-in for the 3D robot view, which can't be had here: it shows the arm's joints, the TCP and
 * the shadow robot's joints as text.
 */
public class RobotCanvas3D extends JLabel {
    private String joints = "";
    private String tcp = "";
    private String shadowJoints = "";

    RobotCanvas3D() {
        super("", SwingConstants.CENTER);
    }

    /**
     * Runs the runnable on the event thread.
     */
    public void addQueue(Runnable runnable) {
        SwingUtilities.invokeLater(runnable);
    }

    public void updateTCP(double[] tool) {
        StringBuilder text = new StringBuilder();
        for (double value : tool) {
            text.append(String.format(Locale.ROOT, " %.3f", value));
        }
        tcp = text.toString();
        showText();
    }

    public void setJointAngleVector(JointPositionVector jointPosition) {
        joints = jointPosition.toString();
        showText();
    }

    public void setShadowRobotJointAngleVector(JointPositionVector jointPosition) {
        shadowJoints = jointPosition.toString();
        showText();
    }

    private void showText() {
        setText("<html>Joints: " + joints + "<br>TCP:" + tcp + "<br>Shadow robot: " + shadowJoints + "</html>");
    }
}
