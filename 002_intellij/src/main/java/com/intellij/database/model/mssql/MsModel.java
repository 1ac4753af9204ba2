/*
 * Binds the MS model to the Mssql RDBMS constant and narrows its root to MsRoot, the top of the
 * element tree.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.basic.BasicModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.Mssql;
import org.jetbrains.dekaf.Rdbms;

public interface MsModel extends BasicModel {
  @NotNull
  @Override
  default Rdbms getRdbms() {
    return Mssql.RDBMS;
  }

  @NotNull
  @Override
  MsRoot getRoot();
}
