package com.intellij.database.vfs.fragment;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.dialects.SqlLanguageDialect;

import org.jetbrains.annotations.NotNull;

/** A fragment of SQL INSERT statements, read as rows in a SQL dialect. */
public class SqlTableDataFragmentFile extends TableDataFragmentFile {
  private final SqlLanguageDialect myDialect;

  /**
   * The dialect is fixed for the fragment and says how the INSERT statements in the range are read
   * as rows.
   */
  public SqlTableDataFragmentFile(@NotNull VirtualFile originalFile, @NotNull TextRange range, @NotNull SqlLanguageDialect dialect) {
    super(originalFile, range);
    myDialect = dialect;
  }

  @NotNull
  public SqlLanguageDialect getDialect() {
    return myDialect;
  }
}
