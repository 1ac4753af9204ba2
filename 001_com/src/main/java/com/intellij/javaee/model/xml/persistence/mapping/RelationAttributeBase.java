package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.SubTag;

/**
 * A relationship attribute of orm.xml.
 */
public interface RelationAttributeBase extends AttributeBase, com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase {

  @Attribute("target-entity")
  GenericAttributeValue<PsiClass> getTargetEntity();

  @Attribute("fetch")
  GenericAttributeValue<FetchType> getFetch();

  @SubTag("cascade")
  CascadeType getCascade();

  @SubTag("join-table")
  JoinTable getJoinTable();

}
