/*
 * Logging entry points that take a source object and a message. Both bodies are empty, so the
 * calls have no effect.
 */
package com.landetia.lightningalert.logging;

public class AppLogger {
    public static final void info(Object obj, String msg) {
    }
    public static final void error(Object obj, String msg) {
    }
}
