/*
 * Builds on the home and component interfaces from EjbWithHome, so getEjbClassValues lists its
 * four interfaces. Its CmpField and CmrField children lead back to it through getEntityBean.
 */
package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

import java.util.List;

/**
 * An EJB 2 entity bean, with its container-managed fields, relationships and queries.
 */
public interface EntityBean extends EjbWithHome {
  GenericValue<PersistenceType> getPersistenceType();

  GenericValue<PsiClass> getPrimKeyClass();

  GenericValue<Boolean> getReentrant();

  GenericValue<CmpVersion> getCmpVersion();

  GenericValue<String> getAbstractSchemaName();

  GenericValue<? extends CmpField> getPrimkeyField();

  List<? extends CmpField> getCmpFields();

  List<? extends CmrField> getCmrFields();

  List<? extends Query> getQueries();
}
