/*
 * Declares the JPA entity: a named persistent type with a primary table, secondary tables, a
 * discriminator column and value for inheritance, primary-key join columns, and attribute and
 * association overrides.
 */
package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.persistence.model.PersistentEntity;
import com.intellij.util.xml.GenericValue;

import java.util.List;

/**
 * An entity: its name, tables and inheritance settings.
 */
public interface Entity extends EntityBase, PersistentEntity {
  /**
   * Redeclares the inherited name getter with a string value.
   */
  @Override
  GenericValue<String> getName();

  Table getTable();

  List<? extends SecondaryTable> getSecondaryTables();

  DiscriminatorColumn getDiscriminatorColumn();

  GenericValue<String> getDiscriminatorValue();

  List<? extends JoinColumnBase> getPrimaryKeyJoinColumns();

  List<? extends AttributeOverride> getAttributeOverrides();

  List<? extends AssociationOverride> getAssociationOverrides();
}
