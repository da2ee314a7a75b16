/*
 * Wraps the tool's cartesian information, fixed at construction; Arm builds it from the tool pose.
 */
package com.ur.monitor.model;

/**
 * The tool of the arm.
 */
public class Tool {
    private final CartesianInfo cartesianInfo;

    public Tool(CartesianInfo cartesianInfo) {
        this.cartesianInfo = cartesianInfo;
    }

    public CartesianInfo getCartesianInfo() {
        return cartesianInfo;
    }
}
