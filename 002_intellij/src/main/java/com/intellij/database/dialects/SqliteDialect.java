/*
 * Adapts GenericDialect to SQLite: a meta model with schemas under the root, virtual tables, and
 * triggers on tables, virtual tables and views, plus SQLite's own type and keyword helpers and a
 * MIXED/MIXED casing. Renaming views, adding foreign keys or unique constraints, dropping
 * constraints and reading routine text are both flagged off and implemented as methods that throw
 * UnsupportedOperationException with a DatabaseMessages text naming the dialect; the sequence and
 * auto-increment methods throw the same way. Names in the main schema are written unqualified, and
 * view text is read from the sqlite_master table of the view's schema.
 */
package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.DatabaseMessages;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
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
 * SQLite: schemas are the attached database files ("main", "temp"...), names are compared ignoring
 * case and kept as written. ALTER TABLE can only rename a table or a column and add or drop a
 * column, so keys, constraints and column changes other than those need the table to be rebuilt;
 * there are no sequences, routines or comments. Source texts come from sqlite_master.
 */
public class SqliteDialect extends GenericDialect {
  /**
   * Unlike the generic tree there are no DATABASE, ROUTINE, PACKAGE or SEQUENCE kinds, and VIEW
   * and VIRTUAL_TABLE may hold triggers.
   */
  public static final MetaModel META_MODEL = MetaModelImpl.builder()
    .put(ObjectKind.ROOT, ObjectKind.SCHEMA)
    .put(ObjectKind.SCHEMA, ObjectKind.TABLE)
    .put(ObjectKind.SCHEMA, ObjectKind.VIRTUAL_TABLE)
    .put(ObjectKind.SCHEMA, ObjectKind.VIEW)
    .put(ObjectKind.TABLE, ObjectKind.COLUMN)
    .put(ObjectKind.TABLE, ObjectKind.INDEX)
    .put(ObjectKind.TABLE, ObjectKind.KEY)
    .put(ObjectKind.TABLE, ObjectKind.FOREIGN_KEY)
    .put(ObjectKind.TABLE, ObjectKind.CHECK)
    .put(ObjectKind.TABLE, ObjectKind.TRIGGER)
    .put(ObjectKind.VIRTUAL_TABLE, ObjectKind.COLUMN)
    .put(ObjectKind.VIRTUAL_TABLE, ObjectKind.TRIGGER)
    .put(ObjectKind.VIEW, ObjectKind.COLUMN)
    .put(ObjectKind.VIEW, ObjectKind.TRIGGER)
    .build();

  /**
   * Declared after META_MODEL so the constructor reads a built model; static fields initialise in
   * text order.
   */
  public static final SqliteDialect INSTANCE = new SqliteDialect();

  protected SqliteDialect() {
    // SqliteTypeHelper starts from an empty table, so none of the standard SQL type names are
    // registered for this dialect.
    super(META_MODEL, new TypeHelper.SqliteTypeHelper(), new KeywordHelper.SqliteKeywords(), Casing.create(Case.MIXED, Case.MIXED));
  }

