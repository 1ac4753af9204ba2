package com.intellij.database.model;

import com.intellij.database.util.DasUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A table defined in source (CREATE TABLE, a view, a query with columns): its columns are source
 * elements too.
 */
public interface PsiTable extends DasTable, PsiObject {
  /** The columns that are source elements; by default the table's DAS columns that are. */
  @NotNull
  default List<PsiColumn> getColumns() {
    // Columns that are not PsiColumn instances are left out of the result.
    return DasUtil.getColumns(this).filter(PsiColumn.class).toList();
  }
}
