/*
 * Previews a move to a target position on a simulated robot and then drives the real robot there
 * while the Auto button is held down. enter() takes the target (a joint vector, tool pose,
 * auto-move result or pose request), starts robot initialization, shows a shadow robot at the
 * target and subscribes to robot-state updates. updateRobotState() then runs on each update: it
 * switches the controller to simulation to play the preview, keeps the buttons enabled or
 * disabled, and shows OK instead of Cancel once the real robot is near the target. Pressing Auto
 * switches to the real robot and sends a linear or joint move; releasing the button stops it.
 * exit() stops any running move, unsubscribes and restores the real or simulated mode recorded on
 * entry.
 */
package com.ur.polyscope.move.automove;

import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.controllerinterface.ControllerRPC;
import com.ur.polyscope.controllerinterface.ControllerSocket;
import com.ur.polyscope.controllerinterface.ControllerSocketSender;
import com.ur.polyscope.controllerinterface.MoveRobotControllerRPC;
import com.ur.polyscope.move.MoveTab;
import com.ur.polyscope.move.RequestManualMove;
import com.ur.polyscope.move.TextResource;
import com.ur.polyscope.move.poseeditor.PoseRequest;
import com.ur.polyscope.move.resources.G3ImageResource;
import com.ur.polyscope.security.LockableRestrictedPoint;
import com.ur.polyscope.security.Privileges;
import com.ur.polyscope.security.privilege.LockablePrivilegeLevel;
import com.ur.polyscope.viewfacade.initialization.RobotInitializationService;
import com.ur.polyscope.viewfacade.monitor.RunningRobotRequirement;
import com.ur.polyscope.viewfacade.program.ProgramUiControl;
import com.ur.polyscope.visualizer.RobotCanvas3D;
import com.ur.polyscope.visualizer.RobotCanvas3DFactory;
import com.ur.swing.CardPanel;
import com.ur.swing.WidgetFactory;
import com.ur.swing.dialog.DialogMessage;
import com.ur.swing.dialog.DialogOnScreen;
import com.ur.swing.dialog.MessageDialogCreator;
import com.ur.swing.dialog.MessageDialogType;
import com.ur.swing.dialog.OkDialogListener;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.util.event.EventNotificationService;
import com.ur.util.logging.Log;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.inject.Inject;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;

public class G3AutoMoveTabSubPanel extends CardPanel implements RobotStateListener {

    /**
     * Built in initComponents; all drawing updates are passed to it as Runnables through addQueue
     * rather than called directly.
     */
    private RobotCanvas3D robotCanvas3D;

    /**
     * Holds the latest simulated joint position, copied in with set() on each preview step, so the
     * same instance is reused.
     */
    private final JointPositionVector realRobotJointPosition = new JointPositionVector();

    /**
     * Joint target. enter() copies into it for joint vectors and auto-move results, but replaces
     * the reference for inverse-kinematics results and pose requests. It is not reset between
     * entries, so a pose with no inverse-kinematics solution keeps the previous target.
     */
    private JointPositionVector targetJointPosition = new JointPositionVector();
    /**
     * Tool pose target; null means the move is joint driven. It is only cleared in exit(), so a
     * later joint-only entry does not stay pose driven.
     */
    private Pose6d targetPose;

    /**
     * One-shot gate for the preview: sendSimulatedMoveProgram consumes it so the preview program
     * is sent once, not on every state update. It is re-armed in enter(), on each switch to
     * simulation, and after a real move is sent.
     */
    private boolean request_sim_automatic_move_run = true;
    /**
     * True from startAutoMove until a stop is sent, so stop commands go out at most once per move.
     */
    private boolean automatic_move_running;

    /**
     * If either press flag is set, updateRobotState neither plays the preview nor re-enables the
     * buttons.
     */
    private boolean autoMoveJButtonPressed;
    /**
     * Set when the enabled Auto button is pressed, cleared on release, on leaving the button while
     * pressed, or when a dialog appears.
     */
    private boolean autoMoveLButtonPressed;

    /**
     * Derived in enter() from targetPose != null. It selects pose distance or joint comparison for
     * the near-target check, a linear or joint move, and a linear or joint stop.
     */
    private boolean isDrivenByPose;
    /**
     * Only a PoseRequest that carries joint positions sets this; the linear move is then sent with
     * those joints as well as the pose.
     */
    private boolean isAPoseRequestWithJointPosition;

