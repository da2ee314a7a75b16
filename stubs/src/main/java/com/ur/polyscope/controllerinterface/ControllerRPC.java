package com.ur.polyscope.controllerinterface;

import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;

/**
 * Stand-in for the controller's kinematics, which can't be had here: the six pose values map one to
 * one onto the six joints, as the stand-in robot reports its tool pose.
 */
public class ControllerRPC {
    /**
     * @return the joints of the pose, or null when a joint would lie outside ±2π
     */
    public JointPositionVector getInverseKinematics(Pose6d pose, JointPositionVector seed) {
        double[] joints = new double[6];
        for (int i = 0; i < 6; i++) {
            joints[i] = pose.get(i);
            if (Math.abs(joints[i]) > 2 * Math.PI) {
                return null;
            }
        }
        return new JointPositionVector(joints);
    }
}
