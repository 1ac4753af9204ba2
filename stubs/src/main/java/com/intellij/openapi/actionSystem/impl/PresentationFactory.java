// Stand-in for the host platform: PresentationFactory (com.intellij.openapi.actionSystem.impl).
// Keeps one presentation per action, copied from the action's template presentation.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.Presentation;
import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.WeakHashMap;

public class PresentationFactory {
  private final Map<AnAction, Presentation> myPresentations = new WeakHashMap<>();

  @NotNull
  public Presentation getPresentation(@NotNull AnAction action) {
    return myPresentations.computeIfAbsent(action, a -> a.getTemplatePresentation().clone());
  }
}
