/*
 * Reports a column as computed when its column kind is a stored or a virtual generated column.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.basic.BasicColumn;
import com.intellij.database.model.properties.MysqlColumnKind;

public interface MysqlMixinTableColumn extends BasicColumn {
  @Override
  default boolean isComputed() {
    // The cast requires every implementer to also be a MysqlTableColumn.
    MysqlColumnKind kind = ((MysqlTableColumn)this).getColumnKind();
    return kind == MysqlColumnKind.GENERATED_STORED ||
           kind == MysqlColumnKind.GENERATED_VIRTUAL;
  }
}
