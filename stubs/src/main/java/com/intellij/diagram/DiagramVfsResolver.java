// Stand-in for the host platform: the diagram framework (names diagram elements so a saved diagram can find them again).
package com.intellij.diagram;

import com.intellij.openapi.project.Project;

public interface DiagramVfsResolver<T> {
  String getQualifiedName(T element);

  T resolveElementByFQN(String fqn, Project project);
}
