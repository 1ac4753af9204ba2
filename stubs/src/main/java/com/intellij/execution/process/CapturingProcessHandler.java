// Stand-in for the host platform: CapturingProcessHandler (com.intellij.execution.process).
package com.intellij.execution.process;

public class CapturingProcessHandler {
}
