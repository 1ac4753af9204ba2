/*
 * Defines the SQL dialect for Redshift connections. It pairs capability flags (the supportsX
 * methods) with SQL generators (the sqlX methods) that append to a DdlBuilder, so callers can
 * check a flag before asking for the statement. Several generators whose flag is false throw
 * UnsupportedOperationException instead of producing SQL. Most DDL text comes from DialectUtils,
 * while a few statements are assembled inline: nullability change, rename, view creation, routine
 * drop, routine prototype and search path. The tryToLoad methods run catalog queries over a
 * DatabaseConnection to fetch row estimates, the search path, the database list and routine
 * source. The dialect is Postgres-flavoured, reusing Postgres type and keyword helpers and
 * PostgresDialectHelper.
 */
package com.intellij.database.dialects;

import com.google.common.collect.Iterables;
import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasOperator;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableChild;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DasTrigger;
import com.intellij.database.model.DataType;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.MetaModelImpl;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.psi.DbTable;
import com.intellij.database.schemaEditor.generation.DdlOperations;
import com.intellij.database.schemaEditor.operations.DasDdlOperations;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.JdbcUtil;
import com.intellij.database.vendors.postgres.PostgresDialectHelper;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.database.vfs.SearchPath;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.util.Version;

/**
 * Capability answers and SQL generators for this dialect. The class declares no instance fields of
 * its own, so one shared object can serve every caller.
 */
public class RedshiftDialect extends AbstractDatabaseDialect implements DatabaseDialect, AbstractDatabaseDialect.SplitAlterColumnSupport {
  /**
   * Default fractional-seconds precision: getTypeName leaves off the "(n)" suffix when a TIME or
   * TIMESTAMP scale equals this value, so a scale of 6 is rendered bare.
   */
  private static final int FRACTIONAL_SECONDS_PRECISION_MAX = 6;

  /**
   * Containment tree for the model. Databases sit under the root and schemas under a database.
   * Tables, views, routines, operators and object types sit under a schema. Columns appear under
   * both tables and views, and arguments under both routines and operators. TABLE has no index or
   * trigger child kind, in line with supportsIndexes returning false.
   */
  public static final MetaModel META_MODEL =
    MetaModelImpl.builder()
      .put(ObjectKind.ROOT, ObjectKind.DATABASE)
      .put(ObjectKind.DATABASE, ObjectKind.SCHEMA)
      .put(ObjectKind.SCHEMA, ObjectKind.TABLE)
      .put(ObjectKind.SCHEMA, ObjectKind.VIEW)
      .put(ObjectKind.SCHEMA, ObjectKind.ROUTINE)
      .put(ObjectKind.SCHEMA, ObjectKind.OPERATOR)
      .put(ObjectKind.SCHEMA, ObjectKind.OBJECT_TYPE)
      .put(ObjectKind.OBJECT_TYPE, ObjectKind.OBJECT_ATTRIBUTE)
      .put(ObjectKind.TABLE, ObjectKind.COLUMN)
      .put(ObjectKind.TABLE, ObjectKind.KEY)
      .put(ObjectKind.TABLE, ObjectKind.FOREIGN_KEY)
      .put(ObjectKind.VIEW, ObjectKind.COLUMN)
      .put(ObjectKind.ROUTINE, ObjectKind.ARGUMENT)
      .put(ObjectKind.OPERATOR, ObjectKind.ARGUMENT)
      .build();

  /**
   * Shared instance; the constructor is protected, so code outside the package or subclasses uses
   * this object.
   */
  public static final RedshiftDialect INSTANCE = new RedshiftDialect();

  protected RedshiftDialect() {
    // Uses the Postgres type and keyword helpers together with lower-case namespace casing for
    // names in the model.
    super(META_MODEL, new TypeHelper.PostgresTypeHelper(), new KeywordHelper.PostgresKeywords(), BasicNamespace.LOWER_CASING);
  }

