/*
 * Describes Derby to the shared DB2-family dialect code: which object kinds the schema model
 * holds, how a driver's product name is recognised, and which Derby-specific DDL and queries to
 * emit through a DdlBuilder. Most features come as a pair of a supports flag and a sql method.
 * Where the flag is false, the sql method throws UnsupportedOperationException instead of
 * producing text. Explain-plan output is split across two calls: sqlPostExplainPlan turns off the
 * modes that sqlExplainPlan switched on for the same analyze flag.
 */
package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.DatabaseMessages;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.MetaModelImpl;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbImplUtil.ConcatenationProps;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.database.vfs.SearchPath;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.ObjectKind.*;

public class DerbyDialect extends AbstractDb2Dialect implements DatabaseDialect {
  /**
   * Parent-to-child kind tree for the database model. The root holds schemas; schemas hold tables,
   * views, sequences, routines and synonyms; tables hold columns, indexes, keys, foreign keys,
   * checks and triggers; views hold only columns; routines hold arguments.
   */
  public static final MetaModel META_MODEL = MetaModelImpl.builder()
    .put(ROOT, SCHEMA)
    .put(SCHEMA, TABLE).put(SCHEMA, VIEW).put(SCHEMA, SEQUENCE).put(SCHEMA, ROUTINE).put(SCHEMA, SYNONYM)
    .put(TABLE, COLUMN).put(TABLE, INDEX).put(TABLE, KEY).put(TABLE, FOREIGN_KEY).put(TABLE, CHECK).put(TABLE, TRIGGER)
    .put(VIEW, COLUMN)
    .put(ROUTINE, ARGUMENT)
    .build();
  /**
   * Shared instance; the public constructor still allows others, all built from the same static
   * model.
   */
  public static final DerbyDialect INSTANCE = new DerbyDialect();

  public DerbyDialect() {
    // Hands the DB2-family base the model above, the Derby type and keyword helpers, and a casing
    // built from UPPER and EXACT.
    super(META_MODEL, new TypeHelper.DerbyTypeHelper(), new KeywordHelper.DerbyKeywords(), Casing.create(Case.UPPER, Case.EXACT));
  }

