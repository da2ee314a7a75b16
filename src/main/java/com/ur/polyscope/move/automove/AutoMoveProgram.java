/*
 * Wires a standalone auto-move window. Two recipes link the controller proxy and the screens, and
 * the proxy also serves as the initialization service of RunningRobotRequirement. The constructor
 * picks a G5 or G3 auto-move card and puts it with the manual-move card into one CardLayout deck.
 * main checks the arguments, then on the Swing event thread builds the program, shows the frame
 * and starts the controller before start parses the target.
 */
package com.ur.polyscope.move.automove;

import com.ur.lang.react.Recipe;
import com.ur.monitor.model.Arm;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.monitor.model.RobotMode;
import com.ur.polyscope.controllerinterface.ControllerRPC;
import com.ur.polyscope.controllerinterface.MoveRobotControllerRPC;
import com.ur.polyscope.move.MoveTab;
import com.ur.polyscope.move.TextResource;
import com.ur.polyscope.move.poseeditor.PoseRequest;
import com.ur.polyscope.security.Privileges;
import com.ur.polyscope.viewfacade.monitor.RunningRobotRequirement;
import com.ur.polyscope.viewfacade.program.ProgramUiControl;
import com.ur.polyscope.visualizer.RobotCanvas3DFactory;
import com.ur.swing.CardPanel;
import com.ur.swing.WidgetFactory;
import com.ur.swing.dialog.DialogOnScreen;
import com.ur.swing.dialog.MessageDialogCreator;
import com.ur.swing.help.HelpIdAssigner;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The program: the robot, the services and the window's cards, the auto-move screen of the
 * generation that polyscope.generation names (g5 unless set otherwise) and the manual-move card.
 * It starts auto-move mode with the target the arguments give.
 */
public class AutoMoveProgram implements NeedToAutoMoveRobot {
    /**
     * Shared by the controller proxy and the G5 sub panel; the G3 sub panel does not get them.
     */
    final Recipe<Arm> armRecipe = new Recipe<Arm>();
    final Recipe<RobotMode> robotModeRecipe = new Recipe<RobotMode>();
    final MoveRobotControllerRPC robot = new MoveRobotControllerRPC(armRecipe, robotModeRecipe);
    final Privileges privileges = new Privileges();
    final TextResource textResource = new TextResource();
    final JPanel cards = new JPanel(new CardLayout());
    /**
     * One instance serves G5 twice, as the done extension and as the only member of the extension
     * set, and moveTo puts it in every result.
     */
    private final AutoMoveContinuePanel continuePanel = new AutoMoveContinuePanel(textResource);
    private final AutoMoveTabPanel autoMoveTab;

    AutoMoveProgram(boolean isG5) {
        ControllerRPC controllerRPC = new ControllerRPC();
        WidgetFactory widgetFactory = new WidgetFactory();
        RobotCanvas3DFactory robotCanvas3DFactory = new RobotCanvas3DFactory();
        MessageDialogCreator dialogCreator = new MessageDialogCreator();
        RunningRobotRequirement runningRobotRequirement = new RunningRobotRequirement(robot, dialogCreator, textResource);
        HelpIdAssigner helpIdAssigner = new HelpIdAssigner();
        DialogOnScreen dialogOnScreen = new DialogOnScreen();
        ProgramUiControl programUiControl = new ProgramUiControl();
        if (isG5) {
            autoMoveTab = new G5AutoMoveTabPanel(new G5AutoMoveTabSubPanel(controllerRPC, robot, widgetFactory,
                    robotCanvas3DFactory, privileges, runningRobotRequirement, robot, armRecipe, robotModeRecipe,
                    textResource, dialogCreator, helpIdAssigner, dialogOnScreen, programUiControl, continuePanel,
                    Collections.<AutoMoveDoneUiExtension>singleton(continuePanel)));
        } else {
            // G3 gets no recipes, continue panel or extensions; its exit button goes below the sub
            // panel instead.
            G3AutoMoveTabSubPanel subPanel = new G3AutoMoveTabSubPanel(controllerRPC, robot, widgetFactory,
                    robotCanvas3DFactory, runningRobotRequirement, privileges, robot, textResource, helpIdAssigner,
                    dialogOnScreen, dialogCreator, programUiControl);
            autoMoveTab = new AutoMoveTabPanel(subPanel);
            autoMoveTab.add(subPanel.getExitButton(), BorderLayout.SOUTH);
        }
        // Each card is added under its class name, which CardPanel uses to show it; the auto-move
        // card is added first, so the deck shows it at first.
        for (CardPanel card : new CardPanel[] {autoMoveTab, new MoveTab(textResource)}) {
            cards.add(card, card.getClass().getName());
        }
    }

    /**
     * Stacks the card shown and enters the auto-move card with the result, which names the
     * continue panel as done extension; the caller gets the same result.
     */
    public AutoMoveActionResult moveTo(JointPositionVector desiredPosition) {
        AutoMoveActionResult autoMoveActionResult = new AutoMoveActionResult(desiredPosition, continuePanel);
        autoMoveTab.stackCurrentCardAndSwitchTo(AutoMoveTab.class, autoMoveActionResult);
        return autoMoveActionResult;
    }

    /**
     * "joints [q1 .. q6]" moves to the joints through moveTo; "pose x y z rx ry rz" enters auto-move
     * with the pose, and "pose x y z rx ry rz q1 .. q6" with a PoseRequest of both.
     */
    void start(String... args) {
        // Every argument after the first is parsed as a double, and a non-numeric one throws
        // NumberFormatException; "pose 1 2 3 0 0 0" gives values {1, 2, 3, 0, 0, 0}.
        double[] values = new double[args.length - 1];
        for (int i = 1; i < args.length; i++) {
            values[i - 1] = Double.parseDouble(args[i]);
        }
        if (args[0].equals("joints")) {
            // Without numbers the target is an undefined vector; fewer than six throws in the
            // copy, and values past the sixth are ignored.
            moveTo(values.length == 0 ? new JointPositionVector() : new JointPositionVector(values));
        } else {
            Pose6d pose = new Pose6d(values);
            // Exactly six values enter the card with the bare pose; otherwise values seven to
            // twelve become the joints of a PoseRequest, padded with zeros, so nine numbers give 0
            // for the last three joints.
            autoMoveTab.stackCurrentCardAndSwitchTo(AutoMoveTab.class, values.length == 6 ? pose
                    : new PoseRequest(pose, new JointPositionVector(Arrays.copyOfRange(values, 6, 12))));
        }
    }

    public static void main(final String[] args) {
        // The whole first word must be joints or pose; otherwise it exits with status 2 before any
        // window exists.
        if (args.length == 0 || !args[0].matches("joints|pose")) {
            System.err.println("usage: joints [q1 .. q6] | pose x y z rx ry rz [q1 .. q6]");
            System.exit(2);
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                AutoMoveProgram program = new AutoMoveProgram(
                        System.getProperty("polyscope.generation", "g5").equalsIgnoreCase("g5"));
                JFrame frame = new JFrame(program.textResource.tabAutomove());
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.add(program.cards);
                frame.pack();
                frame.setVisible(true);
                // Runs before program.start, so the controller is started before the first target
                // is entered.
                program.robot.start();
                program.start(args);
            }
        });
    }
}
