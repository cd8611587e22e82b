package app.listeners;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the app-wide listeners registered at creation (the DataManager registers itself).
 */
public class ListenerRegistry {

    private final List<Object> listeners = new CopyOnWriteArrayList<>();

    public void register(Object listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
