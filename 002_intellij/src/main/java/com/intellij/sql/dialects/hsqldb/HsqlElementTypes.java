/*
 * Defines the only file element type for HSQLDB scripts, bound to HsqldbDialect.INSTANCE.
 */
package com.intellij.sql.dialects.hsqldb;

import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.psi.stubs.SqlFileElementType;

public interface HsqlElementTypes {
  IFileElementType HSQL_SQL_FILE = new SqlFileElementType("HSQL_SQL_FILE", HsqldbDialect.INSTANCE);
}
