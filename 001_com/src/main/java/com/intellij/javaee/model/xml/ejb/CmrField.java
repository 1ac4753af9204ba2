/*
 * Models the relationship field of one role in an ejb-relation and derives facts about the
 * relationship from the surrounding DOM tree. Default methods find the enclosing role and relation
 * by walking up the parents, then look at the relation's other role to get the opposite field,
 * entity and multiplicity. When the field is not inside a role or a relation, they return null, an
 * empty value or a fixed false instead of failing.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.enums.Multiplicity;
import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.NameValue;
import com.intellij.util.xml.Required;

import java.util.List;

/**
 * A cmr-field: the field of one relationship role.
 */
public interface CmrField extends DescriptionOwner, com.intellij.javaee.model.common.ejb.CmrField {
  @NameValue
  @Required
  GenericDomValue<String> getCmrFieldName();

  GenericDomValue<String> getCmrFieldType();

  default EjbRelationshipRole getRelationshipRole() {
    return getParentOfType(EjbRelationshipRole.class, true);
  }

  default EntityBean getEntityBean() {
    EjbRelationshipRole role = getRelationshipRole();
    // Follows the role, then its role source, then its ejb-name resolved to an entity bean; the
    // result is null when no role encloses this field or when the name does not resolve.
    return role == null ? null : role.getRelationshipRoleSource().getEntityBean().getValue();
  }

  default EjbRelationshipRole getOppositeRole() {
    EjbRelation relation = getParentOfType(EjbRelation.class, true);
    EjbRelationshipRole role = getRelationshipRole();
    if (relation == null) return null;
    // Returns the first role of the relation that differs from this field's role. With two roles
    // that is the other one; with only this role the loop finds nothing and the method returns
    // null.
    for (EjbRelationshipRole other : relation.getEjbRelationshipRoles()) {
      if (!other.equals(role)) return other;
    }
    return null;
  }

  default CmrField getOppositeField() {
    EjbRelationshipRole opposite = getOppositeRole();
    // Also null when the opposite role has no cmr-field tag in the XML, because the getter can
    // return an element that has no tag behind it.
    return opposite == null || opposite.getCmrField().getXmlTag() == null ? null : opposite.getCmrField();
  }

  default EntityBean getOppositeEntity() {
    EjbRelationshipRole opposite = getOppositeRole();
    return opposite == null ? null : opposite.getRelationshipRoleSource().getEntityBean().getValue();
  }

  default com.intellij.util.xml.GenericValue<Multiplicity> getMultiplicity() {
    EjbRelationshipRole role = getRelationshipRole();
    return role == null ? com.intellij.javaee.model.annotations.AnnotationGenericValue.<Multiplicity>nullInstance() : role.getMultiplicity();
  }

  default com.intellij.util.xml.GenericValue<Multiplicity> getOppositeMultiplicity() {
    EjbRelationshipRole opposite = getOppositeRole();
    return opposite == null ? com.intellij.javaee.model.annotations.AnnotationGenericValue.<Multiplicity>nullInstance() : opposite.getMultiplicity();
  }

  default boolean isRelationshipSource() {
    EjbRelation relation = getParentOfType(EjbRelation.class, true);
    List<EjbRelationshipRole> roles = relation == null ? java.util.Collections.emptyList() : relation.getEjbRelationshipRoles();
    // The source side is the first role in document order: for roles [A, B], a field in A gives
    // true and a field in B gives false, and with no relation or no roles the result is false.
    return !roles.isEmpty() && roles.get(0).equals(getRelationshipRole());
  }

  default GenericValue<Boolean> getCascadeDelete() {
    EjbRelationshipRole role = getRelationshipRole();
    return role == null ? com.intellij.util.xml.ReadOnlyGenericValue.getInstance(Boolean.FALSE) : role.getCascadeDelete();
  }
}
