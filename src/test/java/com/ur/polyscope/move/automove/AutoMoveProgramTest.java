/*
 * Drives AutoMoveProgram the way a user would. start builds it for one screen generation with
 * target arguments and puts its cards in a frame; tick steps the robot by hand and lets the event
 * thread catch up; mouse and doClick work buttons that find locates. The robot's commands appear
 * as debug lines on standard error, which captureLog redirects into a buffer. log reads and clears
 * that buffer, so each check sees only commands sent since the previous read.
 */
package com.ur.polyscope.move.automove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.monitor.model.JointPositionVector;
import com.ur.polyscope.move.MoveTab;
import com.ur.polyscope.security.LockableRestrictedPoint;
import com.ur.polyscope.security.privilege.LockablePrivilegeLevel;
import com.ur.swing.dialog.DialogMessage;
import com.ur.swing.dialog.MessageDialogCreator;
import com.ur.swing.dialog.MessageDialogType;
import com.ur.swing.dialog.OkDialogListener;
import com.ur.util.event.EventNotificationService;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * What the auto-move screen does, run through the program as main joins it, with the stand-in
 * robot ticked by hand. What the screen sends shows in the robot's log.
 */
public class AutoMoveProgramTest {
    /**
     * The first word picks the kind of target and six joint values follow; TARGET_TEXT is how
     * those joints print, three decimals each.
     */
    private static final String[] TARGET = {"joints", "0.5", "-0.5", "1", "0", "0.3", "0"};
    private static final String TARGET_TEXT = "0.500 -0.500 1.000 0.000 0.300 0.000";

    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    /**
     * Read when JUnit builds the instance, before captureLog swaps the stream, so cleanUp can put
     * the real standard error back.
     */
    private final PrintStream standardError = System.err;
    private AutoMoveProgram program;
    private JFrame frame;
    /**
     * Set only by the windowClosing listener that start adds, so it shows the screen asked its
     * frame to close.
     */
    private boolean windowClosed;

    @Before
    public void captureLog() {
        System.setErr(new PrintStream(log, true));
    }

    @After
    public void cleanUp() {
        System.setErr(standardError);
        for (RobotStateListener listener : EventNotificationService.getListeners(RobotStateListener.class)) {
            EventNotificationService.unregister(listener, RobotStateListener.class);
        }
        // Disposing every window clears dialogs left on screen, which dialogTexts would otherwise
        // count in the next test.
        for (Window window : Window.getWindows()) {
            window.dispose();
        }
    }

