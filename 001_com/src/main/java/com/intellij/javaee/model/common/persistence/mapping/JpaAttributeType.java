/*
 * Defines the JPA attribute kinds as constants, each binding an annotation class, a localized
 * display name and the JAM member metas that recognize it. Each constant overrides accepts to say
 * whether it fits an attribute of a given component shape and target type, and ANY as the target
 * passes wherever a specific target would for that shape. Some constants also flag id or version
 * attributes or report a relationship type.
 */
package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.model.annotations.mapping.AttributeBaseImpl;
import com.intellij.jpa.model.annotations.mapping.JamAttributeBase;
import com.intellij.persistence.model.PersistentAttributeType;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.psi.PsiMember;

/**
 * The constants are anonymous subclasses, so each kind carries its own accepts rule.
 */
public abstract class JpaAttributeType extends AttributeType {
  /**
   * The metas are passed on to AttributeType; ELEMENT_COLLECTION is the only constant here that
   * passes two.
   */
  protected JpaAttributeType(final Class attributeClass, final String typeName, final JamMemberMeta<PsiMember, ? extends JamAttributeBase>... jamMeta) {
    super(attributeClass, typeName, jamMeta);
  }

  public static final AttributeType ID = new JpaAttributeType(Id.class, JpaMessages.message("type.persistence.attr.id"), AttributeBaseImpl.ID_ATTR_META){
    @Override
    public boolean accepts(PersistentAttributeType.AttributeComponent component, PersistentAttributeType.ComponentType targetType) {
      // Accepts a single value of basic or embeddable type, so (SINGLE, EMBEDDABLE) is true while
      // (SINGLE, ENTITY) and any collection component are false.
      return component == PersistentAttributeType.AttributeComponent.SINGLE && (targetType == PersistentAttributeType.ComponentType.ANY || targetType == PersistentAttributeType.ComponentType.BASIC || targetType == PersistentAttributeType.ComponentType.EMBEDDABLE);
    }

    // ID and EMBEDDED_ID are the two constants here that report an id attribute.
    @Override
    public boolean isIdAttribute() {
      return true;
    }
  };
  /**
   * Counted as an id attribute like ID, but with a narrower set of accepted targets.
   */
  public static final AttributeType EMBEDDED_ID = new JpaAttributeType(EmbeddedId.class, JpaMessages.message("type.persistence.attr.embedded.id"), AttributeBaseImpl.EMBEDDED_ID_ATTR_META) {

    @Override
    public boolean isIdAttribute() {
      return true;
    }

    @Override
    public boolean accepts(PersistentAttributeType.AttributeComponent component, PersistentAttributeType.ComponentType targetType) {
      // Unlike ID, a basic target is rejected: (SINGLE, BASIC) gives false and (SINGLE,
      // EMBEDDABLE) gives true.
      return component == PersistentAttributeType.AttributeComponent.SINGLE && (targetType == PersistentAttributeType.ComponentType.ANY || targetType == PersistentAttributeType.ComponentType.EMBEDDABLE);
    }
  };
  public static final AttributeType VERSION = new JpaAttributeType(Version.class, JpaMessages.message("type.persistence.attr.version"), AttributeBaseImpl.VERSION_ATTR_META) {
    @Override
    public boolean accepts(PersistentAttributeType.AttributeComponent component, PersistentAttributeType.ComponentType targetType) {
      // Only single basic values qualify; an embeddable or entity target, or any collection
      // component, is rejected.
      return component == PersistentAttributeType.AttributeComponent.SINGLE && (targetType == PersistentAttributeType.ComponentType.ANY || targetType == PersistentAttributeType.ComponentType.BASIC);
    }

    // Only VERSION sets this flag among the constants here.
    public boolean isVersionAttribute() {
      return true;
    }
  };
  public static final AttributeType BASIC = new JpaAttributeType(Basic.class, JpaMessages.message("type.persistence.attr.basic"), AttributeBaseImpl.BASIC_ATTR_META) {
    @Override
    public boolean accepts(PersistentAttributeType.AttributeComponent component, PersistentAttributeType.ComponentType targetType) {
      // Same rule as VERSION: a single value whose target is basic or ANY.
      return component == PersistentAttributeType.AttributeComponent.SINGLE && (targetType == PersistentAttributeType.ComponentType.ANY || targetType == PersistentAttributeType.ComponentType.BASIC);
    }
  };
  public static final AttributeType EMBEDDED = new JpaAttributeType(Embedded.class, JpaMessages.message("type.persistence.attr.embedded"), AttributeBaseImpl.EMBEDDED_ATTR_META) {
    @Override
    public boolean accepts(PersistentAttributeType.AttributeComponent component, PersistentAttributeType.ComponentType targetType) {
      // Same test as EMBEDDED_ID: a single value of embeddable type.
      return component == PersistentAttributeType.AttributeComponent.SINGLE && (targetType == PersistentAttributeType.ComponentType.ANY || targetType == PersistentAttributeType.ComponentType.EMBEDDABLE);
    }
  };
  public static final AttributeType ONE_TO_ONE = new JpaAttributeType(OneToOne.class, JpaMessages.message("type.persistence.attr.one.to.one"), AttributeBaseImpl.ONE_TO_ONE_ATTR_META) {
    @Override
    public boolean accepts(PersistentAttributeType.AttributeComponent component, PersistentAttributeType.ComponentType targetType) {
      // To-one relations need a single value whose target is an entity; ONE_TO_ONE and MANY_TO_ONE
      // share this test and differ only in the relationship type they report.
      return component == PersistentAttributeType.AttributeComponent.SINGLE && (targetType == PersistentAttributeType.ComponentType.ANY || targetType == PersistentAttributeType.ComponentType.ENTITY);
    }

    @Override
    public RelationshipType getRelationshipType() {
      return RelationshipType.ONE_TO_ONE;
    }
  };
  public static final AttributeType ONE_TO_MANY = new JpaAttributeType(OneToMany.class, JpaMessages.message("type.persistence.attr.one.to.many"), AttributeBaseImpl.ONE_TO_MANY_ATTR_META) {
    @Override
    public boolean accepts(PersistentAttributeType.AttributeComponent component, PersistentAttributeType.ComponentType targetType) {
      // The key branch ignores the target, so (COLLECTION_VALUE_KEY, BASIC) is accepted, whereas
      // (COLLECTION_VALUE, BASIC) is not and a SINGLE component never is.
      return (component == PersistentAttributeType.AttributeComponent.COLLECTION_VALUE && (targetType == PersistentAttributeType.ComponentType.ANY || targetType == PersistentAttributeType.ComponentType.ENTITY)) || component == PersistentAttributeType.AttributeComponent.COLLECTION_VALUE_KEY;
    }

    @Override
    public RelationshipType getRelationshipType() {
      return RelationshipType.ONE_TO_MANY;
    }
  };
  public static final AttributeType MANY_TO_ONE = new JpaAttributeType(ManyToOne.class, JpaMessages.message("type.persistence.attr.many.to.one"), AttributeBaseImpl.MANY_TO_ONE_ATTR_META) {
    @Override
    public boolean accepts(PersistentAttributeType.AttributeComponent component, PersistentAttributeType.ComponentType targetType) {
      return component == PersistentAttributeType.AttributeComponent.SINGLE && (targetType == PersistentAttributeType.ComponentType.ANY || targetType == PersistentAttributeType.ComponentType.ENTITY);
    }

    @Override
    public RelationshipType getRelationshipType() {
      return RelationshipType.MANY_TO_ONE;
    }
  };
  public static final AttributeType MANY_TO_MANY = new JpaAttributeType(ManyToMany.class, JpaMessages.message("type.persistence.attr.many.to.many"), AttributeBaseImpl.MANY_TO_MANY_ATTR_META) {
    @Override
    public boolean accepts(PersistentAttributeType.AttributeComponent component, PersistentAttributeType.ComponentType targetType) {
      // Same test as ONE_TO_MANY; only the reported relationship type differs.
      return (component == PersistentAttributeType.AttributeComponent.COLLECTION_VALUE && (targetType == PersistentAttributeType.ComponentType.ANY || targetType == PersistentAttributeType.ComponentType.ENTITY)) || component == PersistentAttributeType.AttributeComponent.COLLECTION_VALUE_KEY;
    }

    @Override
    public RelationshipType getRelationshipType() {
      return RelationshipType.MANY_TO_MANY;
    }
  };
  /**
   * Takes two metas, one for basic and one for embedded collections, both recognized through the
   * ElementCollection annotation.
   */
  public static final AttributeType ELEMENT_COLLECTION = new JpaAttributeType(ElementCollection.class, JpaMessages.message("type.persistence.attr.element.collection"), AttributeBaseImpl.BASIC_COLLECTION_ATTR_META, AttributeBaseImpl.EMBEDDED_COLLECTION_ATTR_META) {
    @Override
    public boolean accepts(PersistentAttributeType.AttributeComponent component, PersistentAttributeType.ComponentType targetType) {
      // Collection values may be basic, embeddable or ANY but not entities, so (COLLECTION_VALUE,
      // ENTITY) is false; keys are accepted for any target, as in the to-many relations.
      return (component == PersistentAttributeType.AttributeComponent.COLLECTION_VALUE && (targetType == PersistentAttributeType.ComponentType.ANY || targetType == PersistentAttributeType.ComponentType.BASIC || targetType == PersistentAttributeType.ComponentType.EMBEDDABLE)) || component == PersistentAttributeType.AttributeComponent.COLLECTION_VALUE_KEY;
    }
  };
  public static final AttributeType TRANSIENT = new JpaAttributeType(Transient.class, JpaMessages.message("type.persistence.attr.transient"), AttributeBaseImpl.TRANSIENT_ATTR_META){
    @Override
    public boolean accepts(PersistentAttributeType.AttributeComponent component, PersistentAttributeType.ComponentType targetType) {
      // The target type is not checked, so a single value of any type is accepted; collection
      // components are rejected.
      return component == PersistentAttributeType.AttributeComponent.SINGLE;
    }
  };
}
