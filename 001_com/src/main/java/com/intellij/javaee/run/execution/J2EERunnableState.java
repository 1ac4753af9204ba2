/*
 * A run state that starts the real J2EE process for a wrapper's start task.
 */
package com.intellij.javaee.run.execution;

import com.intellij.execution.ExecutionException;

public interface J2EERunnableState {
    J2EEProcess startJ2EEProcess(J2EEProcessHandlerWrapper processHandlerWrapper) throws ExecutionException;
}
