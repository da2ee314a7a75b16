package com.ur.monitor.model;

/**
 * A tool pose: position x, y, z and rotation rx, ry, rz.
 */
public class Pose6d {
    private final double[] values = new double[6];

    public Pose6d(double... values) {
        System.arraycopy(values, 0, this.values, 0, 6);
    }

    public double get(int index) {
        return values[index];
    }

    /**
     * @return the distance between the positions plus the distance between the rotations
     */
    public double aggregatedDistanceTo(Pose6d other) {
        return distance(other, 0) + distance(other, 3);
    }

    private double distance(Pose6d other, int from) {
        double sum = 0;
        for (int i = from; i < from + 3; i++) {
            sum += (values[i] - other.values[i]) * (values[i] - other.values[i]);
        }
        return Math.sqrt(sum);
    }
}