  @Override
  public @NotNull DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.REDSHIFT;
  }

  @Override
  public @NotNull Icon getIcon() {
    return AllIcons.Providers.Redshift;
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "Redshift";
  }

  @Override
  public boolean supportsSchemasInTableDefinition() {
    return true;
  }

  @Override
  public boolean supportsColumnCommentsInTableDefinition() {
    return false;
  }

  @Override
  protected boolean isNameFriendlyCharacter(char ch) {
    // Underscore and dollar are the only extra characters accepted here; any other punctuation
    // gets a false result from this check.
    return ch == '_' || ch == '$';
  }

  @Override
  protected @NotNull DdlOperations getDdlOperations() {
    // Builds the default DDL operations bound to this dialect, so generated scripts call back into
    // the sqlX methods below.
    return new DasDdlOperations.DefaultDdlOperationsBuilder(this).build();
  }

  @Override
  public boolean supportsTableComment() {
    return true;
  }

  @Override
  public String getBinaryLiteralString(byte @NotNull [] binaryData) {
    // Emits an escape-string literal. After Java unescaping, the text is E'\\x followed by the hex
    // text from DialectUtils.toHexString and a closing quote. Inside an E'' string the doubled
    // backslash reaches the server as one backslash before x.
    return "E'\\\\x" + DialectUtils.toHexString(binaryData) + "'";
  }

  /**
   * Matching uses only the product name, which is trimmed and lower-cased with the English locale
   * and then tested for the "postgresql" prefix. For example, " PostgreSQL 8.0.2" matches. The
   * version argument is ignored, and a null name gives false.
   */
  public boolean supportsProduct(@Nullable String databaseProductName, @NotNull String databaseProductVersion) {
    if (databaseProductName == null) return false;
    if (databaseProductName.trim().toLowerCase(Locale.ENGLISH).startsWith("postgresql")) {
      return true;
    }
    return false;
  }

  @Override
  public boolean supportsColumnComment() {
    return true;
  }

  @Override
  public boolean supportsDropColumn() {
    return true;
  }

  @Override
  public @NotNull DdlBuilder sqlDropColumn(@NotNull DdlBuilder builder, @NotNull DasColumn column) {
    return DialectUtils.getColumnDropSQL(builder, column);
  }

  @Override
  public @NotNull DdlBuilder sqlDefineColumn(@NotNull DdlBuilder builder, DasColumn column, boolean singlePk) {
    return DialectUtils.getColumnDefinitionSQL(builder, column, singlePk);
  }

  @Override
  public boolean supportsDropRule() {
    return false;
  }

  @Override
  public @NotNull DdlBuilder sqlDropTable(@NotNull DdlBuilder builder,
                                          @NotNull DasTable table,
                                          boolean cascadeConstraints,
                                          boolean isMaterializedView,
                                          @NotNull DasModel model) {
    // Passes fixed flags to the helper with "CASCADE" as the cascade keyword; isMaterializedView
    // and model do not affect the result.
    return DialectUtils.getTableDropSQL(builder, table, true, cascadeConstraints, false, "CASCADE", false);
  }

  @NotNull
  @Override
  public String getTypeName(@NotNull DataType dataType) {
    // A jdbcType of 0 means no JDBC mapping, so the stored specification text is returned
    // unchanged.
    if (dataType.jdbcType == 0) return dataType.getSpecification();
    final String typeName = dataType.typeName;
    final int jdbcType = dataType.jdbcType;
    // Keeps the native names bool and oid rather than the generic names for BIT and BIGINT.
    if (jdbcType == Types.BIT && "bool".equals(typeName)) return "bool";
    if (jdbcType == Types.BIGINT && "oid".equals(typeName)) return "oid";
    if (jdbcType == Types.TIME || jdbcType == Types.TIMESTAMP) {
      // For TIME and TIMESTAMP the scale field holds the fractional-seconds precision. For
      // example, scale 3 gives the JDBC name plus "(3)", while scale 6 gives just the JDBC name.
      int precision = dataType.getScale();
      return JdbcUtil.getJdbcTypeName(dataType, false) + ((precision != FRACTIONAL_SECONDS_PRECISION_MAX)? "("+precision+")" : "");
    }
    if (jdbcType == Types.NUMERIC) {
      String text = "numeric";
      // 131089 is the length of an unconstrained numeric
      if (dataType.getLength() != 131089) {
        // Precision 10 with scale 2 gives "numeric(10, 2)". Scale 0 drops the second part, giving
        // "numeric(10)".
        text += "(" + dataType.getPrecision() + (dataType.getScale() == 0 ? "" : ", " + dataType.getScale()) + ")";
      }
      return text;
    }
    // Every other type falls back to the base dialect's rendering.
    return super.getTypeName(dataType);
  }

  @Override
  public @NotNull DdlBuilder sqlAddPrimaryKey(@NotNull DdlBuilder builder, @NotNull DasTableKey pk) {
    return DialectUtils.getAddPrimaryKeySQL(builder, pk, false);
  }

  @Override
  public @NotNull DdlBuilder sqlAlterColumnComment(@NotNull DdlBuilder builder, @NotNull DasColumn column)
    throws UnsupportedOperationException {
    // Quote suppression is turned on only while the comment statement is written and switched off
    // again on the returned builder, so text appended afterwards is quoted normally.
    builder.suppressQuoteConstraints(true);

    return DialectUtils.getColumnCommentAlterSQL(
      builder, column, isCommentDroppedByNull(), DbSqlUtil.getSqlDialect(this)
    ).suppressQuoteConstraints(false);
  }

  @Override
  public @NotNull DdlBuilder sqlAlterColumnNullable(@NotNull DdlBuilder builder, @NotNull DasColumn column) {
    // Builds ALTER TABLE t ALTER COLUMN c SET NOT NULL when the column is marked not-null, and
    // DROP NOT NULL otherwise. The table reference comes from the column's own table.
    return builder.keywords("ALTER", "TABLE").space()
      .qualifiedRef(column.getTable()).space().keywords("ALTER", "COLUMN").space()
      .columnRef(column).space()
      .keyword(column.isNotNull() ? "SET" : "DROP").space().keyword("NOT").space().keyword("NULL");
  }

  @Override
  public boolean supportsRenameColumn() {
    return true;
  }

  @Override
  public @NotNull DdlBuilder sqlAlterColumnName(@NotNull DdlBuilder builder, @NotNull DasColumn from, @NotNull String toName) {
    // Produces the form ALTER TABLE … RENAME COLUMN old TO new through the shared helper.
    return DialectUtils.getColumnNameAlterSQL(builder, from, toName, "RENAME COLUMN", "TO");
  }

  @Override
  public boolean supportsAlterColumnType() {
    return false;
  }

  @Override
  public @NotNull DdlBuilder sqlAlterColumnType(@NotNull DdlBuilder builder, @NotNull DasColumn from, @NotNull DasColumn to)
    throws UnsupportedOperationException {
    // supportsAlterColumnType returns false, so callers that check the flag never reach this.
    throw new UnsupportedOperationException("Alter column type is not supported by Redshift");
  }

  @Override
  public boolean supportsAlterColumnNull() {
    return true;
  }

  @Override
  public boolean supportsAlterColumnDefault() {
    return true;
  }

  @Override
  public @NotNull DdlBuilder sqlAlterColumnDefault(@NotNull DdlBuilder builder, @NotNull DasColumn column) {
    return DialectUtils.getColumnDefaultAlterOrDropSQL(builder, column);
  }

  @Override
  public @NotNull DdlBuilder sqlDropPrimaryKey(@NotNull DdlBuilder builder, @NotNull DasTableKey pk) {
    return DialectUtils.getDropPrimaryKeySQL(builder, pk, true, false);
  }

  @Override
  public @NotNull DdlBuilder sqlDropProcedure(@NotNull DdlBuilder builder, @NotNull DasRoutine procedure) {
    // The routine kind's enum name becomes the object keyword, for example FUNCTION.
    final String type = procedure.getRoutineKind().name();
    builder.keyword("DROP").space().keyword(type);
    builder.space();
    // DROP FUNCTION USERS."SELECT ATTR ID"(profileid character varying)
    builder.qualifiedRef(procedure).symbol("(");
    boolean first = true;
    for (DasArgument arg : DasUtil.getParameters(procedure)) {
      final DasArgument.Direction direction = arg.getArgumentDirection();
      // The signature lists only IN and INOUT argument types; OUT-only arguments are skipped. A
      // routine f(a int, OUT b text) is therefore dropped with only a's type inside the
      // parentheses.
      if (direction == DasArgument.Direction.IN || direction == DasArgument.Direction.INOUT) {
        // The comma separator is written only before the second and later arguments that are
        // actually listed, because the flag flips only when an argument is emitted.
        if (first) first = false;
        else builder.symbol(",").space();
        builder.type(arg);
      }
    }
    builder.symbol(")");
    return builder;
  }

  @Override
  public @NotNull DdlBuilder sqlDropTrigger(@NotNull DdlBuilder builder, @NotNull DasTrigger trigger) {
    throw new UnsupportedOperationException("Drop trigger is not supported by Redshift");
  }

  @Override
  public @NotNull DdlBuilder sqlDropRule(@NotNull DdlBuilder builder, @NotNull DasTableChild rule) {
    throw new UnsupportedOperationException("Drop rule is not supported by Redshift");
  }

  @Override
  public @NotNull DdlBuilder sqlDropOperator(@NotNull DdlBuilder builder, @NotNull DasOperator operator) {
    throw new UnsupportedOperationException("Drop operator is not supported by Redshift");
  }

  @Override
  public boolean supportsCreateDatabase() {
    return true;
  }

  public boolean supportsSequence() {
    return false;
  }

  @Override
  public boolean supportsCheckOptionsForViews() {
    return false;
  }

  @Override
  public boolean supportsIndexes() {
    return false;
  }

  public boolean supportsTablespace() {
    return false;
  }

  public boolean supportsAccessMethods() {
    return true;
  }

  @Override
  public boolean supportsDropView() {
    return true;
  }

  @Override
  public boolean supportsRenameView() {
    return true;
  }

  @Override
  public boolean supportsAutoIncrement() {
    return false;
  }

  @Override
  public boolean supportsEmptyTables() {
    return false;
  }

  public boolean supportsMultipleRowInserts() {
    return true;
  }

  @Override
  public boolean supportsAddForeignKey() {
    return true;
  }

  @Override
  public boolean supportsAddUniqueConstraint() {
    return true;
  }

  public boolean supportsAlterSequence() {
    return false;
  }

  @Override
  public boolean supportsCreateIndex() {
    return false;
  }

  public boolean supportsCreateSequence() {
    return false;
  }

  @Override
  public boolean supportsCreateTable() {
    return true;
  }

  @Override
  public boolean supportsDropMaterializedView() {
    return false;
  }

  @Override
  public boolean supportsDropOperator() {
    return false;
  }

  @Override
  public boolean supportsDropType() {
    return true;
  }

  @Override
  public boolean supportsDropSchema() {
    return true;
  }

  public boolean supportsCreateView() {
    return true;
  }

  @Override
  public boolean supportsDropConstraint() {
    return true;
  }

  @Override
  public boolean supportsDropIndex() {
    return false;
  }

  @Override
  public boolean supportsDropSequence() {
    return false;
  }

  @Override
  public boolean supportsInsertInto() {
    return true;
  }

  @Override
  public boolean supportsRenameTable() {
    return true;
  }

  public boolean supportsSequenceInformation() {
    return false;
  }

  public String @Nullable [] getIndexAccessMethodsTypes() {
    // Gives an empty array, while getIndexStorageOptions gives null; callers see the two "none"
    // answers differently.
    return ArrayUtil.EMPTY_STRING_ARRAY;
  }

  public String @Nullable [] getIndexStorageOptions() {
    return null;
  }

  @Override
  public @NotNull DdlBuilder sqlRenameTable(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String newName) {
    // Emits ALTER TABLE schema.t RENAME TO newName; sqlRenameView reuses this for views.
    builder.keyword("ALTER TABLE").space();
    builder.qualifiedRef(table);
    builder.space().keywords("RENAME", "TO").space();
    builder.newName(newName);
    return builder;
  }

  /**
   * Always emits CREATE OR REPLACE, so an existing view of that name is replaced. The definition
   * text is appended as given, and checkOption is not rendered, matching
   * supportsCheckOptionsForViews returning false.
   */
  @Override
  public @NotNull DdlBuilder sqlCreateView(@NotNull DdlBuilder builder,
                                           @NotNull DasTable view,
                                           @NotNull String definition,
                                           @NotNull String checkOption) {
    // CREATE VIEW "public"."inactiveuseers" AS  SELECT users.id FROM users WHERE (users.active = '0'::mybool);
    builder.keywords("CREATE", "OR", "REPLACE", "VIEW").space()
      .qualifiedRef(view).space()
      .keyword("AS").space()
      .plain(definition);
    return builder;
  }

  @Override
  public @NotNull DdlBuilder sqlRenameView(@NotNull DdlBuilder builder, @NotNull DasTable view, @NotNull String newName) {
    // Views share the table rename syntax.
    return sqlRenameTable(builder, view, newName);
  }

  @Override
  public @NotNull DdlBuilder sqlDropView(@NotNull DdlBuilder builder, @NotNull DasTable view, boolean cascade) {
    return DialectUtils.getDropViewSQL(builder, view, cascade);
  }

  @Override
  public @NotNull DdlBuilder sqlCreateIndex(@NotNull DdlBuilder builder,
                                            @NotNull DasIndex index,
                                            @NotNull String accessMethod,
                                            @NotNull String tablespace,
                                            @NotNull String constraints) {
    throw new UnsupportedOperationException("Create index is not supported by Redshift");
  }

  @Override
  public @NotNull DdlBuilder sqlDropIndex(@NotNull DdlBuilder builder,
                                          @NotNull DasTable table,
                                          @Nullable DasIndex index,
                                          @NotNull String indexName,
                                          boolean cascade) {
    throw new UnsupportedOperationException("Drop index is not supported by Redshift");
  }

  @Override
  public @NotNull DdlBuilder sqlCreateSequence(@NotNull DdlBuilder builder,
                                               @NotNull DasTable sequence,
                                               @NotNull String increment,
                                               @NotNull String minimum,
                                               @NotNull String maximum,
                                               @NotNull String start,
                                               @NotNull String cache,
                                               boolean cycle) {
    throw new UnsupportedOperationException("Create sequence is not supported by Redshift");
  }

  @Override
  public @NotNull DdlBuilder sqlAlterSequence(@NotNull DdlBuilder builder,
                                              @NotNull DasTable sequence,
                                              @NotNull String increment,
                                              @NotNull String minimum,
                                              @NotNull String maximum,
                                              @NotNull String restart,
                                              @NotNull String cache,
                                              boolean cycle) {
    throw new UnsupportedOperationException("Alter sequence is not supported by Redshift");
  }

  @Override
  public @NotNull DdlBuilder sqlSequenceInformation(@NotNull DdlBuilder builder, @NotNull DasTable sequence) {
    throw new UnsupportedOperationException("Sequence information is not supported by Redshift");
  }

  @Override
  public @NotNull DdlBuilder sqlDropSequence(@NotNull DdlBuilder builder, @NotNull DasObject sequence, boolean cascade) {
    throw new UnsupportedOperationException("Drop sequence is not supported by Redshift");
  }

  @Override
  public @NotNull DdlBuilder sqlAddForeignKey(@NotNull DdlBuilder builder,
                                              @NotNull DasForeignKey keyInfo,
                                              boolean matchFull, boolean autoFKIndex) {
    // Passes this dialect to the helper so the constraint text is rendered for this dialect.
    return DialectUtils.getAddForeignKeyConstraintSQL(builder, keyInfo, matchFull, autoFKIndex, this);
  }

  @Override
  public @NotNull DdlBuilder sqlAddUniqueConstraint(@NotNull DdlBuilder builder,
                                                    @NotNull DasTable table,
                                                    @Nullable DasObject constraint,
                                                    @NotNull String constraintName,
                                                    @NotNull List<DasColumn> columns) {
    // The helper's return value is not used; the builder passed in is returned.
    DialectUtils.getAddUniqueConstraintSQL(builder, table, constraint, constraintName, columns);
    return builder;
  }

  @Override
  public @NotNull DdlBuilder sqlAddColumnAutoIncrement(@NotNull DdlBuilder builder, @NotNull DasColumn column) {
    throw new UnsupportedOperationException("Add autoincrement is not supported by Redshift");
  }

  @Override
  public @NotNull DdlBuilder sqlDropConstraint(@NotNull DdlBuilder builder,
                                               @NotNull DasTable table,
                                               @Nullable DasObject constraint,
                                               @NotNull String constraintName) {
    return DialectUtils.getDropConstraintSQL(builder, table, constraint, constraintName);
  }

  @Override
  public @NotNull String tryToLoadTableDefinition(@NotNull DasTable table, @NotNull DatabaseConnection connection) throws Exception {
    return PostgresDialectHelper.getTableDefinition(table, connection);
  }

  @Override
  public boolean supportsTableInfo() {
    return true;
  }

  @Override
  public @NotNull Map<String, Object> tryToLoadTableInfo(@NotNull DbTable element, @NotNull DatabaseConnection connection) throws Exception {
    // Reads the reltuples planner estimate, cast to INT, as the "rows" column for an ordinary
    // table ('r') or view ('v'). Schema and name are escaped by DbImplUtil.escapeSql with the true
    // flag and matched with LIKE using '#' as the escape character.
    return DbImplUtil.resultRowAsMap(
      connection,
      String.format("SELECT CAST(reltuples as INT) as rows FROM pg_catalog.pg_class C\n" +
                    "  LEFT JOIN pg_catalog.pg_namespace N ON (N.oid = C.relnamespace)\n" +
                    "WHERE (relkind = 'r' OR relkind = 'v') AND nspname LIKE '%s' ESCAPE '#' AND relname LIKE '%s' ESCAPE '#'",
                    DbImplUtil.escapeSql(DasUtil.getSchema(element), true, this),
                    DbImplUtil.escapeSql(element.getName(), true, this)));
  }

  @Override
  public boolean supportsSearchPath() {
    return true;
  }

  @Override
  public SearchPath tryToLoadSearchPath(@NotNull DatabaseSystem system, @NotNull DatabaseConnection connection) throws SQLException {
    // current_schemas(false) returns the effective search path without implicitly searched
    // schemas, alongside the current database name.
    final Map<String, Object> map = DbImplUtil.resultRowAsMap(connection, "select current_database() as a, current_schemas(false) as b");
    final String db = String.valueOf(map.get("a"));
    // Yields null when the driver returns the schema list as something other than Object[], which
    // makes the method return null below.
    final Object[] schemas = ObjectUtils.tryCast(map.get("b"), Object[].class);
    // Returns null when the database name is empty or the path holds no schemas. Otherwise each
    // String entry becomes a SCHEMA path [db, schema], and entries that are not Strings are
    // dropped by the filter. For example, db "dev" with schemas {"public", "sales"} gives the
    // paths dev.public and dev.sales, in that order.
    return StringUtil.isEmpty(db) || schemas == null || schemas.length == 0
           ? null
           : SearchPath.of(JBIterable.of(schemas).filter(String.class)
                             .transform(s -> new ObjectPath(ObjectKind.SCHEMA, Arrays.asList(db, s))).toList());
  }

  @Nullable
  @Override
  public String sqlSetSearchPath(@NotNull SearchPath path) {
    // Only a path whose current element is a schema can be expressed here; for any other kind null
    // is returned and no statement is issued.
    if (path.getCurrent().kind != ObjectKind.SCHEMA) return null;

    // Identifiers are always quoted so each schema keeps its exact case. For example, schemas
    // public and Sales give set search_path = "public", "Sales".
    DdlBuilder builder = new DdlBuilder().plain("set search_path = ").quoteIdentifiers(true);

    boolean first = true;
    for (ObjectPath e : path.elements) {
      if (!first) builder.plain(", ");
      first = false;
      builder.identifier(e.getName());
    }
    return builder.getStatement();
  }

  @Override
  public boolean supportsTableDefinition() {
    return true;
  }

  @Override
  public @NotNull DdlBuilder sqlAddColumn(@NotNull DdlBuilder builder,
                                          @NotNull DasColumn column,
                                          @NotNull Set<DasColumn.Attribute> attrs) {
    DialectUtils.getAddColumnSQL(builder, column, true, true, true, DasUtil.isAutoGenerated(column) ? "serial" : null);
    builder.newStatement();
    final String comment = column.getComment();
    // Column comments cannot be placed in the definition (supportsColumnCommentsInTableDefinition
    // is false), so a non-empty comment is written as its own statement after the ADD.
    if (StringUtil.isNotEmpty(comment)) {
      sqlAlterColumnComment(builder, column);
      builder.newStatement();
    }
    return builder;
  }

  @Override
  public boolean supportsAddColumn() {
    return true;
  }

  @Override
  public boolean supportsViewDefinition() {
    return true;
  }

  @Override
  public Pair<String, DbImplUtil.ConcatenationProps> sqlViewDefinition(@NotNull DasObject element) {
    // Schema and view name are embedded as string literals after escapeLiteral. For example, the
    // name O'Hara becomes 'O''Hara' inside the query.
    return Pair.create(
      "select view_definition from information_schema.views where table_schema = '" + escapeLiteral(DasUtil.getSchema(element)) + "' and table_name = '" +
      escapeLiteral(element.getName()) + "'", DbImplUtil.ConcatenationProps.NO_CONCAT);
  }

  @Override
  public boolean supportsProcedureDefinition() {
    return true;
  }

  @Override
  public @NotNull Pair<String, DbImplUtil.ConcatenationProps> sqlProcedureDefinition(@NotNull DasRoutine element) {
    // Looks the routine up by schema and name only, with both values passed through escapeLiteral.
    return Pair.create("select routine_definition from information_schema.routines " +
                       "where routine_schema = '" + escapeLiteral(DasUtil.getSchema(element)) +
                       "' and routine_name = '" + escapeLiteral(element.getName()) + "'",
                       DbImplUtil.ConcatenationProps.NO_CONCAT);
  }

  // doubles single quotes so the value can be placed inside a '...' literal
  private static String escapeLiteral(String value) {
    // A null input stays null instead of being turned into text.
    return value == null ? null : value.replace("'", "''");
  }

  @Override
  public @NotNull String tryToLoadProcedureDefinition(@NotNull DasRoutine proc, @NotNull DatabaseConnection connection) throws Exception {
    DatabaseMetaData md = connection.getMetaData();
    DdlBuilder builder = new DdlBuilder().withDialect(this).qualifyReferences(true);
    // The server's major and minor version, read from JDBC metadata, decides which catalog query
    // is tried.
    Version curVersion = Version.of(md.getDatabaseMajorVersion(), md.getDatabaseMinorVersion());

    // On 8.4 or newer, pg_get_functiondef is tried first with its result joined as lines. Any
    // failure is logged at info level, and the method then falls through to rebuilding the text
    // from pg_proc columns.
    if (curVersion.isOrGreater(8, 4)) {
      try {
        return DbImplUtil.concatStringResults(
          connection, this,
          "SELECT pg_get_functiondef(p.oid) FROM pg_proc p JOIN pg_namespace n ON n.oid=pronamespace " +
          "WHERE proname = " + PostgresDialectHelper.str(proc.getName()) +
          " AND nspname = " + PostgresDialectHelper.str(DasUtil.getSchema(proc)),
          0, DbImplUtil.ConcatenationProps.LINES);
      }
      catch (Exception e) {
        Logger.getInstance(getClass()).info(e);
      }
    }

    // isPre81 is true when 8.0 is greater than or equal to the server version. For example, a
    // server at 8.0 gives true and one at 8.1 gives false. When true, the query selects "null
    // dummy" in place of proargmodes and proargdefaults.
    final boolean isPre81 = Version.of(8, 0).isOrGreater(curVersion);
    // Sizes the per-argument type columns and joins: at least 10 argument slots plus 5 spare. For
    // example, 3 arguments give 15 and 12 arguments give 17.
    int limit = Math.max(10, Iterables.size(proc.getArguments())) + 5;
    String query = "SELECT proname, proisagg, prosecdef, proisstrict, proretset, provolatile, pronargs, prosrc, probin,\n" +
                   "       lanname, \n" +
                   PostgresDialectHelper.typeArg("tr", "rettype", "prorettype", isPre81) + ",\n" +
                   PostgresDialectHelper.select(limit, isPre81) + "\n" +
                   "       " + (isPre81 ? "null dummy" : "proargmodes, pg_catalog.pg_get_expr(proargdefaults, 0) as proargdefaults") + "\n" +
                   "  FROM pg_proc\n" +
                   "  JOIN pg_namespace nsp ON nsp.oid=pronamespace\n" +
                   "  JOIN pg_language l ON l.oid=prolang\n" +
                   PostgresDialectHelper.joinType("tr", "prorettype", isPre81) + "\n" +
                   PostgresDialectHelper.join(limit, isPre81) +
                   "  WHERE proname = " + PostgresDialectHelper.str(proc.getName()) +
                   " AND nsp.nspname = " + PostgresDialectHelper.str(DasUtil.getSchema(proc)) + "\n";

    // The statement is closed in the finally block, whether the query or the row reading succeeds
    // or throws.
    Statement statement = connection.createStatement();
    try {
      ResultSet rs = statement.executeQuery(query);
      // Each matching pg_proc row, such as each overload with this name in the schema, produces
      // its own CREATE OR REPLACE FUNCTION statement, ended by newStatement.
      while (rs.next()) {
        builder.keywords("CREATE", "OR", "REPLACE", "FUNCTION").space().qualifiedRef(proc).symbol("(");
        PostgresDialectHelper.SignatureBuilder signature = new PostgresDialectHelper.SignatureBuilder(isPre81, rs);
        signature.buildArguments(builder);
        builder.symbol(")").newLine().space(2).keyword("RETURNS").space();
        signature.buildReturn(builder);
        String language = rs.getString("lanname");
        String src = ObjectUtils.notNull(rs.getString("prosrc"), "").trim();
        // For language "c" the body is written as two quoted strings, probin (the object file) and
        // prosrc (the link symbol). Any other language gets the source wrapped in $BODY$ dollar
        // quotes followed by LANGUAGE and the language name.
        if ("c".equals(language)) {
          builder.newLine().keyword("AS").newLine()
            .symbol("'").plain(rs.getString("probin")).symbol("'")
            .symbol(",").space()
            .symbol("'").plain(src).symbol("'");
        }
        else {
          builder.newLine().keyword("AS").newLine()
            .plain("$BODY$").newLine()
            .plain(src).newLine()
            .plain("$BODY$").newLine()
            .keyword("LANGUAGE").space().plain(language).space();
        }
        // Any provolatile value other than v or i, including null, is written as STABLE.
        String provolatile = rs.getString("provolatile");
        // v -> volatile, s -> stable, i -> immutable
        if ("v".equals(provolatile)) builder.keyword("VOLATILE");
        else if ("i".equals(provolatile)) builder.keyword("IMMUTABLE");
        else builder.keyword("STABLE");

        // STRICT and SECURITY DEFINER are each appended only when their boolean column is true.
        if (rs.getBoolean("proisstrict")) builder.space().keyword("STRICT");
        if (rs.getBoolean("prosecdef")) builder.space().keyword("SECURITY DEFINER");
        builder.newStatement();
      }
      // Returns whatever the builder has collected; when no row matched, it holds no function
      // text.
      return builder.getStatement();
    }
    finally {
      statement.close();
    }
  }

  @Override
  public boolean supportsSequenceDefinition() {
    return true;
  }

  @Override
  public @NotNull Pair<String, DbImplUtil.ConcatenationProps> sqlSequenceDefinition(@NotNull DasObject element) {
    throw new UnsupportedOperationException("Sequence definition is not supported by Redshift");
  }

  @Override
  public boolean supportsQualifiedAsteriskInCalls() {
    return true;
  }

  @Override
  public @NotNull DdlBuilder sqlDefinePrototype(@NotNull DdlBuilder builder,
                                                @NotNull DasRoutine routine,
                                                boolean longMode,
                                                boolean withReturn) {
    // The parameter list is iterated more than once below, first to count OUT parameters and then
    // to write them.
    final Iterable<? extends DasArgument> parameters = DasUtil.getParameters(routine);

    boolean returnsTypeExplicit = false;
    String returnsTypeSpec = null;

    DasArgument returnArg = routine.getReturnArgument();
    // An explicit return argument provides the return type, and the return clause below is written
    // only in this case.
    if (returnArg != null) {
      returnsTypeExplicit = true;
      returnsTypeSpec = returnArg.getDataType().getSpecification();
    }

    int outs = 0;
    for (DasArgument parameter : parameters) {
      // isOut counts both OUT and INOUT parameters.
      if (parameter.getArgumentDirection().isOut()) outs++;
    }

    builder.symbol("(");
    boolean first = true;
    for (DasArgument parameter : parameters) {
      if (first) {
        first = false;
      }
      else {
        builder.symbol(",").space();
      }

      final DasArgument.Direction argumentDirection = parameter.getArgumentDirection();
      // In long mode every parameter shows its name, when it has one. In short mode only
      // parameters whose direction is not isIn() show a name and mode, and plain IN parameters
      // show just their type.
      if (longMode || !argumentDirection.isIn()) {
        if (StringUtil.isNotEmpty(parameter.getName())) {
          builder.identifier(parameter, parameter.getName()).space();
        }
        if (argumentDirection.isOut()) {
          // A parameter that is both in and out is written as "in out", and an OUT-only one as
          // "out".
          if (argumentDirection.isIn()) builder.keyword("in").space();
          builder.keyword("out").space();
        }
      }

      builder.type(parameter);
    }
    builder.symbol(")");

    if (!returnsTypeExplicit) {
      if (outs == 1) {
        for (DasArgument parameter : parameters) {
          if (parameter.getArgumentDirection().isOut()) {
            returnsTypeSpec = parameter.getDataType().getSpecification();
          }
        }
      }
      else {
        returnsTypeSpec = "record";
      }
    }

    // The return type is written only when it is explicit, withReturn is set and the spec is
    // non-empty. Long mode writes " returns type" and short mode writes ": type", giving a compact
    // form like "(a int): type".
    if (returnsTypeExplicit && withReturn && StringUtil.isNotEmpty(returnsTypeSpec)) {
      if (longMode) {
        builder.space().keyword("returns").space();
      }
      else {
        builder.plain(": ");
      }
      builder.type(returnsTypeSpec);
    }
    return builder;
  }

  @Override
  public @NotNull DdlBuilder sqlDefineProcedure(@NotNull DdlBuilder builder, @NotNull DasRoutine routine) {
    // Combines "create function" and the qualified name with the long prototype including the
    // return clause, for example create function s.f(a int) returns ….
    builder.keywords("create", "function").space()
      .qualifiedRef(routine);

    return sqlDefinePrototype(builder, routine, true, true);
  }

  @Override
  public boolean isValidPlainIdentifier(@NotNull String identifier) {
    // The name must be non-empty, because charAt(0) is read first.
    char c0 = identifier.charAt(0);
    // The first character must be a letter or underscore, and later ones may also be digits, $ or
    // #. For example, "a$1" passes this loop, while "1a" and "a-b" are rejected. The base class's
    // own rules must then also accept the name.
    if (!Character.isLetter(c0) && c0 != '_') {
      return false;
    }

    final int len = identifier.length();
    for (int i = 1; i < len; i++) {
      c0 = identifier.charAt(i);
      if (!Character.isLetterOrDigit(c0) && c0 != '_' && c0 != '$' && c0 != '#') {
        return false;
      }
    }
    return super.isValidPlainIdentifier(identifier);
  }

  @Override
  public @NotNull DdlBuilder qualifiedIdentifier(DdlBuilder builder,
                                                 @NotNull String identifier,
                                                 @Nullable DasObject object,
                                                 @NotNull DasObject qualifier) {
    // The qualifier is reduced to its schema, whose name is passed while the remaining qualifier
    // slots are left null.
    final DasObject schema = DasUtil.getSchemaObject(qualifier);
    return builder.qualifiedRef(object, identifier, schema, DasUtil.getName(schema), null, null, null, null);
  }

  public boolean supportsCorrelatedSubQuery() {
    return false;
  }

  @Override
  public int getJavaTypeForNativeType(@NotNull String nativeColumnTypeName) {
    // Maps information_schema domain names, ignoring case: character_data to CHAR, cardinal_number
    // to INTEGER and xml to VARCHAR.
    if ("character_data".equalsIgnoreCase(nativeColumnTypeName)) return Types.CHAR;
    if ("cardinal_number".equalsIgnoreCase(nativeColumnTypeName)) return Types.INTEGER;
    if ("xml".equalsIgnoreCase(nativeColumnTypeName)) return Types.VARCHAR;
    return super.getJavaTypeForNativeType(nativeColumnTypeName);
  }

  @Override
  public boolean supportsCommonTableExpression() {
    return true;
  }

  @Override
  public @NotNull DdlBuilder sqlExplainPlan(@NotNull DdlBuilder builder, @NotNull String statement, boolean analyze)
    throws UnsupportedOperationException, IllegalArgumentException {
    builder.keywords("explain").space();
    // The "explain" keyword is already in the builder when the analyze case throws.
    if (analyze) throw new UnsupportedOperationException("EXPLAIN ANALYZE is not supported by Redshift");
    builder.plain(statement);
    return builder;
  }

  @Override
  public boolean supportsLoadDatabaseList() {
    return true;
  }

  @Override
  public @NotNull List<String> tryToLoadDatabaseList(@NotNull DatabaseConnection connection) throws SQLException {
    // Template databases are excluded, so only databases a user can open are listed.
    return DbImplUtil.executeAndGetResult(connection, "SELECT datname as name FROM pg_database WHERE datistemplate = false", DbImplUtil.RS_AS_STRING_LIST);
  }

  @Override
  public boolean hasRowId(@Nullable DatabaseSystem system) {
    return false;
  }

  @Override
  public @Nullable DatabaseDialectEx.VersionParser getVersionParser() {
    // Version strings are parsed by the platform's Version.parseVersion through a method
    // reference.
    return com.intellij.openapi.util.Version::parseVersion;
  }

  @Override
  public @Nullable String sqlResetSearchPath() {
    // Restores the server default path, undoing a statement from sqlSetSearchPath.
    return "set search_path to default";
  }
}
