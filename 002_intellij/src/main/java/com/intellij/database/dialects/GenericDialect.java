/*
 * Supplies the fallback behaviour the more specific dialects start from: a META_MODEL tree of
 * which object kinds may hold which, yes/no capability flags that callers check, and sql* methods
 * that append statement text to a DdlBuilder and return it so calls can be chained. Subclasses
 * such as ExasolDialect and SqliteDialect pass their own model, type helper, keywords and casing
 * through the protected constructor and override single flags and methods. The two definition
 * queries are plain SQL strings returned with NO_CONCAT, built with MessageFormat and escaped by
 * quoted().
 */
package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.MetaModelImpl;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.util.Pair;

import java.text.MessageFormat;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The dialect of a database no other dialect knows: standard SQL, names as the JDBC metadata gives
 * them (catalogs, schemas, tables, views, routines), INFORMATION_SCHEMA for source texts.
 */
public class GenericDialect extends AbstractDatabaseDialect implements DatabaseDialect {
  /**
   * Each put records that a parent kind may contain a child kind; ROUTINE is allowed both in a
   * SCHEMA and inside a PACKAGE, and only TABLE may hold indexes, checks and triggers.
   */
  public static final MetaModel META_MODEL = MetaModelImpl.builder()
    .put(ObjectKind.ROOT, ObjectKind.DATABASE)
    .put(ObjectKind.DATABASE, ObjectKind.SCHEMA)
    .put(ObjectKind.SCHEMA, ObjectKind.TABLE)
    .put(ObjectKind.SCHEMA, ObjectKind.VIEW)
    .put(ObjectKind.SCHEMA, ObjectKind.ROUTINE)
    .put(ObjectKind.SCHEMA, ObjectKind.PACKAGE)
    .put(ObjectKind.SCHEMA, ObjectKind.SEQUENCE)
    .put(ObjectKind.PACKAGE, ObjectKind.ROUTINE)
    .put(ObjectKind.TABLE, ObjectKind.COLUMN)
    .put(ObjectKind.TABLE, ObjectKind.INDEX)
    .put(ObjectKind.TABLE, ObjectKind.KEY)
    .put(ObjectKind.TABLE, ObjectKind.FOREIGN_KEY)
    .put(ObjectKind.TABLE, ObjectKind.CHECK)
    .put(ObjectKind.TABLE, ObjectKind.TRIGGER)
    .put(ObjectKind.VIEW, ObjectKind.COLUMN)
    .put(ObjectKind.ROUTINE, ObjectKind.ARGUMENT)
    .build();

  /**
   * Declared after META_MODEL because static fields initialise in text order; the other order
   * would hand the constructor a null model.
   */
  public static final GenericDialect INSTANCE = new GenericDialect();

  protected GenericDialect() {
    // The default setup: the TypeHelper whose public constructor registers the SQL standard types,
    // plain keywords and a MIXED/EXACT casing.
    this(META_MODEL, new TypeHelper(), new KeywordHelper(), Casing.create(Case.MIXED, Case.EXACT));
  }

  protected GenericDialect(@NotNull MetaModel metaModel, TypeHelper typeHelper, KeywordHelper keywordHelper, Casing casing) {
    super(metaModel, typeHelper, keywordHelper, casing);
  }

