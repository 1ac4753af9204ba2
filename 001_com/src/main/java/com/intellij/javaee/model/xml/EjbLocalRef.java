package com.intellij.javaee.model.xml;

import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericDomValue;

/**
 * A reference to a bean's local home and local interface.
 */
public interface EjbLocalRef extends EjbReference {
  GenericDomValue<PsiClass> getLocalHome();

  GenericDomValue<PsiClass> getLocal();
}
