// Stand-in for the host platform: is told of the changes of PSI trees.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

import java.util.EventListener;

public interface PsiTreeChangeListener extends EventListener {
  void beforeChildAddition(@NotNull PsiTreeChangeEvent event);

  void beforeChildRemoval(@NotNull PsiTreeChangeEvent event);

  void beforeChildReplacement(@NotNull PsiTreeChangeEvent event);

  void beforeChildMovement(@NotNull PsiTreeChangeEvent event);

  void beforeChildrenChange(@NotNull PsiTreeChangeEvent event);

  void beforePropertyChange(@NotNull PsiTreeChangeEvent event);

  void childAdded(@NotNull PsiTreeChangeEvent event);

  void childRemoved(@NotNull PsiTreeChangeEvent event);

  void childReplaced(@NotNull PsiTreeChangeEvent event);

  void childrenChanged(@NotNull PsiTreeChangeEvent event);

  void childMoved(@NotNull PsiTreeChangeEvent event);

  void propertyChanged(@NotNull PsiTreeChangeEvent event);
}
