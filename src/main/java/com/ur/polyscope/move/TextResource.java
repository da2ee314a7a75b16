/*
 * Supplies the fixed English texts of the move screens as instance methods, so callers get a
 * TextResource passed in and read each text when needed; every method returns a literal.
 */
package com.ur.polyscope.move;

/**
 * The English texts of the move screens.
 */
public class TextResource {
    public String Auto() {
        return "Auto";
    }

    public String Manual() {
        return "Manual";
    }

    public String OK() {
        return "OK";
    }

    public String Cancel() {
        return "Cancel";
    }

    public String Continue() {
        return "Continue";
    }

    public String Message() {
        return "Message";
    }

    /**
     * The HTML markup lets the Swing label wrap and centre the explanation over several lines.
     */
    public String automoveExplanation() {
        return "<html><center>If the movement shown in the animation is acceptable, push down the 'Auto' button."
                + " Release the button to abort the movement.</center></html>";
    }

    public String automoveDone() {
        return "The robot has reached the target position.";
    }

    public String cannotAutomoveToUndefinedPosition() {
        return "Cannot auto-move to an undefined position.";
    }

    /**
     * RunningRobotRequirement shows this when the robot is not running or is security stopped.
     */
    public String robotCannotMove() {
        return "The robot cannot move: it is not running or it is security stopped.";
    }

    public String tabAutomove() {
        return "Auto Move";
    }

    public String tabAutomoveTitle() {
        return "Move Robot into Position";
    }
}
