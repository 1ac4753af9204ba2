package com.intellij.database.dialects;

import com.intellij.database.DatabaseMessages;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.database.vfs.SearchPath;
import com.intellij.database.view.editors.DatabaseEditorCapabilities;
import com.intellij.openapi.util.text.StringUtil;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Abstract base for dialects of this family; a subclass supplies the constructor's model, type,
 * keyword and casing helpers and implements sqlAlterColumnTypeAndNullable.
 */
public abstract class AbstractTransactSqlDialect extends AbstractDatabaseDialect implements DatabaseDialect {
  protected AbstractTransactSqlDialect(MetaModel model, TypeHelper helper, KeywordHelper keywords, Casing casing) {
    super(model, helper, keywords, casing);
  }

  @Override
  public char closeQuote() {
    return ']';
  }

  @Override
  public char openQuote() {
    return '[';
  }

  @Override
  protected String quoteIdentifierUnconditionally(@NotNull String identifier) {
    // Names without brackets are wrapped directly, so order becomes [order]; a name holding [ or ]
    // goes to the superclass quoting instead of being wrapped as is.
    return StringUtil.containsAnyChar(identifier, "[]") ? super.quoteIdentifierUnconditionally(identifier) : '[' + identifier + ']';
  }

  /**
   * Called by sqlAlterColumnDefinition only when type or nullability differs; forceOutputType is
   * true exactly when the type differs, so an implementation may omit the type when only
   * nullability changed.
   */
  @NotNull
  public abstract DdlBuilder sqlAlterColumnTypeAndNullable(@NotNull DdlBuilder builder, @NotNull DasColumn to, boolean forceOutputType);


  @Override
  @NotNull
  public DdlBuilder sqlAlterColumnDefinition(@NotNull DdlBuilder builder, @NotNull DasColumn from, @NotNull DasColumn to, boolean forceOutputType) {
    // The count taken before any output lets the final check tell whether any statement was added.
    int statementCount = builder.getStatements().size();

    // Order is rename, default, type and nullability, comment, auto-increment, each ending its own
    // statement. In this class the default, comment and auto-increment builders throw, so a
    // difference in any of those raises UnsupportedOperationException unless a subclass overrides
    // the builder.
    if (!isSameName(from, to)) sqlAlterColumnName(builder, from, to.getName()).newStatement();
    if (!isSameDefault(from, to)) sqlAlterColumnDefault(builder, to).newStatement();

    // A type change forces the type into the output; a nullability-only change passes false.
    boolean forceOutputType2 = !isSameType(from, to);
    if (forceOutputType2 || !isSameNullability(from, to)) sqlAlterColumnTypeAndNullable(builder, to, forceOutputType2).newStatement();

    if (!isSameComment(from, to)) sqlAlterColumnComment(builder, to).newStatement();

    if (!isSameAutoInc(from, to)) sqlAddColumnAutoIncrement(builder, to).newStatement();


    // nothing was emitted but output is forced: emit a rename statement
    if (builder.getStatements().size() == statementCount && forceOutputType) {
      // The column is renamed to its target name, which matches its current name here, so a forced
      // call still yields exactly one statement.
      sqlAlterColumnName(builder, from, to.getName()).newStatement();
    }
    return builder;
  }

  @Override
  @NotNull
  protected DatabaseEditorCapabilities.ForeignKeyEditorCaps getForeignKeyEditorCaps(boolean existing) {
    // New keys are always editable; an existing key is editable only if it can be dropped and
    // added again, and that one flag also gates both rule-action lists.
    boolean fkRecreateable = supportsAddForeignKey() && supportsDropForeignKey();
    return new DatabaseEditorCapabilities.ForeignKeyEditorCaps(
      DatabaseEditorCapabilities.Capability.available(!existing || fkRecreateable),
      DatabaseEditorCapabilities.Capability.UNAVAILABLE,
      DatabaseEditorCapabilities.ValuesCapability.unsupported(DasForeignKey.Deferrability.class),
      DatabaseEditorCapabilities.ValuesCapability.supported(!existing || fkRecreateable, DasForeignKey.RuleAction.values()),
      DatabaseEditorCapabilities.ValuesCapability.supported(!existing || fkRecreateable, DasForeignKey.RuleAction.values()));
  }