  @NotNull
  @Override
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.SQLITE;
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "SQLite";
  }

  @Override
  public boolean supportsCommonTableExpression() {
    return true;
  }

  @Override
  public boolean supportsRenameColumn() {
    // Renaming a column or a table is allowed; renaming a view is not.
    return true;
  }

  @Override
  public boolean supportsRenameTable() {
    return true;
  }

  @Override
  public boolean supportsRenameView() {
    // Off to match sqlRenameView, which throws.
    return false;
  }

  @Override
  public boolean supportsAddForeignKey() {
    // This flag and the two after it are false, and the matching methods below throw instead of
    // writing SQL.
    return false;
  }

  @Override
  public boolean supportsAddUniqueConstraint() {
    return false;
  }

  @Override
  public boolean supportsDropConstraint() {
    return false;
  }

  @Override
  public boolean supportsProcedureDefinition() {
    // Off because sqlProcedureDefinition throws here; the meta model holds no routines either.
    return false;
  }

  @Override
  public boolean supportsColumnCommentsInTableDefinition() {
    return false;
  }

  @NotNull
  @Override
  public DdlBuilder qualifiedIdentifier(DdlBuilder builder, @NotNull String identifier, @Nullable DasObject object, @NotNull DasObject qualifier) {
    // the schema is the attached database: main is left out
    DasObject schema = DasUtil.getSchemaObject(qualifier);
    String schemaName = DasUtil.getName(schema);
    // The match ignores case, so Main and MAIN are left out too; a table t in schema aux stays
    // qualified, as in aux.t.
    if ("main".equalsIgnoreCase(schemaName)) return builder.identifier(object, identifier);
    return builder.qualifiedRef(object, identifier, schema, schemaName, null, null, null, null);
  }

  @NotNull
  @Override
  public DdlBuilder sqlRenameTable(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String newName) {
    // the new name takes no schema: the table stays in its database file
    return builder.keywords("ALTER", "TABLE").space().qualifiedRef(table).space().keywords("RENAME", "TO").space().identifier(table, newName);
  }

  @NotNull
  @Override
  public DdlBuilder sqlRenameView(@NotNull DdlBuilder builder, @NotNull DasTable view, @NotNull String newName) {
    throw new UnsupportedOperationException(DatabaseMessages.message("ddl.error.rename.view", getDisplayName()));
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropView(@NotNull DdlBuilder builder, @NotNull DasTable view, boolean cascade) {
    // cascade is not written: the statement is DROP VIEW and the qualified view for both values.
    return builder.keywords("DROP", "VIEW").space().qualifiedRef(view);
  }

  @NotNull
  @Override
  public DdlBuilder sqlCreateSequence(@NotNull DdlBuilder builder, @NotNull DasTable sequence, @NotNull String increment,
                                      @NotNull String minimum, @NotNull String maximum, @NotNull String start,
                                      @NotNull String cache, boolean cycle) {
    // Each of the three sequence methods throws, whatever arguments it gets.
    throw new UnsupportedOperationException(DatabaseMessages.message("ddl.error.create.sequence", getDisplayName()));
  }

  @NotNull
  @Override
  public DdlBuilder sqlAlterSequence(@NotNull DdlBuilder builder, @NotNull DasTable sequence, @NotNull String increment,
                                     @NotNull String minimum, @NotNull String maximum, @NotNull String restart,
                                     @NotNull String cache, boolean cycle) {
    throw new UnsupportedOperationException(DatabaseMessages.message("ddl.error.alter.sequence", getDisplayName()));
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropSequence(@NotNull DdlBuilder builder, @NotNull DasObject sequence, boolean cascade) {
    throw new UnsupportedOperationException(DatabaseMessages.message("ddl.error.drop.sequence", getDisplayName()));
  }

  @NotNull
  @Override
  public DdlBuilder sqlAddForeignKey(@NotNull DdlBuilder builder, @NotNull DasForeignKey key, boolean matchFull, boolean autoFKIndex) {
    // Uses the same ddl.error.add.constraint message as the unique constraint below.
    throw new UnsupportedOperationException(DatabaseMessages.message("ddl.error.add.constraint", getDisplayName()));
  }

  @NotNull
  @Override
  public DdlBuilder sqlAddUniqueConstraint(@NotNull DdlBuilder builder, @NotNull DasTable table, @Nullable DasObject constraint,
                                           @NotNull String constraintName, @NotNull List<DasColumn> columns) {
    throw new UnsupportedOperationException(DatabaseMessages.message("ddl.error.add.constraint", getDisplayName()));
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropConstraint(@NotNull DdlBuilder builder, @NotNull DasTable table, @Nullable DasObject constraint,
                                      @NotNull String constraintName) {
    throw new UnsupportedOperationException(DatabaseMessages.message("ddl.error.drop.constraint", getDisplayName()));
  }

  @NotNull
  @Override
  public DdlBuilder sqlAddColumn(@NotNull DdlBuilder builder, @NotNull DasColumn column, @NotNull Set<DasColumn.Attribute> attrs) {
    // ADD COLUMN takes the whole column definition, constraints included
    builder.keywords("ALTER", "TABLE").space().qualifiedRef(column.getTable()).space().keywords("ADD", "COLUMN").space();
    // The column definition after ADD COLUMN comes from this dialect's sqlDefineColumn.
    return sqlDefineColumn(builder, column, false);
  }

  @NotNull
  @Override
  public DdlBuilder sqlAddColumnAutoIncrement(@NotNull DdlBuilder builder, @NotNull DasColumn column) {
    // only an INTEGER PRIMARY KEY column, declared with the table, counts up
    throw new UnsupportedOperationException(DatabaseMessages.message("ddl.error.add.auto.increment", getDisplayName()));
  }

  @Override
  public Pair<String, DbImplUtil.ConcatenationProps> sqlViewDefinition(@NotNull DasObject element) {
    // Only views go through masterQuery; routine text is refused below.
    return Pair.create(masterQuery("view", element), DbImplUtil.ConcatenationProps.NO_CONCAT);
  }

  @NotNull
  @Override
  public Pair<String, DbImplUtil.ConcatenationProps> sqlProcedureDefinition(@NotNull DasRoutine element) {
    throw new UnsupportedOperationException(DatabaseMessages.message("ddl.error.procedure.definition", getDisplayName()));
  }

  @NotNull
  @Override
  public DdlBuilder sqlExplainPlan(@NotNull DdlBuilder builder, @NotNull String statement, boolean analyze) {
    if (analyze) throw new UnsupportedOperationException("SQLite does not support EXPLAIN ANALYZE");
    // Plans use EXPLAIN QUERY PLAN; analyze throws like the generic version, with a fixed message.
    return builder.keywords("EXPLAIN", "QUERY", "PLAN").space().plain(statement);
  }

  /** The CREATE text of an object from the sqlite_master table of its schema. */
  @NotNull
  private static String masterQuery(@NotNull String type, @NotNull DasObject element) {
    String schema = DasUtil.getSchema(element);
    // A null, empty or main schema reads the plain sqlite_master; any other schema is
    // double-quoted with inner double quotes doubled, so aux gives "aux".sqlite_master and my"db
    // gives "my""db".sqlite_master.
    String master = schema == null || schema.isEmpty() || "main".equalsIgnoreCase(schema) ? "sqlite_master"
                                                                                        : "\"" + schema.replace("\"", "\"\"") + "\".sqlite_master";
    // type is inserted as given and only the name goes through quoted; a view v in schema temp
    // gives SELECT sql FROM "temp".sqlite_master WHERE type = 'view' AND name = 'v'.
    return MessageFormat.format("SELECT sql FROM {0} WHERE type = ''{1}'' AND name = ''{2}''", master, type, quoted(element.getName()));
  }
}
