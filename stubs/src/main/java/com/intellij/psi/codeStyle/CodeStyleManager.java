// Stand-in for the host platform: CodeStyleManager (com.intellij.psi.codeStyle). There is no formatter here,
// so elements are left as they are.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public abstract class CodeStyleManager {
  private static final CodeStyleManager INSTANCE = new CodeStyleManager() {};

  @NotNull
  public static CodeStyleManager getInstance(@NotNull Project project) {
    return INSTANCE;
  }

  @NotNull
  public PsiElement reformat(@NotNull PsiElement element) {
    return element;
  }
}
