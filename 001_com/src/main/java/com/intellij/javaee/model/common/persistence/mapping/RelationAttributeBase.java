package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.javaee.model.xml.persistence.mapping.FetchType;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

import java.util.List;

/**
 * A relationship to another entity. The nested interfaces group the kinds by what they share:
 * to-one kinds may be optional and have join columns, kinds other than many-to-one may be the
 * inverse side (mappedBy), to-many kinds may have a map key and an order.
 */
public interface RelationAttributeBase extends AttributeBase, PersistentRelationshipAttribute {
  /**
   * An explicit target; when unset, JPA takes it from the attribute's type or its generic
   * argument.
   */
  GenericValue<PsiClass> getTargetEntity();

  GenericValue<FetchType> getFetch();

  CascadeType getCascade();

  /**
   * Used when the relationship is mapped through a link table rather than join columns.
   */
  JoinTable getJoinTable();

  interface AnyToOneBase extends RelationAttributeBase {
    GenericValue<Boolean> getOptional();

    List<? extends JoinColumnBase> getJoinColumns();
  }

  interface NonManyToOneBase extends RelationAttributeBase {
    /**
     * The name of the attribute on the owning side; set only on the inverse side.
     */
    GenericValue<?> getMappedBy();
  }

  interface AnyToManyBase extends RelationAttributeBase {
    MapKey getMapKey();

    /**
     * The ordering of the collection's elements; an empty value means ordering by primary key in
     * JPA.
     */
    GenericValue<String> getOrderBy();
  }
}