    /**
     * Recorded in enter() from the latest state; recreateRobotSimulationState uses it to put the
     * controller back into the same mode.
     */
    private boolean onEnterWasRealRobot;

    private ControllerRPC controllerAPI;

    private MoveRobotControllerRPC moveRobotControllerRPC;

    private RunningRobotRequirement runningRobotRequirement;

    private Privileges privileges;

    private RobotInitializationService initializationRobotDialog;

    private final TextResource textResource;

    private final HelpIdAssigner helpLoader;

    /**
     * Polled on every robot-state update; any dialog shown during an automatic move stops that
     * move.
     */
    private final DialogOnScreen moveDialog;

    private final MessageDialogCreator dialogCreator;
    private final ProgramUiControl programUiControl;

    private final RobotCanvas3DFactory robotCanvas3DFactory;

    /**
     * Exit button action whose label and icon switch between OK and Cancel; both navigate back.
     */
    private ExitButtonAction exitButtonAction;
    private JButton exitButton;

    // Variables declaration - do not modify
    private JButton autoMoveButton;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel9;
    private JButton manualButton;
    private JPanel robotPanel;
    private JLabel titleLabel;

    // End of variables declaration

    @Inject
    protected G3AutoMoveTabSubPanel(ControllerRPC controllerAPI,
                                    MoveRobotControllerRPC moveRobotControllerRPC,
                                    WidgetFactory widgetFactory,
                                    RobotCanvas3DFactory robotCanvas3DFactory,
                                    RunningRobotRequirement runningRobotRequirement,
                                    Privileges privileges,
                                    RobotInitializationService initializationRobotDialog,
                                    TextResource textResource,
                                    HelpIdAssigner helpLoader,
                                    DialogOnScreen moveDialog,
                                    MessageDialogCreator dialogCreator,
                                    ProgramUiControl programUiControl) {
        this.controllerAPI = controllerAPI;
        this.moveRobotControllerRPC = moveRobotControllerRPC;
        this.robotCanvas3DFactory = robotCanvas3DFactory;
        this.runningRobotRequirement = runningRobotRequirement;
        this.privileges = privileges;
        this.initializationRobotDialog = initializationRobotDialog;
        this.textResource = textResource;
        this.helpLoader = helpLoader;
        this.moveDialog = moveDialog;
        this.dialogCreator = dialogCreator;
        this.programUiControl = programUiControl;

        // initComponents creates the buttons and canvas, so it must run before help IDs, names and
        // texts are applied below.
        initComponents();
        initHelpIds();

        autoMoveButton.setName(AutoMoveTab.AUTO_MOVE_BUTTON);
        manualButton.setName(AutoMoveTab.MANUAL_MOVE_BUTTON);

        // Replaces the "<Auto>" placeholder text that initComponents puts on the button.
        autoMoveButton.setText(textResource.Auto());
        manualButton.setText(textResource.Manual());

        // Must exist before enter() or updateRobotState run, since both call setOk/setCancel on
        // it.
        exitButtonAction = new ExitButtonAction();
        exitButton = widgetFactory.createButton(exitButtonAction);
    }

    public JButton getExitButton() {
        return exitButton;
    }

    private void initHelpIds() {
        helpLoader.assignHelpId(autoMoveButton, "gui:automovetab_auto_button");
        helpLoader.assignHelpId(manualButton, "gui:automovetab_manual_button");
        helpLoader.assignHelpId(robotPanel, "gui:automovetab_animation");
        helpLoader.assignHelpId(titleLabel, "gui:automovetab_explained");
    }

