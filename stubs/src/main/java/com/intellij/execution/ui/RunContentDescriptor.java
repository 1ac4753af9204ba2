// Stand-in for the host platform: RunContentDescriptor (com.intellij.execution.ui).
package com.intellij.execution.ui;

public class RunContentDescriptor {
  private final ExecutionConsole myExecutionConsole;
  private final com.intellij.execution.process.ProcessHandler myProcessHandler;
  private final javax.swing.JComponent myComponent;
  private final String myDisplayName;

  public RunContentDescriptor(@org.jetbrains.annotations.Nullable ExecutionConsole executionConsole,
                              @org.jetbrains.annotations.Nullable com.intellij.execution.process.ProcessHandler processHandler,
                              @org.jetbrains.annotations.NotNull javax.swing.JComponent component, String displayName) {
    myExecutionConsole = executionConsole;
    myProcessHandler = processHandler;
    myComponent = component;
    myDisplayName = displayName;
  }

  public ExecutionConsole getExecutionConsole() {
    return myExecutionConsole;
  }

  public com.intellij.execution.process.ProcessHandler getProcessHandler() {
    return myProcessHandler;
  }

  public javax.swing.JComponent getComponent() {
    return myComponent;
  }

  public String getDisplayName() {
    return myDisplayName;
  }

  /** Whether another run may not reuse this tab. */
  public boolean isContentReuseProhibited() {
    // Always false in this stub, which has no setter, while the platform's descriptor returns a
    // flag that can be set.
    return false;
  }
}
