// Stand-in for the host platform: the node a debugger value fills with its icon, type, text and whether it has children.
package com.intellij.xdebugger.frame;

import com.intellij.xdebugger.frame.presentation.XValuePresentation;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface XValueNode {
  void setPresentation(@Nullable Icon icon, @Nullable String type, @NotNull String value, boolean hasChildren);

  void setPresentation(@Nullable Icon icon, @NotNull XValuePresentation presentation, boolean hasChildren);
}
