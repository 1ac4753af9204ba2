/*
 * Defines the generic database model, whose root is a generic root and whose RDBMS defaults to the
 * unknown database.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.basic.BasicModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.jdbc.UnknownDatabase;

public interface GenericModel extends BasicModel {
  @NotNull
  @Override
  default Rdbms getRdbms() {
    // No specific vendor is assumed, so the model reports the RDBMS defined for unknown databases.
    @SuppressWarnings("ConstantConditions") @NotNull Rdbms v = UnknownDatabase.RDBMS;
    return v;
  }

  @NotNull
  @Override
  GenericRoot getRoot();
}
