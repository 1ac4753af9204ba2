// Stand-in for the host platform: a parser that drives a PsiBuilder and returns the built tree.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public interface PsiParser {
  @NotNull
  ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder);
}
