/*
 * Declares the file element type that ties Exasol SQL files to the Exasol dialect.
 */
package com.intellij.sql.dialects.exasol;

import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.psi.stubs.SqlFileElementType;

public interface ExasolElementTypes {
  IFileElementType EXASOL_SQL_FILE = new SqlFileElementType("EXASOL_SQL_FILE", ExasolDialect.INSTANCE);
}
