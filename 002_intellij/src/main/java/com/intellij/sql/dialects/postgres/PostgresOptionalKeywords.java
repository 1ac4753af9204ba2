/*
 * Declares VALUE as an optional PostgreSQL keyword token.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.sql.psi.impl.SqlTokenType;

public interface PostgresOptionalKeywords extends PgTypes {
  SqlTokenType PG_VALUE = PostgresElementFactory.token("VALUE");
}
