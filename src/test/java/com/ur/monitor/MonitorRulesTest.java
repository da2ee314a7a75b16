/*
 * Checks four rules on their own. Joint vectors compare within a tolerance, and an undefined
 * vector matches nothing. A pose's aggregated distance is its position distance plus its rotation
 * distance. combineLatest waits for both sources and stops at dispose. An unregistered robot-state
 * listener hears nothing more, while the latest state is still kept. The last test registers with
 * the static EventNotificationService and unregisters before it ends.
 */
package com.ur.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.lang.react.BiFunction;
import com.ur.lang.react.Consumer;
import com.ur.lang.react.Recipe;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.Subscription;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The rules the monitor's values and their delivery rest on.
 */
public class MonitorRulesTest {
    @Test
    public void jointVectorsAreEqualWithinTheToleranceAndNeverWhenUndefined() {
        JointPositionVector target = new JointPositionVector(1, 2, 3, 4, 5, 6);
        // Both 1.004 and 5.996 lie 0.004 from their targets, inside 0.005, whereas 6.006 on the
        // next line lies 0.006 away and fails.
        assertTrue(new JointPositionVector(1.004, 2, 3, 4, 5, 5.996).epsilonEquals(target, 0.005));
        assertFalse(new JointPositionVector(1, 2, 3, 4, 5, 6.006).epsilonEquals(target, 0.005));
        JointPositionVector undefined = new JointPositionVector();
        // A vector built with no values fails on either side of the comparison.
        assertFalse(undefined.epsilonEquals(target, 0.005));
        assertFalse(target.epsilonEquals(undefined, 0.005));
        // set copies the target's values in, so even a tolerance of zero then matches.
        undefined.set(target);
        assertTrue(undefined.epsilonEquals(target, 0));
    }

    @Test
    public void aggregatedDistanceAddsThePositionAndRotationDistances() {
        // Positions (0,0,0) and (3,4,0) lie 5 apart and rotations (0,0,0) and (0,5,12) lie 13
        // apart, so the sum expected is 18.
        assertEquals(5 + 13, new Pose6d(0, 0, 0, 0, 0, 0).aggregatedDistanceTo(new Pose6d(3, 4, 0, 0, 5, 12)), 1e-9);
    }

    @Test
    public void combineLatestPublishesOnceBothHaveAValueAndNothingAfterDispose() {
        Recipe<String> first = new Recipe<String>();
        Recipe<Integer> second = new Recipe<Integer>();
        final List<String> received = new ArrayList<String>();
        Recipe<String> combined = Recipe.combineLatest(first, second, new BiFunction<String, Integer, String>() {
            public String apply(String a, Integer b) {
                return a + b;
            }
        });
        Subscription subscription = combined.subscribe(new Consumer<String>() {
            public void accept(String value) {
                received.add(value);
            }
        });
        // Trace: "a" and "b" arrive before second has a value, so nothing is sent; 1 gives b1, "c"
        // gives c1, 2 gives c2, and "d" comes after dispose and is dropped.
        first.publish("a");
        first.publish("b");
        second.publish(1);
        first.publish("c");
        second.publish(2);
        subscription.dispose();
        first.publish("d");
        assertEquals("[b1, c1, c2]", received.toString());
    }

    @Test
    public void listenersGetNoStateAfterUnregister() {
        final List<RobotState> received = new ArrayList<RobotState>();
        Object owner = new Object();
        EventNotificationService.register(owner, RobotStateListener.class, new RobotStateListener() {
            public void updateRobotState(RobotState robotState) {
                received.add(robotState);
            }
        });
        RobotState state = new RobotState(true, new JointPositionVector(), new double[6], false, false);
        RobotState.publish(state);
        EventNotificationService.unregister(owner, RobotStateListener.class);
        // This publish reaches no listener, yet getLatestRobotState still returns the state, so
        // keeping the latest value does not depend on listeners.
        RobotState.publish(state);
        assertEquals(1, received.size());
        assertEquals(state, RobotState.getLatestRobotState());
    }
}
