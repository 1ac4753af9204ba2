/*
 * A typed local definition whose initializer expression may be null.
 */
package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A variable.
 */
public interface SqlVariableDefinition extends SqlTypedDefinition, SqlLocalDefinition {
  @Nullable
  SqlExpression getInitializer();
}
