/*
 * Defines the Oracle SQL dialect. It answers capability queries with fixed flags, builds
 * Oracle-specific DDL through a shared DdlBuilder, and produces dictionary queries that load
 * stored definitions and session state. Most DDL methods write tokens into the caller's builder
 * and return that same builder, so callers can chain them and split output with newStatement(). A
 * few operations cannot be expressed as one Oracle statement (VARCHAR/CLOB column type changes,
 * sequence restarts, auto-increment columns), so they are expanded into several statements. Where
 * a temporary column or sequence object is needed, it is created in a throwaway Oracle model
 * rather than in the caller's model.
 */
package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasCluster;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasSchemaChild;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DataType;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.MetaModelImpl;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.oracle.OraModModel;
import com.intellij.database.model.oracle.OraModRoot;
import com.intellij.database.model.oracle.OraModTableColumn;
import com.intellij.database.psi.DbTable;
import com.intellij.database.schemaEditor.generation.DdlOperations;
import com.intellij.database.schemaEditor.operations.oracle.OracleDdlOperationsBuilder;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.database.vfs.SearchPath;
import com.intellij.database.view.editors.DatabaseEditorCapabilities;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;

import java.nio.ByteBuffer;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.swing.Icon;
import javax.xml.bind.DatatypeConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.Oracle;

/**
 * Every method reads only its arguments and the static state, so the shared INSTANCE can serve all
 * callers.
 */
public class OracleDialect extends AbstractDatabaseDialect implements DatabaseDialect {
  /**
   * Parent-to-child object kinds that the Oracle model may contain. Routines can live directly in
   * a schema, inside an object type or inside a package. Columns can hang off clusters, tables or
   * views, while keys, foreign keys and checks can hang only off tables.
   */
  public static final MetaModel META_MODEL = MetaModelImpl.builder()
    .put(ObjectKind.ROOT, ObjectKind.SCHEMA)
    .put(ObjectKind.SCHEMA, ObjectKind.CLUSTER)
    .put(ObjectKind.SCHEMA, ObjectKind.TABLE)
    .put(ObjectKind.SCHEMA, ObjectKind.VIEW)
    .put(ObjectKind.SCHEMA, ObjectKind.MAT_VIEW)
    .put(ObjectKind.SCHEMA, ObjectKind.ROUTINE)
    .put(ObjectKind.SCHEMA, ObjectKind.OPERATOR)
    .put(ObjectKind.SCHEMA, ObjectKind.SEQUENCE)
    .put(ObjectKind.SCHEMA, ObjectKind.OBJECT_TYPE)
    .put(ObjectKind.SCHEMA, ObjectKind.COLLECTION_TYPE)
    .put(ObjectKind.SCHEMA, ObjectKind.PACKAGE)
    .put(ObjectKind.SCHEMA, ObjectKind.SYNONYM)
    .put(ObjectKind.CLUSTER, ObjectKind.COLUMN)
    .put(ObjectKind.CLUSTER, ObjectKind.INDEX)
    .put(ObjectKind.TABLE, ObjectKind.COLUMN)
    .put(ObjectKind.TABLE, ObjectKind.INDEX)
    .put(ObjectKind.TABLE, ObjectKind.KEY)
    .put(ObjectKind.TABLE, ObjectKind.FOREIGN_KEY)
    .put(ObjectKind.TABLE, ObjectKind.CHECK)
    .put(ObjectKind.TABLE, ObjectKind.TRIGGER)
    .put(ObjectKind.VIEW, ObjectKind.COLUMN)
    .put(ObjectKind.VIEW, ObjectKind.TRIGGER)
    .put(ObjectKind.OBJECT_TYPE, ObjectKind.BODY)
    .put(ObjectKind.OBJECT_TYPE, ObjectKind.OBJECT_ATTRIBUTE)
    .put(ObjectKind.OBJECT_TYPE,  ObjectKind.ROUTINE)
    .put(ObjectKind.PACKAGE, ObjectKind.BODY)
    .put(ObjectKind.PACKAGE, ObjectKind.ROUTINE)
    .put(ObjectKind.ROUTINE, ObjectKind.ARGUMENT)
    .build();

  /**
   * Singleton used by callers. The constructor is protected, so subclasses can still extend the
   * dialect.
   */
  public static final OracleDialect INSTANCE = new OracleDialect();

  /**
   * Wires in the meta model above, the Oracle type and keyword helpers, and a two-part Casing
   * built from Case.UPPER and Case.EXACT.
   */
  protected OracleDialect() {
    super(META_MODEL, new TypeHelper.OracleTypeHelper(), new KeywordHelper.OracleKeywords(),
          Casing.create(Case.UPPER, Case.EXACT));
  }

  @Override
  public boolean supportsColumnCommentsInTableDefinition() {
    return false;
  }

  @NotNull
  @Override
  protected DdlOperations getDdlOperations() {
    return new OracleDdlOperationsBuilder(this).build();
  }

