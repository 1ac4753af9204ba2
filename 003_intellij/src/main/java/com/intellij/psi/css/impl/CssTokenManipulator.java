package com.intellij.psi.css.impl;

import com.intellij.css.util.CssPsiUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.AbstractElementManipulator;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

/**
 * The content of a CSS token is its whole text (e.g. a keyframes name in an animation-name value); a new content
 * puts a token of the same type in its place.
 */
public class CssTokenManipulator extends AbstractElementManipulator<CssTokenImpl> {
  @Override
  public CssTokenImpl handleContentChange(@NotNull CssTokenImpl token, @NotNull TextRange range, String newContent)
    throws IncorrectOperationException {
    PsiElement parent = token.getParent();
    // Parent and offset are taken first, because the old token leaves the tree on replacement.
    int offset = token.getStartOffsetInParent();
    CssPsiUtil.replaceToken(token, range.replace(token.getText(), newContent));
    PsiElement newToken = parent.findElementAt(offset);
    // The new token is looked up at the old offset. If none is found there, the old token is
    // returned.
    return newToken instanceof CssTokenImpl ? (CssTokenImpl)newToken : token;
  }

  @NotNull
  @Override
  public TextRange getRangeInElement(@NotNull CssTokenImpl token) {
    return TextRange.from(0, token.getTextLength());
  }
}
