package com.ur.polyscope.move.automove;

/**
 * What a done extension can do once the robot has reached the target.
 */
public interface AutoMoveDone {
    void continuePressed();

    void exitPressed();
}
