// Stand-in for the host's Spring plug-in: one dependency between Spring contexts, with the element declaring it.
package com.intellij.spring.contexts.model.graph;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public final class LocalModelDependency {
  private final LocalModelDependencyType myType;
  private final PsiElement myIdentifyingElement;

  private LocalModelDependency(LocalModelDependencyType type, PsiElement element) {
    myType = type;
    myIdentifyingElement = element;
  }

  @NotNull
  public static LocalModelDependency create(@NotNull LocalModelDependencyType type, @NotNull PsiElement identifyingElement) {
    return new LocalModelDependency(type, identifyingElement);
  }

  @NotNull
  public LocalModelDependencyType getType() {
    return myType;
  }

  @NotNull
  public PsiElement getIdentifyingElement() {
    return myIdentifyingElement;
  }
}
