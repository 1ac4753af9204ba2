// Stand-in for the host platform: RunContentDescriptor (com.intellij.execution.ui).
package com.intellij.execution.ui;

public class RunContentDescriptor {
}
