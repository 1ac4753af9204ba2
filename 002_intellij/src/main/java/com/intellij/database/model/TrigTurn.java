package com.intellij.database.model;

/**
 * When a trigger fires relative to its event: before/after each row or the statement, instead of it,
 * or also (rules).
 */
public enum TrigTurn {
  /**
   * Reordering the constants changes their ordinals and their natural order.
   */
  BEFORE_STMT, BEFORE_ROW, INSTEAD_OF, AFTER_ROW, AFTER_STMT, ALSO
}