    @Override
    public void updateRobotState(RobotState rs) {
        boolean isNear = false;

        if (moveDialog.isShowingADialog() && automatic_move_running) {
            //a dialog is shown while moving; stop moving
            autoMoveJButtonPressed = false;
            autoMoveLButtonPressed = false;
            stopAutomaticMove();
        }

        // Pose-driven targets count as reached when the aggregated distance between the current
        // tool pose and the target pose is below 0.005. Joint targets use epsilonEquals with the
        // same 0.005.
        if (isDrivenByPose) {
            Pose6d currentPose = new Pose6d(rs.tool);
            if (currentPose.aggregatedDistanceTo(targetPose) < 0.005) {
                isNear = true;
            }
        } else if (rs.jointPosition.epsilonEquals(targetJointPosition, 0.005)) {
            isNear = true;
        }
        
        // The real robot at the target, or a robot that is not running, leaves nothing to do.
        // Example: real state with aggregated distance 0.003 disables Auto and Manual and turns
        // the exit button into OK. A simulated robot at the target does not take this branch.
        if ((rs.real && isNear)
          || !initializationRobotDialog.isRobotRunning()) {
            autoMoveButton.setEnabled(false);
            manualButton.setEnabled(false);
            exitButtonAction.setOk();

        } else if (!autoMoveJButtonPressed && !autoMoveLButtonPressed && !rs.programRunning) {
            if (!rs.securityStopped) {
                sendSimulatedMoveProgram(rs);
            }

            exitButtonAction.setCancel();

        } else {
            // After a press ends, or while a program runs, Auto is re-enabled if it was disabled,
            // and Manual is re-enabled when the MOVE privilege allows it.
            if (!autoMoveJButtonPressed && !autoMoveLButtonPressed && !autoMoveButton.isEnabled()) {
                autoMoveButton.setEnabled(true);
                manualButton.setEnabled(isManualMoveAllowed());
            }

            exitButtonAction.setCancel();
        }

        //todo - only fire these updates if data has changed
        robotCanvas3D.addQueue(new UpdateTCPAndJointAngles(rs));
    }

    @Override
    public void enter(Object o) {
        /*
         * Remember whether the robot was real or simulated on entry,
         * so that this setting can be restored on exit.
         */
        onEnterWasRealRobot = RobotState.getLatestRobotState().real;

        // Reset on each entry, so only the current PoseRequest can make the linear move carry
        // joint positions.
        isAPoseRequestWithJointPosition = false;

        exitButtonAction.setCancel();

        // Both of these kinds are copied into the existing target vector, keeping the same
        // instance.
        if (o instanceof AutoMoveActionResult) {
            AutoMoveActionResult autoMoveActionResult = (AutoMoveActionResult)o;

            targetJointPosition.set(autoMoveActionResult.getDesiredPosition());
        }
        else if (o instanceof JointPositionVector) {
            targetJointPosition.set((JointPositionVector)o);
        }

        // For a bare pose, joints are solved by inverse kinematics, seeded with the robot's latest
        // joint position.
        if (o instanceof Pose6d) {
            targetPose = (Pose6d)o;
            JointPositionVector jpv = controllerAPI.getInverseKinematics(targetPose, RobotState.getLatestRobotState().jointPosition);
            if (jpv != null)
                targetJointPosition = jpv;        //keep the previous target if no joint solution is returned
        }

        // A pose request always sets the pose, and sets the joints only when it carries them.
        if (o instanceof PoseRequest) {
            PoseRequest poseRequest = (PoseRequest)o;
            targetPose = poseRequest.getTargetToolPose();

            if (poseRequest.getTargetJointPosition() != null) {
                targetJointPosition = poseRequest.getTargetJointPosition();
                isAPoseRequestWithJointPosition = true;
            }
        }

        // Example: entering with a JointPositionVector after a previous exit leaves targetPose
        // null, so the move is joint driven.
        isDrivenByPose = (targetPose != null);
        // Re-arms the preview so it plays on the first idle update after entry.
        request_sim_automatic_move_run = true;

        initializationRobotDialog.initializeRobot();

        autoMoveButton.setEnabled(true);
        manualButton.setEnabled(isManualMoveAllowed());

        robotCanvas3D.setVisible(true);
        // Passes the current target reference and pose; DisplayShadowRobot falls back to the
        // latest joints when only a pose is given.
        robotCanvas3D.addQueue(new DisplayShadowRobot(targetJointPosition, targetPose));  //show the shadow robot at the target joint positions

        // Registering last means updates start only after the target, flags and buttons are set
        // up.
        EventNotificationService.register(this, RobotStateListener.class, this);
    }

    private boolean isManualMoveAllowed() {
        // Manual is allowed at any MOVE privilege level except DENIED.
        return privileges.getPrivilege(LockableRestrictedPoint.MOVE).getLevel() != LockablePrivilegeLevel.DENIED;
    }

