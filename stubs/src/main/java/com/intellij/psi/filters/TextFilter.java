// Stand-in for the host platform: a filter that accepts an element whose name (a tag's local name, else its text) is
// one of the values.
package com.intellij.psi.filters;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlTag;

import java.util.Arrays;

public class TextFilter implements ElementFilter {
  private final String[] myValues;

  public TextFilter(String... values) {
    myValues = values;
  }

  @Override
  public boolean isAcceptable(Object element, PsiElement context) {
    String text = element instanceof XmlTag ? ((XmlTag)element).getLocalName() : element instanceof PsiElement ? ((PsiElement)element).getText() : null;
    return text != null && Arrays.asList(myValues).contains(text);
  }
}
