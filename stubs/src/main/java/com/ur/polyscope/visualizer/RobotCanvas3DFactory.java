package com.ur.polyscope.visualizer;

/**
 * Stand-in for the factory of the 3D robot view: builds the text view.
 */
public class RobotCanvas3DFactory {
    public RobotCanvas3D build() {
        return new RobotCanvas3D();
    }
}
