/*
 * Ties a basic database model to HSQL by fixing its RDBMS and narrowing its root type.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.basic.BasicModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.Rdbms;

public interface HsqlModel extends BasicModel {
  @Override
  default @NotNull Rdbms getRdbms() {
    return HsqlDB.RDBMS;
  }

  @Override
  @NotNull HsqlRoot getRoot();
}
