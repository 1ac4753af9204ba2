/*
 * A Postgres parser bound to the Redshift dialect, which changes only how function-call tails are
 * handled and which injection is reported.
 */
package com.intellij.sql.dialects.redshift;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.postgres.PgGeneratedParserUtil;
import com.intellij.sql.dialects.postgres.PostgresParser;
import com.intellij.sql.injection.SqlSuggestedInjection;

import org.jetbrains.annotations.Nullable;

public class RedshiftParser extends PostgresParser {
  public static final SqlSuggestedInjection REDSHIFT_INJECTION = new SqlSuggestedInjection("Redshift");

  public RedshiftParser() {
    super(RedshiftDialect.INSTANCE);
  }

  @Override
  public boolean parseFunctionCallTail(PsiBuilder builder, int level) {
    // At a join operator the function-call tail is refused, leaving that token to other rules.
    // Otherwise Postgres handling applies.
    if (PgGeneratedParserUtil.isJoinOperator(builder)) return false;
    return super.parseFunctionCallTail(builder, level);
  }

  @Nullable
  @Override
  public SqlSuggestedInjection getCurrentSqlInjection() {
    // The same shared injection object is returned for every parse.
    return REDSHIFT_INJECTION;
  }
}
