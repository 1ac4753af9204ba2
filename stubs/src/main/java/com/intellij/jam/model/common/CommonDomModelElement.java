// Stand-in for the host platform: a framework model element read from XML (a DOM element).
package com.intellij.jam.model.common;

import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.DomElement;

public interface CommonDomModelElement extends DomElement, CommonModelElement {
  @Override
  XmlTag getXmlTag();

  /** A model element read from XML is identified by its tag. */
  @Override
  default com.intellij.psi.PsiElement getIdentifyingPsiElement() {
    return getXmlTag();
  }

  @Override
  default PsiManager getPsiManager() {
    return getManager().getProject() == null ? null : PsiManager.getInstance(getManager().getProject());
  }
}
