package com.soltalix.util;

/**
 * Message posted on EventBus between screens.
 */
public class MainEventBus {
    private final String message;

    public MainEventBus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
