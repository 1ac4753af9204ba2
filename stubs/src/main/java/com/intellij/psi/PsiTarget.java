// Stand-in for the host platform: a PSI element that is a reference target.
package com.intellij.psi;

import com.intellij.pom.PomTarget;

public interface PsiTarget extends PomTarget, PsiElement {
  @Override
  default boolean isValid() {
    return PsiElement.super.isValid();
  }
}
