/*
 * Supplies MySQL behaviour to a dialect-neutral database layer. Identifiers are quoted with
 * backticks, and DDL text for views, columns, keys, indexes, comments and explain plans is built
 * from the model objects. Metadata is read over JDBC with SHOW statements, information_schema
 * queries and select database(). Most sql* methods append to the DdlBuilder they receive and
 * return that same builder, so callers can chain further output. The sequence generators throw
 * instead, and the supports* flags and editor capabilities report which operations the rest of the
 * tool may offer. Database-qualified names all come from one schema-or-catalog lookup, getDB, so
 * qualification is consistent across generated text and queries.
 */
package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.DatabaseMessages;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DataType;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.MetaModelImpl;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbTable;
import com.intellij.database.schemaEditor.generation.DdlOperations;
import com.intellij.database.schemaEditor.operations.mysql.MysqlDdlOperationsBuilder;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.JdbcUtil;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.database.vfs.SearchPath;
import com.intellij.database.view.editors.DatabaseEditorCapabilities;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.util.containers.ContainerUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MysqlDialect extends AbstractDatabaseDialect implements DatabaseDialect {
  /**
   * Parent-to-child object kinds. Views own columns only, tables also own indexes, keys, foreign
   * keys and triggers, and routines own arguments.
   */
  public static final MetaModel META_MODEL =
    MetaModelImpl.builder()
      .put(ObjectKind.ROOT, ObjectKind.SCHEMA)
      .put(ObjectKind.SCHEMA, ObjectKind.TABLE)
      .put(ObjectKind.SCHEMA, ObjectKind.VIEW)
      .put(ObjectKind.SCHEMA, ObjectKind.ROUTINE)
      .put(ObjectKind.TABLE, ObjectKind.COLUMN)
      .put(ObjectKind.TABLE, ObjectKind.INDEX)
      .put(ObjectKind.TABLE, ObjectKind.KEY)
      .put(ObjectKind.TABLE, ObjectKind.FOREIGN_KEY)
      .put(ObjectKind.TABLE, ObjectKind.TRIGGER)
      .put(ObjectKind.ROUTINE, ObjectKind.ARGUMENT)
      .put(ObjectKind.VIEW, ObjectKind.COLUMN)
      .build();
  /**
   * Shared instance for callers that need no separate dialect. The public constructor still allows
   * more instances.
   */
  @NotNull
  public static final MysqlDialect INSTANCE = new MysqlDialect();
  
  public MysqlDialect() {
    // Hands the meta model, the MySQL type and keyword helpers, and a casing built from two
    // lower-case settings to the base class.
    super(META_MODEL, new TypeHelper.MySQLTypeHelper(), new KeywordHelper.MysqlKeywords(), Casing.create(Case.LOWER, Case.LOWER));
  }

  @Override
  public @NotNull String getDisplayName() {
    return "MySQL";
  }

  @Override
  public @NotNull DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.MYSQL;
  }

  @Override
  public @NotNull Icon getIcon() {
    return AllIcons.Providers.Mysql;
  }

  @Override
  public char closeQuote() {
    // Both quote characters are the backtick, so a quoted name reads `name` on both sides.
    return '`';
  }

  @Override
  public char openQuote() {
    return '`';
  }

  @Override
  public boolean isValidPlainIdentifier(@NotNull String identifier) {
    // An empty name, or one starting with a digit, underscore or other non-letter, is rejected
    // before the loop. For example, "_a" and "1a" fail here.
    if (identifier.isEmpty() || !Character.isLetter(identifier.charAt(0))) {
      return false;
    }
    int len = identifier.length();
    for (int i = 0; i < len; ++i) {
      char c = identifier.charAt(i);
      // Letters, digits, '_' and '$' pass anywhere, and '#' passes after the first character.
      // "a#b" and "a$1" pass the loop, while "a-b" fails at '-'.
      if (!Character.isLetterOrDigit(c) && c != '_' && c != '$' && (i <= 0 || c != '#')) {
        return false;
      }
    }
    // A name that passes the character rules must still pass the base class check.
    return super.isValidPlainIdentifier(identifier);
  }

  // Views
  @Override
  public @NotNull DdlBuilder sqlCreateView(@NotNull DdlBuilder builder,
                                           @NotNull DasTable view,
                                           @NotNull String definition,
                                           @NotNull String checkOption) {
    // OR REPLACE makes this statement overwrite a view of the same name instead of failing.
    builder.keywords("CREATE", "OR", "REPLACE", "VIEW").space();
    builder.qualifiedRef(view).space();
    builder.keyword("AS").space();
    builder.plain(definition).space();
    // Any non-empty option produces the same plain WITH CHECK OPTION, and the option text itself
    // is never written. For example, "CASCADED" still yields WITH CHECK OPTION.
    if (!checkOption.isEmpty()) {
      builder.keyword("WITH").space();
      builder.keyword("CHECK OPTION");
    }
    return builder;
  }
  
  @Override
  public @NotNull DdlBuilder sqlDropView(@NotNull DdlBuilder builder, @NotNull DasTable view, boolean cascade) {
    return DialectUtils.getDropViewSQL(builder, view, cascade);
  }

  @Override
  public @NotNull DdlBuilder sqlRenameView(@NotNull DdlBuilder builder, @NotNull DasTable view, @NotNull String newName) {
    // Views are renamed with RENAME TABLE. The text written after the mark is extracted, passed
    // through stripQuotesFromIdentifier together with newName, and written back in its place.
    // finish then closes the mark.
    DdlBuilder.Marker mark = builder.mark();
    builder.keywords("RENAME", "TABLE").space()
      .qualifiedRef(view).space()
      .keyword("TO").space()
      .qualifiedRefOpt(view, newName);
    mark.replace(DialectUtils.stripQuotesFromIdentifier(this, newName, mark.extract()));
    mark.finish();
    return builder;
  }

  @Override
  public Pair<String, DbImplUtil.ConcatenationProps> sqlViewDefinition(final @NotNull DasObject element) {
    // Looks up the view body by name and schema in information_schema.views. Both values are
    // escaped with escapeStr before they go inside the single-quoted literals, and the result is
    // read without concatenation.
    return Pair.create("SELECT view_definition FROM information_schema.views WHERE table_name = '" +
                       DbImplUtil.escapeStr(element.getName()) +
                       "' AND table_schema = '" +
                       DbImplUtil.escapeStr(getDBName(element)) +
                       "'", DbImplUtil.ConcatenationProps.NO_CONCAT);
  }

  // Procedures
  @Override
  public boolean supportsProcedureDefinition() {
    return true;
  }

  @Override
  public @NotNull Pair<String, DbImplUtil.ConcatenationProps> sqlProcedureDefinition(@NotNull DasRoutine element) {
    // Same lookup pattern as the view definition, but against information_schema.routines by
    // routine name and schema.
    return Pair.create(
      "SELECT routine_definition FROM information_schema.routines WHERE routine_name = '" +
      DbImplUtil.escapeStr(element.getName()) +
      "' " +
      "AND routine_schema = '" +
      DbImplUtil.escapeStr(getDBName(element))
      + "'", DbImplUtil.ConcatenationProps.NO_CONCAT);
  }

  @Override
  public @NotNull String tryToLoadProcedureDefinition(final @NotNull DasRoutine procedure, final @NotNull DatabaseConnection connection)
    throws Exception{
    // The enum name of the routine kind becomes the object keyword, so the query reads SHOW CREATE
    // followed by that name and the qualified routine reference.
    String type = procedure.getRoutineKind().name();
    String query = new DdlBuilder().withDialect(this).qualifyReferences(true)
      .keywords("SHOW", "CREATE", type).space()
      .qualifiedRef(procedure).getStatement();
    Statement statement = connection.createStatement();
    try {
      ResultSet rs = statement.executeQuery(query);
      try {
        String result = "";
        // Only the first row is read. If the query returns no row, the method returns an empty
        // string.
        if (rs.next()) {
          DdlBuilder builder = new DdlBuilder().withDialect(this).qualifyReferences(true).splitStatements(true);
          // The result is a drop statement for the routine followed by the create text in column 3
          // of the row. splitStatements keeps them as separate statements, which sqlConcat then
          // joins into one string.
          sqlDropProcedure(builder, procedure).newStatement().plain(rs.getString(3));
          result = DialectUtils.sqlConcat(builder.getStatements());
        }
        return result;
      }
      finally {
        // The ResultSet is closed here and the Statement below, on every path, including when an
        // exception is thrown.
        JdbcUtil.closeResultSetSafe(rs);
      }
    }
    finally {
      statement.close();
    }
  }

  public boolean supportsCreateView() {
    return true;
  }

  @Override
  public boolean supportsDropView() {
    return true;
  }

  public boolean supportsProduct(@Nullable String databaseProductName, @NotNull String databaseProductVersion) {
    // The product name is trimmed and lower-cased with an English locale before the prefix test,
    // and only versions starting with "5" match. For example, " MySQL" with "5.7.30" gives true,
    // "8.0.1" gives false, and a null name gives false.
    if (databaseProductName != null && databaseProductName.trim().toLowerCase(Locale.ENGLISH).startsWith("mysql")) {
      return databaseProductVersion.startsWith("5");
    }
    return false;
  }

  @Override
  public boolean supportsRenameView() {
    return true;
  }

  @Override
  public boolean supportsViewDefinition() {
    return true;
  }

  @Override
  public boolean supportsCheckOptionsForViews() {
    return true;
  }

  @Override
  public boolean supportsAlterColumnDefault() {
    return true;
  }
  
  /**
   * Writes the clauses in a fixed order: type, nullability, auto_increment, default, then comment.
   * It is used for the tail of MODIFY and CHANGE statements.
   */
  public @NotNull DdlBuilder sqlAppendColumnDefinition(final @NotNull DdlBuilder builder, final @NotNull DasColumn to) {
    builder.type(to);
    DialectUtils.addNullabilityClause(builder, to, false);
    // A column with no table yields an empty attribute set, so no auto_increment is written for
    // it.
    Set<DasColumn.Attribute> attr = ContainerUtil.notNullize(to.getTable() == null ? null : to.getTable().getColumnAttrs(to));
    if (attr.contains(DasColumn.Attribute.AUTO_GENERATED)) {
      builder.space().keyword("auto_increment");
    }
    DialectUtils.addDefaultClauseIfNeeded(builder, to, "DEFAULT");
    DialectUtils.addCommentClauseIfNeeded(builder, to, DbSqlUtil.getSqlDialect(this));
    return builder;
  }
  
  // Columns
  @Override
  public @NotNull DdlBuilder sqlAlterColumnDefinition(@NotNull DdlBuilder builder,
                                                      @NotNull DasColumn from,
                                                      @NotNull DasColumn to,
                                                      boolean forceOutput) {
    // Name and default changes are tracked separately. Type, nullability, comment and
    // auto-increment changes are folded into one flag, because any of them needs a full
    // redefinition.
    boolean changedName = !isSameName(from, to);
    boolean changedDefault = !isSameDefault(from, to);
    boolean changeOther = !isSameType(from, to);
    changeOther |= !isSameNullability(from, to);
    changeOther |= !isSameComment(from, to);
    changeOther |= !isSameAutoInc(from, to);
    // When nothing differs and forceOutput is false, the builder is returned untouched.
    if (changeOther || changedDefault || changedName || forceOutput) {
      // If only the default changed, the shorter default-only statement from DialectUtils is used
      // instead of redefining the column.
      if (changedDefault && !changeOther && !changedName) {
        return DialectUtils.getColumnDefaultAlterOrDropSQL(builder, to);
      }
      builder.keywords("ALTER", "TABLE").space()
        .qualifiedRef(from.getTable()).space();
      // MODIFY keeps the old name, and CHANGE names the old column and then the new one. Both are
      // followed by the complete target definition, because these clauses replace the whole column
      // definition. An omitted attribute would otherwise be lost.
      if (!changedName) {
        builder.keyword("MODIFY").space().columnRef(from);
      }
      else {
        builder.keyword("CHANGE").space().columnRef(from).space().columnRef(to);
      }
      sqlAppendColumnDefinition(builder.space(), to);
    }
    return builder;
  }

  @Override
  public boolean supportsColumnComment() {
    return true;
  }

  @Override
  public boolean supportsTableComment() {
    return true;
  }

  @Override
  public boolean supportsDropColumn() {
    return true;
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
  public boolean supportsAlterColumnType() {
    return true;
  }

  // Foreign keys
  @Override
  public @NotNull DdlBuilder sqlDropForeignKey(@NotNull DdlBuilder builder,
                                               @NotNull DasTable table,
                                               @Nullable DasForeignKey fk,
                                               @NotNull String fkName) {
    // Produces ALTER TABLE <table> DROP FOREIGN KEY <name>. The reference is built from the key
    // object and fkName through constraintRef.
    builder.keywords("ALTER", "TABLE").space();
    builder.qualifiedRef(table).space();
    builder.keywords("DROP", "FOREIGN", "KEY").space();
    builder.constraintRef(fk, fkName);
    return builder;
  }

  public String[] getIndexAccessMethodsTypes() {
    // Each call returns a new array, so callers may change it freely.
    return new String[]{"UNIQUE", "FULLTEXT", "SPATIAL"};
  }

  public String[] getIndexStorageOptions() {
    return new String[]{"BTREE", "HASH"};
  }

  @Override
  public @NotNull DdlBuilder sqlAddColumnAutoIncrement(@NotNull DdlBuilder builder, @NotNull DasColumn column) {
    // The mark covers the whole statement so that stripQuotesFromIdentifier, given the column
    // name, can rewrite it after it is written.
    DdlBuilder.Marker m = builder.mark();
    builder.keywords("ALTER", "TABLE").space();
    builder.qualifiedRef(column.getTable());
    builder.space().keyword("MODIFY").space();
    builder.columnRef(column).space();
    // The column is redefined with a fixed BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, whatever
    // type it had before.
    builder.keywords("BIGINT", "NOT", "NULL", "AUTO_INCREMENT", "PRIMARY", "KEY");
    m.replace(DialectUtils.stripQuotesFromIdentifier(this, column.getName(), m.extract()));
    m.finish();
    return builder;
  }

  @Override
  public @NotNull DdlBuilder sqlAddColumn(@NotNull DdlBuilder builder,
                                          @NotNull DasColumn column,
                                          @NotNull Set<DasColumn.Attribute> attrs) {
    // Quote suppression is switched on only for the shared add-column text and switched off right
    // after it. The comment and key keywords are therefore written with the builder's normal
    // setting.
    builder.suppressQuoteConstraints(true);
    DialectUtils.getAddColumnSQL(builder, column, true, true, true).suppressQuoteConstraints(false);
    DialectUtils.addCommentClauseIfNeeded(builder, column, DbSqlUtil.getSqlDialect(this));
    // AUTO_GENERATED takes precedence over PRIMARY_KEY and adds both the key and AUTO_INCREMENT. A
    // column with only PRIMARY_KEY gets just PRIMARY KEY, and a column with neither gets no extra
    // clause. These keywords follow any comment clause.
    if (attrs.contains(DasColumn.Attribute.AUTO_GENERATED)) {
      builder.space().keywords("PRIMARY", "KEY", "AUTO_INCREMENT");
    }
    else if (attrs.contains(DasColumn.Attribute.PRIMARY_KEY)) {
      builder.space().keywords("PRIMARY", "KEY");
    }
    return builder;
  }

  @Override
  public @NotNull DdlBuilder sqlDefineColumn(final @NotNull DdlBuilder builder, final DasColumn column, final boolean singlePk){
    super.sqlDefineColumn(builder, column, singlePk);
    DialectUtils.addCommentClauseIfNeeded(builder, column, DbSqlUtil.getSqlDialect(this));
    return DasUtil.isAutoGenerated(column) ? builder.space().keyword("AUTO_INCREMENT") : builder;
  }

  @Override
  public boolean supportsSystemViewDefinition() {
    return false;
  }
  
  @Override
  public @NotNull DdlBuilder sqlDropProcedure(@NotNull DdlBuilder builder, @NotNull DasRoutine procedure) {
    return DialectUtils.sqlDropProcedure(builder, procedure, true);
  }
  
  @Override
  public @NotNull DdlBuilder sqlAddForeignKey(@NotNull DdlBuilder builder,
                                              @NotNull DasForeignKey keyInfo,
                                              boolean matchFull,
                                              boolean autoFKIndex) {
    // The matchFull flag is not passed on. Quote suppression covers only the generated constraint
    // text.
    builder.suppressQuoteConstraints(true);
    return DialectUtils.getAddForeignKeyConstraintSQL(builder, keyInfo, false, autoFKIndex, this)
      .suppressQuoteConstraints(false);
  }

  @Override
  public @NotNull DdlBuilder sqlDefineForeignKey(@NotNull DdlBuilder builder, DasForeignKey info, boolean matchFull) {
    // Foreign key tails are always written as NOT_DEFERRABLE, whatever matchFull is.
    return DialectUtils.foreignKeyTail(builder, info, DasForeignKey.Deferrability.NOT_DEFERRABLE, false, null, null);
  }
  
  
  @Override
  protected @NotNull DdlOperations getDdlOperations() {
    // Builds a new operations set on each call, tied to this dialect.
    return new MysqlDdlOperationsBuilder(this).build();
  }
  
  @Override
  protected @NotNull DatabaseEditorCapabilities.TableEditorCaps getTableEditorCaps(boolean existing) {
    // For a new table (existing false), every "!existing || ..." term is true, so all add and drop
    // actions are allowed. For an existing table, they follow the supports* flags. The arguments
    // are positional, so their order must match the constructor. Column, key, index and foreign
    // key caps are each passed twice: first for new objects, then for the current state.
    return new DatabaseEditorCapabilities.TableEditorCaps(DatabaseEditorCapabilities.Capability.available(!existing || supportsRenameTable()),
                               DatabaseEditorCapabilities.Capability.supported(supportsTableComment()),
                               DatabaseEditorCapabilities.ListCapability.get(true, true, !existing || supportsAddColumn(), !existing || supportsDropColumn()),
                               DatabaseEditorCapabilities.ListCapability.get(supportsIndexes(), false, !existing || supportsCreateIndex(), !existing || supportsDropIndex()),
                               DatabaseEditorCapabilities.ListCapability.get(true, false, !existing || supportsAddForeignKey(), !existing || supportsDropForeignKey()),
                               DatabaseEditorCapabilities.ListCapability.get(true, false, !existing || supportsAddPrimaryKey(), !existing || supportsDropPrimaryKey()),
                               DatabaseEditorCapabilities.ListCapability.get(true, false, !existing || supportsAddUniqueConstraint(), !existing || supportsDropConstraint()),
                               DatabaseEditorCapabilities.ListCapability.get(true, false, !existing || supportsAddUniqueConstraint(), !existing || supportsDropConstraint()),
                               getColumnEditorCaps(false), getColumnEditorCaps(existing),
                               getKeyEditorCaps(false), getKeyEditorCaps(existing),
                               getIndexEditorCaps(false), getIndexEditorCaps(existing),
                               getForeignKeyEditorCaps(false), getForeignKeyEditorCaps(existing)
    );
  }

  @Override
  protected @NotNull DatabaseEditorCapabilities.ForeignKeyEditorCaps getForeignKeyEditorCaps(boolean existing) {
    // Existing foreign keys count as editable only when they can be both dropped and added again.
    // Both flags are true in this dialect.
    boolean fkRecreateable = supportsAddForeignKey() && supportsDropForeignKey();
    return new DatabaseEditorCapabilities.ForeignKeyEditorCaps(
                              DatabaseEditorCapabilities.Capability.available(!existing || fkRecreateable),
                              DatabaseEditorCapabilities.Capability.UNAVAILABLE,
                              DatabaseEditorCapabilities.ValuesCapability.unsupported(DasForeignKey.Deferrability.class),
                              DatabaseEditorCapabilities.ValuesCapability.supported(!existing || fkRecreateable, DasForeignKey.RuleAction.values()),
                              DatabaseEditorCapabilities.ValuesCapability.supported(!existing || fkRecreateable, DasForeignKey.RuleAction.values()));
  }
  
  @Override
  public @NotNull DdlBuilder sqlAddUniqueConstraint(@NotNull DdlBuilder builder,
                                                    @NotNull DasTable table,
                                                    @Nullable DasObject constraint,
                                                    @NotNull String constraintName,
                                                    @NotNull List<DasColumn> columns) {
    builder.keywords("ALTER", "TABLE").space();
    builder.qualifiedRef(table);
    builder.space().keyword("ADD").space();
    // An empty constraint name leaves out the CONSTRAINT clause, so the statement adds an unnamed
    // UNIQUE constraint.
    if (!constraintName.isEmpty()) {
      builder.keyword("CONSTRAINT").space().constraintRef(constraint, constraintName).space();
    }
    builder.keyword("UNIQUE").space();
    builder.symbol("(");
    DialectUtils.appendColumnList(builder, columns);
    builder.symbol(")");
    return builder;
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
    // Sequences are not supported. This and the other sequence generators throw a localized
    // UnsupportedOperationException, so callers must check the sequence supports* flags first.
    throw new UnsupportedOperationException(DatabaseMessages.message("ddl.error.alter.sequence", getDisplayName()));
  }

  @Override
  public @NotNull DdlBuilder sqlCreateIndex(@NotNull DdlBuilder builder,
                                            @NotNull DasIndex index,
                                            @NotNull String accessMethod,
                                            @NotNull String tablespace,
                                            @NotNull String constraints) {
    builder.keyword("CREATE").space();
    // An empty access method, or "default" in any case, falls back to UNIQUE for unique indexes.
    // Any other value is written as given, and no separate UNIQUE is added. For example,
    // "FULLTEXT" on a unique index yields CREATE FULLTEXT INDEX. The English locale keeps the
    // lower-casing independent of the default locale.
    if (!accessMethod.isEmpty() && !accessMethod.toLowerCase(Locale.ENGLISH).equals("default")) {
      builder.keyword(accessMethod).space();
    }
    else if (index.isUnique()) {
      builder.keyword("UNIQUE").space();
    }
    builder.keyword("INDEX").space();
    // The index name is written as a bare identifier, while the table reference after ON is
    // qualified.
    builder.identifier(index.getName()).space();
    builder.keyword("ON").space();
    builder.qualifiedRef(index.getTable()).space();
    DialectUtils.columnList(builder, index);
    return builder;
  }

  @Override
  public @NotNull String getTypeName(@NotNull DataType dataType) {
    // A JDBC type code of 0 means no driver type is known, so the specification text is returned
    // as it is.
    if (dataType.jdbcType == 0) return dataType.getSpecification();

    final String typeName = dataType.typeName;
    final int jdbcType = dataType.jdbcType;
    final int precision = dataType.getPrecision();
    final int scale = dataType.getScale();
    // Each of these cases needs an exact match of the driver type name, JDBC code, precision and
    // scale, and maps it to a lower-case name without a size. For example, DATETIME reported as
    // TIMESTAMP with precision 19 and scale 0 gives "datetime". A DATETIME with precision 23 does
    // not match and goes to the base class.
    if ("DOUBLE".equals(typeName) && jdbcType == Types.DOUBLE && precision == 22 && scale == 0) {
      return "double";
    }
    if ("MEDIUMINT".equals(typeName) && jdbcType == Types.INTEGER && precision == 7 && scale == 0) {
      return "mediumint";
    }
    if ("MEDIUMINT UNSIGNED".equals(typeName) && jdbcType == Types.INTEGER && precision == 7 && scale == 0) {
      return "mediumint unsigned";
    }
    if ("MEDIUMBLOB".equals(typeName) && jdbcType == Types.LONGVARBINARY && precision == 16777215 && scale == 0) {
      return "mediumblob";
    }
    if ("TINYBLOB".equals(typeName) && jdbcType == Types.BINARY && precision == 255 && scale == 0) {
      return "tinyblob";
    }
    if ("DATETIME".equals(typeName) && jdbcType == Types.TIMESTAMP && precision == 19 && scale == 0) {
      return "datetime";
    }
    String res = super.getTypeName(dataType);
    // Restores the signedness if the base name dropped it. For example, typeName "INT UNSIGNED"
    // with a base result of "int" gives "int unsigned". A result that already ends in "unsigned"
    // is left alone.
    if (StringUtil.endsWithIgnoreCase(typeName, "unsigned") && !StringUtil.endsWithIgnoreCase(res, "unsigned")) {
      return res + " unsigned";
    }
    return res;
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
    throw new UnsupportedOperationException(DatabaseMessages.message("ddl.error.create.sequence", getDisplayName()));
  }

  @Override
  public @NotNull DdlBuilder sqlDropConstraint(@NotNull DdlBuilder builder,
                                               @NotNull DasTable table,
                                               @Nullable DasObject constraint,
                                               @NotNull String constraintName) {
    // Constraints are dropped through the same DROP INDEX ... ON form as indexes, with cascade
    // false.
    return sqlDropIndexImpl(builder, table, constraint, constraintName, false);
  }

  @Override
  public @NotNull DdlBuilder sqlDropIndex(@NotNull DdlBuilder builder,
                                          @NotNull DasTable table,
                                          @Nullable DasIndex index,
                                          @NotNull String indexName,
                                          boolean cascade) {
    return sqlDropIndexImpl(builder, table, index, indexName, cascade);
  }

  private static @NotNull DdlBuilder sqlDropIndexImpl(@NotNull DdlBuilder builder,
                                                      @NotNull DasTable table,
                                                      @Nullable DasObject index,
                                                      @NotNull String indexName,
                                                      boolean cascade) {
    builder.keyword("DROP").space().keyword("INDEX");
    builder.space();
    // The table's namespace is the default schema only while the index reference is written. It is
    // popped right after, so the table reference after ON is written with the builder's previous
    // default.
    builder.pushDefaultSchema(DasUtil.getNamespace(table));
    builder.qualifiedRefOpt(index, table, indexName)
      .popDefaultSchema();
    builder.space().keyword("ON").space().qualifiedRef(table);
    return builder;
  }

  @Override
  public @NotNull DdlBuilder sqlDropSequence(@NotNull DdlBuilder builder, @NotNull DasObject sequence, boolean cascade) {
    throw new UnsupportedOperationException(DatabaseMessages.message("ddl.error.drop.sequence", getDisplayName()));
  }

  @Override
  public @NotNull DdlBuilder sqlRenameTable(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String newName) {
    DialectUtils.getRenameTableSQL(builder, table, newName);
    return builder;
  }

  @Override
  public @NotNull DdlBuilder sqlSequenceInformation(@NotNull DdlBuilder builder, @NotNull DasTable sequence) {
    throw new UnsupportedOperationException(DatabaseMessages.message("ddl.error.sequence.information", getDisplayName()));
  }

  @Override
  public boolean supportsTableDefinition() {
    return true;
  }

  @Override
  public @NotNull Pair<String, DbImplUtil.ConcatenationProps> sqlTableDefinition(@NotNull DasObject element) {
    // qualifyReferences makes the SHOW CREATE TABLE target carry its database qualifier.
    final DdlBuilder builder = new DdlBuilder().withDialect(this).qualifyReferences(true);
    return Pair.create("SHOW CREATE TABLE " +
                       builder.qualifiedRef(element).getStatement(), DbImplUtil.ConcatenationProps.NO_CONCAT);
  }

  @Override
  public boolean supportsTableInfo() {
    return true;
  }

  @Override
  public @NotNull Map<String, Object> tryToLoadTableInfo(@NotNull DbTable element,
                                                         @NotNull DatabaseConnection connection) throws Exception {
    // Reads one row of SHOW TABLE STATUS, with the table name escaped inside the LIKE literal and
    // the database name inside backticks. The four name pairs are passed in order to
    // resultRowAsMap.
    return DbImplUtil.resultRowAsMap(connection,
                                     String.format("show table status from `%s` like '%s'",
                                                   getDBName(element),
                                                   DbImplUtil.escapeStr(element.getName())), 
                                     "TABLE_ROWS", "rows", 
                                     "ENGINE", "engine",
                                     "TABLE_COLLATION", "collation",
                                     "CREATE_TIME", "created");
  }

  @Override
  public @NotNull String tryToLoadTableDefinition(final @NotNull DasTable table, final @NotNull DatabaseConnection connection)
    throws Exception {
    Pair<String, DbImplUtil.ConcatenationProps> pair = sqlTableDefinition(table);
    // Column 2 of the SHOW CREATE TABLE row holds the statement text, so that column is read.
    return DbImplUtil.concatStringResults(connection, this, pair.first, 2, pair.second);
  }

  @Override
  public SearchPath tryToLoadSearchPath(@NotNull DatabaseSystem system, @NotNull DatabaseConnection connection) throws SQLException {
    // Asks the server for the current database. A null or empty answer, such as when no database
    // is selected, gives a null search path. Otherwise the path holds one schema.
    String s = DbImplUtil.concatStringResults(connection, this, "select database()", 1, DbImplUtil.ConcatenationProps.NO_CONCAT);
    return StringUtil.isEmpty(s) ? null : SearchPath.of(new ObjectPath(ObjectKind.SCHEMA, Collections.singletonList(s)));
  }

  @Override
  public String sqlSetSearchPath(@NotNull SearchPath path) {
    ObjectPath current = path.getCurrent();
    // Only a schema can be made current with USE. Any other kind of current path returns null, and
    // no statement is produced.
    if (current.kind != ObjectKind.SCHEMA) return null;
    return String.format("use %s", quoteIdentifier(current.getDisplayName(), false, false));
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
    return false;
  }

  @Override
  public boolean supportsAutoIncrement() {
    return true;
  }

  @Override
  public boolean supportsInlineAddPrimaryKey() {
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

  @Override
  public boolean supportsDropSchema() {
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

  public boolean supportsSequence() {
    return false;
  }

  public boolean supportsSequenceInformation() {
    return false;
  }

  public boolean supportsTablespace() {
    return true;
  }

  @Override
  public boolean supportsAddColumn() {
    return true;
  }
  
  private static @NotNull String getDBName(@NotNull DasObject qualifier) {
    // Returns the name of the database object chosen by getDB.
    return DasUtil.getName(getDB(qualifier));
  }
  
  private static @Nullable DasObject getDB(@NotNull DasObject qualifier) {
    DasObject schema = DasUtil.getSchemaObject(qualifier);
    // A schema with a non-empty name is preferred. Otherwise the catalog is used, which may be
    // null. Every query and reference in this class that needs a database name goes through this
    // choice.
    return schema != null && !StringUtil.isEmpty(schema.getName()) ? schema : DasUtil.getCatalogObject(qualifier);
  }

  @Override
  public @NotNull DdlBuilder qualifiedIdentifier(final DdlBuilder builder,
                                                 final @NotNull String identifier,
                                                 final @Nullable DasObject object,
                                                 final @NotNull DasObject qualifier) {
    DasObject db = getDB(qualifier);
    // Qualifies only with the database object from getDB. The remaining qualifier slots are passed
    // as null, giving at most a database.name reference.
    return builder.qualifiedRef(object, identifier, db, DasUtil.getName(db), null, null, null, null);
  }

  public boolean supportsCorrelatedSubQuery() {
    return true;
  }

  @Override
  public boolean supportsSubSecondTimestamps() {
    return false;
  }

  @Override
  public @NotNull DdlBuilder sqlDropColumn(@NotNull DdlBuilder builder, @NotNull DasColumn column) throws UnsupportedOperationException {
    // Quote suppression is on only while the base class writes the drop text.
    builder.suppressQuoteConstraints(true);
    return super.sqlDropColumn(builder, column).suppressQuoteConstraints(false);
  }

  @Override
  public @NotNull DdlBuilder sqlAddPrimaryKey(@NotNull DdlBuilder builder, @NotNull DasTableKey pk) {
    builder.suppressQuoteConstraints(true);
    builder.keyword("ALTER").space().keyword("TABLE").space();
    builder.qualifiedRef(pk.getTable());
    // No constraint name is written, only ADD PRIMARY KEY with the key's column list. Quote
    // suppression is switched off again on return.
    builder.space().keywords("ADD", "PRIMARY", "KEY").space();
    DialectUtils.columnList(builder, pk);
    return builder.suppressQuoteConstraints(false);
  }

  @Override
  public @NotNull String getBinaryLiteralString(final byte @NotNull [] binaryData) {
    // Binary data is written as a hex literal: "0x" followed by the hex digits that DialectUtils
    // produces for the bytes.
    return "0x" + DialectUtils.toHexString(binaryData);
  }

  @Override
  public boolean supportsCommonTableExpression() {
    return false;
  }

  @Override
  public @NotNull DdlBuilder sqlExplainPlan(@NotNull DdlBuilder builder, @NotNull String statement, boolean analyze)
    throws UnsupportedOperationException, IllegalArgumentException {
    // The analyze variant is refused. Otherwise the statement text is appended unchanged after
    // "explain extended".
    if (analyze) throw new UnsupportedOperationException("MYSQL does not support EXPLAIN ANALYZE");
    builder.keywords("explain", "extended").space();
    builder.plain(statement);
    return builder;
  }

  @Override
  public boolean supportsLoadDatabaseList() {
    return true;
  }

  @Override
  public @NotNull List<String> tryToLoadDatabaseList(@NotNull DatabaseConnection connection) throws SQLException {
    // Each row of SHOW DATABASES is read as one string in the returned list.
    return DbImplUtil.executeAndGetResult(connection, "SHOW DATABASES", DbImplUtil.RS_AS_STRING_LIST);
  }

  @Override
  public DdlBuilder sqlAlterObjectComment(final @NotNull DdlBuilder builder, final @NotNull DasObject object) {
    // Table comments are set with ALTER TABLE ... COMMENT = literal, built by the SQL language
    // dialect. A null comment becomes an empty string literal, which clears the comment. Other
    // kinds of object go to the base class.
    if (object.getKind() == ObjectKind.TABLE) {
      SqlLanguageDialect language = DbSqlUtil.getSqlDialect(this);
      builder.keywords("ALTER", "TABLE").space().qualifiedRef(object).space()
        .keyword("COMMENT").space().symbol("=").space()
        .literal(language.asStringLiteral(StringUtil.notNullize(object.getComment())));
      return builder;
    }
    return super.sqlAlterObjectComment(builder, object);
  }

  @Override
  public boolean supportsRenameSchema() {
    return false;
  }
}
