/*
 * Runs the automove screen, where the operator holds a button to drive the arm to a target given
 * as joint positions, a tool pose or a pose request, while a 3D view shows the arm and a shadow of
 * the target. enter() stores the target, decides whether the move is pose-driven or joint-driven,
 * and subscribes to the combined latest arm and robot-mode values. Each value pair goes to
 * updateRobotState, which checks whether the arm is within 0.005 of the target, switches between
 * the button card and the active completion panel, and otherwise keeps a simulated preview of the
 * move playing. Pressing the Auto button starts a real linear or joint move and releasing it stops
 * that move. exit() must follow enter(): it disposes the subscription, stops a running move and
 * restores the real or simulated mode seen at entry.
 */
package com.ur.polyscope.move.automove;

import com.ur.lang.react.BiFunction;
import com.ur.lang.react.Consumer;
import com.ur.lang.react.Recipe;
import com.ur.monitor.RobotState;
import com.ur.monitor.Source;
import com.ur.monitor.model.Arm;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.monitor.model.RobotMode;
import com.ur.polyscope.controllerinterface.ControllerRPC;
import com.ur.polyscope.controllerinterface.ControllerSocket;
import com.ur.polyscope.controllerinterface.ControllerSocketSender;
import com.ur.polyscope.controllerinterface.MoveRobotControllerRPC;
import com.ur.polyscope.move.MoveTab;
import com.ur.polyscope.move.RequestManualMove;
import com.ur.polyscope.move.TextResource;
import com.ur.polyscope.move.poseeditor.PoseRequest;
import com.ur.polyscope.move.resources.G5ImageResource;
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
import com.ur.util.event.Subscription;
import com.ur.util.logging.Log;
import com.ur.util.swing.HTML;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Set;

