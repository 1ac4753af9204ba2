package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;

import icons.DatabaseIcons;

import javax.swing.Icon;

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

  /**
   * Null may be passed.
   */
  boolean isQuotedIdentifier(@Nullable String identifier);

  /**
   * The opening and closing quote may differ, so check each end with its own character.
   */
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

  /** The dialect's icon. */
  @NotNull
  default Icon getIcon() {
    // Dialects without an icon of their own use the generic database icon.
    return DatabaseIcons.Dbms;
  }

  /** The bytes as a binary literal of the database. */
  String getBinaryLiteralString(byte @NotNull [] data);

  // What the database supports; the DDL writers and the editors ask before they generate.

  boolean supportsColumnCommentsInTableDefinition();

  /**
   * Every dialect must answer the flags from here on; unlike the group below, they have no
   * default.
   */
  boolean supportsDropProcedure();

  boolean supportsDropTrigger();

  boolean supportsDropRule();

  boolean supportsDropPackage();

  boolean supportsDropCluster();

  boolean supportsDropSynonym();

  boolean supportsSystemViewDefinition();

  /**
   * Creating and renaming databases and schemas are separate flags, so a dialect may create one
   * without renaming it.
   */
  boolean supportsCreateDatabase();

  boolean supportsRenameDatabase();

  boolean supportsCreateSchema();

  boolean supportsRenameSchema();

  boolean supportsTableDefinition();

  boolean supportsTableInfo();

  boolean supportsDropMaterializedView();

  boolean supportsDropOperator();

  boolean supportsDropType();

  boolean supportsDropSchema();

  boolean supportsDropDatabase();

  boolean supportsDropColumn();

  boolean supportsAddPrimaryKey();

  boolean supportsRenameRoutine();

  boolean supportsDropPrimaryKey();

  boolean supportsDropForeignKey();

  boolean supportsPackageDefinition();

  boolean supportsSequenceDefinition();

  boolean supportsSynonymDefinition();

  // Supported only where a dialect says so.

  default boolean supportsAddColumn() {
    // Returning false means a new dialect offers none of these operations until it overrides them.
    return false;
  }

  default boolean supportsAddForeignKey() {
    return false;
  }

  default boolean supportsAddUniqueConstraint() {
    return false;
  }

  default boolean supportsAlterColumnDefault() {
    return false;
  }

  default boolean supportsAlterColumnNull() {
    return false;
  }

  default boolean supportsAlterColumnType() {
    return false;
  }

  default boolean supportsCheckOptionsForViews() {
    return false;
  }

  default boolean supportsColumnComment() {
    return false;
  }

  default boolean supportsCreateIndex() {
    return false;
  }

  default boolean supportsDropConstraint() {
    return false;
  }

  default boolean supportsDropIndex() {
    return false;
  }

  default boolean supportsDropSequence() {
    return false;
  }

  default boolean supportsDropView() {
    return false;
  }

  default boolean supportsEmptyTables() {
    return false;
  }

  default boolean supportsIndexes() {
    return false;
  }

  default boolean supportsProcedureDefinition() {
    return false;
  }

  default boolean supportsRenameColumn() {
    return false;
  }

  default boolean supportsRenameTable() {
    return false;
  }

  default boolean supportsRenameView() {
    return false;
  }

  default boolean supportsViewDefinition() {
    return false;
  }
}