  @Override
  public boolean isValidPlainIdentifier(@NotNull String name) {
    // An empty name throws StringIndexOutOfBoundsException here, so callers must pass at least one
    // character.
    char c0 = name.charAt(0);
    // The first character must be a letter, _ or #, so #tmp passes and 1abc fails.
    if (!Character.isLetter(c0) && c0 != '_' && c0 != '#') {
      return false;
    }
    int len = name.length();
    for (int i = 1; i < len; i++) {
      char c = name.charAt(i);
      // Later characters may also be digits or $, so a-b fails at the dash; only names passing
      // every character check reach the superclass test.
      if (!Character.isLetterOrDigit(c) && c != '_' && c != '$' && c != '#') {
        return false;
      }
    }
    return super.isValidPlainIdentifier(name);
  }

  @Override
  public boolean supportsDropColumn() {
    return true;
  }

  @Override
  public boolean supportsColumnComment() {
    return false;
  }

  @NotNull
  public DdlBuilder sqlAlterColumnComment(@NotNull DdlBuilder builder, @NotNull DasColumn column) throws UnsupportedOperationException {
    // Always throws, matching supportsColumnComment returning false.
    throw new UnsupportedOperationException(DatabaseMessages.message("ddl.error.column.comment.alter", getDisplayName()));
  }

  @Override
  public boolean supportsAlterColumnNull() {
    return true;
  }


  @Override
  public boolean supportsRenameColumn() {
    return true;
  }

  @NotNull
  public DdlBuilder sqlAlterColumnName(@NotNull DdlBuilder builder, @NotNull DasColumn from, @NotNull String toName) {
    DasTable table = from.getTable();
    // Emits EXEC sp_rename '<table>.<column>', <new name>.
    builder.keyword("EXEC").space().ref(null, "sp_rename").space();
    // The qualified table and column text is rendered on a copy of the builder, so nothing is
    // appended to the real statement, and then becomes a single string literal argument.
    String ref = builder.copied().qualifiedRef(table).symbol(".").columnRef(from).getStatement();
    builder.literal(DbSqlUtil.getSqlDialect(this).asStringLiteral(ref));
    builder.symbol(",").space();
    builder.newName(toName);
    return builder;
  }

  @Override
  public boolean supportsAlterColumnType() {
    return true;
  }

  @Override
  public boolean supportsAlterColumnDefault() {
    return false;
  }

  @NotNull
  public DdlBuilder sqlAlterColumnDefault(@NotNull DdlBuilder builder, @NotNull DasColumn column) {
    // Always throws, matching supportsAlterColumnDefault returning false.
    throw new UnsupportedOperationException(DatabaseMessages.message("ddl.error.column.default.alter", getDisplayName()));
  }

  @Override
  @NotNull
  public DdlBuilder sqlDropPrimaryKey(@NotNull DdlBuilder builder, @NotNull DasTableKey pk) {
    return DialectUtils.getDropPrimaryKeySQL(builder, pk, true, false);
  }

  @Override
  protected void sqlParameter(@NotNull DdlBuilder builder, DasArgument parameter, boolean forceModeName) {
    DialectUtils.sqlParameter(builder, parameter, forceModeName, 2, false);
  }


  public String[] getIndexAccessMethodsTypes() {
    // Each call returns a new array, so a caller may change it without affecting later calls.
    return new String[]{"UNIQUE", "NON-UNIQUE"};
  }

  public String[] getIndexStorageOptions() {
    return new String[]{"NONCLUSTERED", "CLUSTERED"};
  }

  @Override
  @NotNull
  public DdlBuilder sqlAddColumnAutoIncrement(@NotNull DdlBuilder builder, @NotNull DasColumn column) {
    // Always throws; auto-increment is only expressed when a column is defined or added, through
    // the IDENTITY keyword.
    throw new UnsupportedOperationException(DatabaseMessages.message("ddl.error.add.auto.increment", getDisplayName()));
  }


  @Override
  @NotNull
  public DdlBuilder sqlAddForeignKey(@NotNull DdlBuilder builder, @NotNull DasForeignKey keyInfo, boolean createBash, boolean disableConstraints) {
    // Constraint-name quoting is turned off while the foreign key SQL is generated and restored on
    // the builder that call returns.
    builder.suppressQuoteConstraints(true);
    DdlBuilder tail = DialectUtils.getAddForeignKeyConstraintSQL(builder, keyInfo, false, false, this);
    return tail.suppressQuoteConstraints(false);
  }

  @Override
  @NotNull
  public DdlBuilder sqlDefineForeignKey(@NotNull DdlBuilder builder, DasForeignKey info, boolean updateDefinition) {
    // Foreign keys are always written as not deferrable, in line with the editor capabilities
    // reporting deferrability as unsupported.
    return DialectUtils.foreignKeyTail(builder, info, DasForeignKey.Deferrability.NOT_DEFERRABLE, false, null, null);
  }

