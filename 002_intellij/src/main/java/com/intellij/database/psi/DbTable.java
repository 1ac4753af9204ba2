package com.intellij.database.psi;

import com.intellij.database.model.PsiTable;

/** A table, view or table type of a data source: a table whose columns are elements too, as SQL resolve types it. */
public interface DbTable extends DbElement, PsiTable {
}
