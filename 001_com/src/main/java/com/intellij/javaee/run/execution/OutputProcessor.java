package com.intellij.javaee.run.execution;

/**
 * Reads a server's console output for a server integration (e.g. to see when the server is up); made by the server model.
 */
public interface OutputProcessor {
}
