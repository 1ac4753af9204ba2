/*
 * Declares Derby's file element type, bound to the Derby dialect, and the composite type for the
 * rename statement. That type is stub-based, and its target is a table reference. Extra is an
 * empty interface that the element factory initializes first.
 */
package com.intellij.sql.dialects.derby;

import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.stubs.SqlAlterStatementStubElementType;
import com.intellij.sql.psi.stubs.SqlFileElementType;
import com.intellij.sql.util.SqlTokenRegistry;

public interface DerbyElementTypes {
  interface Extra {
  }

  IFileElementType DERBY_SQL_FILE = new SqlFileElementType("DERBY_SQL_FILE", DerbyDialect.INSTANCE);
  SqlAlterStatementStubElementType DERBY_RENAME_STATEMENT =
    (SqlAlterStatementStubElementType)SqlTokenRegistry.getCompositeType("DERBY_RENAME_STATEMENT", SqlAlterStatementStubElementType.factory(SqlElementTypes.SQL_TABLE_REFERENCE));
}
