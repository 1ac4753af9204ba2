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
    // Unlike the platform, leaves the element unformatted.
    return element;
  }

  /** Adjusts the indent of the line at offset; lines keep their indent here. The offset of the first non-blank character of the line (or offset). */
  public int adjustLineIndent(@NotNull com.intellij.openapi.editor.Document document, int offset) {
    CharSequence text = document.getCharsSequence();
    int i = offset;
    while (i < text.length() && (text.charAt(i) == ' ' || text.charAt(i) == '\t')) i++;
    return i;
  }
}
