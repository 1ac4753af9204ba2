/*
 * Extends the attribute helper with what only relationships have: the target entity, the
 * cardinality, which side owns the relationship, its table, its fetch and cascade settings and the
 * map key. Fetch and cascade kinds are plain strings, not enums.
 */
package com.intellij.persistence.model.helpers;

import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.TableInfoProvider;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

import java.util.Collection;

public interface PersistentRelationshipAttributeModelHelper extends PersistentAttributeModelHelper {
  GenericValue<PsiClass> getTargetEntityClass();

  RelationshipType getRelationshipType();

  boolean isRelationshipSideOptional(boolean thisSide);

  String getMappedByAttributeName();

  TableInfoProvider getTableInfoProvider();

  boolean isInverseSide();

  String getFetchType();

  Collection<String> getCascadeTypes();

  GenericValue<PersistentAttribute> getMapKey();
}