    @Override
    public Object exit() {
        // exit() stops a running move with a stop-program command, not the decelerating stops used
        // when the button is released.
        if (automatic_move_running) {
            ControllerSocketSender.sendStopProgram();
            automatic_move_running = false;
        }

        EventNotificationService.unregister(this, RobotStateListener.class);
        robotCanvas3D.setVisible(false);
        // Cleared so the next enter() decides pose versus joint driving from its own argument
        // only.
        targetPose = null;
        recreateRobotSimulationState();
        // Returns nothing to the card that navigates back.
        return null;
    }

    private void sendSimulatedMoveProgram(RobotState rs) {
        // A real state switches the controller to simulation and re-arms the preview, and nothing
        // else happens on this update. The preview itself runs on a later update that reports a
        // simulated state.
        if (rs.real) {
            //Switch to the simulated robot so the move can be previewed
            ControllerSocketSender.sendSetSimulatedRobot();
            request_sim_automatic_move_run = true;
            
        } else {
            realRobotJointPosition.set(rs.jointPosition);

            // The simulated robot is not yet at the target: keep the buttons and Cancel label, and
            // send the preview once if it is armed.
            if (!realRobotJointPosition.epsilonEquals(targetJointPosition, 0.005)) {
                manualButton.setEnabled(isManualMoveAllowed());
                exitButtonAction.setCancel();

                if (request_sim_automatic_move_run) {
                    request_sim_automatic_move_run = false;

                    // Preview is impossible if the current joints are undefined, or if there is
                    // neither a defined joint target nor a pose. The gate stays consumed, so the
                    // error shows once until re-armed.
                    if (realRobotJointPosition.isUndefined() || (targetJointPosition.isUndefined() && targetPose == null)) {
                        showCannotMoveToUndefinedPositionError();
                    }
                    else {
                        // The preview runs from the simulated robot's current joints to the pose
                        // or to the joint target, matching the real move that Auto would send.
                        if (isDrivenByPose) {
                            moveRobotControllerRPC.sendSimulatedRobotProgram(realRobotJointPosition, targetPose);

                        } else {
                            moveRobotControllerRPC.sendSimulatedRobotProgram(realRobotJointPosition, targetJointPosition);
                        }
                    }
                }
            } else {
                // Once the simulation reaches the target, switch back to the real robot. While
                // idle, the next real update switches back to simulation and re-arms the gate, so
                // the preview repeats.
                ControllerSocketSender.sendSetRealRobot();
            }
        }
    }

    protected void showCannotMoveToUndefinedPositionError() {
        dialogCreator.showMessageDialog(new DialogMessage(textResource.Message(), textResource.cannotAutomoveToUndefinedPosition()), MessageDialogType.MESSAGE, new OkDialogListener());
    }

    private void startAutoMove() {
        Log.debug("start automatic move");

        // Returns early, leaving the running flag false, when the running-robot requirement fails;
        // checkAndInformBadState reports the problem itself.
        if (!runningRobotRequirement.checkAndInformBadState()) return;

        //Manual move is not allowed while auto-move is running.
        manualButton.setEnabled(false);

        // Any program started from the UI is stopped first so it does not compete with the move
        // program.
        programUiControl.stopProgram();
        sendMoveProgram();

        automatic_move_running = true;
    }

    private void sendMoveProgram() {
        // Blocks until the controller is on the real robot, so the move is not sent to the
        // simulation.
        ControllerSocket.sendSetRealRobotBlocking();

        // Pose requests with joints send a linear move with both values, bare poses a linear move
        // with null joints, and joint targets a joint move.
        if (isDrivenByPose && isAPoseRequestWithJointPosition) {
            moveRobotControllerRPC.sendMoveLProgram(targetPose, targetJointPosition);
        } else if (isDrivenByPose) {
            moveRobotControllerRPC.sendMoveLProgram(targetPose, null);
        } else {
            moveRobotControllerRPC.sendMoveJProgram(targetJointPosition);
        }

        // Re-arms the preview so it can replay after the button is released.
        request_sim_automatic_move_run = true;
    }

    private void stopAutomaticMove() {
        if (automatic_move_running) {
            Log.debug("stop automatic move");

            if (isDrivenByPose) {
                // The stop type matches the move type that sendMoveProgram chose; both stops are
                // passed 1.5.
                ControllerSocketSender.sendStopLinear(1.5);
            } else {
                ControllerSocketSender.sendStopJoint(1.5);
            }

            automatic_move_running = false;
        }
    }

