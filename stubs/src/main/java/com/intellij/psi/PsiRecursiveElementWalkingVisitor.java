// Stand-in for the host platform: visits every element of the subtree without deep recursion; stopWalking ends the walk.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public abstract class PsiRecursiveElementWalkingVisitor extends PsiElementVisitor implements PsiRecursiveVisitor {
  private final PsiWalkingState myWalkingState = new PsiWalkingState(this) {
    @Override
    protected void elementFinished(PsiElement element) {
      PsiRecursiveElementWalkingVisitor.this.elementFinished(element);
    }
  };

  protected PsiRecursiveElementWalkingVisitor() {
  }

  /**
   * visitAllFileRoots is ignored in this stub, unlike the platform.
   */
  protected PsiRecursiveElementWalkingVisitor(boolean visitAllFileRoots) {
  }

  @Override
  public void visitElement(@NotNull PsiElement element) {
    myWalkingState.elementStarted(element);
  }

  protected void elementFinished(PsiElement element) {
  }

  public void stopWalking() {
    myWalkingState.stopWalking();
  }
}
