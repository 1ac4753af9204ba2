/*
 * Declares the element types for H2 files: the file type bound to H2Dialect.INSTANCE, a rename
 * statement whose stubs reference tables, and, in Extra, a new "constant" object kind with a
 * reference type for it. Each composite type is obtained from SqlTokenRegistry by name together
 * with a factory, then cast to the class that factory builds.
 */
package com.intellij.sql.dialects.h2;

import com.intellij.database.model.ObjectKind;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlAlterStatementStubElementType;
import com.intellij.sql.psi.stubs.SqlFileElementType;
import com.intellij.sql.util.SqlTokenRegistry;

public interface H2ElementTypes {
  IFileElementType H2_SQL_FILE = new SqlFileElementType("H2_SQL_FILE", H2Dialect.INSTANCE);
  SqlAlterStatementStubElementType H2_RENAME_STATEMENT =
    (SqlAlterStatementStubElementType)SqlTokenRegistry.getCompositeType("H2_RENAME_STATEMENT",
                                                                         SqlAlterStatementStubElementType.factory(SqlElementTypes.SQL_TABLE_REFERENCE));

  interface Extra {
    ObjectKind CONSTANT = new ObjectKind("constant");
    /**
     * References of this type point at objects of the CONSTANT kind declared just above.
     */
    SqlReferenceElementType H2_CONSTANT_REFERENCE =
      (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("H2_CONSTANT_REFERENCE",
                                                                  SqlReferenceElementType.factory(CONSTANT, false));
  }
}
