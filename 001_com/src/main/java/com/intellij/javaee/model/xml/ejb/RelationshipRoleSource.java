/*
 * Names, through its required ejb-name tag, the entity bean that one relationship role belongs to,
 * resolved to that bean's element.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.Required;
import com.intellij.util.xml.SubTag;

/**
 * The bean a relationship role is about.
 */
public interface RelationshipRoleSource extends DescriptionOwner {
  @SubTag("ejb-name")
  @Required
  GenericDomValue<EntityBean> getEntityBean();
}
