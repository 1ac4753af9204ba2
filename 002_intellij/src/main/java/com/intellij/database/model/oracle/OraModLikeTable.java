/*
 * Writable Oracle table-like element: it narrows the column and trigger families to their
 * modifiable types. It also adds setters for the row type's schema name and object name and for
 * the system flag.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModLikeTable;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraModLikeTable extends OraLikeTable, BasicModLikeTable, BasicModIdentifiedElement, BasicModNamedElement {
  @Override
  @NotNull ModPositioningNamingFamily<? extends OraModLikeColumn> getColumns();

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends OraModTrigger> getTriggers();

  @Override
  void setComment(@Nullable String value);

  /**
   * The row type is set in two parts, schema name and object name, and each part may be null on
   * its own.
   */
  void setRowTypeSchemaName(@Nullable String value);

  void setRowTypeObjectName(@Nullable String value);

  void setSystem(boolean value);
}
