/*
 * Models an entity bean: its required persistence type and primary key class, reentrancy, CMP
 * version, abstract schema name, persistent fields and queries.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.CapitalizedBooleanConverterImpl;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.*;

import java.util.List;

/**
 * An entity bean of ejb-jar.xml.
 */
public interface EntityBean extends EjbWithHome, com.intellij.javaee.model.common.ejb.EntityBean {
  @Required
  GenericDomValue<PersistenceType> getPersistenceType();

  @Required
  GenericDomValue<PsiClass> getPrimKeyClass();

  /**
   * Uses a dedicated converter instead of the default boolean conversion to read and write this
   * tag.
   */
  @Convert(CapitalizedBooleanConverterImpl.class)
  GenericDomValue<Boolean> getReentrant();

  GenericDomValue<CmpVersion> getCmpVersion();

  GenericDomValue<String> getAbstractSchemaName();

  @SubTagList("cmp-field")
  List<CmpField> getCmpFields();

  @SubTagList("cmp-field")
  CmpField addCmpField();

  /**
   * Typed as the common-model CmpField instead of a string, so the value points to a field object.
   */
  GenericDomValue<com.intellij.javaee.model.common.ejb.CmpField> getPrimkeyField();

  @SubTagList("query")
  List<Query> getQueries();

  @SubTagList("query")
  Query addQuery();

  /** The relationship fields of this bean, from the relationships of its ejb-jar.xml. */
  List<CmrField> getCmrFields();
}
