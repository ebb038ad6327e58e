package com.zalnevan.architecture.data;

/**
 * Used as a wrapper for data that is exposed via a LiveData that represents an event.
 */
public final class Event<T> {

    private final T content;

    /**
     * Flips to true once and never resets.
     */
    private boolean hasBeenHandled = false;

    public Event(T content) {
        this.content = content;
    }

    public final T getContent() {
        return content;
    }

    public final boolean getHasBeenHandled() {
        return hasBeenHandled;
    }

    /**
     * Returns the content and prevents its use again.
     */
    public final T getContentIfNotHandled() {
        // Only the first call returns the content. Later calls return null, so an observer that is
        // sent the same Event again acts on it once.
        if (hasBeenHandled) {
            return null;
        } else {
            hasBeenHandled = true;
            return content;
        }
    }

    /**
     * Returns the content, even if it's already been handled.
     */
    public final T peek() {
        return content;
    }
}
