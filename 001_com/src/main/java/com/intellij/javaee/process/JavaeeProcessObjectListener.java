package com.intellij.javaee.process;

/**
 * An IDE-side object the child process calls back: it is passed to a call as its id in the connection's
 * listener registry.
 */
public interface JavaeeProcessObjectListener {
}
