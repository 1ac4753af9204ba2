// Stand-in for the host platform: the description of an XML attribute (name, declaration, value kind).
package com.intellij.xml;

import com.intellij.psi.PsiElement;

public interface XmlAttributeDescriptor {
  XmlAttributeDescriptor[] EMPTY = new XmlAttributeDescriptor[0];

  PsiElement getDeclaration();

  String getName();

  void init(PsiElement element);

  Object[] getDependences();

  boolean isRequired();

  boolean isFixed();

  boolean hasIdType();

  boolean hasIdRefType();

  String getDefaultValue();

  boolean isEnumerated();

  String[] getEnumeratedValues();
}
