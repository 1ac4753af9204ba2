// Stand-in for the host platform: an element of XML/HTML PSI.
package com.intellij.psi.xml;

import com.intellij.psi.PsiElement;
import com.intellij.psi.search.PsiElementProcessor;

public interface XmlElement extends PsiElement {
  XmlElement[] EMPTY_ARRAY = new XmlElement[0];

  boolean processElements(PsiElementProcessor processor, PsiElement place);
}
