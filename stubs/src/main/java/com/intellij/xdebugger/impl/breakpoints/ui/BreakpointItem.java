// Stand-in for the host platform: an entry of the breakpoints dialog.
package com.intellij.xdebugger.impl.breakpoints.ui;

public abstract class BreakpointItem {
}
