/*
 * Declares the SQL-92 file element type, which is tied to the dialect singleton, and an extra
 * composite type for module references.
 */
package com.intellij.sql.dialects.sql92;

import com.intellij.database.model.ObjectKind;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlFileElementType;
import com.intellij.sql.util.SqlTokenRegistry;

public interface Sql92ElementTypes {

  IFileElementType SQL92_SQL_FILE = new SqlFileElementType("SQL92_SQL_FILE", Sql92Dialect.INSTANCE);

  interface Extra {
    /**
     * Created through the token registry using a factory for package-kind references, and the cast
     * depends on that factory returning a reference element type.
     */
    SqlReferenceElementType SQL_MODULE_REFERENCE = (SqlReferenceElementType) SqlTokenRegistry.getCompositeType(
      "SQL_MODULE_REFERENCE", SqlReferenceElementType.factory(ObjectKind.PACKAGE, false));
  }
}
