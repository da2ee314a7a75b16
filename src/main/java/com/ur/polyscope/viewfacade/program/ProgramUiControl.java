/*
 * Stops the robot program by sending the stop command through the controller socket sender.
 */
package com.ur.polyscope.viewfacade.program;

import com.ur.polyscope.controllerinterface.ControllerSocketSender;

/**
 * Controls the robot program.
 */
public class ProgramUiControl {
    public void stopProgram() {
        ControllerSocketSender.sendStopProgram();
    }
}
