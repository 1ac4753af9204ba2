/*
 * Describes the HSQLDB dialect: which database objects can nest under which, which schema
 * operations are offered, and the SQL text for DDL, catalog lookups and EXPLAIN. The generating
 * methods keep no state of their own. Each appends to the DdlBuilder it is given and returns that
 * same builder, so callers can chain further output. Methods that emit several statements separate
 * them with newStatement. The private helper that writes ADD PRIMARY KEY is used by both
 * sqlAddPrimaryKey and sqlAddColumnAutoIncrement. The quote-doubling helper is used by every query
 * that inlines a schema or object name as a string literal.
 */
package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.MetaModelImpl;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.hsql.HsqlDB;
import com.intellij.database.model.hsql.HsqlModKey;
import com.intellij.database.model.hsql.HsqlModModel;
import com.intellij.database.model.hsql.HsqlModRoot;
import com.intellij.database.model.hsql.HsqlModTable;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.database.vfs.SearchPath;
import com.intellij.database.view.editors.DatabaseEditorCapabilities;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.ObjectKind.ARGUMENT;
import static com.intellij.database.model.ObjectKind.CHECK;
import static com.intellij.database.model.ObjectKind.COLUMN;
import static com.intellij.database.model.ObjectKind.DATABASE;
import static com.intellij.database.model.ObjectKind.FOREIGN_KEY;
import static com.intellij.database.model.ObjectKind.INDEX;
import static com.intellij.database.model.ObjectKind.KEY;
import static com.intellij.database.model.ObjectKind.ROOT;
import static com.intellij.database.model.ObjectKind.ROUTINE;
import static com.intellij.database.model.ObjectKind.SCHEMA;
import static com.intellij.database.model.ObjectKind.SEQUENCE;
import static com.intellij.database.model.ObjectKind.TABLE;
import static com.intellij.database.model.ObjectKind.TRIGGER;
import static com.intellij.database.model.ObjectKind.VIEW;

public class HsqldbDialect extends AbstractDatabaseDialect implements DatabaseDialect, AbstractDatabaseDialect.SplitAlterColumnSupport {
  /**
   * Object-kind tree for HSQLDB: databases sit under the root and schemas under databases. Tables,
   * views, routines and sequences sit under schemas. Tables and views both own columns; only
   * tables own indexes, keys, foreign keys, checks and triggers; routines own arguments.
   */
  public static final MetaModel META_MODEL = MetaModelImpl.builder()
    .put(ROOT, DATABASE)
    .put(DATABASE, SCHEMA)
    .put(SCHEMA, TABLE)
    .put(TABLE, COLUMN)
    .put(TABLE, INDEX)
    .put(TABLE, KEY)
    .put(TABLE, FOREIGN_KEY)
    .put(TABLE, CHECK)
    .put(TABLE, TRIGGER)
    .put(SCHEMA, VIEW)
    .put(VIEW, COLUMN)
    .put(SCHEMA, ROUTINE)
    .put(ROUTINE, ARGUMENT)
    .put(SCHEMA, SEQUENCE)
    .build();

  /**
   * Shared instance. The constructor is protected, so other code reaches this dialect through
   * INSTANCE or through a subclass.
   */
  public static final HsqldbDialect INSTANCE = new HsqldbDialect();

  protected HsqldbDialect() {
    // The meta model, HSQLDB type and keyword helpers, and a casing pair built from UPPER and
    // EXACT are handed to the base dialect once, at construction.
    super(META_MODEL, new TypeHelper.HSQLTypeHelper(), new KeywordHelper.HsqldbKeywords(), Casing.create(Case.UPPER, Case.EXACT));
  }

  @Override
  public boolean supportsColumnCommentsInTableDefinition() {
    return false;
  }

