// Stand-in for the host platform: what a debugger offers to the generic debugger actions.
package com.intellij.xdebugger.impl;

import com.intellij.xdebugger.impl.actions.DebuggerActionHandler;
import com.intellij.xdebugger.impl.breakpoints.ui.BreakpointPanelProvider;
import com.intellij.xdebugger.impl.evaluate.quick.common.QuickEvaluateHandler;

import org.jetbrains.annotations.NotNull;

public abstract class DebuggerSupport {
  @NotNull
  public abstract BreakpointPanelProvider<?> getBreakpointPanelProvider();

  @NotNull
  public abstract DebuggerActionHandler getEvaluateHandler();

  @NotNull
  public abstract QuickEvaluateHandler getQuickEvaluateHandler();
}
