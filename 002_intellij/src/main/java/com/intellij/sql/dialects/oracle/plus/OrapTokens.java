/*
 * Adds two synthetic SQL*Plus token types to the generated and Oracle token sets: the version
 * token and the whitespace delimiter.
 */
package com.intellij.sql.dialects.oracle.plus;

import com.intellij.sql.dialects.oracle.OracleTokens;
import com.intellij.sql.psi.impl.SqlTokenType;

public interface OrapTokens extends OrapTypes, OracleTokens {
  SqlTokenType ORAP_WS_DELIMITER_TOKEN = new SqlTokenType.Synthetic("ORAP_WS_DELIMITER");

  SqlTokenType ORAP_VERSION_TOKEN = new SqlTokenType.Synthetic("ORAP_VERSION");
}
