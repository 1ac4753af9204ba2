// Stand-in for the host platform: a filter that accepts XML tags.
package com.intellij.psi.filters;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlTag;

public class XmlTagFilter implements ElementFilter {
  public static final XmlTagFilter INSTANCE = new XmlTagFilter();

  @Override
  public boolean isAcceptable(Object element, PsiElement context) {
    return element instanceof XmlTag;
  }

  @Override
  public boolean isClassAcceptable(Class hintClass) {
    return XmlTag.class.isAssignableFrom(hintClass);
  }
}
