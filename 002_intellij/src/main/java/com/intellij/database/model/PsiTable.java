package com.intellij.database.model;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A table defined in source (CREATE TABLE, a view, a query with columns): its columns are source
 * elements too.
 */
public interface PsiTable extends DasTable, PsiObject {
  @NotNull
  List<PsiColumn> getColumns();
}