    /**
     * Each call replaces program and frame; the frame holds the cards so the screen's close
     * request reaches the listener.
     */
    private AutoMoveProgram start(boolean isG5, String... args) {
        program = new AutoMoveProgram(isG5);
        frame = new JFrame();
        frame.add(program.cards);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                windowClosed = true;
            }
        });
        program.start(args);
        return program;
    }

    private void tick(int ticks) throws Exception {
        for (int i = 0; i < ticks; i++) {
            program.robot.tick();
        }
        // invokeAndWait returns only after events queued before the empty runnable have run, such
        // as invokeLater work from RobotCanvas3D.addQueue, so labels and buttons are current when
        // checked.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * @return the log since the last call
     */
    private String log() {
        String text = log.toString();
        log.reset();
        return text;
    }

    /**
     * Breadth-first search from program.cards: the list grows while it is walked, so every nested
     * container is searched later. A component matches by exact name or by button or label text
     * containing nameOrText. The first match wins, dialogs are never searched, and no match fails
     * the test.
     */
    private <T extends Component> T find(Class<T> type, String nameOrText) {
        List<Container> containers = new ArrayList<Container>();
        containers.add(program.cards);
        for (int i = 0; i < containers.size(); i++) {
            for (Component component : containers.get(i).getComponents()) {
                String text = component instanceof AbstractButton ? ((AbstractButton) component).getText()
                        : component instanceof JLabel ? ((JLabel) component).getText() : "";
                if (type.isInstance(component) && (nameOrText.equals(component.getName())
                        || text != null && text.contains(nameOrText))) {
                    return type.cast(component);
                }
                if (component instanceof Container) {
                    containers.add((Container) component);
                }
            }
        }
        throw new AssertionError("no " + nameOrText);
    }

    private AbstractButton button(String nameOrText) {
        return find(AbstractButton.class, nameOrText);
    }

    private void mouse(AbstractButton button, int id) {
        // dispatchEvent runs the button's listeners on this thread before returning, so a log
        // check straight after sees the commands sent.
        button.dispatchEvent(new MouseEvent(button, id, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
    }

    private List<String> dialogTexts() {
        List<String> texts = new ArrayList<String>();
        for (Window window : Window.getWindows()) {
            // Each showing dialog is cast to a JDialog whose first content component is a
            // JOptionPane; the list holds its message.
            if (window instanceof Dialog && window.isShowing()) {
                texts.add(String.valueOf(((JOptionPane) ((JDialog) window).getContentPane().getComponent(0)).getMessage()));
            }
        }
        return texts;
    }

    @Test
    public void aJointTargetPreviewLoopsHoldMovesAndDoneContinuesBack() throws Exception {
        // The shadow robot shows the target after one tick. Within 60 ticks the preview runs a
        // simulated program from zero to the target, selects real then simulated, and starts
        // again.
        start(true, TARGET);
        tick(1);
        assertTrue(find(JLabel.class, "Shadow robot").getText().contains("Shadow robot: " + TARGET_TEXT));
        tick(60);
        String preview = log();
        assertTrue(preview.matches("(?s).*simulated program from [-0. ]+ to " + TARGET_TEXT
                + ".*select real.*select simulated.*simulated program from.*"));

        // A press stops the preview, selects the real arm and sends moveJ. A release sends a joint
        // stop, and a tick later the program has ended with the joints where they were.
        mouse(button(AutoMoveTab.AUTO_MOVE_BUTTON), MouseEvent.MOUSE_PRESSED);
        assertTrue(log().matches("(?s).*stop program.*select real.*moveJ to " + TARGET_TEXT + ".*"));
        tick(5);
        RobotState moving = RobotState.getLatestRobotState();
        assertTrue(moving.real && moving.programRunning);
        mouse(button(AutoMoveTab.AUTO_MOVE_BUTTON), MouseEvent.MOUSE_RELEASED);
        assertTrue(log().contains("stop joint move"));
        tick(1);
        assertFalse(RobotState.getLatestRobotState().programRunning);
        assertEquals(moving.jointPosition.toString(), RobotState.getLatestRobotState().jointPosition.toString());

        mouse(button(AutoMoveTab.AUTO_MOVE_BUTTON), MouseEvent.MOUSE_PRESSED);
        // At 0.05 rad a tick, as MoveRobotControllerRPC steps, the earlier five ticks covered 0.25
        // of the largest joint's 1, so 15 of these 25 finish the move.
        tick(25);
        AbstractButton continueButton = button("Continue");
        assertTrue(continueButton.getParent().isVisible());
        find(JLabel.class, "reached the target position");
        mouse(button(AutoMoveTab.AUTO_MOVE_BUTTON), MouseEvent.MOUSE_RELEASED);
        continueButton.doClick();
        assertTrue(windowClosed);
    }

    @Test
    public void poseTargetsMoveLinearly() throws Exception {
        start(true, "pose", "0.3", "-0.2", "0.5", "0", "1.5", "0");
        tick(2);
        assertTrue(log().contains("to 0.300 -0.200 0.500 0.000 1.500 0.000"));
        mouse(button(AutoMoveTab.AUTO_MOVE_BUTTON), MouseEvent.MOUSE_PRESSED);
        assertTrue(log().contains("moveL with joints null"));
        // The largest pose value, 1.5, is 30 steps of 0.05 from zero, so 35 ticks reach it and
        // show Continue.
        tick(35);
        assertTrue(button("Continue").getParent().isVisible());
        mouse(button(AutoMoveTab.AUTO_MOVE_BUTTON), MouseEvent.MOUSE_RELEASED);
        assertTrue(log().contains("stop linear move"));

        // Six numbers after the pose are the joints to reach it by, and moveL carries them instead
        // of null.
        start(true, "pose", "0.3", "-0.2", "0.5", "0", "1.5", "0", "1", "1", "1", "1", "1", "1");
        tick(2);
        mouse(button(AutoMoveTab.AUTO_MOVE_BUTTON), MouseEvent.MOUSE_PRESSED);
        assertTrue(log().contains("moveL with joints 1.000 1.000 1.000 1.000 1.000 1.000"));
    }

    @Test
    public void manualMoveGetsTheTargetAndComingBackKeepsIt() throws Exception {
        start(true, TARGET);
        tick(2);
        // Manual move opens the tab already showing the target; after OK the preview runs to the
        // same target again within three ticks.
        button(AutoMoveTab.MANUAL_MOVE_BUTTON).doClick();
        MoveTab moveTab = find(MoveTab.class, "Manual");
        assertTrue(moveTab.isVisible());
        find(JLabel.class, "Target: " + TARGET_TEXT);
        log();
        button("OK").doClick();
        assertFalse(moveTab.isVisible());
        tick(3);
        assertTrue(log().contains("to " + TARGET_TEXT));
    }

    @Test
    public void cancelRestoresThePreviousTargetAndTheRobotMode() throws Exception {
        start(true, TARGET);
        tick(2);
        button(AutoMoveTab.MANUAL_MOVE_BUTTON).doClick();
        tick(1);
        // The target is changed and an auto move held while the manual tab is open. Exit must stop
        // the program and select the real arm with nothing after, as the trailing \\s* requires.
        program.moveTo(new JointPositionVector(1, 1, 1, 1, 1, 1));
        tick(2);
        assertFalse(RobotState.getLatestRobotState().real);
        mouse(button(AutoMoveTab.AUTO_MOVE_BUTTON), MouseEvent.MOUSE_PRESSED);
        tick(2);
        log();
        button(AutoMoveTab.EXIT_BUTTON).doClick();
        assertTrue(log().matches("(?s).*stop program.*select real\\s*"));
        tick(1);
        assertFalse(RobotState.getLatestRobotState().programRunning);
        assertTrue(find(MoveTab.class, "Manual").isVisible());

        // After OK the preview returns to the first TARGET rather than the changed one, and the
        // frame stays open.
        mouse(button(AutoMoveTab.AUTO_MOVE_BUTTON), MouseEvent.MOUSE_RELEASED);
        button("OK").doClick();
        tick(3);
        assertTrue(log().contains("to " + TARGET_TEXT));
        assertFalse(windowClosed);
    }

    @Test
    public void theG3ScreenPreviewsMovesAndReadsOkAtTheTarget() throws Exception {
        start(false, TARGET);
        AbstractButton exitButton = button(AutoMoveTab.EXIT_BUTTON);
        tick(2);
        assertTrue(log().contains("simulated program from"));
        // On this screen the exit button reads Cancel until the target is reached, then OK, with
        // the auto button disabled there. Once exit is pressed, no robot-state listener stays
        // registered.
        assertEquals("Cancel", exitButton.getText());

        button(AutoMoveTab.MANUAL_MOVE_BUTTON).doClick();
        assertTrue(find(MoveTab.class, "Manual").isVisible());
        button("OK").doClick();
        tick(1);

        mouse(button(AutoMoveTab.AUTO_MOVE_BUTTON), MouseEvent.MOUSE_PRESSED);
        assertTrue(log().contains("moveJ to " + TARGET_TEXT));
        tick(25);
        assertEquals("OK", exitButton.getText());
        assertFalse(button(AutoMoveTab.AUTO_MOVE_BUTTON).isEnabled());
        mouse(button(AutoMoveTab.AUTO_MOVE_BUTTON), MouseEvent.MOUSE_RELEASED);
        assertTrue(log().contains("stop joint move"));
        exitButton.doClick();
        assertTrue(windowClosed);
        assertTrue(EventNotificationService.getListeners(RobotStateListener.class).isEmpty());
    }

    @Test
    public void anUndefinedTargetIsRefusedOnce() throws Exception {
        start(true, "joints");
        tick(10);
        // Exactly one message after ten ticks, so the refusal is not repeated each tick, and no
        // preview is sent.
        assertEquals("[Cannot auto-move to an undefined position.]", dialogTexts().toString());
        assertFalse(log().contains("simulated program"));
    }

    @Test
    public void onlyTheRunningModeEnablesTheButtonsAndThePreviewAndNoneWhileSecurityStopped() throws Exception {
        start(true, TARGET);
        assertFalse(button(AutoMoveTab.AUTO_MOVE_BUTTON).isEnabled());
        assertFalse(button(AutoMoveTab.MANUAL_MOVE_BUTTON).isEnabled());
        // The mode is published directly. With the last flag true the auto button enables but no
        // preview starts; once it is false the preview selects the simulated arm.
        program.robotModeRecipe.publish(new com.ur.monitor.model.RobotMode(
                com.ur.view.constants.dev.RobotMode.RUNNING, false, true));
        assertTrue(button(AutoMoveTab.AUTO_MOVE_BUTTON).isEnabled());
        assertFalse(log().contains("select simulated"));
        program.robotModeRecipe.publish(new com.ur.monitor.model.RobotMode(
                com.ur.view.constants.dev.RobotMode.RUNNING, false, false));
        assertTrue(log().contains("select simulated"));
    }

    @Test
    public void aDeniedMovePrivilegeKeepsManualOff() throws Exception {
        for (boolean isG5 : new boolean[] {true, false}) {
            // Built without start, so there is no frame; button still works because it searches
            // program.cards.
            program = new AutoMoveProgram(isG5);
            program.privileges.setLevel(LockableRestrictedPoint.MOVE, LockablePrivilegeLevel.DENIED);
            program.start(TARGET);
            for (int i = 0; i < 30; i++) {
                tick(1);
                assertFalse(button(AutoMoveTab.MANUAL_MOVE_BUTTON).isEnabled());
            }
            assertTrue(button(AutoMoveTab.AUTO_MOVE_BUTTON).isEnabled());
        }
    }

    @Test
    public void aDialogOnScreenStopsAHeldMove() throws Exception {
        start(true, TARGET);
        tick(2);
        mouse(button(AutoMoveTab.AUTO_MOVE_BUTTON), MouseEvent.MOUSE_PRESSED);
        tick(2);
        log();
        // A dialog appearing while the auto button is held ends the move within two ticks.
        new MessageDialogCreator().showMessageDialog(new DialogMessage("Message", "a dialog"),
                MessageDialogType.MESSAGE, new OkDialogListener());
        tick(2);
        assertTrue(log().contains("stop joint move"));
        assertFalse(RobotState.getLatestRobotState().programRunning);
    }

    @Test
    public void theAutoButtonIgnoresPressesWhileDisabledAndLeavingItReleases() throws Exception {
        start(true, TARGET);
        AbstractButton autoMoveButton = button(AutoMoveTab.AUTO_MOVE_BUTTON);
        // Before any tick the disabled button ignores the press and release. After two ticks a
        // press sends moveJ, and the mouse leaving stops the move like a release.
        mouse(autoMoveButton, MouseEvent.MOUSE_PRESSED);
        mouse(autoMoveButton, MouseEvent.MOUSE_RELEASED);
        assertFalse(log().contains("automatic move"));
        tick(2);
        mouse(autoMoveButton, MouseEvent.MOUSE_PRESSED);
        assertTrue(log().contains("moveJ"));
        mouse(autoMoveButton, MouseEvent.MOUSE_EXITED);
        assertTrue(log().contains("stop joint move"));
    }

    @Test
    public void aRobotThatCannotMoveRefusesWithAMessage() throws Exception {
        start(true, TARGET);
        tick(2);
        // A state with the last flag set makes the next press show the refusal dialog instead of
        // sending moveJ.
        RobotState.publish(new RobotState(true, new JointPositionVector(0, 0, 0, 0, 0, 0), new double[6], false, true));
        mouse(button(AutoMoveTab.AUTO_MOVE_BUTTON), MouseEvent.MOUSE_PRESSED);
        assertEquals("[The robot cannot move: it is not running or it is security stopped.]",
                dialogTexts().toString());
        assertFalse(log().contains("moveJ"));
    }
}
