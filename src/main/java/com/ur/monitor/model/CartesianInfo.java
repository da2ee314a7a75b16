package com.ur.monitor.model;

/**
 * The cartesian information of the tool: its pose x, y, z, rx, ry, rz.
 */
public class CartesianInfo {
    private final double[] tool;

    public CartesianInfo(double[] tool) {
        this.tool = tool;
    }

    public double[] getTool() {
        return tool;
    }
}
