package com.ur.monitor.model;

import java.util.Locale;

/**
 * The six joint positions of the arm, in radians. A vector made without values is undefined.
 */
public class JointPositionVector {
    private final double[] joints = new double[6];
    private boolean undefined;

    public JointPositionVector() {
        undefined = true;
    }

    public JointPositionVector(double... joints) {
        System.arraycopy(joints, 0, this.joints, 0, 6);
    }

    public void set(JointPositionVector other) {
        System.arraycopy(other.joints, 0, joints, 0, 6);
        undefined = other.undefined;
    }

    public double get(int joint) {
        return joints[joint];
    }

    public boolean isUndefined() {
        return undefined;
    }

    /**
     * @return true when each joint differs by at most epsilon; never for an undefined vector
     */
    public boolean epsilonEquals(JointPositionVector other, double epsilon) {
        if (undefined || other.undefined) {
            return false;
        }
        for (int i = 0; i < 6; i++) {
            if (Math.abs(joints[i] - other.joints[i]) > epsilon) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        if (undefined) {
            return "undefined";
        }
        StringBuilder text = new StringBuilder();
        for (double joint : joints) {
            text.append(String.format(Locale.ROOT, " %.3f", joint));
        }
        return text.substring(1);
    }
}
