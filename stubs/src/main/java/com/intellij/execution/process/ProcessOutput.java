// Stand-in for the host platform: ProcessOutput (com.intellij.execution.process).
package com.intellij.execution.process;

public class ProcessOutput {
}
