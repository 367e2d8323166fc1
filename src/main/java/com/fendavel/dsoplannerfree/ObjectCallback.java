package com.fendavel.dsoplannerfree;

/**
 * A listener held by ListenerRegistry; each registered one is handed every object passed on.
 */
public interface ObjectCallback {
    void accept(Object value);
}
