/*
 * Oracle model type: it narrows the root to OraRoot and fixes the RDBMS to Oracle.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.Oracle;
import org.jetbrains.dekaf.Rdbms;

public interface OraModel extends BasicModel {

  @NotNull
  @Override
  OraRoot getRoot();

  @NotNull
  @Override
  default Rdbms getRdbms() {
    return Oracle.RDBMS;
  }

}
