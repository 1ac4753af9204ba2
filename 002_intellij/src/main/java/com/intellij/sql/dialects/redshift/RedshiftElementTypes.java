/*
 * Element types for Redshift: a file root type bound to the Redshift dialect, which the parser
 * definition and lexer use, and an unload statement type.
 */
package com.intellij.sql.dialects.redshift;

import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.dialects.postgres.PostgresElementTypes;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.stubs.SqlFileElementType;
import com.intellij.sql.util.SqlTokenRegistry;

public interface RedshiftElementTypes extends PostgresElementTypes {
  IFileElementType RS_SQL_FILE = new SqlFileElementType("RS_SQL_FILE", RedshiftDialect.INSTANCE);

  /**
   * Reuses the composite type registered under the Postgres name instead of defining a new one.
   */
  SqlCompositeElementType RS_UNLOAD_STATEMENT = SqlTokenRegistry.getCompositeType("PG_UNLOAD_STATEMENT");
}
