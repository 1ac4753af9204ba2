// Stand-in for the host platform: the diagram framework (extra element choosers of a diagram).
package com.intellij.diagram;

public interface DiagramElementsProvider<T> {
  DiagramElementsProvider[] EMPTY_ARRAY = new DiagramElementsProvider[0];
}
