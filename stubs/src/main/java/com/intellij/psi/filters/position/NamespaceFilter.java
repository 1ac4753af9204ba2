// Stand-in for the host platform: a filter that accepts XML tags in one of the namespaces.
package com.intellij.psi.filters.position;

import com.intellij.psi.PsiElement;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.xml.XmlTag;

import java.util.Arrays;

public class NamespaceFilter implements ElementFilter {
  private final String[] myNamespaces;

  public NamespaceFilter(String... namespaces) {
    myNamespaces = namespaces;
  }

  @Override
  public boolean isAcceptable(Object element, PsiElement context) {
    return element instanceof XmlTag && Arrays.asList(myNamespaces).contains(((XmlTag)element).getNamespace());
  }

  @Override
  public boolean isClassAcceptable(Class hintClass) {
    return XmlTag.class.isAssignableFrom(hintClass);
  }
}
