// Stand-in for the host platform: the diagram framework (optional services of a diagram provider).
package com.intellij.diagram.extras;

import com.intellij.diagram.DiagramBuilder;
import com.intellij.diagram.DiagramElementsProvider;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.extras.providers.DiagramDnDProvider;

import java.util.List;

public class DiagramExtras<T> {
  public DiagramElementsProvider<T>[] getElementsProviders() {
    return DiagramElementsProvider.EMPTY_ARRAY;
  }

  public DiagramDnDProvider<T> getDnDProvider() {
    return null;
  }

  public Object getData(String dataId, List<DiagramNode<T>> nodes, DiagramBuilder builder) {
    return null;
  }
}
