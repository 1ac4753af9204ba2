/*
 * Declares parse-tree node types for SQLite: the file root tied to the SQLite dialect, two clause
 * types, and, in Extra, a module reference type whose target kind is PACKAGE, which
 * SqliteDialect.shallResolve declines to resolve.
 */
package com.intellij.sql.dialects.sqlite;

import com.intellij.database.model.ObjectKind;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlFileElementType;
import com.intellij.sql.util.SqlTokenRegistry;

/**
 * psi elements of sqlite
 */
public interface SqliteElementTypes {
  IFileElementType SQLITE_SQL_FILE = new SqlFileElementType("SQLITE_SQL_FILE", SqliteDialect.INSTANCE);

  SqlCompositeElementType SQLITE_WITHOUT_ROWID_CLAUSE = SqlTokenRegistry.getCompositeType("SQLITE_WITHOUT_ROWID_CLAUSE");
  SqlCompositeElementType SQLITE_CONFLICT_CLAUSE = SqlTokenRegistry.getCompositeType("SQLITE_CONFLICT_CLAUSE");

  interface Extra {
    SqlReferenceElementType SQL_MODULE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("SQL_MODULE_REFERENCE", SqlReferenceElementType.factory(ObjectKind.PACKAGE, false));
  }
}
