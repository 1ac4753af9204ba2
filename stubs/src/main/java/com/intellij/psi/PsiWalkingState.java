// Stand-in for the host platform: walks a subtree without recursion, so deep trees don't overflow the stack.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public abstract class PsiWalkingState {
  private final PsiElementVisitor myVisitor;
  private boolean isDown;
  private boolean startedWalking;
  private boolean stopped;

  protected PsiWalkingState(@NotNull PsiElementVisitor delegate) {
    myVisitor = delegate;
  }

  public void elementStarted(@NotNull PsiElement element) {
    isDown = true;
    if (!startedWalking) {
      stopped = false;
      startedWalking = true;
      try {
        walk(element);
      }
      finally {
        startedWalking = false;
      }
    }
  }

  /** The root has been visited already (its visit started the walk); walks its descendants in document order. */
  private void walk(PsiElement root) {
    PsiElement element = root;
    boolean descend = true;
    while (!stopped) {
      PsiElement next = descend ? element.getFirstChild() : null;
      if (next == null) {
        PsiElement e = element;
        while (e != root && !stopped) {
          PsiElement sibling = e.getNextSibling();
          if (sibling != null) {
            next = sibling;
            break;
          }
          e = e.getParent();
          if (e == null) return;
          elementFinished(e);
        }
      }
      if (next == null || stopped) return;
      element = next;
      isDown = false;
      element.accept(myVisitor);
      descend = isDown;
    }
  }

  protected void elementFinished(PsiElement element) {
  }

  public void startedWalking() {
  }

  public void stopWalking() {
    stopped = true;
  }
}
