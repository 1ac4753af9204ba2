package com.intellij.database.console;

/**
 * Marks an error whose message tells the user all there is: the console prints only the message
 * and keeps the stack trace for the log.
 */
public interface SuppressUserStackTrace {
}
