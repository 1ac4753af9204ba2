// Stand-in for the host platform: ExecutionManager (com.intellij.execution).
package com.intellij.execution;

public class ExecutionManager {
}
