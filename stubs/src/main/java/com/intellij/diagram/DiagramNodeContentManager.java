// Stand-in for the host platform: the diagram framework (sorts node items into categories).
package com.intellij.diagram;

import com.intellij.diagram.presentation.DiagramState;

public interface DiagramNodeContentManager {
  DiagramCategory[] getContentCategories();

  boolean isInCategory(Object element, DiagramCategory category, DiagramState presentation);
}
