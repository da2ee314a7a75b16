package com.ur.lang.react;

import com.ur.util.event.Subscription;

import java.util.ArrayList;
import java.util.List;

/**
 * A stream of values. The monitor publishes to source recipes; a subscriber gets the latest value
 * at once, then each new one until its subscription is disposed.
 */
public class Recipe<T> {
    private final List<Consumer<T>> consumers = new ArrayList<Consumer<T>>();
    private T latest;

    /**
     * Makes the value the latest and hands it to every subscriber.
     */
    public void publish(T value) {
        latest = value;
        for (Consumer<T> consumer : new ArrayList<Consumer<T>>(consumers)) {
            // A consumer disposed by an earlier one during this delivery gets nothing more.
            if (consumers.contains(consumer)) {
                consumer.accept(value);
            }
        }
    }

    public Subscription subscribe(final Consumer<T> consumer) {
        consumers.add(consumer);
        if (latest != null) {
            consumer.accept(latest);
        }
        return new Subscription() {
            public void dispose() {
                consumers.remove(consumer);
            }
        };
    }

    /**
     * A recipe of function(latest of first, latest of second), published each time either source
     * publishes once both have a value.
     */
    public static <A, B, R> Recipe<R> combineLatest(final Recipe<A> first, final Recipe<B> second,
                                                    final BiFunction<A, B, R> function) {
        final Recipe<R> combined = new Recipe<R>();
        first.subscribe(new Consumer<A>() {
            public void accept(A a) {
                if (second.latest != null) {
                    combined.publish(function.apply(a, second.latest));
                }
            }
        });
        second.subscribe(new Consumer<B>() {
            public void accept(B b) {
                if (first.latest != null) {
                    combined.publish(function.apply(first.latest, b));
                }
            }
        });
        return combined;
    }
}
