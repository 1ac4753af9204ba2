package com.intellij.javaee.process;

import com.intellij.util.io.socketConnection.AbstractResponse;

/**
 * A document read from the child process: the answer to a request, or a callback to a listener.
 */
public abstract class JavaeeProcessResponse implements AbstractResponse {
}