  @Override
  @NotNull
  public DdlBuilder sqlDefineColumn(@NotNull DdlBuilder builder, DasColumn column, boolean multipleKeys) {
    super.sqlDefineColumn(builder, column, multipleKeys);
    return DasUtil.isAutoGenerated(column) ? builder.space().keyword("IDENTITY") : builder;
  }

  @Override
  public boolean supportsCreateDatabase() {
    return true;
  }

  @Override
  public boolean supportsRenameSchema() {
    return false;
  }

  @Override
  @NotNull
  public DdlBuilder sqlAddUniqueConstraint(@NotNull DdlBuilder builder,
                                           @NotNull DasTable table,
                                           @Nullable DasObject constraint,
                                           @NotNull String constraintName,
                                           @NotNull List<DasColumn> columns) {
    // Produces ALTER TABLE <table> ADD CONSTRAINT <name> UNIQUE (<columns>), with the name taken
    // from the constraint object when one is given.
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
  @NotNull
  public DdlBuilder sqlAlterSequence(@NotNull DdlBuilder builder,
                                     @NotNull DasTable sequence,
                                     @NotNull String increment,
                                     @NotNull String minimum,
                                     @NotNull String maximum,
                                     @NotNull String restart,
                                     @NotNull String cache,
                                     boolean cycle) {
    // Always throws, matching supportsAlterSequence returning false; the other sequence builders
    // below behave the same way.
    throw new UnsupportedOperationException(DatabaseMessages.message("ddl.error.alter.sequence", getDisplayName()));
  }

  @Override
  @NotNull
  public DdlBuilder sqlCreateIndex(@NotNull DdlBuilder builder,
                                   @NotNull DasIndex index,
                                   @NotNull String accessMethod,
                                   @NotNull String tablespace,
                                   @NotNull String constraints) {
    return DialectUtils.createIndex(builder, index, "");
  }

  @Override
  @NotNull
  public DdlBuilder sqlCreateSequence(@NotNull DdlBuilder builder,
                                      @NotNull DasTable sequence,
                                      @NotNull String increment,
                                      @NotNull String minimum,
                                      @NotNull String maximum,
                                      @NotNull String start,
                                      @NotNull String cache,
                                      boolean cycle) {
    throw new UnsupportedOperationException(DatabaseMessages.message("ddl.error.create.sequence", getDisplayName()));
  }

  @Override
  @NotNull
  public DdlBuilder sqlCreateView(@NotNull DdlBuilder builder, @NotNull DasTable view, @NotNull String definition, @NotNull String checkOption) {
    return DialectUtils.getCreateViewWithCheckOptionSQL(builder, view, definition, checkOption);
  }

  @Override
  @NotNull
  public DdlBuilder sqlDropConstraint(@NotNull DdlBuilder builder, @NotNull DasTable table, @Nullable DasObject constraint, @NotNull String constraintName) {
    return DialectUtils.getDropConstraintSQL(builder, table, constraint, constraintName);
  }

  @Override
  @NotNull
  public DdlBuilder sqlDropIndex(@NotNull DdlBuilder builder, @NotNull DasTable table, @Nullable DasIndex index, @NotNull String indexName, boolean force) {
    builder.keywords("DROP", "INDEX").space();
    DasObject schema = DasUtil.getSchemaObject(table);
    // The index is named through its table qualified by the table's schema, giving DROP INDEX
    // s.t.i for index i on table t in schema s.
    builder.qualifiedRef(table, table.getName(), schema, DasUtil.getName(schema), null, null, null, null).symbol(".").identifier(index, indexName);
    return builder;
  }

  @Override
  @NotNull
  public DdlBuilder sqlDropSequence(@NotNull DdlBuilder builder, @NotNull DasObject sequence, boolean force) {
    throw new UnsupportedOperationException(DatabaseMessages.message("ddl.error.drop.sequence", getDisplayName()));
  }

  @Override
  @NotNull
  public DdlBuilder sqlDropView(@NotNull DdlBuilder builder, @NotNull DasTable view, boolean force) {
    return DialectUtils.getDropViewSQL(builder, view, null);
  }

  @Override
  @NotNull
  public DdlBuilder sqlRenameTable(@NotNull DdlBuilder builder, @NotNull DasTable oldTable, @NotNull String newName) {
    // Same sp_rename form as the column rename, with only the qualified table as the quoted first
    // argument.
    builder.keyword("EXEC").space().ref(null, "sp_rename").space();
    String ref = builder.copied().qualifiedRef(oldTable).getStatement();
    builder.literal(DbSqlUtil.getSqlDialect(this).asStringLiteral(ref)).symbol(",").space();
    builder.newName(newName);
    return builder;
  }

  @Override
  @NotNull
  public DdlBuilder sqlRenameView(@NotNull DdlBuilder builder, @NotNull DasTable oldView, @NotNull String newName) {
    // Views use exactly the table rename statement.
    return sqlRenameTable(builder, oldView, newName);
  }

  @Override
  @NotNull
  public DdlBuilder sqlSequenceInformation(@NotNull DdlBuilder builder, @NotNull DasTable table) {
    throw new UnsupportedOperationException(DatabaseMessages.message("ddl.error.sequence.information", getDisplayName()));
  }

  @Override
  public boolean supportsTableInfo() {
    return true;
  }

  @Override
  public ObjectKind getSearchPathObjectKind() {
    return ObjectKind.DATABASE;
  }

  @Override
  public SearchPath tryToLoadSearchPath(@NotNull DatabaseSystem dbms, @NotNull DatabaseConnection connection) throws SQLException {
    // The alias a gives the map key read on the next line; a null value makes the method return
    // null rather than an empty path.
    Map<String, Object> row = DbImplUtil.resultRowAsMap(connection, "select db_name() as a");
    Object o = row.get("a");
    // A non-null name becomes a one-element DATABASE path, for example a current database sales
    // gives a path with the single entry sales.
    return o == null
           ? null
           : SearchPath.of(new ObjectPath(ObjectKind.DATABASE,Collections.singletonList(o.toString())));
  }

  @Override
  public String sqlSetSearchPath(@NotNull SearchPath path) {
    ObjectPath current = path.getCurrent();
    // Only a database can be switched to; any other kind of current path yields null and no
    // statement.
    if (current.kind != ObjectKind.DATABASE) return null;
    // The name is bracket-quoted as needed, so a database named my db gives use [my db].
    return String.format("use %s", quoteIdentifier(current.getName(), false, false));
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

  /**
   * Sequence support is off throughout, which keeps callers away from the sequence builders that
   * throw.
   */
  public boolean supportsAlterSequence() {
    return false;
  }

  @Override
  public boolean supportsAutoIncrement() {
    return true;
  }

  @Override
  public boolean supportsCheckOptionsForViews() {
    return true;
  }

  @Override
  public boolean supportsCreateIndex() {
    return true;
  }

  public boolean supportsCreateSequence() {
    return false;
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
  public boolean supportsDropSequence() {
    return false;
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
    return true;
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
    return false;
  }

  public boolean supportsSequenceInformation() {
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
  public boolean supportsViewDefinition() {
    return true;
  }

  @Override
  public boolean supportsProcedureDefinition() {
    return true;
  }

  public boolean supportsCorrelatedSubQuery() {
    return true;
  }

  @Override
  public boolean supportsDropType() {
    return true;
  }

  @Override
  @NotNull
  public String getBinaryLiteralString(byte @NotNull [] value) {
    // Binary values are written as 0x followed by the hex text DialectUtils produces for the
    // bytes.
    return "0x" + DialectUtils.toHexString(value);
  }

  @Override
  @NotNull
  public String getNullColumnString() {
    // The leading space lets the text be appended straight after a column type.
    return " NULL";
  }

  @Override
  @NotNull
  public DdlBuilder sqlAddColumn(@NotNull DdlBuilder builder, @NotNull DasColumn column, @NotNull Set<DasColumn.Attribute> attributeSet) {
    DialectUtils.getAddColumnSQL(builder, column, true, true, true);
    return DasUtil.isAutoGenerated(column) ? builder.space().keyword("IDENTITY") : builder;
  }

  @Override
  public boolean supportsLoadDatabaseList() {
    return true;
  }

  @Override
  @NotNull
  protected LimitPlace getPlaceForLimit(@Nullable DatabaseSystem dataSource) {
    // Row limits go at the start of the query rather than at its end.
    return LimitPlace.BEGIN;
  }

  @Override
  @NotNull
  protected DdlBuilder appendLimit(@NotNull DdlBuilder builder, @Nullable DatabaseSystem dataSource, int rows) {
    // The limit is written as a TOP clause carrying the requested row count, for example TOP 10
    // for 10 rows.
    return top(builder, "TOP", rows);
  }
}
