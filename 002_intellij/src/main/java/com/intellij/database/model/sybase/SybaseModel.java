/*
 * Marks a database model as Sybase: the root is typed as SybaseRoot and getRdbms always returns
 * Sybase.RDBMS.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.Sybase;

public interface SybaseModel extends BasicModel {
  @Override
  @NotNull
  SybaseRoot getRoot();

  @NotNull
  @Override
  default Rdbms getRdbms() {
    return Sybase.RDBMS;
  }
}
