/*
 * Adds the UNKNOWN and ESCAPE token types to those inherited from HsqlTypes.
 */
package com.intellij.sql.dialects.hsqldb;

import com.intellij.sql.psi.impl.SqlTokenType;

public interface HsqlOptionalKeywords extends HsqlTypes {
  SqlTokenType HSQL_UNKNOWN = HsqlElementFactory.token("UNKNOWN");
  SqlTokenType HSQL_ESCAPE = HsqlElementFactory.token("ESCAPE");
}
