// Stand-in for the host platform: tells which tokens are matching braces.
package com.intellij.lang;

import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PairedBraceMatcher {
  @NotNull
  BracePair[] getPairs();

  boolean isPairedBracesAllowedBeforeType(@NotNull IElementType lbraceType, @Nullable IElementType contextType);

  int getCodeConstructStart(PsiFile file, int openingBraceOffset);
}
