// Stand-in for the host platform: sees PSI changes before listeners and bumps the modification counters for the
// events it accepts; an element outside code blocks counts as a structural change.
package com.intellij.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;

import org.jetbrains.annotations.NotNull;

public abstract class PsiTreeChangePreprocessorBase {
  private final PsiManager myManager;

  protected PsiTreeChangePreprocessorBase(@NotNull PsiManager manager) {
    myManager = manager;
  }

  @NotNull
  public PsiManager getPsiManager() {
    return myManager;
  }

  /** Called by the host for each change. */
  public final void treeChanged(@NotNull PsiTreeChangeEventImpl event) {
    if (acceptsEvent(event)) onTreeChanged(event);
  }

  protected abstract boolean acceptsEvent(@NotNull PsiTreeChangeEventImpl event);

  protected void onTreeChanged(@NotNull PsiTreeChangeEventImpl event) {
    PsiElement child = event.getChild();
    PsiModificationTrackerImpl tracker = PsiModificationTrackerImpl.getInstance();
    if (child == null || isOutOfCodeBlock(child)) {
      tracker.incCounter();
    }
    else {
      com.intellij.psi.util.PsiModificationTracker.MODIFICATION_COUNT.incModificationCount();
    }
  }

  protected boolean isOutOfCodeBlock(@NotNull PsiElement element) {
    return true;
  }
}
