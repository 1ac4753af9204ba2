// Stand-in for the host platform: the PSI element that stands for a non-PSI target.
package com.intellij.pom;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface PomTargetPsiElement extends PsiElement {
  @NotNull
  PomTarget getTarget();
}
