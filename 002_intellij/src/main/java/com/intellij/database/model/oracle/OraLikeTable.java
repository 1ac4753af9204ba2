/*
 * Describes an Oracle table-like major object. Each implementation must supply its columns and
 * triggers. The comment and the row type schema and object names default to null, and the system
 * flag defaults to false.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicLikeTable;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraLikeTable extends BasicLikeTable, BasicMajorObject, BasicIdentifiedElement, BasicNamedElement {
  /**
   * Abstract, like getTriggers; the type annotation requires non-null elements.
   */
  @Override
  @NotNull PositioningNamingFamily<@NotNull ? extends OraLikeColumn> getColumns();

  @NotNull NamingIdentifyingFamily<@NotNull ? extends OraTrigger> getTriggers();

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  /**
   * Both row type names default to null, meaning no row type is recorded.
   */
  default @Nullable String getRowTypeSchemaName() {
    return null;
  }

  default @Nullable String getRowTypeObjectName() {
    return null;
  }

  @Override
  default boolean isSystem() {
    return false;
  }
}
