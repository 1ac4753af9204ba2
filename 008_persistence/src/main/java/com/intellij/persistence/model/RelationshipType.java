package com.intellij.persistence.model;

/**
 * Cardinality of a relationship attribute, seen from its owner; each kind knows its opposite side.
 */
public enum RelationshipType {
  ONE_TO_ONE, ONE_TO_MANY, MANY_TO_ONE, MANY_TO_MANY;

  /**
   * The cardinality the other side of a bidirectional relationship has.
   */
  public RelationshipType getInverseType() {
    // ONE_TO_ONE and MANY_TO_MANY are their own inverse.
    switch (this) {
      case ONE_TO_MANY: return MANY_TO_ONE;
      case MANY_TO_ONE: return ONE_TO_MANY;
      default: return this;
    }
  }

  /**
   * Whether the given side is "many": the source side (the owner of the attribute) is many for
   * MANY_TO_ONE and MANY_TO_MANY, the target side for ONE_TO_MANY and MANY_TO_MANY.
   */
  public boolean isMany(boolean sourceSide) {
    // Item.buyer is MANY_TO_ONE, so isMany(true) is true and isMany(false) is false. Its inverse,
    // ONE_TO_MANY, answers the other way round.
    return this == MANY_TO_MANY || (sourceSide ? this == MANY_TO_ONE : this == ONE_TO_MANY);
  }
}
