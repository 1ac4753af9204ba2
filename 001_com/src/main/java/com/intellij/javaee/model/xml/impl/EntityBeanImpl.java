/*
 * Gathers an entity bean's CMR fields by scanning every ejb-relation in the enclosing ejb-jar. It
 * takes the cmr-field of each relationship role whose role source names this bean.
 */
package com.intellij.javaee.model.xml.impl;

import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.xml.ejb.CmrField;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.model.xml.ejb.EjbRelation;
import com.intellij.javaee.model.xml.ejb.EjbRelationshipRole;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.javaee.model.xml.ejb.Relationships;
import com.intellij.util.xml.DomUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class EntityBeanImpl extends EnterpriseBeanImpl implements EntityBean {
  public List<CmrField> getCmrFields() {
    final ArrayList<CmrField> cmrFields = new ArrayList<CmrField>();
    final String ejbName = ((EnterpriseBean)this).getEjbName().getValue();
    // Without an ejb-name there is nothing to match, so an immutable empty list is returned.
    if (ejbName == null) return Collections.emptyList();

    // The grandparent of this bean element is taken as the ejb-jar root, with the enterprise-beans
    // element between them.
    final Relationships relationships = ((EjbJar)getParent().getParent()).getRelationships();
    for (final EjbRelation relation : relationships.getEjbRelations()) {
      final EjbRelationshipRole role1 = relation.getEjbRelationshipRole1();
      final EjbRelationshipRole role2 = relation.getEjbRelationshipRole2();
      // The two roles are checked separately, so a relation whose two roles both name this bean
      // contributes two fields.
      if (ejbName.equals(role1.getRelationshipRoleSource().getEntityBean().getStringValue())) {
        final CmrField cmrField = role1.getCmrField();
        // A role whose cmr-field has no XML element is left out.
        if (DomUtil.hasXml(cmrField)) {
          cmrFields.add(cmrField);
        }
      }
      if (ejbName.equals(role2.getRelationshipRoleSource().getEntityBean().getStringValue())) {
        final CmrField cmrField = role2.getCmrField();
        if (DomUtil.hasXml(cmrField)) {
          cmrFields.add(cmrField);
        }
      }
    }
    return cmrFields;
  }
}
