/*
 * Teaches the IDE's database layer how to talk to the H2 engine: which object kinds nest under
 * which, which schema operations H2 allows, and how to build each DDL or metadata statement.
 * Capability flags (the supportsX methods) tell callers which generators may be called, and the
 * matching generators either append H2 syntax to a DdlBuilder or throw
 * UnsupportedOperationException. Most generators build one statement. sqlAddPrimaryKey,
 * sqlAddColumn and sqlAlterColumnDefinition may produce several, separated with newStatement(). A
 * single shared INSTANCE is used, and the class holds no per-call state beyond the builder passed
 * in.
 */
package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.DatabaseMessages;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.MetaModelImpl;
import com.intellij.database.model.ObjectKind;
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

public class H2Dialect extends AbstractDatabaseDialect implements DatabaseDialect {
  /**
   * Object-kind tree for H2. Root holds databases, databases hold schemas, and schemas hold
   * tables, views, routines and sequences. Tables own columns, indexes, keys, foreign keys, checks
   * and triggers. Views own only columns, and routines own arguments.
   */
  public static final MetaModel META_MODEL = MetaModelImpl.builder()
    .put(ObjectKind.ROOT, ObjectKind.DATABASE)
    .put(ObjectKind.DATABASE, ObjectKind.SCHEMA)
    .put(ObjectKind.SCHEMA, ObjectKind.TABLE)
    .put(ObjectKind.TABLE, ObjectKind.COLUMN)
    .put(ObjectKind.TABLE, ObjectKind.INDEX)
    .put(ObjectKind.TABLE, ObjectKind.KEY)
    .put(ObjectKind.TABLE, ObjectKind.FOREIGN_KEY)
    .put(ObjectKind.TABLE, ObjectKind.CHECK)
    .put(ObjectKind.TABLE, ObjectKind.TRIGGER)
    .put(ObjectKind.SCHEMA, ObjectKind.VIEW)
    .put(ObjectKind.VIEW, ObjectKind.COLUMN)
    .put(ObjectKind.SCHEMA, ObjectKind.ROUTINE)
    .put(ObjectKind.ROUTINE, ObjectKind.ARGUMENT)
    .put(ObjectKind.SCHEMA, ObjectKind.SEQUENCE)
    .build();

  /**
   * Shared stateless dialect. The constructor is protected, so other code uses this instance or a
   * subclass.
   */
  public static final H2Dialect INSTANCE = new H2Dialect();

  protected H2Dialect() {
    // Wires in the kind tree above, the H2 type and keyword helpers, and the identifier casing
    // pair used when quoting and comparing names.
    super(META_MODEL, new TypeHelper.H2TypeHelper(), new KeywordHelper.H2Keywords(), Casing.create(Case.UPPER, Case.EXACT));
  }

  @Override
  public boolean supportsColumnCommentsInTableDefinition() {
    // H2 column comments are issued as separate statements (see sqlAddColumn), not inside CREATE
    // TABLE, even though supportsColumnComment is true.
    return false;
  }

