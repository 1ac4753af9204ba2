// Stand-in for the host platform: the diagram framework (a node of a diagram).
package com.intellij.diagram;

import org.jetbrains.annotations.NotNull;

public interface DiagramNode<T> {
  @NotNull
  T getIdentifyingElement();

  @NotNull
  DiagramProvider<T> getProvider();
}
