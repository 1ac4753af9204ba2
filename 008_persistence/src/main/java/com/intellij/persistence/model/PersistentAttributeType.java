package com.intellij.persistence.model;

import org.jetbrains.annotations.Nullable;

/**
 * A kind of attribute (basic, id, version, embedded, relationship...), telling which values it may
 * hold in which part of it.
 */
public abstract class PersistentAttributeType {
  /**
   * The parts of an attribute: its single value, or the values and keys of a collection.
   */
  public enum AttributeComponent {
    /**
     * For Map<String, Address>, the value part is COLLECTION_VALUE with EMBEDDABLE, and the key
     * part is COLLECTION_VALUE_KEY with BASIC.
     */
    SINGLE, COLLECTION_VALUE, COLLECTION_VALUE_KEY
  }

  /**
   * What a part of an attribute holds.
   */
  public enum ComponentType {
    ANY, BASIC, EMBEDDABLE, ENTITY
  }

  /**
   * Whether values of the type may stand in the part of an attribute of this kind.
   */
  public abstract boolean accepts(AttributeComponent component, ComponentType type);

  /**
   * The relationship kinds name their cardinality; the others have none.
   */
  @Nullable
  public RelationshipType getRelationshipType() {
    return null;
  }

  /**
   * False here. Only kinds that override it are id attributes.
   */
  public boolean isIdAttribute() {
    return false;
  }

  /**
   * False here. Only kinds that override it are version attributes.
   */
  public boolean isVersionAttribute() {
    return false;
  }

  /**
   * The kind's name as shown to users.
   */
  public abstract String getTypeName();
}
