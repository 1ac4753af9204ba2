// Stand-in for the host platform: the diagram framework (what may be dropped onto a diagram).
package com.intellij.diagram.extras.providers;

import com.intellij.openapi.project.Project;

public interface DiagramDnDProvider<T> {
  boolean isAcceptedForDnD(Object object, Project project);

  T[] wrapToModelObject(Object object, Project project);
}
