package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The database side of a dialect: which database family it is, how names are quoted and folded,
 * how types map to JDBC, and what DDL the database supports.
 */
public interface DatabaseDialect extends CasingProvider {
  @NotNull
  DatabaseFamilyId getFamilyId();

  @NotNull
  String getDisplayName();

  /** The identifier quoted if it needs quotes (or if asked to be case-sensitive). */
  String quoteIdentifier(String identifier, boolean caseSensitive, boolean isFullyQualified);

  /** The identifier without its quotes, quoted quotes unescaped. */
  String unquoteIdentifier(String identifier);

  boolean isQuotedIdentifier(@Nullable String identifier);

  char openQuote();

  char closeQuote();

  /** The name of the data type as the database writes it. */
  String getTypeName(@NotNull DataType dataType);

  /** The java.sql.Types code of a native type name ({@link java.sql.Types#OTHER} when unknown). */
  int getJavaTypeForNativeType(@NotNull String nativeColumnTypeName);

  /** The word the database uses for objects of the kind (e.g. "TABLE", "FUNCTION"). */
  String getNameForKind(@NotNull ObjectKind kind);

  /** Whether "t.*" may be passed to a function, as in COUNT(t.*). */
  boolean supportsQualifiedAsteriskInCalls();

  /** Whether WITH name AS (...) queries exist. */
  boolean supportsCommonTableExpression();
}
