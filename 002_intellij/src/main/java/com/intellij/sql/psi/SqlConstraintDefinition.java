package com.intellij.sql.psi;

import com.intellij.database.model.DasTableChild;
import com.intellij.openapi.util.Key;

import org.jetbrains.annotations.Nullable;

/**
 * A constraint of a table or column.
 */
public interface SqlConstraintDefinition extends SqlDefinition, DasTableChild {
  /** Parameter key of the constraint's expression (CHECK condition, DEFAULT value). */
  Key<SqlExpression> EXPRESSION = Key.create("SqlConstraintDefinition.EXPRESSION");

  /** What a constraint requires. */
  enum Type {
    /**
     * Kinds of constraint the model tells apart.
     */
    CHECK, DEFAULT, NOT_NULL, NULLABLE, COLLATE, CONSTRAINT, OTHER
  }

  /**
   * Nullable, so callers must handle a constraint with no known type.
   */
  @Nullable
  Type getConstraintType();

  /**
   * The key fixes the result type: EXPRESSION yields a SqlExpression. Null is allowed as a result.
   */
  @Nullable
  <T> T getConstraintParameter(Key<T> parameter);
}
