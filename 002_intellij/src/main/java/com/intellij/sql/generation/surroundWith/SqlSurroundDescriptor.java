/*
 * Offers the parenthesis, function and quote surrounders for SQL text. It maps the selected
 * offsets to the single deepest element that covers both ends.
 */
package com.intellij.sql.generation.surroundWith;

import com.intellij.lang.surroundWith.SurroundDescriptor;
import com.intellij.lang.surroundWith.Surrounder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class SqlSurroundDescriptor implements SurroundDescriptor {
  /**
   * One shared array is returned on every call, in this order.
   */
  private static final Surrounder[] SURROUNDERS = {
    new SqlParenthesisSurrounder(),
    new SqlFunctionSurrounder(),
    new SqlQuoteSurrounder(),
  };

  @NotNull
  @Override
  public PsiElement[] getElementsToSurround(PsiFile file, int startOffset, int endOffset) {
    PsiElement start = file.findElementAt(startOffset);
    // endOffset is exclusive, so the last selected character is at endOffset - 1.
    PsiElement end = file.findElementAt(endOffset - 1);

    if (end == null || start == null) {
      return PsiElement.EMPTY_ARRAY;
    }

    // Two leaves inside one clause yield that clause, so only whole elements are wrapped.
    PsiElement parent = PsiTreeUtil.findCommonParent(start, end);

    return new PsiElement[] { parent };
  }

  @NotNull
  @Override
  public Surrounder[] getSurrounders() {
    return SURROUNDERS;
  }

  @Override
  public boolean isExclusive() {
    // false lets other descriptors for the same file add their surrounders too.
    return false;
  }
}
