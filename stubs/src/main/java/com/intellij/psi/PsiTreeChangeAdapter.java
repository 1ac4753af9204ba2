// Stand-in for the host platform: a tree change listener that ignores every change unless overridden.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public abstract class PsiTreeChangeAdapter implements PsiTreeChangeListener {
  @Override
  public void beforeChildAddition(@NotNull PsiTreeChangeEvent event) {
  }

  @Override
  public void beforeChildRemoval(@NotNull PsiTreeChangeEvent event) {
  }

  @Override
  public void beforeChildReplacement(@NotNull PsiTreeChangeEvent event) {
  }

  @Override
  public void beforeChildMovement(@NotNull PsiTreeChangeEvent event) {
  }

  @Override
  public void beforeChildrenChange(@NotNull PsiTreeChangeEvent event) {
  }

  @Override
  public void beforePropertyChange(@NotNull PsiTreeChangeEvent event) {
  }

  @Override
  public void childAdded(@NotNull PsiTreeChangeEvent event) {
  }

  @Override
  public void childRemoved(@NotNull PsiTreeChangeEvent event) {
  }

  @Override
  public void childReplaced(@NotNull PsiTreeChangeEvent event) {
  }

  @Override
  public void childrenChanged(@NotNull PsiTreeChangeEvent event) {
  }

  @Override
  public void childMoved(@NotNull PsiTreeChangeEvent event) {
  }

  @Override
  public void propertyChanged(@NotNull PsiTreeChangeEvent event) {
  }
}
