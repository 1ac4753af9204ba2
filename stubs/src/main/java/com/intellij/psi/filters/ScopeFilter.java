// Stand-in for the host platform: a filter applied to the element in its scope (here: the element itself).
package com.intellij.psi.filters;

import com.intellij.psi.PsiElement;

public class ScopeFilter implements ElementFilter {
  private final ElementFilter myFilter;

  public ScopeFilter(ElementFilter filter) {
    myFilter = filter;
  }

  @Override
  public boolean isAcceptable(Object element, PsiElement context) {
    return myFilter.isAcceptable(element, context);
  }
}