  @Override
  public @NotNull DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.HSQLDB;
  }

  @Override
  public @NotNull Icon getIcon() {
    return AllIcons.Providers.Hsqldb;
  }

  @Override
  public @NotNull String getDisplayName() {
    return "HSQLDB";
  }

  @Override
  public boolean supportsSchemasInTableDefinition() { return false; }

  @Override
  public String getBinaryLiteralString(@NotNull byte[] binaryData) {
    return 'x' + super.getBinaryLiteralString(binaryData);
  }

  /**
   * Only the product name is checked; the version is ignored. The match is case-sensitive after
   * trimming, so "  HSQLDB" matches but "hsqldb" and a null name do not.
   */
  public boolean supportsProduct(@Nullable String databaseProductName, @NotNull String databaseProductVersion) {
    if (databaseProductName == null) {
      return false;
    }
    if (databaseProductName.trim().startsWith("HSQL")) {
      return true;
    }

    return false;
  }

  @Override
  public boolean supportsColumnComment() {
    return false;
  }

  @Override
  public boolean supportsTableComment() {
    return true;
  }

  @Override
  public boolean supportsInsertDefaultValues() { return true; }

  @Override
  public @NotNull DdlBuilder sqlDropColumn(@NotNull DdlBuilder builder, @NotNull DasColumn column) {
    return DialectUtils.getColumnDropSQL(builder, column);
  }

  @Override
  public @NotNull DdlBuilder sqlDropTable(@NotNull DdlBuilder builder, @NotNull DasTable table, boolean cascadeConstraints, boolean isMaterializedView, @NotNull DasModel model) {
    return DialectUtils.getTableDropSQL(builder, table, true, cascadeConstraints, false, "CASCADE", false);
  }

  @Override
  public SearchPath tryToLoadSearchPath(@NotNull DatabaseSystem system, @NotNull DatabaseConnection connection) throws SQLException {
    Map<String, Object> rs = DbImplUtil.resultRowAsMap(connection, "select current_catalog d, current_schema s from (values (1))");
    String d = ObjectUtils.tryCast(rs.get("D"), String.class);
    String s = ObjectUtils.tryCast(rs.get("S"), String.class);
    // tryCast yields null when a value is not a String, so a missing or non-text catalog or schema
    // also gives a null search path. When both are present, the catalog/schema pair becomes the
    // current schema path.
    return StringUtil.isEmpty(s) || StringUtil.isEmpty(d) ? null : SearchPath.of(new ObjectPath(SCHEMA, Arrays.asList(d, s)));
  }

  @Override
  public @NotNull DdlBuilder sqlRenameDatabase(@NotNull DdlBuilder builder, @NotNull DasNamespace database, @NotNull String name) {
    // supportsRenameDatabase returns true here, so this guard only fires if a subclass turns that
    // capability off.
    if (!supportsRenameDatabase()) throw new UnsupportedOperationException("Rename database is not supported");
    return builder
      .keywords("ALTER", "CATALOG").space()
      .qualifiedRef(database).space()
      .keywords("RENAME", "TO").space()
      .identifier(database, name);
  }

  @Override
  public String sqlSetSearchPath(@NotNull SearchPath path) {
    ObjectPath current = path.getCurrent();
    // Only a schema can be made current with SET SCHEMA, so any other kind of current object gives
    // null rather than a statement.
    if (current.kind != SCHEMA) return null;
    return String.format("set schema %s", quoteIdentifier(current.getName(), false, false));
  }

  @Override
  public boolean supportsDropSchema() {
    return true;
  }
  
  @Override
  public boolean supportsRenameDatabase() {
    return true;
  }

  @Override
  public @NotNull DdlBuilder sqlAddPrimaryKey(@NotNull DdlBuilder builder, @NotNull DasTableKey pk) {
    return getAddPrimaryKeySQL(builder, pk);
  }

  /**
   * Writes ALTER TABLE <table> ADD [CONSTRAINT <name>] PRIMARY KEY followed by the key's column
   * list.
   */
  private static @NotNull DdlBuilder getAddPrimaryKeySQL(@NotNull DdlBuilder builder, @NotNull DasTableKey pk) {
    builder.keywords("ALTER", "TABLE").space();
    builder.qualifiedRef(pk.getTable()).space();
    builder.keyword("ADD").space();
    String pkName = pk.getName();
    // The CONSTRAINT clause is left out when the key has no name or is named PRIMARY in any case.
    // For example, "PK_ORDERS" gives ADD CONSTRAINT PK_ORDERS PRIMARY KEY (...), while "primary"
    // or null gives just ADD PRIMARY KEY (...).
    if (StringUtil.isNotEmpty(pkName) && !"PRIMARY".equalsIgnoreCase(pkName)) {
      builder.keyword("CONSTRAINT").space().constraintRef(pk).space();
    }
    builder.keywords("PRIMARY", "KEY").space();
    DialectUtils.columnList(builder, pk);

    return builder;
  }

  @Override
  public @NotNull DdlBuilder sqlAlterColumnComment(@NotNull DdlBuilder builder, @NotNull DasColumn column) throws UnsupportedOperationException {
    // Matches supportsColumnComment returning false; callers that check that flag first never
    // reach this throw.
    throw new UnsupportedOperationException("HSQLDB doesn't support column comments");
  }

  @Override
  public boolean supportsAlterColumnNull() {
    return true;
  }

  /**
   * The column passed in describes the wanted state. isNotNull true gives ALTER TABLE t ALTER
   * COLUMN c SET NOT NULL, and false gives ... SET NULL.
   */
  @Override
  public @NotNull DdlBuilder sqlAlterColumnNullable(@NotNull DdlBuilder builder, @NotNull DasColumn column) {
    builder.keywords("ALTER", "TABLE").space();
    builder.qualifiedRef(column.getTable()).space();
    builder.keywords("ALTER", "COLUMN").space();
    builder.columnRef(column).space();
    builder.keyword("SET").space();
    builder.keyword(column.isNotNull() ? "NOT NULL" : "NULL");
    return builder;
  }

  @Override
  public boolean supportsRenameColumn() { return true; }

  @Override
  public @NotNull DdlBuilder sqlAlterColumnName(@NotNull DdlBuilder builder, @NotNull DasColumn from, @NotNull String toName) {
    // Gives the HSQLDB form ALTER TABLE ... ALTER COLUMN <old> RENAME TO <new>, using the two
    // clause words passed to the shared helper.
    String alterClause = "ALTER COLUMN";
    String renameToClause = "RENAME TO";
    return DialectUtils.getColumnNameAlterSQL(builder, from, toName, alterClause, renameToClause);
  }

  @Override 
  public @NotNull DdlBuilder sqlAlterColumnType(@NotNull DdlBuilder builder,@NotNull DasColumn from,  @NotNull DasColumn to) throws UnsupportedOperationException {
    // Only the target column is used to build the statement; the source column plays no part.
    return DialectUtils.getColumnTypeAlterSQL(builder, "ALTER COLUMN", "", false, to);
  }

  @Override
  public boolean supportsAlterColumnType() { return true; }

  @Override
  public boolean supportsAlterColumnDefault() { return true; }

  @Override
  public @NotNull DdlBuilder sqlAlterColumnDefault(@NotNull DdlBuilder builder, @NotNull DasColumn column) {
    return DialectUtils.getColumnDefaultAlterOrDropSQL(builder, column);
  }

  public String[] getIndexAccessMethodsTypes() {
    throw new UnsupportedOperationException("Not yet implemented");
  }

  public String[] getIndexStorageOptions() {
    throw new UnsupportedOperationException("Not yet implemented");
  }

  public boolean supportsAccessMethods() { return false; }

  public boolean supportsMultipleRowInserts() {
    return false;
  }

  @Override
  public boolean supportsEmptyTables() { return false; }
  
  @Override
  public @NotNull DdlBuilder sqlAddColumnAutoIncrement(@NotNull DdlBuilder builder, @NotNull DasColumn column) {
    // The emitted SQL starts with a comment telling the reader what the column must satisfy. Then
    // come two statements: the primary key is added first, and the column is switched to IDENTITY
    // after that.
    builder.comment("Column must be a primary key and an integer type");
    builder.newStatement();

    DasTable t = column.getTable();
    // builds a detached primary key on the column to reuse the ADD PRIMARY KEY generation
    BasicModKey pk = DialectUtils.withNewModel(HsqlDB.RDBMS, HsqlModModel.class, HsqlModRoot.class, root -> {
      // The nested create calls rebuild the column's catalog, schema and table path inside the new
      // model. This lets the detached key print the same qualified table reference as the real
      // column.
      @NotNull
      HsqlModTable table = DialectUtils.create(
        DialectUtils.create(DialectUtils.create(root.getDatabases(), DasUtil.getCatalogObject(t)).getSchemas(), DasUtil.getSchemaObject(t)).getTables(),
        column.getTable());
      DialectUtils.create(table.getColumns(), column);
      // The key is always named PK_<table>_<column>, for example PK_ORDERS_ID for column ID of
      // table ORDERS. That name is never empty or PRIMARY, so getAddPrimaryKeySQL always emits an
      // explicit CONSTRAINT clause for it.
      HsqlModKey key = DialectUtils.create(table.getKeys(), "PK_" + t.getName() + '_' + column.getName());
      key.setPrimary(true);
      key.setColNames(column.getName());
      return key;
    });
    getAddPrimaryKeySQL(builder,pk);
    builder.newStatement();
    builder.keywords("ALTER", "TABLE").space();
    builder.qualifiedRef(t);
    builder.space().keywords("ALTER", "COLUMN").space();
    builder.columnRef(column).space();
    builder.keyword("IDENTITY");
    builder.newStatement();
    return builder;
  }

  @Override 
  public @NotNull DdlBuilder sqlAddColumn(@NotNull DdlBuilder builder, @NotNull DasColumn column, @NotNull Set<DasColumn.Attribute> attrs) {
    DialectUtils.getAddColumnSQL(builder, column, false, true, true);
    if (DasUtil.isAutoGenerated(column)) {
      builder.space().keyword("IDENTITY");
    }
    builder.newStatement();
    String defaultValue = column.getDefault();
    // Both null and an empty default string skip the second statement, so a plain column yields
    // exactly one statement.
    if (defaultValue != null && !defaultValue.isEmpty()) {
      builder.keywords("ALTER", "TABLE").space();
      builder.qualifiedRef(column.getTable());
      builder.space().keywords("ALTER", "COLUMN").space();
      builder.columnRef(column);
      DialectUtils.addDefaultClauseIfNeeded(builder, column, "SET DEFAULT");
      builder.newStatement();
    }
    return builder;
  }

  @Override
  public @NotNull DdlBuilder sqlAddForeignKey(@NotNull DdlBuilder builder, @NotNull DasForeignKey keyInfo, boolean matchFull, boolean autoFKIndex) {
    return DialectUtils.getAddForeignKeyConstraintSQL(builder, keyInfo, false, autoFKIndex, this);
  }

  @Override
  public @NotNull DdlBuilder sqlDefineForeignKey(@NotNull DdlBuilder builder, DasForeignKey info, boolean matchFull) {
    // Foreign keys are always written as NOT_DEFERRABLE, which fits the editor capabilities below
    // reporting deferrability as unsupported.
    return DialectUtils.foreignKeyTail(builder, info, DasForeignKey.Deferrability.NOT_DEFERRABLE, false, null, null);
  }

  @Override
  protected @NotNull DatabaseEditorCapabilities.ForeignKeyEditorCaps getForeignKeyEditorCaps(boolean existing) {
    // supportsAddForeignKey is true in this class, so this depends only on whether dropping
    // foreign keys is supported.
    boolean fkRecreateable = supportsAddForeignKey() && supportsDropForeignKey();
    // New keys always get the first capability and both rule-action pickers. Existing keys get
    // them only when a key can be dropped and re-added. The second capability is never offered,
    // and deferrability values are never offered.
    return new DatabaseEditorCapabilities.ForeignKeyEditorCaps(
      DatabaseEditorCapabilities.Capability.available(!existing || fkRecreateable),
      DatabaseEditorCapabilities.Capability.UNAVAILABLE,
      DatabaseEditorCapabilities.ValuesCapability.unsupported(DasForeignKey.Deferrability.class),
      DatabaseEditorCapabilities.ValuesCapability.supported(!existing || fkRecreateable, DasForeignKey.RuleAction.values()),
      DatabaseEditorCapabilities.ValuesCapability.supported(!existing || fkRecreateable, DasForeignKey.RuleAction.values())
    );
  }

  @Override
  public @NotNull DdlBuilder sqlDefineColumn(@NotNull DdlBuilder builder, DasColumn column, boolean singlePk) {
    super.sqlDefineColumn(builder, column, singlePk);
    DdlBuilder builderDefault = builder;
    return DasUtil.isAutoGenerated(column) ? builderDefault.space().keyword("IDENTITY") : builderDefault;
  }

  @Override
  public boolean supportsDropSynonym() { return true; }

  @Override
  public @NotNull DdlBuilder sqlAddUniqueConstraint(@NotNull DdlBuilder builder,
                                                    @NotNull DasTable table,
                                                    @Nullable DasObject constraint,
                                                    @NotNull String constraintName,
                                                    @NotNull List<DasColumn> columns) {
    // Produces ALTER TABLE <table> ADD CONSTRAINT <name> UNIQUE (<columns>), always with an
    // explicit constraint name, whether or not a constraint object is given.
    builder.keywords("ALTER", "TABLE").space();
    builder.qualifiedRef(table);

    builder.space().keywords("ADD", "CONSTRAINT").space();
    builder.constraintRef(constraint, constraintName).space();
    builder.keyword("UNIQUE").space();

    builder.symbol("(");
    DialectUtils.appendColumnList(builder, columns);
    builder.symbol(")");
    return builder;
  }

  @Override
  public boolean supportsAddUniqueConstraint() { return true; }

  @Override
  public @NotNull DdlBuilder sqlAlterSequence(@NotNull DdlBuilder builder,
                                              @NotNull DasTable sequence,
                                              @NotNull String increment,
                                              @NotNull String minimum,
                                              @NotNull String maximum,
                                              @NotNull String restart,
                                              @NotNull String cache,
                                              boolean cycle) {
    // The generated statement is built from the sequence and the restart value only; the other
    // tuning arguments are not passed to the helper.
    return DialectUtils.alterSequenceSQL(builder, sequence, "", restart);
  }

  public boolean supportsAlterSequence() { return true; }

  @Override
  public @NotNull DdlBuilder sqlCreateIndex(@NotNull DdlBuilder builder,
                                            @NotNull DasIndex index,
                                            @NotNull String accessMethod,
                                            @NotNull String tablespace,
                                            @NotNull String constraints) {
    // Passes an empty string as the third helper argument; accessMethod, tablespace and
    // constraints are not used here.
    return DialectUtils.createIndex(builder, index, "");
  }

  @Override
  public boolean supportsAutoIncrement() { return true; }

  @Override
  public @NotNull DdlBuilder sqlCreateSequence(@NotNull DdlBuilder builder,
                                               @NotNull DasTable sequence,
                                               @NotNull String increment,
                                               @NotNull String minimum,
                                               @NotNull String maximum,
                                               @NotNull String start,
                                               @NotNull String cache,
                                               boolean cycle) {
    // START WITH is written before INCREMENT BY, and an empty string leaves its clause out. For
    // example, start "1" and increment "5" give CREATE SEQUENCE <seq> START WITH 1 INCREMENT BY 5,
    // and two empty strings give just CREATE SEQUENCE <seq>.
    builder.keywords("CREATE", "SEQUENCE").space();
    builder.qualifiedRef(sequence);
    if (!start.isEmpty()) {     // we do not support maximum or minimum
      builder.space().keyword("START WITH").space();
      builder.literal(start);
    }
    if (!increment.isEmpty()) {
      builder.space().keyword("INCREMENT BY").space();
      builder.literal(increment);
    }
    return builder;
  }

  @Override
  public @NotNull DdlBuilder sqlCreateView(@NotNull DdlBuilder builder, @NotNull DasTable view, @NotNull String definition, @NotNull String checkOption) {
    return DialectUtils.getCreateViewWithCheckOptionSQL(builder, view, definition, "");
  }

  @Override
  public boolean supportsCheckOptionsForViews() { return false;  }

  @Override
  public @NotNull DdlBuilder sqlDropConstraint(@NotNull DdlBuilder builder, @NotNull DasTable table, @Nullable DasObject constraint, @NotNull String constraintName) {
    // The marker records where this statement begins. After the shared drop-constraint text is
    // written, everything since the mark is extracted and run through stripQuotesFromIdentifier
    // with the constraint name. That result replaces the text in place, and finish closes the
    // marker.
    DdlBuilder.Marker m = builder.mark();
    DialectUtils.getDropConstraintSQL(builder, table, constraint, constraintName);
    m.replace(DialectUtils.stripQuotesFromIdentifier(this, constraintName, m.extract()));
    m.finish();
    return builder;
  }

  @Override
  public @NotNull DdlBuilder sqlDropIndex(@NotNull DdlBuilder builder, @NotNull DasTable table, @Nullable DasIndex index, @NotNull String indexName, boolean cascade) {
    // The statement names only the index, with no table reference. It has no CASCADE clause,
    // whatever the cascade flag says.
    return builder
      .keywords("DROP", "INDEX").space()
      .identifier(index, indexName);
  }

  @Override
  public @NotNull DdlBuilder sqlDropSequence(@NotNull DdlBuilder builder, @NotNull DasObject sequence, boolean cascade) {
    return builder.keywords("DROP", "SEQUENCE").space().qualifiedRef(sequence);
  }

  @Override
  public @NotNull DdlBuilder sqlDropView(@NotNull DdlBuilder builder, @NotNull DasTable view, boolean cascade) {
    return builder.keywords("DROP", "VIEW").space().qualifiedRef(view);
  }

  @Override
  public @NotNull DdlBuilder sqlRenameTable(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String newName) {
    return builder
      .keywords("ALTER", "TABLE").space()
      .qualifiedRef(table).space()
      .keywords("RENAME", "TO").space()
      .identifier(table, newName);
  }

  @Override
  public @NotNull DdlBuilder sqlRenameView(@NotNull DdlBuilder builder, @NotNull DasTable view, @NotNull String newName) {
    // Views are renamed with the same ALTER TABLE ... RENAME TO statement as tables.
    return sqlRenameTable(builder, view, newName);
  }

  @Override
  public @NotNull DdlBuilder sqlSequenceInformation(@NotNull DdlBuilder builder, @NotNull DasTable sequence) {
    // Reads one row from INFORMATION_SCHEMA.SYSTEM_SEQUENCES. START_WITH is reported under the
    // name LAST_VALUE, and CACHE_VALUE is always the constant 0, since no cache column is read.
    builder.keyword("SELECT").space();
    builder.ref(null, "START_WITH").space().keyword("AS").space().plain("LAST_VALUE").symbol(",").space();
    builder.ref(null, "MAXIMUM_VALUE").symbol(",").space();
    builder.ref(null, "MINIMUM_VALUE").symbol(",").space();
    builder.literal("0").space().keyword("AS").space().plain("CACHE_VALUE").symbol(",").space();
    builder.ref(null, "INCREMENT").symbol(",").space();
    // This reports 0 when CYCLE_OPTION equals the string 'NO' and 1 otherwise, and the result is
    // returned under the name INCREMENT_BY.
    builder.keyword("case").space().ref(null, "CYCLE_OPTION").space().keyword("when").space().
      literal("'NO'").space().keyword("then").space().literal("0").space().keyword("else").
      space().literal("1").space().keyword("end").space().keyword("as").space().plain("INCREMENT_BY").space();
    builder.keyword("FROM").space().ref(null,"INFORMATION_SCHEMA.SYSTEM_SEQUENCES").space();
    // The schema and sequence name are inlined as quoted literals with their quotes doubled. For
    // example, a sequence named O'SEQ is matched as SEQUENCE_NAME = 'O''SEQ'.
    builder.keyword("WHERE").space().ref(null,"SEQUENCE_SCHEMA").space().symbol("=").space().literal("'" + escapeQuotes(DasUtil.getSchema(sequence)) + "'").space()
      .keyword("AND").space().ref(null,"SEQUENCE_NAME").space().symbol("=").space().literal("'" + escapeQuotes(sequence.getName()) + "'");
    return builder;
  }

  // doubles single quotes so the value can be embedded into an SQL string literal
  private static String escapeQuotes(@Nullable String value) {
    // A null value passes through as null instead of being turned into text.
    return value == null ? null : value.replace("'", "''");
  }

  @Override
  public boolean supportsAddForeignKey() { return true;  }

  @Override
  public boolean supportsCreateIndex() { return true; }

  public boolean supportsCreateSequence() { return true; }

  public boolean supportsCreateView() { return true; }  

  @Override
  public boolean supportsDropConstraint() { return true; }

  @Override
  public boolean supportsDropIndex() { return true; }

  @Override
  public boolean supportsDropSequence() { return true; }

  @Override
  public boolean supportsDropView() { return true; }

  @Override
  public boolean supportsIndexes() { return true; }

  @Override
  public boolean supportsRenameTable() { return true; }

  @Override
  public boolean supportsRenameView() { return true; }

  public boolean supportsSequence() { return true; }

  public boolean supportsSequenceInformation() { return true; } 

  public boolean supportsTablespace() { return false; }
  
  @Override
  public boolean supportsAddColumn() { return true; }

  @Override
  public boolean supportsViewDefinition() { return true; }

  @Override
  public Pair<String, DbImplUtil.ConcatenationProps> sqlViewDefinition(@NotNull DasObject element) {
    // In MessageFormat, a doubled apostrophe stands for one literal apostrophe, so ''{0}'' becomes
    // '<value>' in the output. Apostrophes inside the arguments are copied as they are, which is
    // why escapeQuotes doubles them first. For example, view MY'V in schema PUBLIC gives
    // TABLE_NAME = 'MY''V' and TABLE_SCHEMA = 'PUBLIC'.
    String templateStr = "SELECT VIEW_DEFINITION FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_NAME = ''{0}'' and TABLE_SCHEMA = ''{1}'' ";
    return Pair.create(MessageFormat.format(templateStr, escapeQuotes(element.getName()), escapeQuotes(DasUtil.getSchema(element))), DbImplUtil.ConcatenationProps.NO_CONCAT);
  }

  @Override
  public boolean supportsProcedureDefinition() { return true; }

  @Override
  public @NotNull Pair<String, DbImplUtil.ConcatenationProps> sqlProcedureDefinition(@NotNull DasRoutine element) {
    // Built the same way as the view query, but against INFORMATION_SCHEMA.ROUTINES with the
    // routine's name and schema.
    String templateStr = "SELECT ROUTINE_DEFINITION FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_NAME = ''{0}'' and ROUTINE_SCHEMA = ''{1}'' ";
    return Pair.create(MessageFormat.format(templateStr, escapeQuotes(element.getName()), escapeQuotes(DasUtil.getSchema(element))), DbImplUtil.ConcatenationProps.NO_CONCAT);
  }

  // Allow identifiers starting with '$', '#'.
  @Override
  public boolean isValidPlainIdentifier(@NotNull String identifier) {
    // The identifier must be non-empty, because charAt(0) throws on an empty string. The first
    // character must be a letter, $ or #, and later characters may also be digits or _. For
    // example, "#tmp1" passes these checks, while "1abc" and "a-b" are rejected. Passing here
    // still leaves the base class's own checks.
    char c0 = identifier.charAt(0);
    if (!Character.isLetter(c0) && c0 != '$' && c0 != '#') return false;
    int len = identifier.length();
    for (int i = 1; i < len; i++) {
      char c = identifier.charAt(i);
      if (!Character.isLetterOrDigit(c) && c != '_' && c != '$' && c != '#') return false;
    }
    return super.isValidPlainIdentifier(identifier);
  }

  @Override
  public @NotNull DdlBuilder qualifiedIdentifier(DdlBuilder builder,
                                                 @NotNull String identifier,
                                                 @Nullable DasObject object,
                                                 @NotNull DasObject qualifier) {
    // Whatever the qualifier is, the reference is qualified by its enclosing schema only. Just the
    // schema object and its name are passed, and the remaining qualifier slots are null.
    DasObject schema = DasUtil.getSchemaObject(qualifier);
    return builder.qualifiedRef(object, identifier, schema, DasUtil.getName(schema), null, null, null, null);
  } 

  public boolean supportsCorrelatedSubQuery() { return true; } 

  @Override
  public boolean supportsCommonTableExpression() { return true; }


  @Override
  public @NotNull DdlBuilder sqlExplainPlan(@NotNull DdlBuilder builder, @NotNull String statement, boolean analyze) throws UnsupportedOperationException, IllegalArgumentException {
    // Plain EXPLAIN PLAN FOR is the only form produced. The statement text is appended verbatim
    // after it, and the analyze variant is rejected with an exception.
    if (analyze) {
      throw new UnsupportedOperationException("HSQLDB does not support EXPLAIN ANALYZE");
    }
    return builder.keywords("explain", "plan", "for").space().plain(statement);
  }
}
