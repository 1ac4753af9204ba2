// Stand-in for the host platform: accepts an element whose previous leaf (whitespace and comments skipped) passes
// the filter.
package com.intellij.psi.filters.position;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;

public class AfterElement implements ElementFilter {
  private final ElementFilter myFilter;

  public AfterElement(ElementFilter filter) {
    myFilter = filter;
  }

  @Override
  public boolean isAcceptable(Object element, @Nullable PsiElement context) {
    if (!(element instanceof PsiElement)) return false;
    PsiElement prev = PsiTreeUtil.prevLeaf((PsiElement)element);
    while (prev instanceof PsiWhiteSpace || prev instanceof PsiComment) prev = PsiTreeUtil.prevLeaf(prev);
    return prev != null && myFilter.isAcceptable(prev, context);
  }
}