  @Override
  public @NotNull DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.DERBY;
  }

  @Override
  public @NotNull Icon getIcon() {
    return AllIcons.Providers.ApacheDerby;
  }

  @Override
  public @NotNull String getDisplayName() {
    return "Derby";
  }

  public boolean supportsProduct(@Nullable String databaseProductName,
                                 @NotNull String databaseProductVersion) {
    // A null product name can never match; the version string is not consulted at all.
    if (databaseProductName == null) return false;
    // Surrounding whitespace is trimmed before a case-sensitive prefix test, so " Apache Derby
    // Embedded" matches but "apache derby" does not.
    return databaseProductName.trim().startsWith("Apache Derby");
  }

  @Override
  public @NotNull DdlBuilder sqlAddColumn(@NotNull final DdlBuilder builder,
                                          @NotNull DasColumn column,
                                          @NotNull Set<DasColumn.Attribute> attrs) {
    // The requested attribute set is ignored; every column gets the same three fixed flags.
    return DialectUtils.getAddColumnSQL(builder, column, true, false, true);
  }

  @Nullable
  @Override
  public SearchPath tryToLoadSearchPath(@NotNull DatabaseSystem system, @NotNull DatabaseConnection connection) throws SQLException {
    // Runs Derby's "values (current schema)" and reads column 1 without concatenating rows.
    String schema = DbImplUtil
      .concatStringResults(connection, this, "values (current schema)", 1, DbImplUtil.ConcatenationProps.NO_CONCAT);
    // A null or empty answer yields no search path; otherwise the path holds that single schema.
    return StringUtil.isEmpty(schema) ? null : SearchPath.of(new ObjectPath(SCHEMA, Collections.singletonList(schema)));
  }

  @Nullable
  @Override
  public String sqlSetSearchPath(@org.jetbrains.annotations.NotNull SearchPath path) {
    ObjectPath current = path.getCurrent();
    // Only a schema can be made current, so any other kind yields null and no statement is
    // produced.
    if (current.kind != SCHEMA) return null;

    // The name goes through quoteIdentifier with both flags false before being placed after "set
    // schema".
    return String.format("set schema %s", quoteIdentifier(current.getName(), false, false));
  }

  @Override
  public boolean supportsDropSchema() {
    return true;
  }

  @Override
  public boolean supportsRenameRoutine() {
    return false;
  }

  @Override
  public boolean supportsRenameSchema() {
    return false;
  }

  @Override
  public @NotNull DdlBuilder sqlAddPrimaryKey(@NotNull final DdlBuilder builder, @NotNull final DasTableKey pk) {
    // Derby doesn't allow to create a primary key on columns with null values
    // so we need to set "not null" explicitly
    final DasTable table = pk.getTable();
    // Emits one ALTER TABLE ... ALTER COLUMN ... NOT NULL statement per key column, even for
    // columns that are already not null. A key on (A, B) therefore yields three statements: two
    // alters, then the key.
    for (DasTypedObject colInfo : pk.getColumnsRef().resolveObjects()) {
      builder.keyword("ALTER TABLE").space();
      builder.qualifiedRef(table).space();
      builder.keyword("ALTER COLUMN");
      builder.space();
      builder.columnRef(colInfo).space();
      builder.keyword("NOT NULL");
      builder.newStatement();
    }

    // The key is added only after every column alter, so each column is already NOT NULL when the
    // constraint is created.
    DialectUtils.getAddPrimaryKeySQL(builder, pk, false);
    builder.newStatement();
    return builder;
  }

  @Override
  public boolean supportsDropSynonym() {
    return true;
  }

  @Override
  public @NotNull DdlBuilder sqlDropSchema(@NotNull DdlBuilder builder, @NotNull DasNamespace namespace) {
    // Appends RESTRICT to the inherited DROP SCHEMA text, giving "DROP SCHEMA ... RESTRICT".
    return super.sqlDropSchema(builder, namespace).space().keyword("RESTRICT");
  }

  @Override
  public boolean supportsColumnComment() {
    return false;
  }

  @NotNull
  @Override
  public DdlBuilder sqlAlterColumnComment(@NotNull DdlBuilder builder, @NotNull DasColumn column) throws UnsupportedOperationException {
    // Always throws, matching supportsColumnComment returning false.
    throw new UnsupportedOperationException(DatabaseMessages.message("ddl.error.column.comment.alter", getDisplayName()));
  }

  @Override
  public @NotNull DdlBuilder sqlAlterColumnNullable(@NotNull DdlBuilder builder, @NotNull DasColumn column) {
    // Uses Derby's ALTER COLUMN clause for the nullability change.
    return DialectUtils.getColumnNullableAlterSQL(builder, column, "ALTER COLUMN", false);
  }

  @Override
  public boolean supportsRenameColumn() {
    return true;
  }

  @NotNull
  @Override
  public DdlBuilder sqlAlterColumnName(@NotNull DdlBuilder builder, @NotNull DasColumn from, @NotNull String toName) {
    // Produces RENAME COLUMN followed by the qualified table reference, a dot, the column, TO and
    // the new name.
    return builder.keywords("RENAME", "COLUMN")
      .space()
      .qualifiedRef(from.getTable())
      .symbol(".")
      .columnRef(from)
      .space()
      .keyword("TO")
      .space()
      .newName(toName);
  }

  @Override
  public boolean supportsAlterColumnType() {
    return true;
  }

  @Override
  public @NotNull DdlBuilder sqlAlterColumnType(@NotNull DdlBuilder builder, @NotNull DasColumn from, @NotNull DasColumn to)
    throws UnsupportedOperationException {
    // The checks run in order: same JDBC type, then VARCHAR only, then no shrinking. INTEGER to
    // INTEGER passes the first check and fails the second.
    if (from.getDataType().jdbcType != to.getDataType().jdbcType) {
      throw new UnsupportedOperationException(DatabaseMessages.message("ddl.error.alter.column.type", getDisplayName()));
    }
    if (from.getDataType().jdbcType != Types.VARCHAR) {
      throw new UnsupportedOperationException(DatabaseMessages.message("ddl.error.alter.column.type.varchar", getDisplayName()));
    }
    // VARCHAR(50) to VARCHAR(100) or to VARCHAR(50) passes, while VARCHAR(100) to VARCHAR(50)
    // throws. Only accepted changes reach the inherited SQL.
    if (from.getDataType().getLength() > to.getDataType().getLength()) {
      throw new UnsupportedOperationException(DatabaseMessages.message("ddl.error.alter.column.type.varchar.length", getDisplayName()));
    }

    return super.sqlAlterColumnType(builder, from, to);
  }

  @Override
  public boolean supportsAlterColumnDefault() {
    return false;
  }

  @Override
  public @NotNull DdlBuilder sqlAlterColumnDefault(@NotNull DdlBuilder builder, @NotNull DasColumn column) {
    // Always throws, matching supportsAlterColumnDefault returning false.
    throw new UnsupportedOperationException(DatabaseMessages.message("ddl.error.column.default.alter", getDisplayName()));
  }

  public boolean supportsCreateSequence() {
    return false;
  }

  @NotNull
  @Override
  public DdlBuilder sqlCreateSequence(@NotNull DdlBuilder builder,
                                      @NotNull DasTable sequence,
                                      @NotNull String increment,
                                      @NotNull String minimum,
                                      @NotNull String maximum,
                                      @NotNull String start,
                                      @NotNull String cache,
                                      boolean cycle) {
    // Throws for every argument combination; no sequence DDL is produced.
    throw new UnsupportedOperationException(DatabaseMessages.message("ddl.error.create.sequence", getDisplayName()));
  }

  @Override
  public boolean supportsDropSequence() {
    return false;
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropSequence(@NotNull DdlBuilder builder, @NotNull DasObject sequence, boolean cascade) {
    // Throws whatever the cascade flag is.
    throw new UnsupportedOperationException(DatabaseMessages.message("ddl.error.drop.sequence", getDisplayName()));
  }

  @Override
  public boolean isValidPlainIdentifier(@NotNull String identifier) {
    // Expects a non-empty string, since charAt(0) on an empty one throws
    // StringIndexOutOfBoundsException. The first character must be a letter, and
    // Character.isLetter accepts any Unicode letter.
    if (!Character.isLetter(identifier.charAt(0))) {
      return false;
    }

    final int len = identifier.length();
    // Later characters may be letters, digits or underscores: "ORDER_2" passes, "2ND" fails the
    // first check and "A-B" fails on the hyphen. A name passing here still goes through the
    // inherited check, which can reject it.
    for (int i = 1; i < len; i++) {
      char c = identifier.charAt(i);
      if (!Character.isLetterOrDigit(c) && c != '_') {
        return false;
      }
    }

    return super.isValidPlainIdentifier(identifier);
  }

  public boolean supportsSequence() {
    return false;
  }

  public boolean supportsSequenceInformation() {
    return false;
  }

  @NotNull
  @Override
  public DdlBuilder sqlSequenceInformation(@NotNull DdlBuilder builder, @NotNull DasTable sequence) {
    // Always throws, matching supportsSequenceInformation returning false.
    throw new UnsupportedOperationException(DatabaseMessages.message("ddl.error.sequence.information", getDisplayName()));
  }

  public boolean supportsAlterSequence() {
    return false;
  }

  @NotNull
  @Override
  public DdlBuilder sqlAlterSequence(@NotNull DdlBuilder builder,
                                     @NotNull DasTable sequence,
                                     @NotNull String increment,
                                     @NotNull String minimum,
                                     @NotNull String maximum,
                                     @NotNull String restart,
                                     @NotNull String cache,
                                     boolean cycle) {
    // Throws for every argument combination, like sqlCreateSequence.
    throw new UnsupportedOperationException(DatabaseMessages.message("ddl.error.alter.sequence", getDisplayName()));
  }

  @Override
  public @NotNull DdlBuilder sqlAddUniqueConstraint(@NotNull DdlBuilder builder,
                                                    @NotNull DasTable table,
                                                    @Nullable DasObject constraint,
                                                    @NotNull String constraintName,
                                                    @NotNull List<DasColumn> columns) {
    // derby does not allow adding a unique constraint on column(s) that are nullable. The changes here turns
    // the col to NOT NULL
    boolean specifyColumnType = false;
    // The column type is not repeated in the alter, and only the nullability clause changes.
    String alterClause = "ALTER COLUMN";
    for (DasColumn column : columns) {
      // Columns that are already not null need no alter. For nullable A and not-null B, a single
      // ALTER for A is emitted before the constraint.
      if (column.isNotNull()) continue;
      DialectUtils.getColumnNullableAlterSQL(builder, column, specifyColumnType, alterClause, false);
      builder.newStatement();
    }
    // The constraint statement follows the alters, so it sees the columns already made NOT NULL.
    return DialectUtils.getAddUniqueConstraintSQL(builder, table, constraint, constraintName, columns);
  }

  @Override
  public Pair<String, ConcatenationProps> sqlViewDefinition(@NotNull DasObject element) {
    // Looks up the view text by joining the system views, tables and schemas catalogs. Both names
    // are upper-cased with the English locale to avoid locale-specific case rules, and single
    // quotes are doubled to stay inside the literal. A view o'v in schema app becomes 'O''V' and
    // 'APP'. Because UPPER is applied on both sides, the comparison ignores case.
    String selectSQL = "select v.VIEWDEFINITION" +
                       " from sys.SYSVIEWS v, sys.SYSTABLES t, sys.SYSSCHEMAS s" +
                       " where v.TABLEID = t.TABLEID" +
                       " and s.SCHEMAID = t.SCHEMAID" +
                       " and UPPER(t.TABLENAME) = '" +
                       element.getName().toUpperCase(Locale.ENGLISH).replace("'", "''") + "'" +
                       " and UPPER(s.SCHEMANAME) = '" +
                       DasUtil.getSchema(element).toUpperCase(Locale.ENGLISH).replace("'", "''") + "'";
    return Pair.create(selectSQL, ConcatenationProps.NO_CONCAT);
  }

  @Override
  public boolean supportsProcedureDefinition() {
    return false;
  }

  @Override
  public @NotNull Pair<String, ConcatenationProps> sqlProcedureDefinition(@NotNull DasRoutine element) {
    // Always throws, matching supportsProcedureDefinition returning false.
    throw new UnsupportedOperationException("Not supported");
  }

  @Override
  public boolean supportsCommonTableExpression() {
    return false;
  }

  @NotNull
  @Override
  public DdlBuilder sqlExplainPlan(@NotNull DdlBuilder builder, @NotNull String statement, boolean analyze) throws UnsupportedOperationException, IllegalArgumentException {
    // Enables runtime statistics, turns on XPLAIN mode only when analyze is false, then runs the
    // statement itself. Statistics are turned off before the VALUES call reads them back.
    builder.plain("CALL SYSCS_UTIL.SYSCS_SET_RUNTIMESTATISTICS(1)").newStatement();
    if (!analyze) {
      builder.plain("CALL SYSCS_UTIL.SYSCS_SET_XPLAIN_MODE(1)").newStatement();
    }
    builder.plain(statement).newStatement();
    builder.plain("CALL SYSCS_UTIL.SYSCS_SET_RUNTIMESTATISTICS(0)").newStatement();
    // No newStatement follows this last call, so the builder ends on the statistics query.
    builder.plain("VALUES SYSCS_UTIL.SYSCS_GET_RUNTIMESTATISTICS()");
    return builder;
  }

  @NotNull
  @Override
  public DdlBuilder sqlPostExplainPlan(@NotNull DdlBuilder builder, boolean analyze) throws UnsupportedOperationException, IllegalArgumentException{
    // Undoes what sqlExplainPlan switched on; the XPLAIN mode is reset only when analyze is false,
    // mirroring the earlier call. The separator comes before the reset, so the builder ends on it
    // without a trailing newStatement.
    builder.plain("CALL SYSCS_UTIL.SYSCS_SET_RUNTIMESTATISTICS(0)").newStatement();
    if (!analyze) {
      builder.newStatement().plain("CALL SYSCS_UTIL.SYSCS_SET_XPLAIN_MODE(0)");
    }
    return builder;
  }
}
