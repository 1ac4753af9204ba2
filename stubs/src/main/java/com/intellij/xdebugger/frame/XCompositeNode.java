// Stand-in for the host platform: a node of the debugger's value tree that receives children.
package com.intellij.xdebugger.frame;

import org.jetbrains.annotations.NotNull;

public interface XCompositeNode {
  /** Adds children; {@code last} tells that no more will come. */
  void addChildren(@NotNull XValueChildrenList children, boolean last);

  /** There are more children than were added (the node offers to show more). */
  void tooManyChildren(int remaining);
}