  @Override
  @NotNull
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.ORACLE;
  }

  @Override
  @NotNull
  public Icon getIcon() {
    return AllIcons.Providers.Oracle;
  }

  @Override
  @NotNull
  public String getDisplayName() {
    return "Oracle";
  }

  /**
   * Matching is case-insensitive because the name is lowercased with the ENGLISH locale, which
   * keeps the result stable under locales such as Turkish. Any name not matched here falls back to
   * the generic mapping.
   */
  @Override
  public int getJavaTypeForNativeType(@NotNull String nativeColumnTypeName) {
    if (nativeColumnTypeName.toLowerCase(Locale.ENGLISH).equals("nvarchar2")) return Types.NVARCHAR;
    if (nativeColumnTypeName.toLowerCase(Locale.ENGLISH).equals("nchar")) return Types.NCHAR;
    if (nativeColumnTypeName.toLowerCase(Locale.ENGLISH).equals("nclob")) return Types.NCLOB;
    // A prefix test, so "TIMESTAMP(6) WITH TIME ZONE" and "timestamp(3)" both map to
    // Types.TIMESTAMP.
    if (nativeColumnTypeName.toLowerCase(Locale.ENGLISH).startsWith("timestamp")) return Types.TIMESTAMP;
    return super.getJavaTypeForNativeType(nativeColumnTypeName);
  }

  @Override
  public boolean supportsSynonymDefinition() {
    return true;
  }

  @Override
  protected void sqlParameter(@NotNull DdlBuilder builder, DasArgument parameter, boolean longMode) {
    // Delegates parameter rendering with Oracle-specific settings (1, true) to the shared helper.
    DialectUtils.sqlParameter(builder, parameter, longMode, 1, true);
  }

  @NotNull
  @Override
  public Pair<String, DbImplUtil.ConcatenationProps> sqlSynonymDefinition(@NotNull DasObject element) {
    // Uses DBMS_METADATA.GET_DDL on DUAL, which returns the whole DDL in one row, so no
    // concatenation is needed. Name and schema are quote-escaped because they are embedded in
    // string literals.
    return Pair.create("select dbms_metadata.get_ddl('SYNONYM', '" + escapeQuotes(element.getName()) + "', '" + escapeQuotes(DasUtil.getSchema(element)) + "') from dual",
                       DbImplUtil.ConcatenationProps.NO_CONCAT);
  }

  @NotNull
  @Override
  public String tryToLoadSynonymDefinition(DasTable table, DatabaseConnection connection) throws Exception {
    // Runs the query from sqlSynonymDefinition and reads column 1 with the concatenation mode
    // returned alongside the query.
    Pair<String, DbImplUtil.ConcatenationProps> pair = sqlSynonymDefinition(table);
    return DbImplUtil.concatStringResults(connection, this, pair.first, 1, pair.second);
  }

  @Override
  public boolean supportsTableDefinition() {
    return true;
  }

  @NotNull
  @Override
  public Pair<String, DbImplUtil.ConcatenationProps> sqlTableDefinition(@NotNull DasObject element) {
    // Same DBMS_METADATA pattern as synonyms, with object type TABLE.
    return Pair.create("select dbms_metadata.get_ddl('TABLE', '" + escapeQuotes(element.getName()) + "', '" + escapeQuotes(DasUtil.getSchema(element)) + "') from dual",
                       DbImplUtil.ConcatenationProps.NO_CONCAT);
  }

  @NotNull
  @Override
  public String tryToLoadTableDefinition(@NotNull DasTable table, @NotNull DatabaseConnection connection) throws Exception {
    Pair<String, DbImplUtil.ConcatenationProps> pair = sqlTableDefinition(table);
    return DbImplUtil.concatStringResults(connection, this, pair.first, 1, pair.second);
  }

  @Override
  public boolean supportsTableInfo() {
    return true;
  }

  @NotNull
  @Override
  public Map<String, Object> tryToLoadTableInfo(@NotNull final DbTable element, @NotNull final DatabaseConnection connection) throws Exception {
    // Reads the row count, tablespace and last-analyzed date from SYS.ALL_TABLES for the element's
    // owner and name. Both are matched with LIKE, using '#' as the escape character. The aliases
    // are double-quoted so Oracle keeps them lowercase, and "analyzed on" keeps its space; these
    // aliases appear in the returned single-row map.
    return DbImplUtil.resultRowAsMap(connection,
                                     String.format("SELECT NUM_ROWS as \"rows\", " +
                                                   " TABLESPACE_NAME as \"tablespace\", " +
                                                   " LAST_ANALYZED as \"analyzed on\" " +
                                                   "FROM SYS.all_tables " +
                                                   "WHERE owner LIKE '%s' ESCAPE '#' " +
                                                   "AND table_name LIKE '%s' ESCAPE '#'",
                                                   DbImplUtil.escapeSql(DasUtil.getSchema(element), true, this),
                                                   DbImplUtil.escapeSql(element.getName(), true, this)));
  }

  @Override
  public SearchPath tryToLoadSearchPath(@NotNull DatabaseSystem system, @NotNull DatabaseConnection connection) throws SQLException {
    // Asks the session for its current schema. With a single column and NO_CONCAT, the first row's
    // value is the result.
    String s = DbImplUtil.concatStringResults(connection, this, "select sys_context('userenv', 'current_schema') x from dual", 1, DbImplUtil.ConcatenationProps.NO_CONCAT);
    // An empty or missing schema yields null rather than an empty search path. Otherwise the path
    // holds one SCHEMA entry.
    return StringUtil.isEmpty(s) ? null : SearchPath.of(new ObjectPath(ObjectKind.SCHEMA, Collections.singletonList(s)));
  }

  @Override
  public String sqlSetSearchPath(@NotNull SearchPath path) {
    ObjectPath current = path.getCurrent();
    // Oracle's session switch only applies to schemas, so any other current object kind yields
    // null (no statement).
    if (current.kind != ObjectKind.SCHEMA) return null;
    // Produces, for example, "alter session set current_schema = HR" for a schema named HR, with
    // quoting decided by quoteIdentifier.
    return String.format("alter session set current_schema = %s", quoteIdentifier(current.getName(), false, false));
  }

  /**
   * Accepts any product name that, after trimming and lowercasing, starts with "oracle". For
   * example, "  Oracle Database" gives true, while null or "MySQL" gives false.
   */
  public boolean supportsProduct(@Nullable String databaseProductName, @NotNull String databaseProductVersion) {
    if (databaseProductName == null) return false;
    if (databaseProductName.trim().toLowerCase(Locale.ENGLISH).startsWith("oracle")) {
      return true;
    }
    return false;
  }

  @Override
  public boolean supportsColumnComment() {
    return true;
  }

  @Override
  public boolean supportsTableComment() {
    return true;
  }

  @NotNull
  public DdlBuilder sqlAlterColumnComment(@NotNull DdlBuilder builder, @NotNull DasColumn column) throws UnsupportedOperationException {
    // Comment changes are emitted by the shared helper, told whether a null comment drops the
    // comment and which SQL language dialect renders literals.
    return DialectUtils.getColumnCommentAlterSQL(builder, column, isCommentDroppedByNull(), DbSqlUtil.getSqlDialect(this));
  }

  @Override
  public boolean supportsDropColumn() {
    return true;
  }

  @Override
  @NotNull
  public DdlBuilder sqlDropColumn(@NotNull DdlBuilder builder, @NotNull DasColumn column) {
    // Renders ALTER TABLE ... DROP COLUMN with no trailing clause.
    return DialectUtils.getColumnDropSQL(builder, column, "DROP COLUMN", false, "");
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropTable(@NotNull DdlBuilder builder, @NotNull DasTable table, boolean cascadeConstraints, boolean isMaterializedView, @NotNull DasModel model) {
    // CASCADE CONSTRAINTS is only added for ordinary tables. A materialized view drop gets an
    // empty cascade clause.
    String cascadeClause = "";
    if (!isMaterializedView) {
      cascadeClause = "CASCADE CONSTRAINTS";
    }
    return DialectUtils.getTableDropSQL(builder, table, true, cascadeConstraints, true, cascadeClause, isMaterializedView);
  }

  @NotNull
  @Override
  public String getTypeName(@NotNull DataType dataType) {
    // A jdbcType of 0 marks a type with no JDBC mapping, so the stored specification text is used
    // verbatim.
    if (dataType.jdbcType == 0) {
      return dataType.getSpecification();
    }
    String typeName = dataType.typeName;
    int jdbcType = dataType.jdbcType;
    int precision = dataType.getPrecision();
    int scale = dataType.getScale();
    if ("NUMBER".equals(typeName)) {
      // NUMBER with precision 0 and scale -127 is the unconstrained form and prints as "number".
      // Otherwise precision 10, scale 2 gives "number(10, 2)", and precision 5, scale 0 gives
      // "number(5)", because a zero scale is omitted.
      return "number" + (precision == 0 && scale == -127 ? "" : "(" + precision + (scale == 0 ? "" : ", " + scale) + ")");
    }
    else if ("LONG".equals(typeName) && jdbcType == Types.LONGVARCHAR && precision == 0 && scale == 0) {
      return "long";
    }
    else if ("DATE".equals(typeName) && jdbcType == Types.TIMESTAMP && precision == 7 && scale == 0) {
      return "date";
    }
    else if ("ROWID".equals(typeName) && jdbcType == Types.OTHER && precision == 10 && scale == 0) {
      return "rowid";
    }
    else if ("UROWID".equals(typeName) && jdbcType == Types.OTHER && precision == 4000 && scale == 0) {
      return "urowid";
    }
    else {
      return super.getTypeName(dataType);
    }
  }

  @Override
  @NotNull
  public DdlBuilder sqlAddPrimaryKey(@NotNull DdlBuilder builder, @NotNull DasTableKey pk) {
    builder.keyword("ALTER TABLE").space();
    DasObject table = pk.getTable();
    builder.qualifiedRef(table).space();
    builder.keyword("ADD").space();
    String pkName = pk.getName();

    // A key with no name, or one named PRIMARY in any case, gets no CONSTRAINT clause. For
    // example, a key named PK_ORDERS yields "ALTER TABLE s.t ADD CONSTRAINT PK_ORDERS PRIMARY KEY
    // (...)", and an unnamed one yields "ALTER TABLE s.t ADD PRIMARY KEY (...)".
    if (StringUtil.isNotEmpty(pkName) && !"PRIMARY".equalsIgnoreCase(pkName)) {
      builder.keyword("CONSTRAINT").space().constraintRef(pk).space();
    }
    builder.keywords("PRIMARY", "KEY").space();
    DialectUtils.columnList(builder, pk.getColumnsRef());
    return builder;
  }

  @Override
  public boolean supportsRenameColumn() {
    return true;
  }

  /**
   * Emits ALTER TABLE <table> RENAME COLUMN <old> TO <new>. Besides direct renames, the
   * VARCHAR/CLOB conversion path and the no-op filler in sqlAlterColumnDefinition also use it.
   */
  @NotNull
  public DdlBuilder sqlAlterColumnName(@NotNull DdlBuilder builder, @NotNull DasColumn from, @NotNull String toName) {
    builder.keywords("ALTER", "TABLE").space();
    builder.qualifiedRef(from.getTable()).space();
    builder.keywords("RENAME", "COLUMN").space();
    builder.columnRef(from).space();
    builder.keyword("TO").space();
    builder.newName(toName);
    return builder;
  }

  @Override
  public boolean supportsAlterColumnType() {
    return true;
  }

  /**
   * Oracle cannot MODIFY a column between VARCHAR and CLOB, so that case is rebuilt through a
   * second column. All other changes are folded into one MODIFY statement built from the type,
   * default and nullability differences.
   */
  @NotNull
  public DdlBuilder sqlAlterColumnTypeNullabilityDefault(@NotNull DdlBuilder builder, @NotNull DasColumn from, @NotNull DasColumn to) throws UnsupportedOperationException {
    boolean modifyType = false;
    boolean modifyNullability = false;
    boolean modifyDefault;
    // Only these two directions take the rebuild path. For example, VARCHAR to NCLOB has different
    // JDBC codes and goes to the MODIFY branch.
    if (from.getDataType().jdbcType == Types.VARCHAR && to.getDataType().jdbcType == Types.CLOB ||
        from.getDataType().jdbcType == Types.CLOB && to.getDataType().jdbcType == Types.VARCHAR) {
      // Builds a detached column in a fresh Oracle model under copies of the source schema and
      // table. It is named after the target plus "_2", for example NOTE_2 for target NOTE, and
      // carries the target type and NOT NULL flag.
      DasColumn newInfo = DialectUtils.withNewModel(Oracle.RDBMS,
                                                    OraModModel.class,
                                                    OraModRoot.class,
                                                    root -> {
                                                      OraModTableColumn column = DialectUtils.create(DialectUtils.create(DialectUtils.create(
                                                        root.getSchemas(),
                                                        DasUtil.getSchemaObject(from)
                                                      ).getTables(), from.getTable()).getColumns(), to.getName() + "_2");
                                                      column.setDataType(to.getDataType());
                                                      column.setNotNull(to.isNotNull());
                                                      return column;
                                                    });
      // The sequence is: add NOTE_2, copy values with UPDATE t SET NOTE_2 = NOTE, drop NOTE, then
      // rename NOTE_2 to the target name. The order matters, because the old column must still
      // exist during the copy and the new name must be free before the rename.
      sqlAddColumn(builder, newInfo, DasUtil.NO_ATTRS);
      builder.newStatement();
      builder.keyword("UPDATE").space();
      builder.qualifiedRef(from.getTable());
      builder.space().keyword("SET").space();
      builder.columnRef(newInfo);
      builder.space().symbol("=").space();
      builder.columnRef(from);
      builder.newStatement();
      sqlDropColumn(builder, from).newStatement();
      sqlAlterColumnName(builder, newInfo, to.getName()).newStatement();
      if (!StringUtil.isEmpty(to.getComment()) && isSameComment(from, to)) sqlAlterColumnComment(builder, to).newStatement();
      // Type and nullability were already applied when the temporary column was created, so those
      // flags stay false. Only a non-empty target default needs a follow-up MODIFY.
      modifyDefault = !StringUtil.isEmpty(to.getDefault());
    }
    else {
      // Outside the rebuild path, each part is modified only if it differs between from and to.
      modifyType = !isSameType(from, to);
      modifyNullability = !isSameNullability(from, to);
      modifyDefault = !isSameDefault(from, to);
    }
    // Writes a single MODIFY for the column. The type is included only when it changed, and the
    // nullability clause is appended only when nullability changed.
    if (modifyDefault || modifyNullability || modifyType) {
      DialectUtils.getColumnDefaultAlterSQL(builder, to, "MODIFY", modifyType, "DEFAULT");
      if (modifyNullability) {
        DialectUtils.addNullabilityClause(builder, to, true);
      }
    }
    builder.newStatement();
    return builder;
  }

  @Override
  public boolean supportsAlterColumnNull() {
    return true;
  }

  @Override
  public boolean supportsAlterColumnDefault() {
    return true;
  }

  @NotNull
  @Override
  public DdlBuilder sqlCreateTable(@NotNull DdlBuilder builder, @NotNull List<? extends DasTable> tables, boolean constraintsAtEnd, @Nullable Set<? extends DasForeignKey> ignoreFks) {
    return DialectUtils.getCreateTableSQL(builder, tables, constraintsAtEnd, this, ignoreFks);
  }

  @NotNull
  @Override
  public DdlBuilder sqlCreateSchema(@NotNull DdlBuilder builder, @NotNull DasNamespace schema) {
    return builder.keywords("CREATE", "SCHEMA", "AUTHORIZATION").space().qualifiedRef(schema);
  }

  @Override
  @NotNull
  public DdlBuilder sqlAlterColumnDefinition(@NotNull DdlBuilder builder, @NotNull DasColumn from, @NotNull DasColumn to, boolean forceOutput) {
    // Remembers the statement count so that it can detect whether any of the checks below emitted
    // something.
    int before = builder.getStatements().size();
    if (!isSameName(from, to)) sqlAlterColumnName(builder, from, to.getName()).newStatement();
    // Type, default and nullability are handled together because
    // sqlAlterColumnTypeNullabilityDefault combines them into one MODIFY, or into the rebuild
    // sequence.
    if (!isSameType(from, to) || !isSameDefault(from, to) || !isSameNullability(from, to)) {
      sqlAlterColumnTypeNullabilityDefault(builder, from, to).newStatement();
    }
    if (!isSameComment(from, to)) sqlAlterColumnComment(builder, to).newStatement();
    if (!isSameAutoInc(from, to)) sqlAddColumnAutoIncrement(builder, to).newStatement();

    // Dummy statement to avoid a no-op mod
    if (builder.getStatements().size() == before && forceOutput) {
      // Renaming the column to its own target name gives the caller at least one statement. For
      // example, with from and to identical and forceOutput true, this emits ALTER TABLE ...
      // RENAME COLUMN C TO C.
      sqlAlterColumnName(builder, from, to.getName()).newStatement();
    }

    return builder;
  }

  /**
   * Index kinds offered for creation. In sqlCreateIndex only "bitmap" becomes a keyword; "unique"
   * and "default" add nothing, because uniqueness comes from the index itself.
   */
  @SuppressWarnings("SpellCheckingInspection")
  public String[] getIndexAccessMethodsTypes() {
    return new String[]{"default", "unique", "bitmap"};
  }

  public String[] getIndexStorageOptions() {
    return null;
  }

  @Override
  @NotNull
  public DdlBuilder sqlAddColumnAutoIncrement(@NotNull DdlBuilder builder, @NotNull DasColumn column) {
    DasTable table = column.getTable();
    // The sequence and trigger names come from the table and column names plus a fixed suffix.
    String seqName = table.getName() + "_" + column.getName() + "_AUTOINC_SEQ";
    // The sequence is modelled as a table object in a throwaway Oracle model under a copy of the
    // column's schema, so that it can be referenced and qualified like other objects.
    DasTable sequence = DialectUtils.withNewModel(Oracle.RDBMS,
                                                  OraModModel.class,
                                                  OraModRoot.class,
                                                  root -> DialectUtils.create(DialectUtils.create(root.getSchemas(),
                                                                                                  DasUtil.getSchemaObject(table)).getTables(),
                                                                              seqName));

    // Arguments are increment "1", minimum "1", an empty maximum (which sqlCreateSequence turns
    // into NOMAXVALUE), start "1", no cache value and no cycle.
    sqlCreateSequence(builder, sequence, "1", "1", "", "1", "", false);
    builder.newStatement();

    // For table ORDERS and column ID, this gives ORDERS_ID_AUTOINC_TRIG, paired with the sequence
    // ORDERS_ID_AUTOINC_SEQ.
    String trigName = table.getName() + "_" + column.getName() + "_AUTOINC_TRIG";
    builder.keyword("CREATE OR REPLACE TRIGGER").space().identifier(trigName).newLine();
    builder.keyword("BEFORE INSERT ON").space().qualifiedRef(table).newLine();
    builder.keyword("FOR EACH ROW").newLine();
    builder.keyword("DECLARE").newLine();
    // The trigger body declares a local nextid of type number(8), initialised to 0, to hold the
    // fetched sequence value.
    builder.tab().ref(null, "nextid").space().ref(null, "number").symbol("(").literal("8").symbol(")").space()
      .symbol(":=").space().literal("0").symbol(";").newLine();
    builder.keyword("BEGIN").newLine();
    // Fetches the sequence's next value from DUAL into the local variable. This is the classic
    // form for reading NEXTVAL inside PL/SQL.
    builder.tab().keyword("SELECT").space().ref(sequence, sequence.getName()).symbol(".").ref(null, "nextval")
      .space().keyword("into").space().ref(null, "nextid").space().keyword("from").space().ref(null, "dual").symbol(";").newLine();
    // Overwrites the inserted row's column with the fetched value. Because the trigger fires
    // BEFORE INSERT FOR EACH ROW, any value supplied by the insert is replaced.
    builder.tab().keyword(":new").symbol(".").columnRef(column).space()
      .symbol(":=").space().ref(null, "nextid").symbol(";").newLine();
    builder.keyword("END").symbol(";").space();
    builder.newStatement();

    return builder;
  }

  @Override
  @NotNull
  public DdlBuilder sqlAddColumn(@NotNull DdlBuilder builder, @NotNull DasColumn column, @NotNull Set<DasColumn.Attribute> attrs) {
    // Constraint quoting is suppressed only while the ADD COLUMN text is built, and is switched
    // back on at return.
    builder.suppressQuoteConstraints(true);
    DialectUtils.getAddColumnSQL(builder, column, true, true, true);
    // Oracle has no inline column comment (see supportsColumnCommentsInTableDefinition), so a
    // non-empty comment becomes a separate COMMENT statement after the ADD.
    if (StringUtil.isNotEmpty(column.getComment())) {
      builder.newStatement();
      DialectUtils.getColumnCommentAlterSQL(builder, column, isCommentDroppedByNull(), DbSqlUtil.getSqlDialect(this));
    }
    return builder.suppressQuoteConstraints(false);
  }

  @NotNull
  @Override
  public DdlBuilder sqlAddForeignKey(@NotNull DdlBuilder builder, @NotNull DasForeignKey keyInfo, boolean matchFull, boolean autoFKIndex) {
    return DialectUtils.getAddForeignKeyConstraintSQL(builder, keyInfo, false, autoFKIndex, this);
  }

  @Override
  @NotNull
  public DdlBuilder sqlDefineForeignKey(@NotNull DdlBuilder builder, DasForeignKey info, boolean matchFull) {
    // The first rule argument is CASCADE only when the key's delete rule is CASCADE. Every other
    // delete rule, and the second rule argument, become NO_ACTION.
    DdlBuilder builder1 =
      DialectUtils.foreignKeyTail(builder, info, null, false, info.getDeleteRule() == DasForeignKey.RuleAction.CASCADE ? DasForeignKey.RuleAction.CASCADE : DasForeignKey.RuleAction.NO_ACTION, DasForeignKey.RuleAction.NO_ACTION);
    return builder1;
  }

  @Override
  public boolean supportsDropPackage() {
    return true;
  }

  @Override
  public boolean supportsDropCluster() {
    return true;
  }

  @Override
  public boolean supportsDropSynonym() {
    return true;
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropPackage(@NotNull DdlBuilder builder, @NotNull DasSchemaChild pkg) {
    return builder.keywords("DROP", "PACKAGE").space().qualifiedRef(pkg);
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropCluster(@NotNull DdlBuilder builder, @NotNull DasCluster cluster) {
    return builder.keywords("DROP", "CLUSTER").space().qualifiedRef(cluster);
  }

  @Override
  public boolean supportsRenameSchema() {
    return false;
  }

  @NotNull
  @Override
  protected DatabaseEditorCapabilities.ForeignKeyEditorCaps getForeignKeyEditorCaps(boolean existing) {
    // Existing keys can only be changed by dropping and re-adding them, so their editability
    // depends on both operations being supported. New keys are always editable.
    boolean fkRecreateable = supportsAddForeignKey() && supportsDropForeignKey();
    DatabaseEditorCapabilities.Capability capability = DatabaseEditorCapabilities.Capability.available(!existing || fkRecreateable);
    DatabaseEditorCapabilities.Capability capability1 = DatabaseEditorCapabilities.Capability.UNAVAILABLE;
    DatabaseEditorCapabilities.ValuesCapability capability2 = DatabaseEditorCapabilities.ValuesCapability.supported(!existing || fkRecreateable, DasForeignKey.Deferrability.values());
    DatabaseEditorCapabilities.ValuesCapability capability3 = DatabaseEditorCapabilities.ValuesCapability.unsupported(DasForeignKey.RuleAction.class);
    boolean z = !existing || fkRecreateable;
    // Deferrability offers all values. The first rule-action capability is unsupported, while the
    // last one offers only CASCADE and RESTRICT, both under the same editability condition.
    return new DatabaseEditorCapabilities.ForeignKeyEditorCaps(capability, capability1, capability2, capability3, DatabaseEditorCapabilities.ValuesCapability.supported(z, DasForeignKey.RuleAction.CASCADE, DasForeignKey.RuleAction.RESTRICT));
  }

  @NotNull
  @Override
  public DdlBuilder sqlAddUniqueConstraint(@NotNull DdlBuilder builder, @NotNull DasTable table, @Nullable DasObject constraint, @NotNull String constraintName, @NotNull List<DasColumn> columns) {
    return DialectUtils.getAddUniqueConstraintSQL(builder, table, constraint, constraintName, columns);
  }

  @NotNull
  @Override
  public DdlBuilder sqlAlterSequence(@NotNull DdlBuilder builder, @NotNull DasTable sequence, @NotNull String increment, @NotNull String minimum, @NotNull String maximum, @NotNull String restart, @NotNull String cache, boolean cycle) {
    // Oracle spells the no-cycle option as the single keyword NOCYCLE.
    String cycleClause = cycle ? "CYCLE" : "NOCYCLE";
    // Need to drop and recreate a sequence instead of altering it in Oracle if restart value changes
    if (!restart.isEmpty()) {
      builder.comment("Oracle cannot change the start value of a sequence.");
      builder.newStatement();
      builder.comment("Must drop and re-create.");
      builder.newStatement();
      // The drop-and-create route passes the restart value as the new start value. Increment,
      // limits, cache and cycle are carried over from the arguments.
      DialectUtils.getDropSequenceSQL(builder, sequence, null);
      builder.newStatement();
      DialectUtils.getCreateSequenceSQL(builder, sequence, increment, minimum, maximum, restart, cache, cycleClause);
      builder.newStatement();
      return builder;
    }
    else {
      // Here restart is known to be empty, so an empty value is passed for it and only the other
      // settings are altered in place.
      DialectUtils.getAlterSequenceSQL(builder, sequence, increment, minimum, maximum, "", cache, cycleClause);
      builder.newStatement();
      return builder;
    }
  }

  @NotNull
  @Override
  public DdlBuilder sqlCreateIndex(@NotNull DdlBuilder builder, @NotNull DasIndex index, @NotNull String accessMethod, @NotNull String tablespace, @NotNull String constraints) {
    builder.keyword("CREATE").space();
    // Oracle has no unique bitmap index, so UNIQUE is skipped whenever the access method is
    // bitmap, even for a unique index.
    if (index.isUnique() && !accessMethod.equalsIgnoreCase("bitmap")) {
      builder.keyword("UNIQUE").space();
    }
    // Only a bitmap access method is written, for example "CREATE bitmap INDEX ..." with the text
    // as given. Any other value, such as "default", adds no keyword.
    if (!accessMethod.isEmpty() && accessMethod.equalsIgnoreCase("bitmap")) {
      builder.keyword(accessMethod);
      builder.space();
    }
    builder.keyword("INDEX").space();
    builder.qualifiedRefOpt(index, index.getName());
    builder.space().keyword("ON").space();
    builder.qualifiedRef(index.getTable());
    DialectUtils.columnList(builder, index);
    return builder;
  }

  @NotNull
  @Override
  public DdlBuilder sqlCreateSequence(@NotNull DdlBuilder builder, @NotNull DasTable sequence, @NotNull String increment, @NotNull String minimum, @NotNull String maximum, @NotNull String start, @NotNull String cache, boolean cycle) {
    String minValue = minimum;
    String minClause = "MINVALUE";
    // An empty minimum switches to the NOMINVALUE keyword with no value. For example, minimum "5"
    // yields "MINVALUE 5", while "" yields "NOMINVALUE".
    if (minValue.isEmpty()) {
      minValue = "";
      minClause = "NOMINVALUE";
    }
    String maxValue = maximum;
    String maxClause = "MAXVALUE";
    // Maximum follows the same rule, producing either MAXVALUE <n> or NOMAXVALUE.
    if (maxValue.isEmpty()) {
      maxValue = "";
      maxClause = "NOMAXVALUE";
    }
    // The last argument passes an empty string instead of a cycle keyword.
    return DialectUtils.getCreateSequenceSQL(builder, sequence, increment, minClause, minValue, maxClause, maxValue, start, cache, "");
  }

  @NotNull
  @Override
  public DdlBuilder sqlCreateView(@NotNull DdlBuilder builder, @NotNull DasTable view, @NotNull String definition, @NotNull String checkOption) {
    return DialectUtils.getCreateViewSQL(builder, view, definition, checkOption, this);
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropConstraint(@NotNull DdlBuilder builder, @NotNull DasTable table, @Nullable DasObject constraint, @NotNull String constraintName) {
    return DialectUtils.getDropConstraintSQL(builder, table, constraint, constraintName);
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropIndex(@NotNull DdlBuilder builder, @NotNull DasTable table, @Nullable DasIndex index, @NotNull String indexName, boolean cascade) {
    return DialectUtils.getDropIndexSQL(builder, table, index, indexName, null, false);
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropSequence(@NotNull DdlBuilder builder, @NotNull DasObject sequence, boolean cascade) {
    return DialectUtils.getDropSequenceSQL(builder, sequence, null);
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropView(@NotNull DdlBuilder builder, @NotNull DasTable view, boolean cascade) {
    return DialectUtils.getDropViewSQL(builder, view, null);
  }

  @NotNull
  @Override
  public DdlBuilder sqlRenameTable(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String newName) {
    // Tables are renamed with ALTER TABLE <qualified name> RENAME TO <new>, so they can be renamed
    // in another schema.
    builder.keyword("ALTER").space().keyword("TABLE").space();
    builder.qualifiedRef(table);
    builder.space().keyword("RENAME").space().keyword("TO").space();
    builder.newName(newName);
    return builder;
  }

  @NotNull
  @Override
  public DdlBuilder sqlRenameView(@NotNull DdlBuilder builder, @NotNull DasTable view, @NotNull String newName) {
    // Views use the RENAME statement with the bare view name rather than a qualified reference. It
    // therefore acts on the view as resolved in the current schema.
    return builder.keywords("RENAME").space().identifier(view.getName()).space().keyword("TO").space().newName(newName);
  }

  @NotNull
  @Override
  public DdlBuilder sqlSequenceInformation(@NotNull DdlBuilder builder, @NotNull DasTable sequence) {
    // Queries USER_SEQUENCES for the current value and settings. The view only covers sequences
    // owned by the connected user.
    SqlLanguageDialect language = DbSqlUtil.getSqlDialect(this);
    builder.keyword("SELECT").space();
    builder.ref(null, "last_number").symbol(",").space();
    builder.ref(null, "max_value").symbol(",").space();
    builder.ref(null, "min_value").symbol(",").space();
    builder.ref(null, "cache_size").symbol(",").space();
    builder.ref(null, "increment_by").symbol(",").space();
    // cycle_flag holds 'N' or 'Y'. It is turned into 0 or 1 under the same column name, so callers
    // read a numeric flag.
    builder.keyword("case").space().ref(null, "cycle_flag").space().keyword("when").space()
      .literal("'N'").space().keyword("then").space().literal("0").space().keyword("else").space().literal("1").space().keyword("end").space().
      keyword("as").space().plain("cycle_flag").space();
    builder.keyword("FROM").space().ref(null, "USER_SEQUENCES").space();
    // Renders the sequence reference through builder.copied() and takes its text, so that the name
    // can be embedded as a string literal below.
    String seq = builder.copied().qualifiedRef(sequence).getStatement();
    // The rendered name is wrapped in upper(...) to match the dictionary's sequence_name values.
    builder.keyword("WHERE").space().ref(null, "sequence_name").space().symbol("=").space().plain("upper")
      .symbol("(").literal(language.asStringLiteral(seq)).symbol(")");
    return builder;
  }

  public boolean supportsAccessMethods() {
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
    return true;
  }

  @Override
  public boolean supportsCheckOptionsForViews() {
    return false;
  }

  @Override
  public boolean supportsCreateIndex() {
    return true;
  }

  public boolean supportsCreateSequence() {
    return true;
  }

  @Override
  public boolean supportsCreateTable() {
    return true;
  }

  @Override
  public boolean supportsDropMaterializedView() {
    return true;
  }

  @Override
  public boolean supportsDropType() {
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
    return true;
  }

  @Override
  public boolean supportsDropSequence() {
    return true;
  }

  @Override
  public boolean supportsDropView() {
    return true;
  }

  @Override
  public boolean supportsEmptyTables() {
    return false;
  }

  @Override
  public boolean supportsIndexes() {
    return true;
  }

  @Override
  public boolean supportsInsertInto() {
    return true;
  }

  @NotNull
  @Override
  public Pair<String, DbImplUtil.ConcatenationProps> sqlPackageBodyDefinition(@NotNull DasObject element) {
    return Pair.create(getPackageDefinitionQuery(element,"PACKAGE BODY"), DbImplUtil.ConcatenationProps.TIGHT);
  }

  @Override
  public boolean supportsPackageDefinition() {
    return true;
  }

  private static String getPackageDefinitionQuery(DasObject element, String type) {
    // Selects every source line of the named package or package body from ALL_SOURCE in LINE
    // order. Callers use TIGHT concatenation, so the rows are joined back into the full source
    // text.
    return "select TEXT " +
          "FROM SYS.ALL_SOURCE " +
          "WHERE OWNER = " +
          "'" + escapeQuotes(DasUtil.getSchema(element)) + "'" +
          " AND NAME = " +
          "'" + escapeQuotes(element.getName()) + "'" +
          " AND TYPE = '" + type + "'" +
          " ORDER BY LINE";
  }

  // Doubles single quotes so that a name can be embedded in an SQL string literal
  private static String escapeQuotes(String value) {
    // A null name passes through as null. Otherwise "A'B" becomes "A''B", which stays inside the
    // surrounding literal.
    return value == null ? null : value.replace("'", "''");
  }

  @NotNull
  @Override
  public Pair<String, DbImplUtil.ConcatenationProps> sqlPackageDefinition(@NotNull DasObject element) {
    return Pair.create(getPackageDefinitionQuery(element,"PACKAGE"), DbImplUtil.ConcatenationProps.TIGHT);
  }

  @Override
  public boolean supportsSequenceDefinition() {
    return true;
  }

  @NotNull
  @Override
  public Pair<String, DbImplUtil.ConcatenationProps> sqlSequenceDefinition(@NotNull DasObject element) {
    // Same DBMS_METADATA pattern as tables and synonyms, with object type SEQUENCE.
    return Pair.create("select dbms_metadata.get_ddl('SEQUENCE', '" + escapeQuotes(element.getName()) + "', '" +
                       escapeQuotes(DasUtil.getSchema(element)) + "') from dual", DbImplUtil.ConcatenationProps.NO_CONCAT);
  }

  public boolean supportsMultipleRowInserts() {
    return false;
  }

  @Override
  public boolean supportsRenameTable() {
    return true;
  }

  @Override
  public boolean supportsRenameView() {
    return true;
  }

  public boolean supportsSequence() {
    return true;
  }

  public boolean supportsSequenceInformation() {
    return true;
  }

  public boolean supportsTablespace() {
    return true;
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
    // Returns two columns: a built "CREATE OR REPLACE VIEW <name> AS " prefix and the stored view
    // TEXT. Together they form a runnable definition without further concatenation.
    return Pair.create("select 'CREATE OR REPLACE VIEW ' || VIEW_NAME ||' AS ', TEXT " +
                       "FROM SYS.ALL_VIEWS " +
                       "WHERE OWNER = '" + escapeQuotes(DasUtil.getSchema(element)) + "'" +
                       " AND VIEW_NAME = '" + escapeQuotes(element.getName()) + "'", DbImplUtil.ConcatenationProps.NO_CONCAT);
  }

  @Override
  public boolean supportsProcedureDefinition() {
    return true;
  }

  @Override
  @NotNull
  public Pair<String, DbImplUtil.ConcatenationProps> sqlProcedureDefinition(@NotNull DasRoutine element) {
    StringBuilder result = new StringBuilder();
    result.append("select TEXT ");
    result.append("FROM SYS.ALL_SOURCE ");
    result.append("WHERE OWNER = ");
    result.append("'" + escapeQuotes(DasUtil.getSchema(element)) + "'");
    result.append(" AND NAME = ");
    result.append("'" + escapeQuotes(element.getName()) + "'");
    // The routine kind's enum name, uppercased, is used as the ALL_SOURCE TYPE filter. For
    // example, a kind named function selects rows of TYPE 'FUNCTION', read line by line like
    // packages.
    String type = StringUtil.toUpperCase(element.getRoutineKind().name());
    result.append(" AND TYPE = ");
    result.append("'" + StringUtil.toUpperCase(type) + "'");
    result.append(" ORDER BY LINE");
    return Pair.create(result.toString(), DbImplUtil.ConcatenationProps.TIGHT);
  }

  @Override
  public boolean isValidPlainIdentifier(@NotNull String identifier) {
    // The identifier must be non-empty, because its first character is read without a length
    // check. That character must be a letter.
    if (!Character.isLetter(identifier.charAt(0))) return false;
    int len = identifier.length();
    for (int i = 1; i < len; i++) {
      char c = identifier.charAt(i);
      // Later characters may be letters, digits, '_', '$' or '#'. For example, "ORD_1$#" passes
      // this loop, while "ORD-1" or "1ORD" fail before the inherited check runs.
      if (!Character.isLetterOrDigit(c) && c != '_' && c != '$' && c != '#') return false;
    }
    // Identifiers that pass the character rules still go through the base checks.
    return super.isValidPlainIdentifier(identifier);
  }

  @Override
  @NotNull
  public DdlBuilder qualifiedIdentifier(DdlBuilder builder, @NotNull String identifier, @Nullable DasObject object, @NotNull DasObject qualifier) {
    DasObject schema = DasUtil.getSchemaObject(qualifier);
    // A routine with a package name is qualified through its parent package, giving
    // schema.package.routine. Other objects get only schema.name.
    String pkgName = qualifier instanceof DasRoutine ? ((DasRoutine)qualifier).getPackageName() : null;
    DasObject pkg = pkgName == null ? null : qualifier.getDbParent();
    DdlBuilder builder1 =
      builder.qualifiedRef(object, identifier, schema, DasUtil.getName(schema), null, null, pkg, pkgName);
    return builder1;
  }

  public boolean supportsCorrelatedSubQuery() {
    return true;
  }

  @Override
  public boolean supportsCommonTableExpression() {
    return true;
  }

  protected String randomShorterUUID() {
    UUID uuid = UUID.randomUUID();
    // Packs the 16 bytes of a random UUID (least significant half first) and Base64-encodes them.
    // This gives a 24-character id, shorter than the 36-character textual UUID.
    return DatatypeConverter.printBase64Binary(
      ByteBuffer.allocate(16).putLong(uuid.getLeastSignificantBits()).putLong(uuid.getMostSignificantBits())
        .array());
  }

  @Override
  @NotNull
  public DdlBuilder sqlExplainPlan(@NotNull DdlBuilder builder, @NotNull String statement, boolean analyze)
    throws UnsupportedOperationException, IllegalArgumentException {
    // Oracle has no execute-and-measure form here, so analyze requests are rejected before
    // anything is written.
    if (analyze) {
      throw new UnsupportedOperationException("Oracle does not support EXPLAIN ANALYZE");
    }
    // One random id tags this plan so that the second statement reads back exactly these plan
    // rows.
    String uid = randomShorterUUID();
    // The first statement stores the plan for the given SQL under the id. The statement text is
    // appended as plain text, without escaping.
    builder.keywords("explain", "plan")
      .space()
      .keyword("set")
      .space()
      .plain("statement_id")
      .symbol("=")
      .symbol("'")
      .plain(uid)
      .symbol("'")
      .space()
      .keyword("for")
      .space()
      .plain(statement)
      .newStatement();
    // The second statement reads the stored plan through DBMS_XPLAN.DISPLAY, from PLAN_TABLE,
    // filtered by the same id. The two statements must run in this order on the same session.
    builder.keyword("select")
      .space()
      .symbol("*")
      .space()
      .keyword("from")
      .space()
      .keyword("table")
      .symbol("(")
      .plain("DBMS_XPLAN.DISPLAY")
      .symbol("(")
      .symbol("'")
      .plain("PLAN_TABLE")
      .symbol("'")
      .symbol(",")
      .symbol("'")
      .plain(uid)
      .symbol("'")
      .symbol(")").symbol(")");
    return builder;
  }

  @Override
  @NotNull
  protected DdlBuilder appendLimit(@NotNull DdlBuilder builder, @Nullable DatabaseSystem system, int rows) {
    // Row limits are expressed through ROWNUM via the shared rowNumLimit helper rather than a
    // LIMIT clause.
    return rowNumLimit(builder, rows);
  }

  @Override
  public boolean hasRowId(@Nullable DatabaseSystem system) {
    return true;
  }

  @NotNull
  @Override
  protected DdlBuilder appendRowId(@NotNull DdlBuilder builder, @Nullable DatabaseSystem system) {
    // Appends ", ROWID" to an existing select list, so it must follow at least one selected
    // column.
    return builder.symbol(",").space().literal("ROWID");
  }
}
