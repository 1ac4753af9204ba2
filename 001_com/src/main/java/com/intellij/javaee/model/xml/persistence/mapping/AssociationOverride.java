/*
 * Models an association-override element of orm.xml: the name of the overridden association, its
 * join columns and its join table. It is exposed through the shared persistence mapping interface
 * as well.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.SubTag;
import com.intellij.util.xml.SubTagList;
import java.util.List;

/**
 * An association override.
 */
public interface AssociationOverride extends CommonDomModelElement, com.intellij.javaee.model.common.persistence.mapping.AssociationOverride {

  @Attribute("name")
  GenericAttributeValue<String> getName();

  @SubTagList("join-column")
  List<JoinColumn> getJoinColumns();

  @SubTagList("join-column")
  JoinColumn addJoinColumn();

  @SubTag("join-table")
  JoinTable getJoinTable();

}
