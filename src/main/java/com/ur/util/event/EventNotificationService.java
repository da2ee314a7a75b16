package com.ur.util.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Listeners registered by owner and listener type. The sender of an event hands it to each listener
 * that getListeners returns.
 */
public final class EventNotificationService {
    private static final Map<Class<?>, Map<Object, Object>> listeners = new HashMap<Class<?>, Map<Object, Object>>();

    private EventNotificationService() {
    }

    public static synchronized <T> void register(Object owner, Class<T> type, T listener) {
        if (!listeners.containsKey(type)) {
            listeners.put(type, new LinkedHashMap<Object, Object>());
        }
        listeners.get(type).put(owner, listener);
    }

    public static synchronized void unregister(Object owner, Class<?> type) {
        if (listeners.containsKey(type)) {
            listeners.get(type).remove(owner);
        }
    }

    /**
     * @return a copy of the listeners of the type registered now
     */
    public static synchronized <T> List<T> getListeners(Class<T> type) {
        List<T> result = new ArrayList<T>();
        if (listeners.containsKey(type)) {
            for (Object listener : listeners.get(type).values()) {
                result.add(type.cast(listener));
            }
        }
        return result;
    }
}
