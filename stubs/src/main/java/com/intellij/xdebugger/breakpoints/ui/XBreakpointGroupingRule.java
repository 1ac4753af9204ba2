// Stand-in for the host platform: a way of grouping breakpoints in the breakpoints dialog.
package com.intellij.xdebugger.breakpoints.ui;

public abstract class XBreakpointGroupingRule<B, G> {
}