  @Override
  @NotNull
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.H2;
  }

  @Override
  @NotNull
  public Icon getIcon() {
    return AllIcons.Providers.H2;
  }

  @Override
  @NotNull
  public String getDisplayName() {
    return "H2";
  }

  @Override
  public boolean supportsRenameDatabase() {
    return false;
  }

  public boolean supportsProduct(@Nullable String databaseProductName, @NotNull String databaseProductVersion) {
    // Matching uses only the product name, and the version is not consulted. For example, " H2 "
    // trims to "H2" and matches, while null or "HSQL" does not.
    if (databaseProductName == null) return false;
    if (databaseProductName.trim().startsWith("H2")) return true;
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
  @Override
  public DdlBuilder sqlDropTable(@NotNull DdlBuilder ddl,
                                 @NotNull DasTable table, boolean cascadeConstraints, boolean isMaterializedView, @NotNull DasModel model) {
    // Delegates with this dialect's fixed flags and "CASCADE" as the cascade keyword, and forwards
    // only cascadeConstraints from the caller. The materialized-view flag and the model are not
    // passed on.
    return DialectUtils.getTableDropSQL(ddl, table, true, cascadeConstraints, false, "CASCADE", false);
  }

  @Override
  public SearchPath tryToLoadSearchPath(@NotNull DatabaseSystem db, @NotNull DatabaseConnection connection) throws SQLException {
    // Asks the server for the current database and schema in one row.
    Map<String, Object> row = DbImplUtil.resultRowAsMap(connection, "select database() d, schema() s");
    // The aliases d and s are read back under the upper-case keys D and S. tryCast yields null for
    // a missing key or a non-String value.
    final String database = ObjectUtils.tryCast(row.get("D"), String.class);
    final String schema = ObjectUtils.tryCast(row.get("S"), String.class);
    // If either part is null or empty, no search path is reported and null is returned.
    if (StringUtil.isEmpty(schema) || StringUtil.isEmpty(database)) return null;
    // The path is database then schema, so for database TEST and schema PUBLIC it becomes SCHEMA
    // [TEST, PUBLIC].
    return SearchPath.of(new ObjectPath(ObjectKind.SCHEMA, Arrays.asList(database, schema)));
  }

  @Override
  public String sqlSetSearchPath(@NotNull SearchPath path) {
    ObjectPath tip = path.getCurrent();
    // Only a schema can be made current. Any other kind of tip gives null instead of SQL.
    if (tip.kind != ObjectKind.SCHEMA) return null;
    return String.format("set schema %s", quoteIdentifier(tip.getName(), false, false));
  }

  @Override
  @NotNull
  public DdlBuilder sqlAddPrimaryKey(@NotNull DdlBuilder ddl, @NotNull DasTableKey pk) {
    // Every key column still nullable first gets its own ALTER COLUMN ... NOT NULL statement, so
    // all key columns are NOT NULL before the key is added.
    for (DasTypedObject objectToMakeNotNull : pk.getColumnsRef().resolveObjects()) {
      if (!objectToMakeNotNull.isNotNull()) {
        DialectUtils.getColumnNullableAlterSQL(ddl, objectToMakeNotNull, false, "ALTER COLUMN", true);
        ddl.newStatement();
      }
    }

    ddl.keywords("ALTER", "TABLE").space();
    DasObject table = pk.getTable();
    ddl.qualifiedRef(table).space();
    ddl.keyword("ADD").space();
    final String constraintName = pk.getName();
    // An empty name, or a name equal to PRIMARY in any case, omits the CONSTRAINT clause. For
    // example, pk named pk_users gives ALTER TABLE s.users ADD CONSTRAINT pk_users PRIMARY KEY
    // (id), and one named primary gives ALTER TABLE s.users ADD PRIMARY KEY (id).
    if (StringUtil.isNotEmpty(constraintName) && !"PRIMARY".equalsIgnoreCase(constraintName)) {
      ddl.keyword("CONSTRAINT").space().constraintRef(pk).space();
    }
    ddl.keywords("PRIMARY", "KEY").space();
    DialectUtils.columnList(ddl, pk.getColumnsRef());
    ddl.newStatement();
    return ddl;
  }

  @NotNull
  public DdlBuilder sqlAlterColumnComment(@NotNull DdlBuilder ddl, @NotNull DasColumn column) throws UnsupportedOperationException {
    // The comment SQL is produced by shared code, using this dialect's rule for dropping a comment
    // and its SQL language dialect.
    return DialectUtils.getColumnCommentAlterSQL(ddl, column, isCommentDroppedByNull(), DbSqlUtil.getSqlDialect(this));
  }

  @Override
  public boolean supportsAlterColumnNull() {
    return true;
  }

  @NotNull
  public DdlBuilder sqlAlterColumnTypeNullabilityDefault(@NotNull DdlBuilder ddl,
                                                         @NotNull DasColumn column) {
    // Builds a single ALTER COLUMN statement. The type comes first, then a DEFAULT clause when
    // needed, then the nullability clause, all appended to the same statement.
    DialectUtils.getColumnTypeAlterSQL(ddl, "ALTER COLUMN", "", false, column);
    DialectUtils.addDefaultClauseIfNeeded(ddl, column, "DEFAULT");
    DialectUtils.addNullabilityClause(ddl, column, false);
    return ddl;
  }

  @Override
  public boolean supportsRenameColumn() {
    return true;
  }

  @NotNull
  public DdlBuilder sqlAlterColumnName(@NotNull DdlBuilder ddl,
                                       @NotNull DasColumn from, @NotNull String toName) {
    // Produces ALTER TABLE ... ALTER COLUMN old RENAME TO new.
    return DialectUtils.getColumnNameAlterSQL(ddl, from, toName, "ALTER COLUMN", "RENAME TO");
  }

  @Override
  public boolean supportsAlterColumnType() {
    return true;
  }

  @Override
  public boolean supportsAlterColumnDefault() {
    return true;
  }

  @NotNull
  @Override
  public DdlBuilder sqlAlterColumnDefinition(@NotNull DdlBuilder ddl, @NotNull DasColumn from, @NotNull DasColumn to, boolean single) {
    // Remembers how many statements existed before this call, so the code can tell later whether
    // any change was emitted.
    final int pos = ddl.getStatements().size();
    // Each differing aspect gets its own statement, in this order: rename, then
    // type/nullability/default combined, then comment, then identity. Later statements already use
    // the new name from to.
    if (!isSameName(from, to)) {
      sqlAlterColumnName(ddl, from, to.getName()).newStatement();
    }
    if (!isSameType(from, to) || !isSameNullability(from, to) || !isSameDefault(from, to)) {
      sqlAlterColumnTypeNullabilityDefault(ddl, to).newStatement();
    }
    if (!isSameComment(from, to)) {
      sqlAlterColumnComment(ddl, to).newStatement();
    }
    if (!isSameAutoInc(from, to)) {
      sqlAddColumnAutoIncrement(ddl, to).newStatement();
    }
    // When nothing differed and single is set, a rename to the same name is still emitted, so a
    // single-column call always yields at least one statement. For example, identical from and to,
    // with single true, gives one ALTER COLUMN c RENAME TO c.
    if (ddl.getStatements().size() == pos && single) {
      sqlAlterColumnName(ddl, from, to.getName()).newStatement();
    }
    return ddl;
  }

  @Override
  @NotNull
  public DdlBuilder sqlDropColumn(@NotNull DdlBuilder ddl, @NotNull DasColumn column) throws UnsupportedOperationException {
    // Emits ALTER TABLE schema.t DROP col, without newStatement(), so the caller decides where the
    // statement ends.
    final DasTable table = column.getTable();
    ddl.keywords("ALTER", "TABLE").space();
    ddl.qualifiedRef(table).space();
    ddl.keyword("DROP").space();
    ddl.columnRef(column);
    return ddl;
  }

  public String[] getIndexAccessMethodsTypes() {
    // Index access methods offered for H2. A new array is returned on each call.
    return new String[]{"DEFAULT", "HASH"};
  }

  public String[] getIndexStorageOptions() {
    // Returns null rather than an empty array, so callers must handle null here.
    return null;
  }

  @Override
  @NotNull
  public DdlBuilder sqlAddColumnAutoIncrement(@NotNull DdlBuilder ddl, @NotNull DasColumn column) {
    // Marks an existing column as an identity column: ALTER TABLE t ALTER COLUMN c IDENTITY.
    ddl.keywords("ALTER", "TABLE").space();
    ddl.qualifiedRef(column.getTable());
    ddl.space().keywords("ALTER", "COLUMN").space();
    ddl.columnRef(column).space();
    ddl.keyword("IDENTITY");
    return ddl;
  }

  @Override
  @NotNull
  public DdlBuilder sqlAddColumn(@NotNull DdlBuilder ddl,
                                 @NotNull DasColumn column, @NotNull Set<DasColumn.Attribute> attrs) {
    DialectUtils.getAddColumnSQL(ddl, column, true, true, true);
    if (DasUtil.isAutoGenerated(column)) ddl.space().keyword("AUTO_INCREMENT");
    ddl.newStatement();
    // A non-empty comment becomes a second statement, because H2 comments are not part of the
    // column definition here.
    if (StringUtil.isNotEmpty(column.getComment())) {
      sqlAlterColumnComment(ddl, column);
      ddl.newStatement();
    }
    return ddl;
  }

  @Override
  @NotNull
  public DdlBuilder sqlAddForeignKey(@NotNull DdlBuilder ddl,
                                     @NotNull DasForeignKey keyInfo, boolean matchFull, boolean autoFKIndex) {
    // Delegates to the shared foreign-key builder, passing false in place of matchFull and
    // forwarding autoFKIndex.
    return DialectUtils.getAddForeignKeyConstraintSQL(ddl, keyInfo, false, autoFKIndex, this);
  }

  @NotNull
  @Override
  public DdlBuilder sqlDefineForeignKey(@NotNull DdlBuilder ddl, DasForeignKey info, boolean matchFull) {
    // Foreign key tails are always written as NOT DEFERRABLE, which matches the editor caps below
    // that mark deferrability unsupported.
    return DialectUtils.foreignKeyTail(ddl, info, DasForeignKey.Deferrability.NOT_DEFERRABLE, false, null, null);
  }

  @Override
  @NotNull
  public DdlBuilder sqlDefineColumn(@NotNull DdlBuilder ddl, @NotNull DasColumn column, boolean primary) {
    ddl.columnRef(column);
    ddl.space();
    ddl.type(column);
    DialectUtils.addDefaultClauseIfNeeded(ddl, column, "DEFAULT");
    if (DasUtil.isAutoGenerated(column)) ddl.space().keyword("AUTO_INCREMENT");
    if (primary) ddl.space().keywords("PRIMARY", "KEY");
    if (column.isNotNull()) {
      ddl.space().keywords("NOT", "NULL");
    }
    return ddl;
  }

  @Override
  public boolean supportsAddUniqueConstraint() {
    return true;
  }

  @Override
  @NotNull
  public DdlBuilder sqlAddUniqueConstraint(@NotNull DdlBuilder ddl, @NotNull DasTable table, @Nullable DasObject cause, @NotNull String name, @NotNull List<DasColumn> columns) {
    // Emits ALTER TABLE t ADD CONSTRAINT name UNIQUE (a, b). The constraint reference is built
    // from cause when present, with name as the given name.
    ddl.keywords("ALTER", "TABLE").space();
    ddl.qualifiedRef(table);
    ddl.space().keywords("ADD", "CONSTRAINT").space();
    ddl.constraintRef(cause, name).space();
    ddl.keyword("UNIQUE").space();
    ddl.symbol("(");
    DialectUtils.appendColumnList(ddl, columns);
    ddl.symbol(")");
    return ddl;
  }

  @Override
  @NotNull
  public DdlBuilder sqlAlterSequence(@NotNull DdlBuilder ddl, @NotNull DasTable sequence, @NotNull String increment, @NotNull String minimum,
                                     @NotNull String maximum, @NotNull String restart, @NotNull String cache, boolean cycle) {
    // Only increment and restart reach the generated ALTER SEQUENCE. Minimum, maximum, cache and
    // cycle are not forwarded.
    return DialectUtils.alterSequenceSQL(ddl, sequence, increment, restart);
  }

  @Override
  @NotNull
  public DdlBuilder sqlCreateIndex(@NotNull DdlBuilder ddl, @NotNull DasIndex index, @NotNull String accessMethod, @NotNull String tablespace, @NotNull String storageParameters) {
    // Only the access method is forwarded, because H2 reports no tablespace support
    // (supportsTablespace is false).
    return DialectUtils.createIndex(ddl, index, accessMethod);
  }

  @Override
  @NotNull
  public DdlBuilder sqlCreateSequence(@NotNull DdlBuilder ddl, @NotNull DasTable seq,
                                      @NotNull String increment, @NotNull String minimum,
                                      @NotNull String maximum, @NotNull String start,
                                      @NotNull String cache, boolean cycle) {
    // Only START WITH, INCREMENT BY and CACHE are emitted, each skipped when its string is empty.
    // For example, start 1, increment empty and cache 20 give CREATE SEQUENCE s.q START WITH 1
    // CACHE 20.
    ddl.keywords("CREATE", "SEQUENCE").space();
    ddl.qualifiedRef(seq);
    if (StringUtil.isNotEmpty(start)) ddl.space().keywords("START", "WITH").space().literal(start);
    if (StringUtil.isNotEmpty(increment)) ddl.space().keywords("INCREMENT", "BY").space().literal(increment);
    if (StringUtil.isNotEmpty(cache)) ddl.space().keyword("CACHE").space().literal(cache);
    return ddl;
  }

  @Override
  @NotNull
  public DdlBuilder sqlCreateView(@NotNull DdlBuilder ddl, @NotNull DasTable table,
                                  @NotNull String text, @NotNull String checkOption) {
    // The check option is replaced with an empty string, in line with supportsCheckOptionsForViews
    // returning false.
    return DialectUtils.getCreateViewWithCheckOptionSQL(ddl, table, text, "");
  }

  @Override
  @NotNull
  public DdlBuilder sqlDropConstraint(@NotNull DdlBuilder ddl,
                                      @NotNull DasTable table, @Nullable DasObject cause, @NotNull String constraintName) {
    // The marker records where this statement starts, so its text can be rewritten once it has
    // been built.
    final DdlBuilder.Marker marker = ddl.mark();
    DialectUtils.getDropConstraintSQL(ddl, table, cause, constraintName);
    // The text written since the mark is extracted and passed through stripQuotesFromIdentifier
    // with the constraint name. The result replaces it in place, and finish() closes the marker.
    marker.replace(DialectUtils.stripQuotesFromIdentifier(this, constraintName, marker.extract()));
    marker.finish();
    return ddl;
  }

  @Override
  @NotNull
  public DdlBuilder sqlDropIndex(@NotNull DdlBuilder ddl,
                                 @NotNull DasTable table, @Nullable DasIndex index, @NotNull String indexName, boolean concurrently) {
    // The index is qualified by the table's schema only, and the table itself does not appear. For
    // example, an index idx on a table in schema PUBLIC gives DROP INDEX PUBLIC.idx.
    final DasObject schema = DasUtil.getSchemaObject(table);
    ddl.keywords("DROP", "INDEX").space()
      .identifier(schema, DasUtil.getName(schema))
      .literal(".")
      .identifier(index, indexName);
    return ddl;
  }

  @Override
  @NotNull
  public DdlBuilder sqlDropSequence(@NotNull DdlBuilder ddl, @NotNull DasObject sequence, boolean cascade) {
    // The cascade flag does not change the statement.
    return ddl.keywords("DROP", "SEQUENCE").space().qualifiedRef(sequence);
  }

  @Override
  @NotNull
  public DdlBuilder sqlDropView(@NotNull DdlBuilder ddl, @NotNull DasTable view, boolean cascade) {
    // As with sequences, cascade is not reflected in the output.
    return ddl.keywords("DROP", "VIEW").space().qualifiedRef(view);
  }

  @Override
  @NotNull
  public DdlBuilder sqlRenameTable(@NotNull DdlBuilder ddl, @NotNull DasTable table, @NotNull String newName) {
    ddl.keywords("ALTER", "TABLE").space();
    ddl.qualifiedRef(table).space();
    ddl.keywords("RENAME", "TO").space();
    // newName writes the new name in relation to the table, so the target is not re-qualified by
    // this code.
    ddl.newName(newName, table);
    return ddl;
  }

  @Override
  @NotNull
  public DdlBuilder sqlRenameView(@NotNull DdlBuilder ddl, @NotNull DasTable view, @NotNull String newName) {
    // Always throws, consistent with supportsRenameView returning false.
    throw new UnsupportedOperationException(
      DatabaseMessages.message("ddl.error.rename.view", getDisplayName()));
  }

  @NotNull
  @Override
  public DdlBuilder sqlSequenceInformation(@NotNull DdlBuilder ddl, @NotNull DasTable sequence) {
    // Selects six values in a fixed order: CURRENT_VALUE, two 'NONE' literals, CACHE, INCREMENT
    // and a constant 0. The literals fill positions for which no H2 column is read.
    ddl.keyword("SELECT").space();
    ddl.ref(null, "CURRENT_VALUE").symbol(",").space();
    ddl.literal("'NONE'").symbol(",").space();
    ddl.literal("'NONE'").symbol(",").space();
    ddl.ref(null, "CACHE").symbol(",").space();
    ddl.ref(null, "INCREMENT").symbol(",").space();
    ddl.literal("0").space();

    ddl.keyword("FROM").space().ref(null, "INFORMATION_SCHEMA.SEQUENCES").space();
    // Schema, name and catalog are embedded as quoted literals after doubling their quotes. For
    // example, a sequence named O'K gives SEQUENCE_NAME = 'O''K'.
    ddl.keyword("WHERE").space().
      ref(null, "SEQUENCE_SCHEMA").space().symbol("=").space().literal("'" + escapeQuotes(DasUtil.getSchema(sequence)) + "'").space().keyword("AND").space().
      ref(null, "SEQUENCE_NAME").space().symbol("=").space().literal("'" + escapeQuotes(sequence.getName()) + "'").space().keyword("AND").space().
      ref(null, "SEQUENCE_CATALOG").space().symbol("=").space().literal("'" + escapeQuotes(DasUtil.getCatalog(sequence)) + "'");
    return ddl;
  }

  // Doubles single quotes so the value can be embedded in a SQL string literal
  private static String escapeQuotes(@Nullable String value) {
    // A null value is returned as null, not as an empty string.
    return value == null ? null : value.replace("'", "''");
  }

  public boolean supportsAccessMethods() {
    return true;
  }

  @Override
  public boolean supportsAddForeignKey() {
    return true;
  }

  public boolean supportsAlterSequence() {
    return true;
  }

  @Override
  public boolean supportsAutoIncrement() {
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
    return true;
  }

  @Override
  public boolean supportsIndexes() {
    return true;
  }

  @Override
  public boolean supportsInsertInto() {
    return true;
  }

  @Override
  public boolean supportsRenameRoutine() {
    return false;
  }

  public boolean supportsMultipleRowInserts() {
    return true;
  }

  @Override
  public boolean supportsRenameTable() {
    return true;
  }

  @Override
  public boolean supportsRenameView() {
    return false;
  }

  public boolean supportsSequence() {
    return true;
  }

  public boolean supportsSequenceInformation() {
    return true;
  }

  public boolean supportsTablespace() {
    return false;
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
  public boolean supportsCommonTableExpression() {
    return false;
  }

  @Override
  public Pair<String, DbImplUtil.ConcatenationProps> sqlViewDefinition(@NotNull DasObject element) {
    // In MessageFormat, '' stands for one literal quote, so ''{0}'' becomes '{0}' with the value
    // inside the quotes. Only the table name is compared case-insensitively, while the schema must
    // match exactly.
    String templateStr = "select view_definition from information_schema.views where table_schema = ''{0}'' and UPPER(table_name) = UPPER(''{1}'') ";
    // For schema PUBLIC and view my'v, the query ends with table_schema = 'PUBLIC' and
    // UPPER(table_name) = UPPER('my''v'). The argument values themselves are not parsed for quotes
    // by MessageFormat.
    return Pair.create(MessageFormat.format(templateStr, escapeQuotes(DasUtil.getSchema(element)), escapeQuotes(element.getName())), DbImplUtil.ConcatenationProps.NO_CONCAT);
  }

  @Override
  public boolean supportsProcedureDefinition() {
    return false;
  }

  @NotNull
  @Override
  public Pair<String, DbImplUtil.ConcatenationProps> sqlProcedureDefinition(@NotNull DasRoutine element) {
    // Always throws, consistent with supportsProcedureDefinition returning false.
    throw new UnsupportedOperationException("Not supported");
  }

  @NotNull
  @Override
  protected DatabaseEditorCapabilities.ForeignKeyEditorCaps getForeignKeyEditorCaps(boolean altering) {
    // supportsAddForeignKey is always true here, so recreate depends on supportsDropForeignKey,
    // which this class does not override.
    boolean recreate = supportsAddForeignKey() && supportsDropForeignKey();
    // When creating, the key and both rule actions are editable. When altering, they are editable
    // only if the key can be dropped and re-added. The second capability is never available, and
    // deferrability is never offered.
    return new DatabaseEditorCapabilities.ForeignKeyEditorCaps(
      DatabaseEditorCapabilities.Capability.available(!altering || recreate),
      DatabaseEditorCapabilities.Capability.UNAVAILABLE,
      DatabaseEditorCapabilities.ValuesCapability.unsupported(DasForeignKey.Deferrability.class),
      DatabaseEditorCapabilities.ValuesCapability.supported(!altering || recreate, DasForeignKey.RuleAction.values()),
      DatabaseEditorCapabilities.ValuesCapability.supported(!altering || recreate, DasForeignKey.RuleAction.values()));
  }

  @Override
  public boolean isValidPlainIdentifier(@NotNull String identifier) {
    char c;
    // The first character must be a letter or underscore, and later ones may also be digits or
    // '$'. For example, A1$ passes these checks, while 1A and A-B are rejected before the
    // superclass check runs.
    if (!((c = identifier.charAt(0)) == '_' || Character.isLetter(c))) {
      return false;
    }
    final int length = identifier.length();
    for (int i = 1; i < length; i++) {
      c = identifier.charAt(i);
      if (!Character.isLetterOrDigit(c) && c != '_' && c != '$') {
        return false;
      }
    }
    // Passing the character rules is not enough, because the inherited check still has the final
    // say.
    return super.isValidPlainIdentifier(identifier);
  }

  @NotNull
  @Override
  public DdlBuilder qualifiedIdentifier(DdlBuilder b, @NotNull String name, @Nullable DasObject e, @NotNull DasObject owner) {
    // Names are qualified only by the owner's schema. The database and the remaining levels are
    // passed as null, so no catalog prefix appears.
    final DasObject schema = DasUtil.getSchemaObject(owner);
    return b.qualifiedRef(e, name, schema, DasUtil.getName(schema), null, null, null, null);
  }

  public boolean supportsCorrelatedSubQuery() {
    return true;
  }

  @NotNull
  @Override
  public DdlBuilder sqlExplainPlan(@NotNull DdlBuilder ddl, @NotNull String sql, boolean analyze) throws UnsupportedOperationException, IllegalArgumentException {
    ddl.keyword("explain").space();
    if (analyze) {
      ddl.keyword("analyze").space();
    }
    // The query text is appended as-is after EXPLAIN or EXPLAIN ANALYZE, with no quoting or
    // rewriting.
    ddl.plain(sql);
    return ddl;
  }
}