  @NotNull
  @Override
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.UNKNOWN;
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "Generic SQL";
  }

  @Override
  public boolean supportsCommonTableExpression() {
    // Off by default; ExasolDialect and SqliteDialect turn it on.
    return false;
  }

  @Override
  public boolean supportsAddColumn() {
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

  @Override
  public boolean supportsDropConstraint() {
    return true;
  }

  @Override
  public boolean supportsIndexes() {
    return true;
  }

  @Override
  public boolean supportsCreateIndex() {
    return true;
  }

  @Override
  public boolean supportsDropIndex() {
    return true;
  }

  @Override
  public boolean supportsDropView() {
    return true;
  }

  @Override
  public boolean supportsViewDefinition() {
    return true;
  }

  @Override
  public boolean supportsProcedureDefinition() {
    return true;
  }

  @NotNull
  @Override
  public DdlBuilder qualifiedIdentifier(DdlBuilder builder, @NotNull String identifier, @Nullable DasObject object, @NotNull DasObject qualifier) {
    // Qualifies by schema only: the qualifier is resolved to its schema object, and that object
    // and its name go to the builder with no database part. SqliteDialect overrides this to leave
    // out its main schema.
    DasObject schema = DasUtil.getSchemaObject(qualifier);
    return builder.qualifiedRef(object, identifier, schema, DasUtil.getName(schema), null, null, null, null);
  }

  @NotNull
  @Override
  public DdlBuilder sqlRenameTable(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String newName) {
    // The old table is written fully qualified, the new name only as an identifier of the same
    // table, e.g. ALTER TABLE s.t RENAME TO t2.
    return builder.keywords("ALTER", "TABLE").space().qualifiedRef(table).space().keywords("RENAME", "TO").space().identifier(table, newName);
  }

  @NotNull
  @Override
  public DdlBuilder sqlCreateView(@NotNull DdlBuilder builder, @NotNull DasTable view, @NotNull String definition, @NotNull String checkOption) {
    return DialectUtils.getCreateViewWithCheckOptionSQL(builder, view, definition, checkOption);
  }

  @NotNull
  @Override
  public DdlBuilder sqlRenameView(@NotNull DdlBuilder builder, @NotNull DasTable view, @NotNull String newName) {
    // A view is renamed with the same ALTER TABLE ... RENAME TO text as a table.
    return sqlRenameTable(builder, view, newName);
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropView(@NotNull DdlBuilder builder, @NotNull DasTable view, boolean cascade) {
    builder.keywords("DROP", "VIEW").space().qualifiedRef(view);
    // CASCADE is added only when asked; otherwise the statement ends after the view name.
    return cascade ? builder.space().keyword("CASCADE") : builder;
  }

  @NotNull
  @Override
  public DdlBuilder sqlCreateIndex(@NotNull DdlBuilder builder, @NotNull DasIndex index, @NotNull String accessMethod,
                                   @NotNull String tablespace, @NotNull String constraints) {
    return DialectUtils.createIndex(builder, index, "");
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropIndex(@NotNull DdlBuilder builder, @NotNull DasTable table, @Nullable DasIndex index, @NotNull String indexName,
                                 boolean cascade) {
    // The index name is written on its own, without table or schema; index may be null, in which
    // case indexName is what is known.
    return builder.keywords("DROP", "INDEX").space().identifier(index, indexName);
  }

  @NotNull
  @Override
  public DdlBuilder sqlCreateSequence(@NotNull DdlBuilder builder, @NotNull DasTable sequence, @NotNull String increment,
                                      @NotNull String minimum, @NotNull String maximum, @NotNull String start,
                                      @NotNull String cache, boolean cycle) {
    builder.keywords("CREATE", "SEQUENCE").space().qualifiedRef(sequence);
    // Each clause is written only for a non-empty value, in the fixed order START WITH, INCREMENT
    // BY, MINVALUE, MAXVALUE, then CYCLE; with start "1", increment "5", the rest empty and cycle
    // false this gives CREATE SEQUENCE s START WITH 1 INCREMENT BY 5.
    if (!start.isEmpty()) builder.space().keyword("START WITH").space().literal(start);
    if (!increment.isEmpty()) builder.space().keyword("INCREMENT BY").space().literal(increment);
    if (!minimum.isEmpty()) builder.space().keyword("MINVALUE").space().literal(minimum);
    if (!maximum.isEmpty()) builder.space().keyword("MAXVALUE").space().literal(maximum);
    if (cycle) builder.space().keyword("CYCLE");
    return builder;
  }

  @NotNull
  @Override
  public DdlBuilder sqlAlterSequence(@NotNull DdlBuilder builder, @NotNull DasTable sequence, @NotNull String increment,
                                     @NotNull String minimum, @NotNull String maximum, @NotNull String restart,
                                     @NotNull String cache, boolean cycle) {
    // Only increment and restart reach the shared helper.
    return DialectUtils.alterSequenceSQL(builder, sequence, increment, restart);
  }

  @NotNull
  @Override
  public DdlBuilder sqlSequenceInformation(@NotNull DdlBuilder builder, @NotNull DasTable sequence) {
    // Always throws; the message names the dialect through getDisplayName, so a subclass shows its
    // own name.
    throw new UnsupportedOperationException(com.intellij.database.DatabaseMessages.message("ddl.error.sequence.information", getDisplayName()));
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropSequence(@NotNull DdlBuilder builder, @NotNull DasObject sequence, boolean cascade) {
    return builder.keywords("DROP", "SEQUENCE").space().qualifiedRef(sequence);
  }

  @NotNull
  @Override
  public DdlBuilder sqlAddForeignKey(@NotNull DdlBuilder builder, @NotNull DasForeignKey key, boolean matchFull, boolean autoFKIndex) {
    // The dialect itself is handed to the shared helper along with the key and both flags.
    return DialectUtils.getAddForeignKeyConstraintSQL(builder, key, matchFull, autoFKIndex, this);
  }

  @NotNull
  @Override
  public DdlBuilder sqlAddUniqueConstraint(@NotNull DdlBuilder builder, @NotNull DasTable table, @Nullable DasObject constraint,
                                           @NotNull String constraintName, @NotNull List<DasColumn> columns) {
    builder.keywords("ALTER", "TABLE").space().qualifiedRef(table);
    // Produces text such as ALTER TABLE t ADD CONSTRAINT name UNIQUE (a, b); the constraint object
    // may be null, so constraintRef gets the plain name as well.
    builder.space().keywords("ADD", "CONSTRAINT").space().constraintRef(constraint, constraintName).space().keyword("UNIQUE").space();
    builder.symbol("(");
    DialectUtils.appendColumnList(builder, columns);
    return builder.symbol(")");
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropConstraint(@NotNull DdlBuilder builder, @NotNull DasTable table, @Nullable DasObject constraint,
                                      @NotNull String constraintName) {
    return DialectUtils.getDropConstraintSQL(builder, table, constraint, constraintName);
  }

  @NotNull
  @Override
  public DdlBuilder sqlAddColumn(@NotNull DdlBuilder builder, @NotNull DasColumn column, @NotNull Set<DasColumn.Attribute> attrs) {
    return DialectUtils.getAddColumnSQL(builder, column, true, true, true);
  }

  @NotNull
  @Override
  public DdlBuilder sqlAddColumnAutoIncrement(@NotNull DdlBuilder builder, @NotNull DasColumn column) {
    // SQL:2003 identity columns
    return builder.keywords("ALTER", "TABLE").space().qualifiedRef(column.getTable()).space().keywords("ALTER", "COLUMN").space()
      .columnRef(column).space().keywords("ADD", "GENERATED", "BY", "DEFAULT", "AS", "IDENTITY");
  }

  @Override
  public Pair<String, DbImplUtil.ConcatenationProps> sqlViewDefinition(@NotNull DasObject element) {
    // In a MessageFormat pattern a doubled single quote prints one quote, so ''{0}'' becomes '{0}'
    // with {0} still substituted; a view O'Brien in schema s gives TABLE_NAME = 'O''Brien' AND
    // TABLE_SCHEMA = 's'.
    String query = "SELECT VIEW_DEFINITION FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_NAME = ''{0}'' AND TABLE_SCHEMA = ''{1}''";
    return Pair.create(MessageFormat.format(query, quoted(element.getName()), quoted(DasUtil.getSchema(element))),
                       DbImplUtil.ConcatenationProps.NO_CONCAT);
  }

  @NotNull
  @Override
  public Pair<String, DbImplUtil.ConcatenationProps> sqlProcedureDefinition(@NotNull DasRoutine element) {
    // Built like the view query, against INFORMATION_SCHEMA.ROUTINES; a null schema reaches the
    // query as the text null, because quoted goes through String.valueOf.
    String query = "SELECT ROUTINE_DEFINITION FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_NAME = ''{0}'' AND ROUTINE_SCHEMA = ''{1}''";
    return Pair.create(MessageFormat.format(query, quoted(element.getName()), quoted(DasUtil.getSchema(element))),
                       DbImplUtil.ConcatenationProps.NO_CONCAT);
  }

  @NotNull
  @Override
  public DdlBuilder sqlExplainPlan(@NotNull DdlBuilder builder, @NotNull String statement, boolean analyze) {
    // analyze is refused with the dialect's display name; otherwise the statement text is appended
    // unchanged after EXPLAIN.
    if (analyze) throw new UnsupportedOperationException(getDisplayName() + " does not support EXPLAIN ANALYZE");
    return builder.keyword("EXPLAIN").space().plain(statement);
  }

  /** The value with its single quotes doubled, for a string literal. */
  @NotNull
  protected static String quoted(@Nullable String value) {
    // Only single quotes are touched, so it's becomes it''s; String.valueOf turns a null value
    // into "null" rather than throwing.
    return String.valueOf(value).replace("'", "''");
  }
}