import javax.inject.Inject;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class G5AutoMoveTabSubPanel extends CardPanel implements AutoMoveDone {
    private final ControllerRPC controllerAPI;
    private final RunningRobotRequirement runningRobotRequirement;
    private final MoveRobotControllerRPC moveRobotControllerRPC;
    /**
     * Reused buffer that sendSimulatedMoveProgram fills with the arm's actual joints before
     * comparing them with the target; it is filled only while the arm reports as simulated.
     */
    private final JointPositionVector realRobotJointPosition = new JointPositionVector();
    private final RobotCanvas3DFactory robotCanvas3DFactory;
    private final Privileges privileges;
    private final TextResource textResource;
    private final MessageDialogCreator dialogCreator;
    private final HelpIdAssigner helpLoader;
    private final DialogOnScreen moveDialog;
    private final ProgramUiControl programUiControl;
    private RobotInitializationService initializationRobotDialog;
    private WidgetFactory widgetFactory;
    private RobotCanvas3D robotCanvas3D;
    /**
     * Target from before the last enter() that replaced it through set(); exitPressed copies it
     * back into targetJointPosition.
     */
    private JointPositionVector oldTargetJointPosition = new JointPositionVector();
    private JointPositionVector targetJointPosition = new JointPositionVector();
    /**
     * Non-null makes the move pose-driven; exit() clears it, so a later joint-only enter() is
     * joint-driven again.
     */
    private Pose6d targetPose;
    /**
     * Gate that lets sendSimulatedMoveProgram send one preview program per request; it is re-armed
     * on enter, after switching to simulated mode, and after a real move is sent.
     */
    private boolean request_sim_automatic_move_run = true;
    private boolean automatic_move_running;
    private boolean autoMoveJButtonPressed;
    private boolean autoMoveLButtonPressed;
    private boolean isDrivenByPose;
    private boolean isAPoseRequestWithJointPosition;
    /**
     * Real or simulated mode captured on enter so exit() can put the controller back into it.
     */
    private boolean onEnterWasRealRobot;
    private JButton autoMoveButton;
    private JLabel autoMoveLabel;
    private JPanel cardPanel;
    private JButton manualButton;
    private JPanel robotPanel;
    private JLabel titleLabel;
    private final AutoMoveContinuePanel continuePanel;
    private final Set<AutoMoveDoneUiExtension> autoMoveDoneUiExtensions;
    private AutoMoveDoneUiExtension activeAutoMoveDoneUiExtension;
    /**
     * Built once in the constructor; subscribed only between enter() and exit().
     */
    private Recipe<ArmModeComposite> armModeCompositeRecipe;
    private Subscription armModeCompositeSubscription;

    @Inject
    protected G5AutoMoveTabSubPanel(ControllerRPC controllerAPI,
                                    MoveRobotControllerRPC moveRobotControllerRPC,
                                    WidgetFactory widgetFactory, RobotCanvas3DFactory robotCanvas3DFactory,
                                    Privileges privileges,
                                    RunningRobotRequirement runningRobotRequirement,
                                    RobotInitializationService initializationRobotDialog,
                                    @Source(Arm.class) Recipe<Arm> armRecipe,
                                    @Source(RobotMode.class) Recipe<RobotMode> robotModeRecipe,
                                    TextResource textResource,
                                    MessageDialogCreator dialogCreator,
                                    HelpIdAssigner helpLoader,
                                    DialogOnScreen moveDialog,
                                    ProgramUiControl programUiControl,
                                    AutoMoveContinuePanel continuePanel,
                                    Set<AutoMoveDoneUiExtension> autoMoveDoneUiExtensions) {
        this.controllerAPI = controllerAPI;
        this.moveRobotControllerRPC = moveRobotControllerRPC;
        this.robotCanvas3DFactory = robotCanvas3DFactory;
        this.privileges = privileges;
        this.widgetFactory = widgetFactory;
        this.runningRobotRequirement = runningRobotRequirement;
        this.initializationRobotDialog = initializationRobotDialog;
        this.textResource = textResource;
        this.dialogCreator = dialogCreator;
        this.helpLoader = helpLoader;
        this.moveDialog = moveDialog;
        this.programUiControl = programUiControl;
        this.continuePanel = continuePanel;
        this.autoMoveDoneUiExtensions = autoMoveDoneUiExtensions;

        initComponents();

        initHelpIds();

        autoMoveButton.setName(AutoMoveTab.AUTO_MOVE_BUTTON);
        manualButton.setName(AutoMoveTab.MANUAL_MOVE_BUTTON);

        autoMoveButton.setText(textResource.Auto());
        manualButton.setText(textResource.Manual());
        // combineLatest emits a new pair whenever either source changes, so updateRobotState
        // always sees the newest arm together with the newest mode.
        armModeCompositeRecipe = Recipe.combineLatest(armRecipe, robotModeRecipe, new BiFunction<Arm, RobotMode, ArmModeComposite>() {
            public ArmModeComposite apply(Arm arm, RobotMode robotMode) {
                return new ArmModeComposite(arm, robotMode);
            }
        });
    }

    private void initHelpIds() {
        helpLoader.assignHelpId(autoMoveButton, "gui:automovetab_auto_button");
        helpLoader.assignHelpId(manualButton, "gui:automovetab_manual_button");
        helpLoader.assignHelpId(robotPanel, "gui:automovetab_animation");
        helpLoader.assignHelpId(titleLabel, "gui:automovetab_explained");
    }

    /**
     * Called for every combined arm and mode update while subscribed; it is the only place where
     * previews are sent, buttons enabled and cards switched after entry.
     */
    private void updateRobotState(ArmModeComposite composite) {
        Arm arm = composite.arm;
        RobotMode robotMode = composite.robotMode;
        boolean isNear = false;

        CardLayout cardLayout = (CardLayout) cardPanel.getLayout();

        // A dialog popping up while the arm is moving clears the press flags and stops the move,
        // so no motion continues behind the dialog.
        if (moveDialog.isShowingADialog() && automatic_move_running) {
            autoMoveJButtonPressed = false;
            autoMoveLButtonPressed = false;
            stopAutomaticMove();
        }


        // Nearness uses the tool pose for pose-driven moves and the joint vector otherwise, both
        // with a 0.005 tolerance; for example, joints that each differ from the target by 0.001
        // count as near.
        if (isDrivenByPose) {
            Pose6d currentPose = new Pose6d(arm.getTool().getCartesianInfo().getTool());
            if (currentPose.aggregatedDistanceTo(targetPose) < 0.005d) {
                isNear = true;
            }
        } else if (arm.getActualJointsPosition().epsilonEquals(targetJointPosition, 0.005d)) {
            isNear = true;
        }
        autoMoveLabel.setText(textResource.automoveExplanation());

        boolean isRobotInRunningState = isRobotInRunningState(robotMode);

        // If we are on real and reached the position ...
        if (arm.isRealRobot() && isNear) {
            // Show we have reached position
            autoMoveButton.setEnabled(false);
            manualButton.setEnabled(false);
            // Shows the card registered under the active extension's class name and replaces the
            // explanation with that extension's description.
            cardLayout.show(cardPanel, activeAutoMoveDoneUiExtension.getClass().getName());
            autoMoveLabel.setText(HTML.html(activeAutoMoveDoneUiExtension.getDescription()));
            autoMoveLabel.setHorizontalAlignment(SwingConstants.CENTER);
        } else if (autoMoveJButtonPressed || autoMoveLButtonPressed || robotMode.isProgramRunning()) {

            // If automove button is pressed or is program running, do not send the simulated move
            if (!autoMoveJButtonPressed && !autoMoveLButtonPressed && !autoMoveButton.isEnabled()) {
                autoMoveButton.setEnabled(isRobotInRunningState);
                manualButton.setEnabled(isManualMoveAllowed() && isRobotInRunningState);
            }
            cardLayout.show(cardPanel, "main_panel");
        } else {
            // The preview is skipped during a security stop or outside running mode, but the
            // buttons are still refreshed below.
            if (!robotMode.isSecurityStopped() && isRobotInRunningState) {
                sendSimulatedMoveProgram(arm);
            }
            autoMoveButton.setEnabled(isRobotInRunningState);
            manualButton.setEnabled(isManualMoveAllowed() && isRobotInRunningState);
            cardLayout.show(cardPanel, "main_panel");
        }

        // Queued so the 3D view updates its TCP and joint angles from this arm snapshot on its own
        // schedule.
        robotCanvas3D.addQueue(new UpdateTCPAndJointAngles(arm));
    }

    /**
     * A null argument with an extension already chosen means the panel is re-entered from the
     * manual move screen, so the earlier completion panel is kept.
     */
    private boolean isBackFromManualMove(Object object) {
        return object == null && activeAutoMoveDoneUiExtension != null;
    }

    /**
     * The argument picks the target: an AutoMoveActionResult also brings its own completion panel,
     * a joint vector is copied into the target, a Pose6d is converted by inverse kinematics from
     * the current joints, and a PoseRequest gives a pose plus optional joints; any other value,
     * including null, keeps the previous target.
     */
    public void enter(Object objToBeRunInAutoMove) {
        onEnterWasRealRobot = RobotState.getLatestRobotState().real;
        isAPoseRequestWithJointPosition = false;

        if (!isBackFromManualMove(objToBeRunInAutoMove)) {
            // Every fresh entry starts from the default continue panel unless an
            // AutoMoveActionResult below overrides it.
            activeAutoMoveDoneUiExtension = continuePanel;
        }

        if (objToBeRunInAutoMove instanceof AutoMoveActionResult) {
            AutoMoveActionResult autoMoveActionResult = (AutoMoveActionResult) objToBeRunInAutoMove;
            activeAutoMoveDoneUiExtension = autoMoveActionResult.getAutoMoveDoneUiExtension();
            oldTargetJointPosition.set(targetJointPosition);
            targetJointPosition.set(autoMoveActionResult.getDesiredPosition());
        } else if (objToBeRunInAutoMove instanceof JointPositionVector) {
            oldTargetJointPosition.set(targetJointPosition);
            targetJointPosition.set((JointPositionVector) objToBeRunInAutoMove);
        } else if (objToBeRunInAutoMove instanceof Pose6d) {
            targetPose = (Pose6d) objToBeRunInAutoMove;
            JointPositionVector jpv = controllerAPI.getInverseKinematics(targetPose,
                    RobotState.getLatestRobotState().jointPosition);
            // If inverse kinematics returns null, the previous joint target is kept, while the
            // move still becomes pose-driven because targetPose is set.
            if (jpv != null) {
                targetJointPosition = jpv;
            }
        } else if (objToBeRunInAutoMove instanceof PoseRequest) {
            PoseRequest poseRequest = (PoseRequest) objToBeRunInAutoMove;
            targetPose = poseRequest.getTargetToolPose();
            if (poseRequest.getTargetJointPosition() != null) {
                targetJointPosition = poseRequest.getTargetJointPosition();
                // Marks that sendMoveProgram may pass these joints along with the pose to the
                // linear move.
                isAPoseRequestWithJointPosition = true;
            }
        }

        isDrivenByPose = targetPose != null;

        // Re-armed so the first update after entry can start a simulated preview.
        request_sim_automatic_move_run = true;
        initializationRobotDialog.initializeRobot();
        autoMoveButton.setEnabled(true);
        manualButton.setEnabled(isManualMoveAllowed());
        robotCanvas3D.setVisible(true);
        // The shadow robot shows the stored target joints; the visible canvas is set before the
        // first update arrives.
        robotCanvas3D.addQueue(new DisplayShadowRobot(targetJointPosition, targetPose));
        // Subscribing last means updateRobotState only ever runs with the target, flags and
        // extension already set up for this entry.
        armModeCompositeSubscription = armModeCompositeRecipe.subscribe(new Consumer<ArmModeComposite>() {
            @Override
            public void accept(ArmModeComposite armModeComposite) {
                updateRobotState(armModeComposite);
            }
        });
    }

    private boolean isRobotInRunningState(RobotMode robotMode) {
        return com.ur.view.constants.dev.RobotMode.RUNNING.equals(robotMode.getRobotMode());
    }

    private boolean isManualMoveAllowed() {
        // Manual moving is allowed for any privilege level on the MOVE point except DENIED.
        return privileges.getPrivilege(LockableRestrictedPoint.MOVE).getLevel() != LockablePrivilegeLevel.DENIED;
    }

    /**
     * Leaves automove: stops a running automatic move and restores the robot simulation state.
     *
     * @return always null
     */
    public Object exit() {
        // Stopping the program here covers leaving the screen while the Auto button is still held.
        if (automatic_move_running) {
            ControllerSocketSender.sendStopProgram();
            automatic_move_running = false;
        }
        // Requires a prior enter(), since the subscription is only assigned there.
        armModeCompositeSubscription.dispose();
        robotCanvas3D.setVisible(false);
        targetPose = null;
        recreateRobotSimulationState();
        return null;
    }

    /**
     * Drives the looping preview: on a real arm it switches the controller to simulated mode and
     * re-arms the gate; on a simulated arm away from the target it sends one preview program; once
     * the simulated arm reaches the target it switches back to real, and the next update on the
     * real arm, if it is still not near, starts the cycle again.
     */
    private void sendSimulatedMoveProgram(Arm robotArm) {
        if (robotArm.isRealRobot()) {
            ControllerSocketSender.sendSetSimulatedRobot();
            request_sim_automatic_move_run = true;
        } else {
            realRobotJointPosition.set(robotArm.getActualJointsPosition());
            if (!realRobotJointPosition.epsilonEquals(targetJointPosition, 0.005d)) {
                manualButton.setEnabled(isManualMoveAllowed());
                // The gate is cleared before validation, so an undefined position shows its error
                // dialog only once per request instead of on every update.
                if (request_sim_automatic_move_run) {
                    request_sim_automatic_move_run = false;
                    // Fails when the current joints are undefined, or when the joint target is
                    // undefined and there is no pose to fall back on.
                    if (realRobotJointPosition.isUndefined() || (targetJointPosition.isUndefined() && targetPose == null)) {
                        showCannotMoveToUndefinedPositionError();
                    } else {
                        // The preview takes the same route as the real move would: a pose target
                        // when pose-driven, otherwise the joint target.
                        if (isDrivenByPose) {
                            moveRobotControllerRPC.sendSimulatedRobotProgram(realRobotJointPosition, targetPose);
                        } else {
                            moveRobotControllerRPC.sendSimulatedRobotProgram(realRobotJointPosition, targetJointPosition);
                        }
                    }
                }
            } else {
                ControllerSocketSender.sendSetRealRobot();
            }
        }
    }

    private void showCannotMoveToUndefinedPositionError() {
        dialogCreator.showMessageDialog(
                new DialogMessage(textResource.Message(), textResource.cannotAutomoveToUndefinedPosition()),
                MessageDialogType.MESSAGE,
                new OkDialogListener());
    }

    /**
     * Runs when Auto is pressed; if the robot is not in a usable state the check informs the user
     * and no move is sent or marked running.
     */
    private void startAutoMove() {
        Log.debug("start automatic move");
        if (!runningRobotRequirement.checkAndInformBadState()) {

            return;
        }
        manualButton.setEnabled(false);
        // Any running program is stopped before the move program is sent.
        programUiControl.stopProgram();
        sendMoveProgram();
        automatic_move_running = true;

    }

    /**
     * Sends the real move as a linear move to the pose, with the request's joints when it supplied
     * them, or as a joint move to the target joints.
     */
    private void sendMoveProgram() {
        // The blocking switch to the real robot comes first so the move program is not run on the
        // simulated arm.
        ControllerSocket.sendSetRealRobotBlocking();
        if (isDrivenByPose && isAPoseRequestWithJointPosition) {
            moveRobotControllerRPC.sendMoveLProgram(targetPose, targetJointPosition);
        } else if (isDrivenByPose) {
            moveRobotControllerRPC.sendMoveLProgram(targetPose, null);
        } else {
            moveRobotControllerRPC.sendMoveJProgram(targetJointPosition);
        }
        // Re-armed so that, once the button is released, updateRobotState can start a new preview.
        request_sim_automatic_move_run = true;
    }

    /**
     * Does nothing unless a move was started; the stop command matches the move type, linear for
     * pose-driven and joint otherwise, with the same 1.5 argument.
     */
    private void stopAutomaticMove() {
        if (automatic_move_running) {
            Log.debug("stop automatic move");
            if (isDrivenByPose) {
                ControllerSocketSender.sendStopLinear(1.5);
            } else {
                ControllerSocketSender.sendStopJoint(1.5);
            }
            automatic_move_running = false;
        }
    }

    private void recreateRobotSimulationState() {
        if (onEnterWasRealRobot) {
            ControllerSocketSender.sendSetRealRobot();
        } else {
            ControllerSocketSender.sendSetSimulatedRobot();
        }
    }

    /**
     * Builds the layout: title and explanation on top, the 3D view and a card panel side by side
     * in the middle, and 200-pixel spacers left and right.
     */
    private void initComponents() {
        cardPanel = new JPanel();
        titleLabel = new JLabel();
        autoMoveLabel = new JLabel();
        autoMoveButton = new JButton();
        manualButton = new JButton();
        robotPanel = new JPanel();

        //======== this ========
        setName(textResource.tabAutomove());
        setPreferredSize(new Dimension(800, 600));
        setLayout(new BorderLayout());

        //---- titleLabel ----
        titleLabel.setFont(new Font("Dialog", Font.BOLD, 24));
        titleLabel.setText(textResource.tabAutomoveTitle());
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);

        //---- autoMoveLabel ----
        autoMoveLabel.setHorizontalAlignment(SwingConstants.CENTER);
        autoMoveLabel.setText(textResource.automoveExplanation());
        autoMoveLabel.setHorizontalAlignment(SwingConstants.CENTER);

        //---- autoMoveButton ----
        autoMoveButton.setHorizontalAlignment(SwingConstants.CENTER);
        autoMoveButton.setFont(new Font("Dialog", Font.BOLD, 18));
        autoMoveButton.setMaximumSize(new Dimension(320, 70));
        autoMoveButton.setMinimumSize(new Dimension(320, 70));
        autoMoveButton.setPreferredSize(new Dimension(320, 70));
        // A mouse listener rather than an action listener is used because the move runs only while
        // the button is held: press starts it and release stops it.
        autoMoveButton.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {
                //ignore click
            }

            public void mousePressed(MouseEvent evt) {
                autoMoveButtonMousePressed();
            }

            public void mouseReleased(MouseEvent evt) {
                autoMoveButtonMouseReleased();
            }

            public void mouseEntered(MouseEvent e) {
                //not used, but required by the interface
            }

            // Dragging off a held button counts as a release, so the move stops even though the
            // mouse is still down.
            public void mouseExited(MouseEvent e) {
                //leaving the button while it is held down stops the move
                if (autoMoveLButtonPressed) {
                    autoMoveButtonMouseReleased();
                }
            }
        });

        //---- manualButton ----
        manualButton.setHorizontalAlignment(SwingConstants.CENTER);
        manualButton.setFont(new Font("Dialog", Font.BOLD, 18));
        manualButton.setMaximumSize(new Dimension(320, 70));
        manualButton.setPreferredSize(new Dimension(320, 70));
        manualButton.setMinimumSize(new Dimension(320, 70));
        manualButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                manualButtonActionPerformed();
            }
        });

        //---- robotCanvas3D ----
        robotCanvas3D = robotCanvas3DFactory.build();
        robotCanvas3D.setPreferredSize(new Dimension(500, 500));
        robotCanvas3D.setMinimumSize(new Dimension(500, 500));
        robotCanvas3D.setMaximumSize(new Dimension(500, 500));

        //======== robotPanel ========
        robotPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        robotPanel.setPreferredSize(new Dimension(500, 500));
        robotPanel.setMinimumSize(new Dimension(500, 500));
        robotPanel.setMaximumSize(new Dimension(500, 500));
        robotPanel.setLayout(new BorderLayout());
        robotPanel.add(robotCanvas3D);


        JPanel mainPanel = new JPanel();

        mainPanel.setLayout(new BorderLayout());

        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));

        EmptyBorder border = new EmptyBorder(20, 20, 0, 20);
        titleLabel.setBorder(border);
        topPanel.add(titleLabel);
        autoMoveLabel.setBorder(border);
        topPanel.add(autoMoveLabel);

        topPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        mainPanel.add(topPanel, BorderLayout.NORTH);


        JPanel moveButtonsPanel = new JPanel();
        moveButtonsPanel.setMinimumSize(new Dimension(200, 200));
        moveButtonsPanel.setPreferredSize(new Dimension(200, 200));
        moveButtonsPanel.setMaximumSize(new Dimension(200, 200));
        moveButtonsPanel.setLayout(new GridBagLayout());
        GridBagConstraints gb = new GridBagConstraints();
        gb.gridx = 1;
        gb.gridy = 0;

        gb.anchor = GridBagConstraints.NORTH;

        moveButtonsPanel.add(autoMoveButton, gb);


        gb = new GridBagConstraints();
        gb.gridx = 1;
        gb.gridy = 1;
        gb.insets = new Insets(20, 0, 0, 0);
        gb.anchor = GridBagConstraints.NORTH;
        moveButtonsPanel.add(manualButton, gb);


        gb = new GridBagConstraints();
        gb.gridx = 1;
        gb.gridy = 2;
        gb.insets = new Insets(20, 0, 0, 0);
        gb.anchor = GridBagConstraints.NORTH;
        JButton exitButton = widgetFactory.createButton(new ExitButtonAction());
        exitButton.setMaximumSize(new Dimension(200, 70));
        exitButton.setPreferredSize(new Dimension(200, 70));
        exitButton.setMinimumSize(new Dimension(200, 70));
        moveButtonsPanel.add(exitButton, gb);

        cardPanel.setLayout(createCardLayout());
        // The button column is the card named main_panel, which updateRobotState and
        // continuePressed show by that name.
        cardPanel.add(moveButtonsPanel, "main_panel");

        // Each extension is bound to this panel so it can call continuePressed or exitPressed, and
        // its panel is added as a card under the panel's class name.
        for (AutoMoveDoneUiExtension autoMoveDoneUiExtension : autoMoveDoneUiExtensions) {
            autoMoveDoneUiExtension.bind(G5AutoMoveTabSubPanel.this);
            JPanel panel = autoMoveDoneUiExtension.createPanel();
            cardPanel.add(panel, panel.getClass().getName());
        }

        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new GridLayout(1, 2));
        centerPanel.add(robotPanel);
        centerPanel.add(cardPanel);
        JPanel leftSpacer = new JPanel();
        leftSpacer.setPreferredSize(new Dimension(200, 200));
        mainPanel.add(leftSpacer, BorderLayout.WEST);
        mainPanel.add(centerPanel, BorderLayout.CENTER);
        JPanel rightSpacer = new JPanel();
        rightSpacer.setPreferredSize(new Dimension(200, 200));
        mainPanel.add(rightSpacer, BorderLayout.EAST);

        CardLayout cardLayout = (CardLayout) cardPanel.getLayout();
        cardLayout.show(cardPanel, "main_panel");

        add(mainPanel, BorderLayout.CENTER);
    }

    /**
     * updateRobotState, continuePressed and initComponents cast the card panel's layout to
     * CardLayout, so this must return a CardLayout or subclass.
     */
    CardLayout createCardLayout() {
        return new CardLayout();
    }

    private void autoMoveButtonMousePressed() {
        // Presses on a disabled button start nothing, so the enabled state set in updateRobotState
        // and enter also controls the mouse path.
        if (autoMoveButton.isEnabled()) {
            autoMoveLButtonPressed = true;
            startAutoMove();
        }
    }

    private void autoMoveButtonMouseReleased() {
        autoMoveLButtonPressed = false;
        stopAutomaticMove();
    }

    private void manualButtonActionPerformed() {
        if (manualButton.isEnabled()) {
            // Passes the current joint target to the manual move screen; coming back with null
            // keeps the active completion panel.
            stackCurrentCardAndSwitchTo(MoveTab.class, new RequestManualMove(targetJointPosition));
        }
    }

    @Override
    public void continuePressed() {
        navigateBack();
        CardLayout cardLayout = (CardLayout) cardPanel.getLayout();
        cardLayout.show(cardPanel, "main_panel");
    }

    @Override
    public void exitPressed() {
        // back to the previous target position
        targetJointPosition.set(oldTargetJointPosition);
        navigateBack();
    }

    /**
     * Pairs one arm value with one robot mode so both reach updateRobotState together.
     */
    private class ArmModeComposite {
        private Arm arm;
        private RobotMode robotMode;

        ArmModeComposite(Arm arm,
                         RobotMode robotMode) {

            this.arm = arm;
            this.robotMode = robotMode;
        }
    }


    /**
     * Holds the arm captured when it was queued, so the canvas draws that snapshot even if newer
     * updates arrive.
     */
    private final class UpdateTCPAndJointAngles implements Runnable {
        private final Arm arm;

        private UpdateTCPAndJointAngles(Arm arm) {
            this.arm = arm;
        }

        public void run() {
            robotCanvas3D.updateTCP(arm.getTool().getCartesianInfo().getTool());
            robotCanvas3D.setJointAngleVector(arm.getActualJointsPosition());
        }
    }

    private final class DisplayShadowRobot implements Runnable {
        private final JointPositionVector targetPositionFinal;
        private final Pose6d targetPoseFinal;

        private DisplayShadowRobot(JointPositionVector targetPositionFinal, Pose6d targetPoseFinal) {
            this.targetPositionFinal = targetPositionFinal;
            this.targetPoseFinal = targetPoseFinal;
        }

        /**
         * The shadow shows the target joints; with only a pose it falls back to the current
         * joints.
         */
        public void run() {
            if (targetPositionFinal != null) {
                robotCanvas3D.setShadowRobotJointAngleVector(targetPositionFinal);
            } else if (targetPoseFinal != null) {
                robotCanvas3D.setShadowRobotJointAngleVector(RobotState.getLatestRobotState().jointPosition);
            }
        }
    }

    private class ExitButtonAction extends AbstractAction {
        ExitButtonAction() {
            putValue(Action.NAME, textResource.Cancel());
            putValue(Action.SMALL_ICON, G5ImageResource.gtkCancel());
            // The internal name tags the button with the same exit identifier that AutoMoveTab
            // defines.
            putValue("InternalName", AutoMoveTab.EXIT_BUTTON);
        }

        public void actionPerformed(ActionEvent e) {
            exitPressed();
        }
    }
}
