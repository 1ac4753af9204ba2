/*
 * Generates DB2 DDL and reports which schema edits the dialect allows. Each sql method appends SQL
 * to the DdlBuilder it is given and returns that same builder, so callers can chain or batch
 * statements. Most statements come from DialectUtils helpers with DB2 keywords and flags filled
 * in, while renames, column type changes and auto-increment triggers are written token by token.
 * Each supportsX flag is paired with its sqlX method: view renaming is reported as unsupported and
 * its method throws. Table statistics are read with a live catalog query rather than from the
 * model.
 */
package com.intellij.database.dialects;

import com.intellij.database.DatabaseMessages;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.db2.Db2;
import com.intellij.database.model.db2.Db2ModModel;
import com.intellij.database.model.db2.Db2ModRoot;
import com.intellij.database.model.db2.Db2ModSchema;
import com.intellij.database.psi.DbTable;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.view.editors.DatabaseEditorCapabilities;
import com.intellij.util.ArrayUtil;

import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Concrete subclasses pass their own meta model, type and keyword helpers and identifier casing up
 * to the shared dialect base through this constructor.
 */
public abstract class AbstractDb2Dialect extends AbstractDatabaseDialect implements DatabaseDialect, AbstractDatabaseDialect.SplitAlterColumnSupport {
  protected AbstractDb2Dialect(MetaModel model,
                               TypeHelper typeHelper,
                               KeywordHelper keywordHelper,
                               Casing casing) {
    super(model, typeHelper, keywordHelper, casing);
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
  public boolean supportsColumnCommentsInTableDefinition() {
    return false;
  }

  @Override
  public @NotNull DdlBuilder sqlDropTable(@NotNull DdlBuilder builder,
                                          @NotNull DasTable table,
                                          boolean cascadeConstraints,
                                          boolean isMaterializedView,
                                          @NotNull DasModel model) {
    // Only the cascadeConstraints flag varies here; it goes to the shared helper with the
    // "CASCADE" keyword, and the remaining boolean options are fixed to false.
    return DialectUtils.getTableDropSQL(builder, table, false, cascadeConstraints, false, "CASCADE", false);
  }

  @Override
  public boolean supportsTableInfo() {
    return true;
  }

  @Override
  public @NotNull Map<String, Object> tryToLoadTableInfo(@NotNull DbTable element,
                                                         @NotNull DatabaseConnection connection) throws Exception {
    // The schema is compared with = and only quote-escaped, while the table name is the operand of
    // LIKE with '#' as escape character, so escapeSql is given this dialect and a true flag to
    // prepare it for that pattern match.
    var tableInfoQuery = String.format("SELECT tabname, card, collationname, create_time " +
                                       "FROM syscat.tables " +
                                       "WHERE owner = '%s' AND tabname LIKE '%s' ESCAPE '#'",
                                       DbImplUtil.escapeStr(DasUtil.getSchema(element)),
                                       DbImplUtil.escapeSql(element.getName(), true, this));

    // Catalog column labels are paired with the keys the caller sees, so CARD is reported as
    // "rows", COLLATIONNAME as "collation" and CREATE_TIME as "created".
    return DbImplUtil.resultRowAsMap(connection, tableInfoQuery,
                                     "CARD", "rows",
                                     "COLLATIONNAME", "collation",
                                     "CREATE_TIME", "created");
  }

  @Override
  public boolean supportsAlterColumnNull() {
    return true;
  }

  @Override
  public boolean supportsRenameColumn() {
    return true;
  }

  @Override
  public @NotNull DdlBuilder sqlAlterColumnName(@NotNull DdlBuilder builder, @NotNull DasColumn from, @NotNull String toName) {
    // For table T, column A and new name B this gives ALTER TABLE schema.T RENAME COLUMN A TO B;
    // the statement is left open, so the caller ends it.
    builder.keywords("ALTER", "TABLE").space()
      .qualifiedRef(from.getTable()).space()
      .keywords("RENAME", "COLUMN").space()
      .columnRef(from).space()
      .keyword("TO").space()
      .newName(toName);
    return builder;
  }

  @Override
  public boolean supportsAlterColumnType() {
    return true;
  }

  @Override
  public @NotNull DdlBuilder sqlAlterColumnType(@NotNull DdlBuilder builder,
                                                @NotNull DasColumn from,
                                                @NotNull DasColumn to) throws UnsupportedOperationException {
    // Table, column and type all come from the target column. For a target VARCHAR(100) column C
    // of T this gives ALTER TABLE schema.T ALTER C SET DATA TYPE VARCHAR(100). Unlike the column
    // rename, this method closes the statement itself.
    builder.keywords("ALTER", "TABLE").space()
      .qualifiedRef(to.getTable()).space()
      .keyword("ALTER").space()
      .columnRef(to).space()
      .keywords("SET", "DATA", "TYPE").space()
      .type(to)
      .newStatement();
    return builder;
  }

  @Override
  public boolean supportsAlterColumnDefault() {
    return true;
  }

  @Override
  public @NotNull DdlBuilder sqlAlterColumnDefault(@NotNull DdlBuilder builder, @NotNull DasColumn column) {
    // The shared helper receives DB2's "ALTER COLUMN" and "SET DEFAULT" phrases, so the default is
    // changed in place with those words.
    String alterColumn = "ALTER COLUMN";
    String setDefault = "SET DEFAULT";
    return DialectUtils.getColumnDefaultAlterSQL(builder, column, alterColumn, false, setDefault);
  }

  /**
   * An empty array, not null, signals that no index access methods can be chosen; storage options
   * below return null instead.
   */
  public String[] getIndexAccessMethodsTypes() {
    return ArrayUtil.EMPTY_STRING_ARRAY;
  }

  public String[] getIndexStorageOptions() {
    return null;
  }

  @Override
  protected DatabaseEditorCapabilities.@NotNull ForeignKeyEditorCaps getForeignKeyEditorCaps(boolean existing) {
    // New keys are always editable; an existing key is editable only if the dialect can both add
    // and drop foreign keys, since changing one means dropping and re-creating it.
    boolean editableOption = !existing || supportsAddForeignKey() && supportsDropForeignKey();
    // Deferrability is offered as unsupported and the second capability as unavailable. The two
    // rule-action lists share the editability condition and differ only in their last entry:
    // SET_DEFAULT in the first, RESTRICT in the second.
    return new DatabaseEditorCapabilities.ForeignKeyEditorCaps(
      DatabaseEditorCapabilities.Capability.available(editableOption),
      DatabaseEditorCapabilities.Capability.UNAVAILABLE,
      DatabaseEditorCapabilities.ValuesCapability.unsupported(DasForeignKey.Deferrability.class),
      DatabaseEditorCapabilities.ValuesCapability.supported(
        !existing || supportsAddForeignKey() && supportsDropForeignKey(),
        DasForeignKey.RuleAction.CASCADE,
        DasForeignKey.RuleAction.NO_ACTION,
        DasForeignKey.RuleAction.SET_NULL,
        DasForeignKey.RuleAction.SET_DEFAULT),
      DatabaseEditorCapabilities.ValuesCapability.supported(
        !existing || supportsAddForeignKey() && supportsDropForeignKey(),
        DasForeignKey.RuleAction.CASCADE,
        DasForeignKey.RuleAction.NO_ACTION,
        DasForeignKey.RuleAction.SET_NULL,
        DasForeignKey.RuleAction.RESTRICT));
  }

  @Override
  public @NotNull DdlBuilder sqlAddColumnAutoIncrement(@NotNull DdlBuilder builder,
                                                       @NotNull DasColumn column,
                                                       @NotNull String sequenceName) {
    // The sequence exists only as a model object: a new DB2 model gets a schema matching the
    // table's schema and, inside it, an object named sequenceName. Later qualifiedRef calls can
    // then qualify the sequence with the table's schema.
    DasTable table = column.getTable();
    String columnName = column.getName();
    // auto-increment is emulated with a sequence and a before-insert trigger
    DasTable sequence = DialectUtils.withNewModel(
      Db2.RDBMS, Db2ModModel.class, Db2ModRoot.class,
      root -> DialectUtils.create(
        ((Db2ModSchema)DialectUtils.create(root.getSchemas(), DasUtil.getSchemaObject(table))).getTables(), sequenceName));
    // The sequence starts at 1, increments by 1 and has minimum 1; empty strings leave maximum and
    // cache unset.
    sqlCreateSequence(builder, sequence, "1", "1", "", "1", "", false);
    // The statement break keeps CREATE SEQUENCE and CREATE TRIGGER apart; without it the trigger
    // text would run on from the sequence definition.
    builder.newStatement();

    // The trigger is named after the table and the column (table + "_" + column + "_trigger").
    builder.keywords("CREATE", "TRIGGER").space()
      .newName(table.getName() + "_" + columnName + "_trigger").newLine()
      .keyword("NO CASCADE BEFORE INSERT ON").space()
      .qualifiedRef(table).space()
      .keyword("REFERENCING NEW AS").space().ref(null, "n").newLine()
      .keyword("FOR EACH ROW").newLine()
      .keyword("SET").space().ref(null, "n").symbol(".").ref(null, columnName).space()
      .symbol("=").space()
      .keyword("NEXTVAL FOR").space()
      .qualifiedRef(sequence)
      .newStatement();
    return builder;
  }

  @Override
  public @NotNull DdlBuilder sqlAddColumnAutoIncrement(@NotNull DdlBuilder builder, @NotNull DasColumn column) {
    String tableName = column.getTable().getName();
    String columnName = column.getName();
    // For table "orders" and column "id" the default name is "ORDERS_ID_SEQ". Locale.ENGLISH keeps
    // upper-casing independent of the default locale, for example the Turkish dotted and dotless
    // i. The trigger name built by the overload keeps the original case, giving
    // "orders_id_trigger".
    String sequenceDefaultName = tableName.toUpperCase(Locale.ENGLISH) + "_" + columnName.toUpperCase(Locale.ENGLISH) + "_SEQ";
    return sqlAddColumnAutoIncrement(builder, column, sequenceDefaultName);
  }

  @Override
  public @NotNull DdlBuilder sqlAddForeignKey(@NotNull DdlBuilder builder,
                                              @NotNull DasForeignKey keyInfo,
                                              boolean matchFull,
                                              boolean autoFKIndex) {
    // The shared helper gets a fixed false, the autoFKIndex flag and this dialect.
    return DialectUtils.getAddForeignKeyConstraintSQL(builder, keyInfo, false, autoFKIndex, this);
  }

  @Override
  public @NotNull DdlBuilder sqlDefineForeignKey(@NotNull DdlBuilder builder, DasForeignKey keyInfo, boolean matchFull) {
    // update rules other than RESTRICT / NO ACTION and delete rule SET DEFAULT are written as NO ACTION
    DasForeignKey.RuleAction onDelete = null, onUpdate = null;
    // For update rule CASCADE or SET_NULL the override becomes NO_ACTION, while RESTRICT and
    // NO_ACTION leave it null, so no override is passed.
    if (keyInfo.getUpdateRule() != DasForeignKey.RuleAction.RESTRICT && keyInfo.getUpdateRule() != DasForeignKey.RuleAction.NO_ACTION) onUpdate = DasForeignKey.RuleAction.NO_ACTION;
    // Only a SET_DEFAULT delete rule is overridden; CASCADE, SET_NULL and the rest pass through
    // with a null override.
    if (keyInfo.getDeleteRule() == DasForeignKey.RuleAction.SET_DEFAULT) onDelete = DasForeignKey.RuleAction.NO_ACTION;
    // Keys are always emitted as NOT_DEFERRABLE, in line with the deferrability capability
    // reported as unsupported.
    return DialectUtils.foreignKeyTail(builder, keyInfo, DasForeignKey.Deferrability.NOT_DEFERRABLE, false, onDelete, onUpdate);
  }

  @Override
  public @NotNull DdlBuilder sqlCreateIndex(@NotNull DdlBuilder builder,
                                            @NotNull DasIndex index,
                                            @NotNull String accessMethod,
                                            @NotNull String tablespace,
                                            @NotNull String constraints) {
    // Only the index and access method reach the helper, so tablespace and constraint text do not
    // appear in the generated CREATE INDEX.
    return DialectUtils.createIndex(builder, index, accessMethod);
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
    // Increment, bounds, start and cache go to the shared helper, with an empty string as its last
    // argument.
    return DialectUtils.getCreateSequenceSQL(builder,
                                             sequence,
                                             increment,
                                             minimum,
                                             maximum,
                                             start,
                                             cache,
                                             "");
  }

  @Override
  public @NotNull DdlBuilder sqlCreateView(@NotNull DdlBuilder builder,
                                           @NotNull DasTable view,
                                           @NotNull String definition,
                                           @NotNull String checkOption) {
    return DialectUtils.getCreateViewSQL(builder, view, definition, checkOption, this);
  }

  @Override
  public @NotNull DdlBuilder sqlDropConstraint(@NotNull DdlBuilder builder,
                                               @NotNull DasTable table,
                                               @Nullable DasObject constraint,
                                               @NotNull String constraintName) {
    return DialectUtils.getDropConstraintSQL(builder, table, constraint, constraintName);
  }

  @Override
  public @NotNull DdlBuilder sqlDropIndex(@NotNull DdlBuilder builder,
                                          @NotNull DasTable table,
                                          @Nullable DasIndex index,
                                          @NotNull String indexName,
                                          boolean cascade) {
    // The helper receives the table, the index or just its name, null and false, so the cascade
    // flag does not affect the DROP INDEX text.
    return DialectUtils.getDropIndexSQL(builder, table, index, indexName, null, false);
  }

  @Override
  public @NotNull DdlBuilder sqlDropView(@NotNull DdlBuilder builder, @NotNull DasTable view, boolean cascade) {
    return DialectUtils.getDropViewSQL(builder, view, null);
  }

  @Override
  public @NotNull DdlBuilder sqlRenameTable(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String newName) {
    // For table T and name U this gives RENAME TABLE schema.T TO U; the new name is written
    // unqualified because the table keeps its schema.
    builder.keywords("RENAME", "TABLE").space()
      .qualifiedRef(table).space()
      .keyword("TO").space()
      .newName(newName);
    return builder;
  }

  @Override
  public @NotNull DdlBuilder sqlRenameView(@NotNull DdlBuilder builder, @NotNull DasTable view, @NotNull String newName) {
    // View renaming always fails with a localized message naming this dialect, matching
    // supportsRenameView returning false, so callers should check that flag first.
    throw new UnsupportedOperationException(DatabaseMessages.message("ddl.error.rename.view", getDisplayName()));
  }

  @Override
  public boolean supportsViewDefinition() {
    return true;
  }

  public boolean supportsAccessMethods() {
    return false;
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
  public boolean supportsCheckOptionsForViews() {
    return false;
  }

  @Override
  public boolean supportsCreateIndex() {
    return true;
  }

  @Override
  public boolean supportsCreateTable() {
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

  public boolean supportsMultipleRowInserts() {
    return false;
  }

  @Override
  public boolean supportsRenameTable() {
    return true;
  }

  @Override
  public boolean supportsRenameView() {
    return false;
  }

  public boolean supportsTablespace() {
    return false;
  }

  @Override
  public boolean supportsAddColumn() {
    return true;
  }

  @Override
  public @NotNull DdlBuilder qualifiedIdentifier(DdlBuilder builder, @NotNull String identifier,
                                                 @Nullable DasObject object, @NotNull DasObject qualifier) {
    // Schema and catalog come from the qualifier object, not from the object being referenced, so
    // an identifier can be qualified against a different object's location.
    DasObject schema = DasUtil.getSchemaObject(qualifier);
    DasObject catalog = DasUtil.getCatalogObject(qualifier);
    // Only a routine with a package name adds a package level: for a routine in package P, pkgName
    // is P and the package object is the routine's database parent. Every other qualifier leaves
    // both null and gets schema and catalog qualification only.
    String pkgName = qualifier instanceof DasRoutine dasRoutine ? dasRoutine.getPackageName() : null;
    DasObject pkg = pkgName == null ? null : qualifier.getDbParent();
    return builder.qualifiedRef(object, identifier, schema, DasUtil.getName(schema), catalog, DasUtil.getName(catalog), pkg, pkgName);
  }

  public boolean supportsCorrelatedSubQuery() {
    return true;
  }

  @Override
  public @NotNull String getBinaryLiteralString(@NotNull byte @NotNull [] binaryData) {
    // The bytes become hex digits inside a BLOB cast of a hex string literal; two bytes yield four
    // digits, as in BLOB(x'....').
    return "BLOB(x'" + DialectUtils.toHexString(binaryData) + "')";
  }

  @Override
  protected @NotNull DdlBuilder appendLimit(@NotNull DdlBuilder builder,
                                            @Nullable DatabaseSystem system,
                                            int rows) {
    // Row limits are written with the fetchFirst clause helper, given the row count whatever
    // database system is passed.
    return fetchFirst(builder, rows);
  }
}