    /**
     * Called from exit(), after the listener is removed, so no later update switches the mode
     * again.
     */
    private void recreateRobotSimulationState() {
        /*
         * Return the robot back to its simulated or real operation setting.
         */

        if (onEnterWasRealRobot) {
            ControllerSocketSender.sendSetRealRobot();
        } else {
            ControllerSocketSender.sendSetSimulatedRobot();
        }
    }


    /**
     * Builds the layout: title and explanation at the top, then the 3D canvas with the Auto and
     * Manual buttons beside it. It also creates robotCanvas3D, so it must run before anything that
     * queues to the canvas.
     */
    private void initComponents() {
        jPanel9 = new JPanel();
        jPanel4 = new JPanel();
        titleLabel = new JLabel();
        jPanel10 = new JPanel();
        jLabel2 = new JLabel();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jPanel5 = new JPanel();
        autoMoveButton = new JButton();
        manualButton = new JButton();
        robotPanel = new JPanel();

        setName(textResource.tabAutomove()); // NOI18N
        setPreferredSize(new Dimension(800, 600));
        setLayout(new BorderLayout());

        jPanel9.setLayout(new BorderLayout());

        titleLabel.setFont(new Font("Dialog", Font.BOLD, 24)); // NOI18N
        titleLabel.setText(textResource.tabAutomoveTitle()); // NOI18N
        jPanel4.add(titleLabel);

        jPanel9.add(jPanel4, BorderLayout.NORTH);

        jPanel10.setBorder(BorderFactory.createEmptyBorder(0, 40, 0, 40));

        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText(textResource.automoveExplanation()); // NOI18N

        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
                jPanel10Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, jPanel10Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jLabel2, GroupLayout.DEFAULT_SIZE, 709, Short.MAX_VALUE)
                                .addContainerGap())
        );
        jPanel10Layout.setVerticalGroup(
                jPanel10Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jLabel2, GroupLayout.DEFAULT_SIZE, 46, Short.MAX_VALUE)
        );

        jLabel2.getAccessibleContext().setAccessibleName("<html><center><p>If the movement shown in the animation is acceptable, push down the 'Auto' button.  Release the button to abort the movement.   " +
                " manually move the robot near to the target position.</center></p></html>"); // NOI18N

        jPanel9.add(jPanel10, BorderLayout.CENTER);

        add(jPanel9, BorderLayout.NORTH);

        jPanel1.setPreferredSize(new Dimension(822, 350));

        jPanel2.setPreferredSize(new Dimension(600, 320));
        jPanel2.setLayout(new BorderLayout());

        jPanel5.setBorder(BorderFactory.createEmptyBorder(35, 1, 1, 1));
        jPanel5.setMinimumSize(new Dimension(157, 200));
        jPanel5.setPreferredSize(new Dimension(200, 200));
        jPanel5.setLayout(new GridLayout(3, 1, 10, 30));

        autoMoveButton.setFont(new Font("Dialog", Font.BOLD, 18)); // NOI18N
        autoMoveButton.setText("<Auto>"); // NOI18N
        autoMoveButton.setMaximumSize(new Dimension(200, 32));
        autoMoveButton.setPreferredSize(new Dimension(200, 32));
        // A mouse listener is used instead of an action listener because the move lasts only while
        // the button is held: press starts it, release stops it.
        autoMoveButton.addMouseListener(new java.awt.event.MouseListener() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
            }

            public void mousePressed(java.awt.event.MouseEvent evt) {
                autoMoveButtonMousePressed(evt);
            }

            public void mouseReleased(java.awt.event.MouseEvent evt) {
                autoMoveButtonMouseReleased(evt);
            }

            public void mouseEntered(java.awt.event.MouseEvent evt) {
            }

            // Dragging off the button while pressed is treated as a release, so the move stops.
            public void mouseExited(java.awt.event.MouseEvent evt) {
                if (autoMoveLButtonPressed) {
                    autoMoveButtonMouseReleased(evt);
                }
            }
        });
        jPanel5.add(autoMoveButton);

        manualButton.setFont(new Font("Dialog", Font.BOLD, 18)); // NOI18N
        manualButton.setText(textResource.Manual());
        manualButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                manualButtonActionPerformed(evt);
            }
        });
        jPanel5.add(manualButton);

        jPanel2.add(jPanel5, BorderLayout.EAST);

        robotPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        robotPanel.setPreferredSize(new Dimension(400, 300));
        robotPanel.setLayout(new BorderLayout());

        // The canvas comes from the injected factory; updates and shadow display are queued to it
        // later.
        robotCanvas3D = robotCanvas3DFactory.build();
        robotPanel.add(robotCanvas3D);

        jPanel2.add(robotPanel, BorderLayout.CENTER);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel1Layout.createSequentialGroup()
                                .add(120, 120, 120)
                                .add(jPanel2, GroupLayout.PREFERRED_SIZE, 600, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(93, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel1Layout.createSequentialGroup()
                                .add(57, 57, 57)
                                .add(jPanel2, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(37, Short.MAX_VALUE))
        );

        add(jPanel1, BorderLayout.CENTER);

    }

    private void autoMoveButtonMousePressed(java.awt.event.MouseEvent evt) {
        // A press only starts a move while Auto is enabled; updateRobotState disables it once the
        // real robot is at the target.
        if (autoMoveButton.isEnabled()) {
            autoMoveLButtonPressed = true;
            startAutoMove();
        }
    }

    /**
     * Always stops. stopAutomaticMove does nothing unless a move is running, so an extra release
     * is harmless.
     */
    private void autoMoveButtonMouseReleased(java.awt.event.MouseEvent evt) {
        autoMoveLButtonPressed = false;
        stopAutomaticMove();
    }

    private void manualButtonActionPerformed(ActionEvent evt) {
        // Switches to the move tab with the current joint target, pushing this card so navigation
        // can return to it.
        if (manualButton.isEnabled()) {
            stackCurrentCardAndSwitchTo(MoveTab.class, new RequestManualMove(targetJointPosition));
        }
    }


    /**
     * Queued on every robot-state update; it copies the tool pose and joint angles of that state
     * into the canvas.
     */
    private final class UpdateTCPAndJointAngles implements Runnable {
        private final RobotState rs;

        private UpdateTCPAndJointAngles(RobotState rs) {
            this.rs = rs;
        }

        @Override
        public void run() {
            robotCanvas3D.updateTCP(rs.tool);
            robotCanvas3D.setJointAngleVector(rs.jointPosition);
        }
    }

    /**
     * Shows the target as a shadow robot, using the joint target when present and otherwise the
     * latest joints for a pose-only target.
     */
    private final class DisplayShadowRobot implements Runnable {
        private final JointPositionVector targetPositionFinal;
        private final Pose6d targetPoseFinal;

        private DisplayShadowRobot(JointPositionVector targetPositionFinal, Pose6d targetPoseFinal) {
            this.targetPositionFinal = targetPositionFinal;
            this.targetPoseFinal = targetPoseFinal;
        }

        @Override
        public void run() {
            if (targetPositionFinal != null) {
                robotCanvas3D.setShadowRobotJointAngleVector(targetPositionFinal);
            } else if (targetPoseFinal != null) {
                robotCanvas3D.setShadowRobotJointAngleVector(RobotState.getLatestRobotState().jointPosition);
            }
        }
    }

    /**
     * Exit button action; updateRobotState and enter() switch its label and icon, and any click
     * navigates back.
     */
    private class ExitButtonAction extends AbstractAction {
        private final String okText;
        private final Icon okIcon;

        private final String cancelText;
        private final Icon cancelIcon;

        public ExitButtonAction() {
            okText = textResource.OK();
            okIcon = G3ImageResource.gtkOk();
            cancelText = textResource.Cancel();
            cancelIcon = G3ImageResource.gtkCancel();

            // Starts as Cancel until updateRobotState sees the real robot at the target.
            setCancel(); //default

            // Names the action with AutoMoveTab.EXIT_BUTTON under the "InternalName" key.
            putValue("InternalName", AutoMoveTab.EXIT_BUTTON);
        }

        public void actionPerformed(ActionEvent e) {
            navigateBack();
        }

        public void setOk() {
            putValue(Action.NAME, okText);
            putValue(Action.SMALL_ICON, okIcon);
        }

        public void setCancel() {
            putValue(Action.NAME, cancelText);
            putValue(Action.SMALL_ICON, cancelIcon);
        }
    }
}
