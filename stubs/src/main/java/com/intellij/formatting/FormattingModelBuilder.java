// Stand-in for the host platform: builds the formatting model of a file (lang.formatter).
package com.intellij.formatting;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FormattingModelBuilder {
  @NotNull
  FormattingModel createModel(@NotNull PsiElement element, @NotNull CodeStyleSettings settings);

  @Nullable
  default TextRange getRangeAffectingIndent(PsiFile file, int offset, ASTNode elementAtOffset) {
    return null;
  }
}
