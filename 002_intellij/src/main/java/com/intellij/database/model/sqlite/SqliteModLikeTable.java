/*
 * Declares a modifiable table-like SQLite element whose columns sit in a positioning naming family
 * and whose triggers sit in a naming family, both narrowed to modifiable types, plus setters for
 * the comment and the system flag.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.basic.BasicModLikeTable;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SqliteModLikeTable extends BasicModLikeTable, BasicModNamedElement, SqliteLikeTable {

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends SqliteModLikeColumn> getColumns();

  @NotNull
  @Override
  ModNamingFamily<? extends SqliteModTrigger> getTriggers();

  void setComment(@Nullable String value);
  void setSystem(boolean value);

}
