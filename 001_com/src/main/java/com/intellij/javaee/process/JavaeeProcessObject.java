package com.intellij.javaee.process;

/**
 * An object living in the child process whose methods the IDE calls over the process connection. Only interfaces
 * that extend this one directly can be called.
 */
public interface JavaeeProcessObject {
}
