/*
 * Fixes the database engine of an H2 model to H2db.RDBMS and narrows its root to H2Root.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.basic.BasicModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.H2db;
import org.jetbrains.dekaf.Rdbms;

public interface H2Model extends BasicModel {
  @Override
  default @NotNull Rdbms getRdbms() {
    @NotNull Rdbms rdbms = H2db.RDBMS;
    return rdbms;
  }

  @Override
  @NotNull H2Root getRoot();
}
