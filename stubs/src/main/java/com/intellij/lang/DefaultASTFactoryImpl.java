// Stand-in for the host platform: makes comment leaves.
package com.intellij.lang;

import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.impl.source.tree.PsiCommentImpl;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class DefaultASTFactoryImpl implements DefaultASTFactory {
  @NotNull
  @Override
  public LeafElement createComment(@NotNull IElementType type, @NotNull CharSequence text) {
    return new PsiCommentImpl(type, text);
  }
}
