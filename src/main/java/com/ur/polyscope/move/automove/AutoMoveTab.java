package com.ur.polyscope.move.automove;

/**
 * The auto-move card, and the names of its buttons.
 */
public interface AutoMoveTab {
    String AUTO_MOVE_BUTTON = "AUTO_MOVE_BUTTON";
    String MANUAL_MOVE_BUTTON = "MANUAL_MOVE_BUTTON";
    String EXIT_BUTTON = "EXIT_BUTTON";
}
