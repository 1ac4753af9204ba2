// Stand-in for the host platform: a parser that only drives the builder.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface LightPsiParser {
  void parseLight(IElementType root, PsiBuilder builder);
}
