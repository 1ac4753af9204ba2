// Stand-in for the host platform: accepts a leaf element of the given token type.
package com.intellij.psi.filters.position;

import com.intellij.psi.PsiElement;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.Nullable;

public class XmlTokenTypeFilter implements ElementFilter {
  private final IElementType myType;

  public XmlTokenTypeFilter(IElementType type) {
    myType = type;
  }

  @Override
  public boolean isAcceptable(Object element, @Nullable PsiElement context) {
    return element instanceof PsiElement && ((PsiElement)element).getNode() != null &&
           ((PsiElement)element).getNode().getElementType() == myType;
  }
}
