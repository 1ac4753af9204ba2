/*
 * Lets a table entry stand for a materialized view or a materialized view log, with auto-creation
 * and identity chosen by its table type.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.properties.OraTableType;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A table that may also stand for a materialized view or a materialized view log.
 */
public interface OraMixinTable extends OraLikeTable {
  @NotNull
  OraTableType getTableType();

  @Nullable
  String getMasterTableName();

  @Override
  default boolean isAutoCreated() {
    final OraTableType tableType = this.getTableType();
    // A log always counts as auto-created. A materialized-view table counts only when the schema
    // holds a view of the same name that is not prebuilt. Any other type does not.
    switch (tableType) {
      case MAT_LOG: return true;
      case MAT_VIEW: {
        final OraSchema schema = (OraSchema)getSchema();
        if (schema == null) return false;
        final OraMatView matView = schema.getMatViews().get(this.getName());
        return matView == null ? false : !matView.isPrebuilt();
      }
    }
    return false;
  }

  @NotNull
  @Override
  default String calculateDisplayOrder() {
    // Display order follows the identity without the surrogate, so a log sorts by its master table
    // name.
    return identity(false);
  }

  @NotNull
  @Override
  default String identity(boolean includingSurrogate) {
    final String identity;
    final OraTableType tableType = getTableType();
    switch (tableType) {
      case MAT_LOG:
        // For example, a log on master EMP gets "EMP'ML", or "???'ML" when the master name is
        // null.
        identity = includingSurrogate ? getName() : StringUtil.notNullize(getMasterTableName(), "???") + "'ML";
        break;
      default:
        identity = OraLikeTable.super.identity(includingSurrogate);
        break;
    }
    return identity;
  }
}
