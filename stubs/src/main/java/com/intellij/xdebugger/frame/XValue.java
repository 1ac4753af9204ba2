// Stand-in for the host platform: a value in the debugger's value tree; it fills its node and its children on request.
package com.intellij.xdebugger.frame;

import org.jetbrains.annotations.NotNull;

public abstract class XValue {
  public abstract void computePresentation(@NotNull XValueNode node, @NotNull XValuePlace place);

  /** Adds the children; none by default. */
  public void computeChildren(@NotNull XCompositeNode node) {
    node.addChildren(XValueChildrenList.EMPTY, true);
  }
}
