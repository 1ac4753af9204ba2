/*
 * Maps an entity tag of orm.xml, adding its name, tables, inheritance and discriminator settings
 * and overrides to what EntityBase shares with mapped superclasses.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.SubTag;
import com.intellij.util.xml.SubTagList;
import java.util.List;

/**
 * An entity of orm.xml.
 */
public interface Entity extends EntityBase, com.intellij.javaee.model.common.persistence.mapping.Entity {

  /**
   * getValue returns null when the name attribute is absent.
   */
  @Attribute("name")
  GenericAttributeValue<String> getName();

  /**
   * The getter returns a model element even when no table tag exists, in which case its
   * getXmlTag() is null, so test for presence rather than for null.
   */
  @SubTag("table")
  Table getTable();

  @SubTagList("secondary-table")
  List<SecondaryTable> getSecondaryTables();

  @SubTagList("secondary-table")
  SecondaryTable addSecondaryTable();

  @SubTagList("primary-key-join-column")
  List<PrimaryKeyJoinColumn> getPrimaryKeyJoinColumns();

  @SubTagList("primary-key-join-column")
  PrimaryKeyJoinColumn addPrimaryKeyJoinColumn();

  @SubTag("inheritance")
  Inheritance getInheritance();

  /**
   * Plain text of the discriminator-value tag, read as a String with no conversion.
   */
  @SubTag("discriminator-value")
  GenericDomValue<String> getDiscriminatorValue();

  @SubTag("discriminator-column")
  DiscriminatorColumn getDiscriminatorColumn();

  @SubTagList("attribute-override")
  List<AttributeOverride> getAttributeOverrides();

  @SubTagList("attribute-override")
  AttributeOverride addAttributeOverride();

  @SubTagList("association-override")
  List<AssociationOverride> getAssociationOverrides();

  @SubTagList("association-override")
  AssociationOverride addAssociationOverride();

}
