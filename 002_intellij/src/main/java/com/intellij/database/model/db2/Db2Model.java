/*
 * Ties a model to the DB2 engine constant and narrows its root to the DB2 root type.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.basic.BasicModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.Rdbms;

public interface Db2Model extends BasicModel {

  @NotNull
  @Override
  default Rdbms getRdbms() {
    return Db2.RDBMS;
  }

  @NotNull
  @Override
  Db2Root getRoot();

}
