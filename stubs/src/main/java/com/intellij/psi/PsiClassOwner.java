// Stand-in for the host platform: a file that holds classes.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiClassOwner extends PsiFile {
  @NotNull
  PsiClass[] getClasses();

  @NotNull
  String getPackageName();
}
