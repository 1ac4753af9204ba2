package com.intellij.javaee.model.xml;

import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericDomValue;

/**
 * A reference to a bean's remote home and remote interface.
 */
public interface EjbRef extends EjbReference {
  GenericDomValue<PsiClass> getHome();

  GenericDomValue<PsiClass> getRemote();
}
