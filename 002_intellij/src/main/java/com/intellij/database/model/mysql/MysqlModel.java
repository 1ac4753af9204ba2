/*
 * Contract for a MySQL model. It fixes the RDBMS to the MySQL constant and narrows getRoot to
 * return a MysqlRoot.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.basic.BasicModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.Mysql;
import org.jetbrains.dekaf.Rdbms;

public interface MysqlModel extends BasicModel {
  @Override
  default @NotNull Rdbms getRdbms() {
    return Mysql.RDBMS;
  }

  @Override
  @NotNull
  MysqlRoot getRoot();
}
