/*
 * Gates moves on robot state: it asks the initialization service whether the robot runs and reads
 * the latest published RobotState for a security stop, and on failure shows a non-modal message
 * with the robotCannotMove text.
 */
package com.ur.polyscope.viewfacade.monitor;

import com.ur.monitor.RobotState;
import com.ur.polyscope.move.TextResource;
import com.ur.polyscope.viewfacade.initialization.RobotInitializationService;
import com.ur.swing.dialog.DialogMessage;
import com.ur.swing.dialog.MessageDialogCreator;
import com.ur.swing.dialog.MessageDialogType;
import com.ur.swing.dialog.OkDialogListener;

/**
 * Requires a robot that can move: running and not security stopped.
 */
public class RunningRobotRequirement {
    private final RobotInitializationService robotInitializationService;
    private final MessageDialogCreator dialogCreator;
    private final TextResource textResource;

    public RunningRobotRequirement(RobotInitializationService robotInitializationService,
                                   MessageDialogCreator dialogCreator, TextResource textResource) {
        this.robotInitializationService = robotInitializationService;
        this.dialogCreator = dialogCreator;
        this.textResource = textResource;
    }

    /**
     * @return true when the robot can move; otherwise false, after telling the user why
     */
    public boolean checkAndInformBadState() {
        // Both conditions must hold; the stop flag comes from the static latest state, which reads
        // as not stopped until a state is published.
        if (robotInitializationService.isRobotRunning() && !RobotState.getLatestRobotState().securityStopped) {
            return true;
        }
        // The dialog does not block, so false is returned at once while the message still shows;
        // each call gets a new OK listener.
        dialogCreator.showMessageDialog(new DialogMessage(textResource.Message(), textResource.robotCannotMove()),
                MessageDialogType.MESSAGE, new OkDialogListener());
        return false;
    }
}
