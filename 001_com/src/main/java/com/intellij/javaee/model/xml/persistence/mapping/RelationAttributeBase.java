package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.psi.PsiClass;
import com.intellij.jpa.model.xml.impl.converters.ClassConverterBase;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.SubTag;
import com.intellij.util.xml.SubTagList;

import java.util.List;

/**
 * A relationship attribute of orm.xml. The nested interfaces group the kinds as the common model
 * does: to-one kinds (optional, join columns), kinds other than many-to-one (mapped-by), to-many
 * kinds (map key, order).
 */
public interface RelationAttributeBase extends AttributeBase, com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase {

  /**
   * getTargetEntityClass binds the same target-entity attribute. Both must keep the same
   * converter, or the two getters could resolve different classes.
   */
  @Convert(ClassConverterBase.class)
  @Attribute("target-entity")
  GenericAttributeValue<PsiClass> getTargetEntity();

  /** The same target-entity attribute, under the name of the common model. */
  @Convert(ClassConverterBase.class)
  @Attribute("target-entity")
  GenericAttributeValue<PsiClass> getTargetEntityClass();

  @Attribute("fetch")
  GenericAttributeValue<FetchType> getFetch();

  /**
   * Cascade, fetch and join table apply to every relationship kind, many-to-one included.
   */
  @SubTag("cascade")
  CascadeType getCascade();

  @SubTag("join-table")
  JoinTable getJoinTable();

  /**
   * Shared by ManyToOne and OneToOne. It declares the join-column list and its adder for both.
   */
  interface AnyToOneBase extends RelationAttributeBase, com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase.AnyToOneBase {
    @Attribute("optional")
    GenericAttributeValue<Boolean> getOptional();

    @SubTagList("join-column")
    List<JoinColumn> getJoinColumns();

    @SubTagList("join-column")
    JoinColumn addJoinColumn();
  }

  /**
   * ManyToOne is the only kind that does not extend this, so it has no mapped-by.
   */
  interface NonManyToOneBase extends RelationAttributeBase, com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase.NonManyToOneBase {
    @Attribute("mapped-by")
    GenericAttributeValue<String> getMappedBy();
  }

  /**
   * Extended by OneToMany and ManyToMany only.
   */
  interface AnyToManyBase extends RelationAttributeBase, com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase.AnyToManyBase {
    @SubTag("map-key")
    MapKey getMapKey();

    @SubTag("order-by")
    GenericDomValue<String> getOrderBy();
  }
}
