/*
 * Derby database model that reports Derby.RDBMS as its database system and narrows its root to
 * DerbyRoot.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.basic.BasicModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.Rdbms;

public interface DerbyModel extends BasicModel {

  @NotNull
  @Override
  default Rdbms getRdbms() {
    return Derby.RDBMS;
  }

  @Override
  @NotNull
  DerbyRoot getRoot();
}
