// Stand-in for the host platform: ProcessAdapter, a process listener that ignores everything by default.
package com.intellij.execution.process;

public abstract class ProcessAdapter implements ProcessListener {
}
