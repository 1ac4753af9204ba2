/*
 * Static helpers that write DDL text into a DdlBuilder, plus a few routines for hex dumps and for
 * building in-memory model elements. Most methods append keywords, references and literals to the
 * builder they are given and return that same builder, so callers can chain further output.
 * getCreateTableSQL is the largest path. It writes one CREATE TABLE per table, asking the dialect
 * to render each column and foreign key, then adds the remaining keys and indices through
 * createConstraintsAndIndices, createConstraints and createIndices. The columnList overloads
 * render the parenthesised column lists shared by keys, indices and foreign keys. Statements are
 * separated only where a method calls newStatement on the builder.
 */
package com.intellij.database.dialects;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableChild;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.impl.MemoryTextStorage;
import com.intellij.database.model.impl.ModelFactory;
import com.intellij.database.psi.DbIndex;
import com.intellij.database.psi.DbTableImpl;
import com.intellij.database.util.CharOut;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.QNameUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.Rdbms;

/**
 * Has no fields and only static members, so all state lives in the arguments, chiefly the
 * DdlBuilder that most methods append to and return.
 */
public class DialectUtils {
  public static DdlBuilder getObjectCommentAlterSQL(@NotNull DdlBuilder builder,
                                                    @NotNull String type,
                                                    @NotNull DasObject object,
                                                    boolean dropIsNull, @NotNull SqlLanguageDialect language) {
    // Writes COMMENT ON <type> followed by the target; for a column the target is its table's
    // qualified name, then a dot, then the column reference, so type is expected to be COLUMN in
    // that case.
    builder.keywords("COMMENT", "ON", type).space();
    DasColumn column = ObjectUtils.tryCast(object, DasColumn.class);
    if (column != null) {
      builder.qualifiedRef(column.getTable()).symbol(".").columnRef(column).space();
    } else {
      builder.qualifiedRef(object).space();
    }
    builder.keyword("IS").space();
    // A missing comment becomes the literal NULL only when dropIsNull is set. Otherwise notNullize
    // turns it into an empty string, which the dialect then renders as a string literal.
    if (object.getComment() == null && dropIsNull) {
      builder.literal("NULL");
    } else {
      builder.literal(language.asStringLiteral(StringUtil.notNullize(object.getComment())));
    }
    return builder;
  }

  public static DdlBuilder getColumnCommentAlterSQL(@NotNull DdlBuilder builder,
                                                    @NotNull DasColumn column,
                                                    boolean dropIsNull, @NotNull SqlLanguageDialect language) {
    return getObjectCommentAlterSQL(builder, "COLUMN", column, dropIsNull, language);
  }

  /**
   * Shortcut for the plain form: the DROP clause and no trailing constraint clause.
   */
  public static DdlBuilder getColumnDropSQL(@NotNull DdlBuilder builder,
                                            @NotNull DasColumn column) {
    return getColumnDropSQL(builder, column, "DROP", false, "");
  }

  /**
   * Produces ALTER TABLE <table> <dropClause> <column>, optionally followed by the caller's
   * constraint clause; dropClause is written as a keyword, so a multi-word clause passes through
   * as given.
   */
  public static DdlBuilder getColumnDropSQL(@NotNull DdlBuilder builder,
                                            @NotNull DasColumn column,
                                            String dropClause,
                                            boolean addConstraintClause,
                                            @NotNull String constraintClause) {
    builder.keywords("ALTER", "TABLE").space().qualifiedRef(column.getTable()).space();
    builder.keyword(dropClause).space();
    builder.columnRef(column);
    if (addConstraintClause) {
      builder.space();
      builder.keyword(constraintClause);
    }
    return builder;
  }

  public static @NotNull DdlBuilder getTableDropSQL(@NotNull DdlBuilder builder,
                                                    @NotNull DasTable tableInfo,
                                                    boolean supportsCascade,
                                                    boolean cascadeValue,
                                                    boolean supportsMatViews,
                                                    String cascadeClause,
                                                    boolean isMatView) {
    // MATERIALIZED VIEW is used only when the dialect supports it and the object is one; in every
    // other case, including a materialized view on a dialect without support, DROP TABLE is
    // written.
    if (supportsMatViews && isMatView) {
      builder.keyword("DROP").space().keyword("MATERIALIZED").space().keyword("VIEW").space();
    }
    else {
      builder.keyword("DROP").space().keyword("TABLE").space();
    }
    builder.qualifiedRef(tableInfo);
    // The cascade clause needs all three conditions: dialect support, the caller asking for it,
    // and a non-empty clause text.
    if (supportsCascade && cascadeValue && !cascadeClause.isEmpty()) {
      builder.space().keyword(cascadeClause);
    }
    return builder;
  }

  /**
   * Derives nullability from the column itself: a column with isNotNull() false is treated as
   * nullable.
   */
  public static DdlBuilder getColumnNullableAlterSQL(@NotNull DdlBuilder builder,
                                                     @NotNull DasColumn info,
                                                     @NotNull String alterClause, boolean specifyType) {
    return getColumnNullableAlterSQL(builder, info, !info.isNotNull(), alterClause, specifyType);
  }

  public static DdlBuilder getColumnNullableAlterSQL(@NotNull DdlBuilder builder,
                                                     @NotNull DasTypedObject column,
                                                     boolean nullable,
                                                     @NotNull String alterClause, boolean specifyType) {
    // The table comes from getDbParent() because a DasTypedObject has no getTable(); alterClause
    // sits between the table and the column.
    builder.keyword("ALTER").space().keyword("TABLE").space().qualifiedRef(column.getDbParent()).space().keyword(alterClause).space();
    builder.columnRef(column);
    if (specifyType) {
      builder.space().type(column);
    }

    // Passing true for supportsNullQualifier means both states are spelled out: NOT NULL for a
    // non-nullable column and NULL for a nullable one.
    addNullabilityClause(builder, !nullable, true);
    return builder;
  }

  public static DdlBuilder getAddPrimaryKeySQL(@NotNull DdlBuilder builder,
                                               @NotNull DasTableKey pk,
                                               boolean appendConstraintName) {
    builder.keyword("ALTER").space().keyword("TABLE").space();
    builder.qualifiedRef(pk.getTable());
    builder.space().keyword("ADD").space();
    // With appendConstraintName false, a named key gets a leading CONSTRAINT <name>; an unnamed
    // key gets no name clause at all.
    if (StringUtil.isNotEmpty(pk.getName()) && !appendConstraintName) {
      builder.keyword("CONSTRAINT").space().constraintRef(pk).space();
    }
    builder.keywords("PRIMARY", "KEY").space();
    columnList(builder, pk);
    // With appendConstraintName true, the name goes after the column list instead, as in ADD
    // PRIMARY KEY (a, b) CONSTRAINT pk. This trailing clause is written whether or not the key has
    // a name.
    if (appendConstraintName) {
      builder.space().keyword("CONSTRAINT").space();
      builder.constraintRef(pk);
    }
    return builder;
  }


  /**
   * Writes ALTER TABLE ... ADD [CONSTRAINT name] and leaves the key body to the dialect's
   * sqlDefineForeignKey, then ends the statement. It can also emit an index over the key's columns
   * as a second statement.
   */
  public static @NotNull DdlBuilder getAddForeignKeyConstraintSQL(@NotNull DdlBuilder builder,
                                                                  @NotNull DasForeignKey keyInfo,
                                                                  boolean matchFull,
                                                                  boolean autoFKIndex,
                                                                  @NotNull DatabaseDialectEx dialect) {
    builder.keywords("ALTER", "TABLE").space().qualifiedRef(keyInfo.getTable());
    builder.newLine().keyword("ADD").space();
    String keyName = keyInfo.getName();
    if (StringUtil.isNotEmpty(keyName)) {
      builder.keyword("CONSTRAINT").space();
      builder.constraintRef(keyInfo).newLine();
    }
    dialect.sqlDefineForeignKey(builder, keyInfo, matchFull);
    builder.newStatement();
    // The extra index is written only for a named key, because getAddIndexSQL names the index
    // after the key. A foreign key is not a DasIndex, so getAddIndexSQL writes it as CREATE UNIQUE
    // INDEX.
    if (autoFKIndex && StringUtil.isNotEmpty(keyName)) {
      getAddIndexSQL(builder, keyInfo, "", "", "");
      builder.newStatement();
    }
    return builder;
  }

  /**
   * Renders FOREIGN KEY (cols) REFERENCES ... [MATCH FULL] [ON DELETE ...] [ON UPDATE ...]
   * [DEFERRABLE ...]. Each non-null override replaces the value stored on the key.
   */
  static DdlBuilder foreignKeyTail(DdlBuilder builder,
                                   DasForeignKey keyInfo,
                                   @Nullable DasForeignKey.Deferrability deferrabilityOverride,
                                   boolean matchFull,
                                   @Nullable DasForeignKey.RuleAction deleteOverride,
                                   @Nullable DasForeignKey.RuleAction updateOverride) {
    builder.keywords("FOREIGN", "KEY").space();
    columnList(builder, keyInfo);
    DasTable table = keyInfo.getTable();
    // The referencing table's namespace is pushed as the default schema only for the REFERENCES
    // part, so the referenced table is written relative to it. The pop that follows must stay
    // paired with this push.
    if (table != null) builder.pushDefaultSchema(DasUtil.getNamespace(table));
    builder.space();
    refColumnList(builder, keyInfo);
    if (table != null) builder.popDefaultSchema();
    if (matchFull) {
      builder.space().keyword("MATCH").space().keyword("FULL");
    }
    // ON DELETE is rendered before ON UPDATE; an override wins over the key's own rule, and a null
    // result adds nothing.
    constructFKConstraintActionClause(builder, true, deleteOverride != null 
                                                     ? deleteOverride
                                                     : keyInfo.getDeleteRule());
    constructFKConstraintActionClause(builder, false, updateOverride != null
                                                      ? updateOverride
                                                      : keyInfo.getUpdateRule());
    DasForeignKey.Deferrability deferrability = deferrabilityOverride != null
                                                ? deferrabilityOverride
                                                : keyInfo.getDeferrability();
    // Deferrability mapping: null or NOT_DEFERRABLE adds nothing, INITIALLY_DEFERRED adds
    // DEFERRABLE INITIALLY DEFERRED, and any other value adds only DEFERRABLE.
    if (deferrability != null) {
      if (deferrability != DasForeignKey.Deferrability.NOT_DEFERRABLE) {
        builder.space().keyword("DEFERRABLE");
      }
      if (deferrability == DasForeignKey.Deferrability.INITIALLY_DEFERRED) {
        builder.space().keyword("INITIALLY").space().keyword("DEFERRED");
      }
    }
    return builder;
  }

  /**
   * The constraint object may be null; constraintRef then relies on constraintName. The columns
   * are written in list order, comma separated, inside parentheses.
   */
  public static DdlBuilder getAddUniqueConstraintSQL(@NotNull DdlBuilder builder,
                                                     @NotNull DasTable table,
                                                     @Nullable DasObject constraint,
                                                     @NotNull String constraintName,
                                                     @NotNull List<DasColumn> columns) {
    builder.keyword("ALTER").space().keyword("TABLE");
    builder.space();
    builder.qualifiedRef(table);
    // The line break followed by a space indents the ADD CONSTRAINT line under ALTER TABLE.
    builder.newLine();
    builder.space();
    builder.keyword("ADD").space().keyword("CONSTRAINT");
    builder.space();
    builder.constraintRef(constraint, constraintName);
    builder.space();
    builder.keyword("UNIQUE");
    builder.space().symbol("(");
    appendColumnList(builder, columns);
    builder.symbol(")");
    return builder;
  }

  /**
   * Writes ALTER TABLE <table> <alterClause> <old column> <renameToClause> <new name>; the new
   * name goes through newName because it is not yet a model reference.
   */
  public static DdlBuilder getColumnNameAlterSQL(@NotNull DdlBuilder builder,
                                                 @NotNull DasColumn from,
                                                 @NotNull String toName,
                                                 @NotNull String alterClause, @NotNull String renameToClause) {
    builder.keyword("ALTER").space().keyword("TABLE").space();
    builder.qualifiedRef(from.getTable());
    builder.space();
    builder.keyword(alterClause);
    builder.space();
    builder.columnRef(from);
    builder.space();
    builder.keyword(renameToClause);
    builder.space();
    builder.newName(toName);
    return builder;
  }

  /**
   * Sets a column default inside ALTER TABLE, optionally repeating the column type between the
   * column and defaultClause.
   */
  public static DdlBuilder getColumnDefaultAlterSQL(@NotNull DdlBuilder builder,
                                                    @NotNull DasColumn column,
                                                    String alterClause, boolean specifyType, String defaultClause) {
    builder.keyword("ALTER").space().keyword("TABLE").space();
    builder.qualifiedRef(column.getTable());
    builder.space();
    builder.keyword(alterClause);
    builder.space();
    builder.columnRef(column);
    if (specifyType) {
      builder.space().type(column);
    }
    builder.space().keyword(defaultClause).space();
    // A null default becomes the text NULL, so the statement resets the default; for example, a
    // default of 0 gives ... DEFAULT 0. An empty default string is written as it stands.
    builder.literal(StringUtil.notNullize(column.getDefault(), "NULL"));
    return builder;
  }

  /**
   * Emits either ALTER COLUMN c DROP DEFAULT or ALTER COLUMN c SET DEFAULT <value>, depending on
   * whether the column has a default.
   */
  public static DdlBuilder getColumnDefaultAlterOrDropSQL(@NotNull DdlBuilder builder, @NotNull DasColumn column) {
    String defVal = column.getDefault();
    // A null default and an empty default are treated alike and both produce DROP DEFAULT.
    boolean drop = defVal == null || defVal.isEmpty();
    builder.keywords("ALTER", "TABLE").space();
    builder.qualifiedRef(column.getTable()).space();
    builder.keywords("ALTER", "COLUMN").space();
    builder.columnRef(column);
    if (drop) {
      builder.space().keyword("DROP").space().keyword("DEFAULT");
    }
    else {
      addDefaultClauseIfNeeded(builder, column, "SET DEFAULT");
    }
    return builder;
  }

  public static void addDefaultClauseIfNeeded(@NotNull DdlBuilder builder, @NotNull DasColumn column, @NotNull String defaultClause) {
    addDefaultClauseIfNeeded(builder, defaultClause, column.getDefault());
  }

  /**
   * Writes nothing for a null or empty value. Otherwise it writes a space, the clause and the raw
   * value as a literal; for example, ("DEFAULT", "42") adds " DEFAULT 42".
   */
  public static void addDefaultClauseIfNeeded(@NotNull DdlBuilder builder, @NotNull String defaultClause, @Nullable String defVal) {
    if (StringUtil.isNotEmpty(defVal)) {
      builder.space().keyword(defaultClause).space();
      builder.literal(defVal);
    }
  }

  /**
   * Inline form of a column comment, for dialects that accept COMMENT inside a column definition;
   * an empty or null comment adds nothing.
   */
  public static void addCommentClauseIfNeeded(@NotNull DdlBuilder builder,
                                              @NotNull DasColumn column,
                                              @NotNull SqlLanguageDialect language) {
    if (!StringUtil.isEmpty(column.getComment())) {
      builder.space().keyword("COMMENT").space().literal(language.asStringLiteral(column.getComment()));
    }
  }

  public static void addNullabilityClause(@NotNull DdlBuilder builder, @NotNull DasColumn column, boolean supportsNullQualifier) {
    addNullabilityClause(builder, column.isNotNull(), supportsNullQualifier);
  }

  /**
   * Truth table: notNull adds " NOT NULL". A nullable column adds " NULL" when
   * supportsNullQualifier is true and nothing when it is false.
   */
  public static void addNullabilityClause(@NotNull DdlBuilder builder, boolean notNull, boolean supportsNullQualifier) {
    if (notNull) {
      builder.space().keyword("NOT");
    }

    if (supportsNullQualifier || notNull) {
      builder.space().keyword("NULL");
    }
  }

  /**
   * Builds ALTER TABLE <table> <alterClause> [<column>] <column> [<setClause>] <type>. The type is
   * taken from the target column description.
   */
  public static @NotNull DdlBuilder getColumnTypeAlterSQL(@NotNull DdlBuilder builder,
                                                          @NotNull String alterClause, @NotNull String setClause,
                                                          boolean repeatColumn, @NotNull DasColumn to) throws UnsupportedOperationException {
    builder.keywords("ALTER", "TABLE").space();
    builder.qualifiedRef(to.getTable());
    builder.space();
    builder.keyword(alterClause);
    builder.space();
    // repeatColumn writes the column reference twice in a row, for syntaxes that name the column
    // again before the type.
    if (repeatColumn) {
      builder.columnRef(to);
      builder.space();
    }
    builder.columnRef(to);
    builder.space();
    if (!setClause.isEmpty()) {
      builder.keyword(setClause);
      builder.space();
    }
    builder.type(to);
    return builder;
  }

  /**
   * useConstraintName chooses between DROP CONSTRAINT <pk name> and DROP PRIMARY KEY; CASCADE can
   * follow either form.
   */
  public static DdlBuilder getDropPrimaryKeySQL(@NotNull DdlBuilder builder,
                                                @NotNull DasTableKey pk,
                                                boolean useConstraintName,
                                                boolean cascadeConstraints) {
    builder.keyword("ALTER").space().keyword("TABLE").space();
    builder.qualifiedRef(pk.getTable());
    if (useConstraintName) {
      builder.space().keyword("DROP").space().keyword("CONSTRAINT").space();
      builder.constraintRef(pk);
    }
    else {
      builder.space().keywords("DROP", "PRIMARY", "KEY");
    }
    if (cascadeConstraints) {
      builder.space().keyword("CASCADE");
    }
    return builder;
  }

  /**
   * The index object may be null, in which case qualifiedRefOpt works from the table and
   * indexName.
   */
  public static DdlBuilder getDropIndexSQL(@NotNull DdlBuilder builder,
                                           @NotNull DasTable table,
                                           @Nullable DasIndex index,
                                           @org.jetbrains.annotations.NotNull String indexName,
                                           @Nullable Boolean cascade,
                                           boolean onTable) {
    builder.keyword("DROP").space().keyword("INDEX");
    builder.space();
    builder.qualifiedRefOpt(index, table, indexName);
    // The Boolean has three states: null adds nothing, true adds CASCADE and false adds RESTRICT.
    if (cascade != null) {
      builder.space().keyword(cascade ? "CASCADE" : "RESTRICT");
    }
    // For syntaxes that name the owning table, onTable appends ON <table> after the index name and
    // any cascade keyword.
    if (onTable) builder.space().keyword("ON").space().qualifiedRef(table);
    return builder;
  }

  /**
   * Same three-state cascade handling as getDropIndexSQL: null adds nothing, true CASCADE, false
   * RESTRICT.
   */
  public static DdlBuilder getDropSequenceSQL(@NotNull DdlBuilder builder, @NotNull DasObject sequence, @Nullable Boolean cascade) {
    builder.keywords("DROP", "SEQUENCE").space().qualifiedRef(sequence);
    if (cascade != null) {
      builder.space().keyword(cascade ? "CASCADE" : "RESTRICT");
    }
    return builder;
  }

  /**
   * The constraint object may be null; constraintRef then falls back on constraintName.
   */
  public static DdlBuilder getDropConstraintSQL(@NotNull DdlBuilder builder,
                                                @NotNull DasTable table,
                                                @Nullable DasObject constraint,
                                                @NotNull String constraintName) {
    return builder.keyword("ALTER").space()
      .keyword("TABLE").space()
      .qualifiedRef(table).space()
      .keyword("DROP").space()
      .keyword("CONSTRAINT").space()
      .constraintRef(constraint, constraintName);
  }

  /**
   * Same three-state cascade handling as the other drop methods: null adds nothing, true CASCADE,
   * false RESTRICT.
   */
  public static DdlBuilder getDropViewSQL(@NotNull DdlBuilder builder, @NotNull DasTable view, @Nullable Boolean cascade) {
    builder.keyword("DROP").space().keyword("VIEW").space().qualifiedRef(view);
    if (cascade != null) {
      builder.space();
      builder.keyword(cascade ? "CASCADE" : "RESTRICT");
    }
    return builder;
  }

  /**
   * Writes CREATE [UNIQUE] INDEX <name> ON <table> [USING method] (cols) [TABLESPACE ts] [WHERE
   * predicate]. Each optional part is skipped when its string is empty.
   */
  public static DdlBuilder getAddIndexSQL(@NotNull DdlBuilder builder,
                                          @NotNull DasTableChild keyOrIndex,
                                          @NotNull String accessMethod,
                                          @NotNull String tablespace,
                                          @NotNull String constraints) {
    builder.keyword("CREATE").space();
    // Anything that is not a DasIndex, such as a key or constraint, is written as UNIQUE. A
    // DasIndex is UNIQUE only when isUnique() says so.
    if (!(keyOrIndex instanceof DasIndex) || ((DasIndex)keyOrIndex).isUnique()) builder.keyword("UNIQUE").space();
    builder.keyword("INDEX").space();
    builder.identifier(keyOrIndex, keyOrIndex.getName());
    builder.space().keyword("ON").space().qualifiedRef(keyOrIndex.getTable()).space();
    if (!accessMethod.isEmpty()) {
      builder.keyword("USING").space();
      builder.plain(accessMethod).space();
    }
    // The DasIndex overload of columnList can add DESC per column and raw expressions; the
    // constraint overload writes plain column references.
    if (keyOrIndex instanceof DasIndex) {
      columnList(builder, (DasIndex)keyOrIndex);
    }
    else {
      columnList(builder, (DasConstraint)keyOrIndex);
    }
    // The tablespace is written as a reference with no parent, while the WHERE predicate is
    // inserted as plain text without quoting.
    if (!tablespace.isEmpty()) {
      builder.newLine().space().keyword("TABLESPACE").space().ref(null, tablespace);
    }
    if (!constraints.isEmpty()) {
      builder.newLine().space().keyword("WHERE").space().plain(constraints);
    }
    return builder;
  }

  /**
   * The new name goes through newName with the table as context, unlike the old name, which is a
   * qualified reference.
   */
  public static DdlBuilder getRenameTableSQL(@NotNull DdlBuilder builder,
                                             @NotNull DasTable table,
                                             @NotNull String newTableName) {
    builder.keyword("ALTER").space().keyword("TABLE").space();
    builder.qualifiedRef(table);
    builder.space().keyword("RENAME").space().keyword("TO").space();
    builder.newName(newTableName, table);
    return builder;
  }

  /**
   * The key object may be null; constraintRef then relies on fkName.
   */
  public static DdlBuilder getDropForeignKeySQL(@NotNull DdlBuilder builder,
                                                @Nullable DasForeignKey fk,
                                                @NotNull String fkName, @NotNull DasTable table) {
    builder.keyword("ALTER").space()
      .keyword("TABLE").space()
      .qualifiedRef(table).space()
      .keyword("DROP").space()
      .keyword("CONSTRAINT").space()
      .constraintRef(fk, fkName);
    return builder;
  }

  /**
   * dirPos places the direction keyword: 0 before the name, 1 between name and type, 2 after the
   * type; any other value writes no direction. For example, an INOUT parameter x with dirPos 2 and
   * inOutSeparate false gives x <type> INOUT.
   */
  public static void sqlParameter(@NotNull DdlBuilder builder, DasArgument parameter, final boolean longMode, int dirPos, boolean inOutSeparate) {
    DasArgument.Direction parameterType = parameter.getArgumentDirection();
    if (dirPos == 0) {
      sqlParameterDirection(builder, parameterType, inOutSeparate, true);
    }
    // The parameter name is written only in long mode and only when non-empty. Transact-SQL
    // dialects write it as plain text; others quote it as an identifier when needed.
    if (longMode && StringUtil.isNotEmpty(parameter.getName())) {
      if (builder.getDialect().getFamilyId().isTransactSql()) {
        builder.plain(parameter.getName()).space();
      } else {
        builder.identifier(parameter, parameter.getName()).space();
      }

    }
    if (dirPos == 1) {
      sqlParameterDirection(builder, parameterType, inOutSeparate, true);
    }
    builder.type(parameter);
    if (dirPos == 2) {
      sqlParameterDirection(builder, parameterType, inOutSeparate, false);
    }
  }

  /**
   * Writes nothing for IN parameters. The space flag controls where the separator goes: after the
   * keyword when true (positions 0 and 1), before it when false (position 2, after the type).
   */
  public static void sqlParameterDirection(@NotNull DdlBuilder builder, DasArgument.Direction parameterType, boolean inOutSeparate, boolean space) {
    if (parameterType != DasArgument.Direction.IN) {
      if (!space) builder.space();
      if (inOutSeparate && parameterType == DasArgument.Direction.INOUT) {
        // With inOutSeparate, INOUT is spelled as the two keywords IN OUT; otherwise the enum
        // constant name is written as one keyword.
        builder.keywords("IN", "OUT");
      }
      else {
        builder.keyword(parameterType.name());
      }
      if (space) builder.space();
    }
  }

  /**
   * Shortcut that keeps key and foreign key creation enabled (suppressKeysCreation false).
   */
  public static @NotNull DdlBuilder getCreateTableSQL(@NotNull DdlBuilder builder,
                                                      @NotNull List<? extends DasTable> tables,
                                                      boolean constraintsAtEnd,
                                                      @NotNull DatabaseDialectEx dialect,
                                                      @Nullable Set<? extends DasForeignKey> ignoreFks) {
    return getCreateTableSQL(builder, tables, constraintsAtEnd, false, dialect, ignoreFks);
  }

  /**
   * Null-safe membership test: a null collection contains nothing.
   */
  public static <T> boolean contains(@Nullable Collection<? extends T> col, T item) {
    return col != null && col.contains(item);
  }

  /**
   * Writes one CREATE TABLE per table, separated by newStatement. Keys and indices follow either
   * right after each table or, with constraintsAtEnd, after all the tables. suppressKeysCreation
   * leaves out inline foreign keys and the separate key and index statements. Column comments that
   * the dialect cannot put inside the table definition become COMMENT ON statements.
   */
  public static @NotNull DdlBuilder getCreateTableSQL(@NotNull DdlBuilder builder,
                                                      @NotNull List<? extends DasTable> tables,
                                                      boolean constraintsAtEnd,
                                                      boolean suppressKeysCreation,
                                                      @NotNull DatabaseDialectEx dialect,
                                                      @Nullable Set<? extends DasForeignKey> ignoreFks) {
    SqlLanguageDialect language = DbSqlUtil.getSqlDialect(dialect);
    // Foreign keys go inside CREATE TABLE when a single table has any, when the dialect cannot add
    // them later with ALTER TABLE, or when an ignore set is given. Otherwise createConstraints
    // adds them as ALTER TABLE ... ADD statements. && binds tighter than ||, so the first
    // condition is the size check and the emptiness check together.
    boolean fkInside = tables.size() == 1 && !DasUtil.getForeignKeys(tables.get(0)).isEmpty() || 
                       !dialect.supportsAddForeignKey() || 
                       ignoreFks != null;
    boolean firstTable = true;
    for (DasTable tableInfo1 : tables) {
      DasTable table = tableInfo1;
      DasTable tableDelegate = null;
      // For a DbTableImpl, the columns, keys and indices are read from its delegate when one
      // exists.
      if (table instanceof DbTableImpl) {
        tableDelegate = ((DbTableImpl)table).getDelegate();
      }
      if (tableDelegate != null) {
        table = tableDelegate;
      }
      if (firstTable) {
        firstTable = false;
      }
      else {
        builder.newStatement();
      }
      builder.keyword("CREATE").space().keyword("TABLE").space();
      // The name comes from the original list element, not the delegate.
      builder.qualifiedRef(tableInfo1);
      builder.newLine().symbol("(");

      // A JDBC/ODBC builder gets no primary key, so every column is rendered with isSinglePk false
      // and no table-level PRIMARY KEY is written.
      DasTableKey pkInfo = builder.isJdbcOdbc() ? null : DasUtil.getPrimaryKey(table);
      MultiRef<? extends DasTypedObject> pkColumnsRef = pkInfo == null 
                                                        ? DasUtil.emptyMultiRef()
                                                        : pkInfo.getColumnsRef();
      // A single-column key is declared inline on that column by the dialect. A key with two or
      // more columns is written after the columns as a table-level PRIMARY KEY clause.
      boolean oneColumnPk = pkColumnsRef.size() == 1;
      Iterable<? extends DasColumn> infos = DasUtil.getColumns(table);
      boolean first = true;
      for (DasColumn column : builder.sortKeysIfNeeded(infos)) {
        if (first) {
          first = false;
        }
        else {
          builder.symbol(",");
        }

        builder.newLine().tab();
        // A column is the inline key column only when the key has exactly one column and the
        // column's name matches it; for example, a key on (id) marks only the id column.
        boolean isSinglePk = oneColumnPk && DasUtil.containsName(column.getName(), pkColumnsRef);
        dialect.sqlDefineColumn(builder, column, isSinglePk);
      }
      if (pkColumnsRef.size() > 1) {
        builder.symbol(",").newLine().tab();
        String name = pkInfo != null ? pkInfo.getName() : null;
        // The constraint name is written only when it is non-empty and not a fake name, so the
        // database picks the name otherwise.
        if (StringUtil.isNotEmpty(name) && !QNameUtil.isFakeName(name)) {
          builder.keyword("CONSTRAINT").space();
          builder.identifier(pkInfo, name).space();
        }
        builder.keywords("PRIMARY", "KEY").space();
        columnList(builder, pkInfo);
      }
      // Inline foreign keys are written as extra table elements, each led by a comma; keys found
      // in ignoreFks are skipped.
      if (fkInside && !suppressKeysCreation) {
        for (DasForeignKey foreignKeyInfo : DasUtil.getForeignKeys(table)) {
          if (contains(ignoreFks, foreignKeyInfo)) {
            continue;
          }
          builder.symbol(",").newLine();
          builder.tab();
          String name = foreignKeyInfo.getName();
          if (StringUtil.isNotEmpty(name) && !QNameUtil.isFakeName(name)) {
            builder.keyword("CONSTRAINT").space();
            builder.identifier(foreignKeyInfo, name).space();
          }
          dialect.sqlDefineForeignKey(builder, foreignKeyInfo, false);
        }
      }

      // Views get no index entries. For tables, the index that backs the primary key is skipped
      // because the key already covers it.
      if (table.getKind() != ObjectKind.VIEW) {
        for (DasIndex index : DasUtil.getIndices(table)) {
          if (pkInfo instanceof BasicKey&&Comparing.equal(((BasicKey)pkInfo).getUnderlyingIndexName(), index.getName())) {
            continue;
          }
          String indexName = index.getName();
          // Only unnamed indices are written inline here; named ones become separate CREATE INDEX
          // statements in createIndices.
          if (StringUtil.isNotEmpty(indexName)) continue;
          builder.symbol(",").newLine();
          builder.tab();
          if (index.isUnique()) {
            builder.keyword("UNIQUE").space();
          }
          builder.keyword("INDEX").space();
          columnList(builder, index);
        }
      }

      builder.newLine().symbol(")");
      // For a JDBC/ODBC builder, the table ends right after its closing parenthesis; constraints,
      // indices and column comments are skipped for that table.
      if (builder.isJdbcOdbc()) continue;
      if (!constraintsAtEnd && !suppressKeysCreation) {
        createConstraintsAndIndices(builder, table, tables, fkInside, dialect);
      }
      // This iterates the unsorted column iterable, so the comment statements follow the model's
      // column order, not the sortKeysIfNeeded order.
      if (dialect.supportsColumnComment() && !dialect.supportsColumnCommentsInTableDefinition()) {
        for (DasColumn info : infos) {
          if (StringUtil.isNotEmpty(info.getComment())) {
            getColumnCommentAlterSQL(builder.newStatement(), info, false, language);
          }
        }
      }
    }

    // With constraintsAtEnd, the key and index statements for every table come after all the
    // CREATE TABLE statements, so a foreign key can name a table that appears later in the list.
    if (constraintsAtEnd && !suppressKeysCreation) {
      for (DasTable tableInfo : tables) {
        createConstraintsAndIndices(builder, tableInfo, tables, fkInside, dialect);
      }
    }

    return builder;
  }

  /**
   * Foreign keys already written inside CREATE TABLE (fkInside) are not repeated. Indices are
   * always delegated to createIndices.
   */
  private static void createConstraintsAndIndices(@NotNull DdlBuilder builder,
                                                  @NotNull DasTable tableInfo,
                                                  @NotNull List<? extends DasTable> tables,
                                                  boolean fkInside,
                                                  @NotNull DatabaseDialectEx dialect) {
    // External references are kept unless the builder asks to skip them; in that case only foreign
    // keys pointing at a table in the list are emitted.
    if (!fkInside) createConstraints(builder, tableInfo, tables, !builder.skipExternalReferences(), dialect);

    createIndices(builder, tableInfo);
  }

  /**
   * Adapts a MultiRef into an Iterable of resolved elements. Each iterator() call starts a fresh
   * MultiRef iteration.
   */
  public static <E> Iterable<E> resolve(@NotNull final MultiRef<E> ref) {
    return new Iterable<E>() {
        @NotNull
        @Override
        public Iterator<E> iterator() {
          @NotNull Iterator<E> result = new Iterator<E>() {
            MultiRef.It<E> it = ref.iterate();
            @Override
            public boolean hasNext() {
              return it.hasNext();
            }
            @Override
            public E next() {
              // The underlying iterator yields names, so next() first advances and then returns
              // the resolved element for that name instead of the name; remove() passes through to
              // the MultiRef iterator.
              it.next();
              return it.resolve();
            }
            @Override
            public void remove() {
              it.remove();
            }
          };
          return result;
        }
      };
  }

  /**
   * Constraints use the general MultiRef overload; an empty column list is therefore written as
   * ().
   */
  public static void columnList(DdlBuilder builder, DasConstraint constraint) {
    columnList(builder, constraint.getColumnsRef());
  }

  /**
   * Index column list, always in parentheses even when empty. A resolved column may get DESC, and
   * an unresolved name is written either raw or as a column reference.
   */
  public static void columnList(DdlBuilder builder, DasIndex index) {
    builder.symbol("(");
    boolean first = true;
    MultiRef.It<? extends DasTypedObject> it = index.getColumnsRef().iterate();
    while (it.hasNext()) {
      String name = it.next();
      if (first) {
        first = false;
      }
      else {
        builder.symbol(",").space();
      }
      DasTypedObject column = it.resolve();
      if (column != null) {
        builder.columnRef(column);
        // Only DESCENDING adds a keyword; any other sorting value, including null, leaves the
        // default order unstated.
        DasIndex.Sorting sorting = index.getColumnSorting(column);
        if (sorting == DasIndex.Sorting.DESCENDING) {
          builder.space().keyword("DESC");
        }
      }
      else {
        // names starting with ESC carry a raw expression
        if (name.length() >= 2 && name.charAt(0) == '\u001b') {
          builder.plain(name.substring(1));
        }
        else {
          builder.columnRef(name);
        }
      }
    }
    builder.symbol(")");
  }

  /**
   * Always writes parentheses; an empty reference list gives ().
   */
  public static void columnList(DdlBuilder builder, MultiRef<? extends DasTypedObject> ref) {
    columnList(builder, ref, false);
  }

  /**
   * Returns false only when the list is empty and noParensForEmpty is set, and in that case writes
   * nothing. Otherwise it writes (a, b) or () and returns true. The opening parenthesis is written
   * lazily on the first element so the empty case can be detected.
   */
  public static boolean columnList(DdlBuilder builder, MultiRef<? extends DasTypedObject> ref, boolean noParensForEmpty) {
    boolean first = true;
    MultiRef.It<? extends DasTypedObject> it = ref.iterate();
    while (it.hasNext()) {
      String name = it.next();
      if (first) {
        builder.symbol("(");
        first = false;
      }
      else {
        builder.symbol(",").space();
      }
      DasTypedObject column = it.resolve();
      if (column != null) {
        builder.columnRef(column);
      }
      else {
        // An unresolved reference is written by its stored name, and a null name is replaced by
        // DasUtil.NO_NAME.
        builder.columnRef(ObjectUtils.chooseNotNull(name, DasUtil.NO_NAME));
      }
    }
    if (!first) {
      builder.symbol(")");
    }
    else if (noParensForEmpty) {
      return false;
    }
    else {
      builder.symbol("(").symbol(")");
    }
    return true;
  }

  /**
   * Writes REFERENCES <table> and, when the key names referenced columns, a space and their list.
   * With no referenced columns, columnList writes nothing, and the marked span holding the space
   * written after mark() is replaced with an empty string; finish() is called either way.
   */
  public static void refColumnList(DdlBuilder builder, DasForeignKey keyInfo) {
    String refTableName = StringUtil.notNullize(keyInfo.getRefTableName());
    builder.keyword("REFERENCES").space().qualifiedRefOpt(keyInfo.getRefTable(), refTableName);
    DdlBuilder.Marker mark = builder.mark();
    builder.space();
    if (!columnList(builder, keyInfo.getRefColumns(), true)) {
      mark.replace("");
    }
    mark.finish();
  }

  /**
   * Shortcut that takes the type from the column itself.
   */
  public static DdlBuilder getColumnDefinitionSQL(@NotNull DdlBuilder builder,
                                                  @NotNull DasColumn column,
                                                  boolean isSinglePkColumn) {
    return getColumnDefinitionSQL(builder, column, isSinglePkColumn, null);
  }

  /**
   * Renders a column as <name> <type> [DEFAULT v] [PRIMARY KEY] [NOT NULL]. A non-null type string
   * replaces the column's own type text.
   */
  public static DdlBuilder getColumnDefinitionSQL(@NotNull DdlBuilder builder,
                                                  @NotNull DasColumn column,
                                                  boolean isSinglePkColumn,
                                                  @Nullable String type) {
    builder.columnRef(column);
    builder.space();
    if (type != null) {
      builder.type(type);
    } else {
      builder.type(column);
    }

    addDefaultClauseIfNeeded(builder, column, "DEFAULT");

    if (isSinglePkColumn) {
      builder.space().keywords("PRIMARY", "KEY");
    }
    // supportsNullQualifier is false here, so nullable columns get no NULL keyword; only NOT NULL
    // is ever written.
    addNullabilityClause(builder, column, false);
    return builder;
  }

  /**
   * The view definition is inserted as plain text. The WITH <option> CHECK OPTION line is added
   * only when the dialect supports it and an option is given.
   */
  public static DdlBuilder getCreateViewSQL(@NotNull DdlBuilder builder,
                                            @NotNull DasTable view,
                                            @NotNull String definition,
                                            @NotNull String checkOption,
                                            @NotNull DatabaseDialectEx dialect) {
    builder.keyword("CREATE").space().keyword("VIEW").space().qualifiedRef(view).space().keyword("AS").space().plain(definition);
    if (dialect.supportsCheckOptionsForViews() && !checkOption.isEmpty()) {
      builder.newLine().keyword("WITH").space().keyword(checkOption).space().keyword("CHECK").space().keyword("OPTION");
    }
    return builder;
  }

  /**
   * Every part is optional and skipped when its string is empty. The clause keywords and their
   * values are separate arguments, so a clause such as NO MAXVALUE can be written without a value.
   */
  public static DdlBuilder getCreateSequenceSQL(@NotNull DdlBuilder builder,
                                                @NotNull DasTable sequence,
                                                @NotNull String increment,
                                                @NotNull String minimumClause,
                                                @NotNull String minimum,
                                                @NotNull String maximumClause,
                                                @NotNull String maximum,
                                                @NotNull String start,
                                                @NotNull String cache,
                                                @NotNull String cycleClause) {
    builder.keyword("CREATE").space().keyword("SEQUENCE").space();
    builder.qualifiedRef(sequence);
    if (!increment.isEmpty()) {
      builder.space().keyword("INCREMENT").space().keyword("BY").space().literal(increment);
    }

    if (!minimumClause.isEmpty()) {
      builder.space().keyword(minimumClause);
    }

    if (!minimum.isEmpty()) {
      builder.space().literal(minimum);
    }

    if (!maximumClause.isEmpty()) {
      builder.space().keyword(maximumClause);
    }

    if (!maximum.isEmpty()) {
      builder.space().literal(maximum);
    }

    if (!start.isEmpty()) {
      builder.space().keywords("START", "WITH");
      builder.space().literal(start);
    }

    if (!cache.isEmpty()) {
      builder.space().keyword("CACHE");
      builder.space().literal(cache);
    }

    if (!cycleClause.isEmpty()) {
      builder.space().keyword(cycleClause);
    }

    return builder;
  }

  /**
   * Chooses the bound keywords from the values: a minimum of 1 gives MINVALUE 1, while an empty
   * minimum gives NO MINVALUE with no number. Maximum is handled the same way.
   */
  public static DdlBuilder getCreateSequenceSQL(@NotNull DdlBuilder builder,
                                                @NotNull DasTable sequenceName,
                                                @NotNull String increment,
                                                @NotNull String minimum,
                                                @NotNull String maximum,
                                                @NotNull String start,
                                                @NotNull String cache,
                                                @NotNull String cycleClause) {
    return getCreateSequenceSQL(builder, sequenceName, increment, !minimum.isEmpty() ? "MINVALUE" : "NO MINVALUE", minimum,
                                !maximum.isEmpty() ? "MAXVALUE" : "NO MAXVALUE", maximum, start, cache, cycleClause);
  }

  /**
   * Unlike the other parts, the minimum and maximum clauses are always written: an empty value
   * turns into NO MINVALUE or NO MAXVALUE.
   */
  public static DdlBuilder getAlterSequenceSQL(@NotNull DdlBuilder builder,
                                               @NotNull DasTable sequence,
                                               @NotNull String increment,
                                               @NotNull String minimum,
                                               @NotNull String maximum,
                                               @NotNull String restart,
                                               @NotNull String cache,
                                               @NotNull String cycleClause) {
    builder.keywords("ALTER", "SEQUENCE").space();
    builder.qualifiedRef(sequence).newLine();
    if (!increment.isEmpty()) {
      builder.keywords("INCREMENT", "BY").space();
      builder.literal(increment).space();
    }

    if (!minimum.isEmpty()) {
      builder.keyword("MINVALUE").space();
      builder.literal(minimum).space();
    }
    else {
      builder.keywords("NO", "MINVALUE").space();
    }

    if (!maximum.isEmpty()) {
      builder.keyword("MAXVALUE").space();
      builder.literal(maximum).newLine();
    }
    else {
      builder.keyword("NO").keyword("MAXVALUE").newLine();
    }

    // Restart and cache values are written as plain text, while increment, minimum and maximum go
    // through literal().
    if (!restart.isEmpty()) {
      builder.keywords("RESTART", "WITH").space();
      builder.plain(restart).space();
    }

    if (!cache.isEmpty()) {
      builder.keyword("CACHE").space();
      builder.plain(cache).space();
    }

    if (!cycleClause.isEmpty()) {
      builder.keyword(cycleClause);
    }

    return builder;
  }

  /**
   * Emits one CREATE [UNIQUE] INDEX statement per named index of a table, each preceded by
   * newStatement. Views are skipped.
   */
  public static void createIndices(@NotNull DdlBuilder builder, @NotNull DasTable table) {
    if (table.getKind() == ObjectKind.VIEW) return;
    // Wrapped tables and wrapped indices are replaced by their delegates before the model is read.
    if (table instanceof DbTableImpl) table = ((DbTableImpl)table).getDelegate();

    DasTableKey pk = DasUtil.getPrimaryKey(table);
    String pkName = pk != null ? pk.getName() : null;
    boolean isOracle = builder.getDialect() instanceof OracleDialect;
    for (DasIndex ind : DasUtil.getIndices(table)) {
      DasIndex index = ind instanceof DbIndex ? (DasIndex)((DbIndex)ind).getDelegate() : ind;
      String indexName = index.getName();
      // Skips unnamed indices, which getCreateTableSQL writes inline, and the index backing the
      // primary key. When the builder's dialect is an OracleDialect, it also skips a unique index
      // that has the same name as the primary key.
      if (StringUtil.isEmpty(indexName) ||
          pk instanceof BasicKey &&indexName.equals(((BasicKey)pk).getUnderlyingIndexName()) ||
          index.isUnique() && isOracle && pkName != null && pkName.equals(indexName)) {
        continue;
      }
      builder.newStatement();
      builder.keyword("CREATE").space();
      if (index.isUnique()) {
        builder.keyword("UNIQUE").space();
      }
      builder.keyword("INDEX").space();
      builder.identifier(index, indexName);
      builder.space().keyword("ON").space();
      builder.qualifiedRef(table).space();
      columnList(builder, index);
    }
  }

  /**
   * Emits one ALTER TABLE ... ADD statement per foreign key of the table, with the key body
   * rendered by the dialect.
   */
  public static void createConstraints(@NotNull DdlBuilder builder,
                                       @NotNull DasTable tableInfo,
                                       @NotNull List<? extends DasTable> tables,
                                       boolean includeExternalReferences,
                                       @NotNull DatabaseDialectEx dialect) {
    for (DasForeignKey keyInfo : DasUtil.getForeignKeys(tableInfo)) {
      // When external references are excluded, a key is kept only if its referenced table name
      // matches, case-insensitively, the name of some table in the list. A key with a null
      // referenced table name never matches.
      if (!includeExternalReferences) {
        boolean found = false;
        for (DasTable table : tables) {
          if (table.getName().equalsIgnoreCase(keyInfo.getRefTableName())) {
            found = true;
            break;
          }
        }
        if (!found) continue;
      }
      builder.newStatement();
      builder.keyword("ALTER").space().keyword("TABLE").space().qualifiedRef(keyInfo.getTable()).space();
      builder.keyword("ADD").space();
      dialect.sqlDefineForeignKey(builder, keyInfo, false);
    }
  }

  /**
   * Only CASCADE, SET_NULL and SET_DEFAULT produce an ON DELETE or ON UPDATE clause; a null rule
   * and any other value add nothing.
   */
  private static void constructFKConstraintActionClause(@NotNull DdlBuilder builder,
                                                        boolean onDelete,
                                                        DasForeignKey.RuleAction rule) {
    if (rule == null) return;
    String updateDelete = onDelete ? "DELETE" : "UPDATE";
    switch (rule) {
      case CASCADE:
        builder.space().keyword("ON").space().keyword(updateDelete);
        builder.space().keyword("CASCADE");
        break;
      case SET_NULL:
        builder.space().keyword("ON").space().keyword(updateDelete);
        builder.space().keyword("SET").space().keyword("NULL");
        break;
      case SET_DEFAULT:
        builder.space().keyword("ON").space().keyword(updateDelete);
        builder.space().keyword("SET").space().keyword("DEFAULT");
        break;
    }
  }

  /**
   * Shortcut that takes the type from the column itself.
   */
  public static DdlBuilder getAddColumnSQL(@NotNull DdlBuilder builder,
                                           @NotNull DasColumn column,
                                           boolean addDefaultClause,
                                           boolean supportsNullQualifier,
                                           boolean addNullClause) throws UnsupportedOperationException {
    return getAddColumnSQL(builder, column, addDefaultClause, supportsNullQualifier, addNullClause, null);
  }

  public static DdlBuilder getAddColumnSQL(@NotNull DdlBuilder builder,
                                           @NotNull DasColumn column,
                                           boolean addDefaultClause,
                                           boolean supportsNullQualifier,
                                           boolean addNullClause,
                                           @Nullable String type) throws UnsupportedOperationException {
    builder.keyword("ALTER").space()
      .keyword("TABLE").space();
    builder.qualifiedRef(column.getTable());
    builder.space();
    builder.keyword("ADD");
    builder.space();
    // The column name goes through newName because the column is being created, not referenced.
    builder.newName(column.getName());
    builder.space();

    if (type != null) {
      builder.type(type);
    } else {
      builder.type(column);
    }

    if (addDefaultClause) {
      addDefaultClauseIfNeeded(builder, column, "DEFAULT");
    }

    // NOT NULL is always written; a nullable column's nullability only when the data type has a
    // length or a scale, meaning either one is not -1.
    if (addNullClause && (column.isNotNull() || column.getDataType().getLength() != -1 || column.getDataType().getScale() != -1)) {
      addNullabilityClause(builder, column, supportsNullQualifier);
    }

    return builder;
  }

  /**
   * Replaces every occurrence of the dialect's quoted form of identifier with the bare identifier.
   * For example, if the dialect quotes foo as "foo", then select "foo" becomes select foo.
   */
  public static @NotNull String stripQuotesFromIdentifier(@NotNull DatabaseDialectEx dialect,
                                                          @NotNull String identifier,
                                                          @NotNull String strWithQuotes) {
    return strWithQuotes.replace(dialect.quoteIdentifier(identifier, true, false), identifier);
  }

  /**
   * Returns given array in string hex format
   * Example for byte array {(byte) 0x0D, (byte) 0xA1, (byte) 0x0B}
   *
   * "0DA10B"
   */
  public static @NotNull String toHexString(@NotNull byte[] bytes) {
    // Two hex digits per byte, so the buffer is sized to exactly twice the byte count.
    final CharOut out = CharOut.Util.newSink(new StringBuilder(bytes.length * 2));
    for (byte b : bytes) {
      // Masking with 0xFF turns a negative byte into 0..255, so (byte) 0xA1 becomes A1 and not a
      // sign-extended value.
      appendHex(out, b & 0xFF, 2);
    }
    return out.toString();
  }

  /**
   *
   * Returns given array in hex view with offset and ascii presentation
   * Example for bytes of "Hello" string
   *<pre>
   * 00000000  48 65 6C 6C 6F                                   Hello
   * </pre>
   */
  public static @NotNull String toPresentableHexString(@NotNull byte[] bytes) {
    try {
      // Each line holds 8 offset digits, 2 spaces, 16 three-character hex cells, 3 spaces, 16
      // ASCII characters and a newline: 8+2+48+3+16+1 = 78. For 20 bytes this reserves
      // (20/16+1)*78 = 156 characters.
      int expectedLength = ((bytes.length) / 16 + 1) * 78; // 78 is a length of a single line
      CharOut out = CharOut.Util.newSink(new StringBuilder(expectedLength));
      toPresentableHexString(new ByteArrayInputStream(bytes), out);
      return out.toString();
    }
    catch (IOException e) {
      // A ByteArrayInputStream does not throw here in practice, so the checked IOException is
      // rethrown unchecked to keep the signature free of it.
      throw new RuntimeException(e);
    }
  }

  /**
   * Returns input stream in hex view with offset and ascii presentation
   * Example for input stream of "Hello" string
   *<pre>
   * 00000000  48 65 6C 6C 6F                                   Hello
   * </pre>
   */
  public static void toPresentableHexString(@NotNull InputStream input, @NotNull CharOut output) throws IOException {
    long offset = 0;
    StringBuilder ascii = new StringBuilder();
    // Each loop pass writes one line of up to 16 bytes. The dump ends once available() reports
    // zero, and the stream is closed by this method when it finishes.
    while (input.available() > 0) {
      ascii.setLength(0);
      // offset counts lines, so offset*16 is the address of the line's first byte; the second line
      // starts with 00000010.
      appendHex(output, (offset * 16), 8).append("  ");

      for (int j = 0; j < 16; j++) {
        if (input.available() > 0) {
          int value = input.read();
          appendHex(output, value, 2).append(" ");
          // value is 0..255 because available() was checked first. ISO control characters print as
          // '.', and every other byte shows as the character with that code.
          ascii.append(Character.isISOControl(value) ? '.' : (char)value);
        }
        else {
          // Each missing byte is padded with three spaces so the ASCII column lines up; for Hello,
          // 11 cells of padding follow the 5 hex cells.
          for (int k = j; k < 16; k++) output.append("   ");
          break;
        }
      }
      output.append("   ").append(ascii).append("\n");
      offset++;
    }
    input.close();
  }

  /**
   * Left-pads the upper-case hex of value with zeros to padTo digits but never truncates; for
   * example, 10 with padTo 2 gives 0A. Returns the sink so callers can keep appending.
   */
  private static CharOut appendHex(CharOut out, long value, int padTo) {
    String hex = Long.toHexString(value);
    for (int i = hex.length(); i < padTo; i++) {
      out.append("0");
    }
    return out.append(hex.toUpperCase(Locale.ENGLISH));
  }

  /**
   * Unlike getCreateViewSQL, this writes WITH CHECK OPTION on the same line whenever checkOption
   * is non-empty; the option text itself is not written.
   */
  public static @NotNull DdlBuilder getCreateViewWithCheckOptionSQL(@NotNull DdlBuilder builder,
                                                                    @NotNull DasTable view,
                                                                    @NotNull String definition,
                                                                    @NotNull String checkOption) {
    builder.keywords("CREATE", "VIEW").space();
    builder.qualifiedRef(view).space();
    builder.keyword("AS").space();
    builder.plain(definition);
    if (!checkOption.isEmpty()) {
      builder.space().keywords("WITH", "CHECK", "OPTION");
    }
    return builder;
  }

  /**
   * Writes CREATE [UNIQUE [HASH]] INDEX <name> ON <table> (cols). The access method matters only
   * for unique indices, and then only when it is HASH in any letter case.
   */
  static DdlBuilder createIndex(@NotNull DdlBuilder builder,
                                @NotNull DasIndex index,
                                @NotNull String accessMethod) {
    builder.keyword("CREATE").space();
    if (index.isUnique()) {
      builder.keyword("UNIQUE").space();
      if ("HASH".equalsIgnoreCase(accessMethod)) {
        builder.keyword("HASH").space();
      }
    }
    builder.keyword("INDEX").space();
    builder.identifier(index, index.getName()).space();
    builder.keyword("ON").space();
    builder.qualifiedRef(index.getTable()).space();
    columnList(builder, index);
    return builder;
  }

  /**
   * Writes RESTART WITH before INCREMENT BY; a null or empty value skips its clause. The space
   * after the sequence name is written even when both are empty.
   */
  static DdlBuilder alterSequenceSQL(DdlBuilder builder, DasTable sequence, String increment, String restart) {
    builder.keywords("ALTER", "SEQUENCE").space();
    builder.qualifiedRef(sequence).space();
    if (StringUtil.isNotEmpty(restart)) {
      builder.keywords("RESTART", "WITH").space();
      builder.literal(restart);
    }
    if (StringUtil.isNotEmpty(increment)) {
      builder.space().keywords("INCREMENT", "BY").space();
      builder.literal(increment);
    }
    return builder;
  }

  /**
   * Joins statements with semicolon and newline and ends the last one with a semicolon; ["a", "b"]
   * gives "a;\nb;", and an empty list gives an empty string.
   */
  public static @NotNull String sqlConcat(@NotNull List<String> statements) {
    return StringUtil.join(statements, ";\n") + (statements.isEmpty() ? "" : ";");
  }

  public static void appendColumnList(DdlBuilder builder, Iterable<DasColumn> columns) {
    appendColumnList(null, builder, columns);
  }

  /**
   * Comma-separated column references without parentheses; a non-null alias prefixes each one as
   * alias.column.
   */
  public static void appendColumnList(@Nullable String alias, DdlBuilder builder, Iterable<DasColumn> columns) {
    boolean first= true;
    for (DasColumn column: columns) {
      if (first) {
        first = false;
      }
      else {
        builder.symbol(",").space();
      }
      if (alias != null) {
        builder.alias(alias).symbol(".");
      }
      builder.columnRef(column);
    }
  }

  /**
   * Treats each string as a column name, so names are written as column references rather than raw
   * text.
   */
  public static void appendStringList(DdlBuilder builder, Iterable<String> columns) {
    boolean first= true;
    for (String column: columns) {
      if (first) {
        first = false;
      }
      else {
        builder.symbol(",").space();
      }
      builder.columnRef(column);
    }
  }

  /**
   * Writes each value as raw text, comma separated, with no quoting.
   */
  public static void appendPlainList(DdlBuilder builder, Iterable<String> values) {
    boolean first= true;
    for (String value: values) {
      if (first) {
        first = false;
      }
      else {
        builder.symbol(",").space();
      }
      builder.plain(value);
    }
  }

  /**
   * The routine kind's enum constant name is written as the object keyword, followed by optional
   * IF EXISTS and the qualified routine name.
   */
  static DdlBuilder sqlDropProcedure(DdlBuilder builder, DasRoutine procedure, boolean ifExists) {
    String type = procedure.getRoutineKind().name();
    builder.keyword("DROP").space().keyword(type).space();
    if (ifExists) builder.keywords("IF", "EXISTS").space();
    return builder.qualifiedRef(procedure);
  }


  /**
   * A null source object yields an element with an empty name, marked scripted and unquoted.
   * Otherwise the scripted and quoted flags are copied from the source.
   */
  public static <T extends BasicModNamedElement> T create(ModNamingFamily<? extends T> f, DasObject copy) {
    if (copy == null) {
      return create(f, "");
    }

    // createOrGet may return an element that already exists under that name; its flags are
    // overwritten in that case too.
    T obj = f.createOrGet(copy.getName());
    obj.setNameScripted(DbSqlUtil.isSqlObject(copy));
    obj.setNameQuoted(DbSqlUtil.isQuoted(copy));
    return obj;
  }

  /**
   * A name given as text is always marked scripted and unquoted.
   */
  public static <T extends BasicModNamedElement> T create(ModNamingFamily<? extends T> f, String name) {
    T obj = f.createOrGet(name);
    obj.setNameScripted(true);
    obj.setNameQuoted(false);
    return obj;
  }

  /**
   * Creates a throwaway model backed by in-memory text storage for the given RDBMS and runs
   * function on its root inside model.modify. It returns what the function produced.
   */
  public static <T, M extends BasicModModel, R extends BasicModRoot> T withNewModel(Rdbms rdbms, Class<M> modelClass, Class<R> rootClass, Function<R, T> function) {
    M model = new ModelFactory(new MemoryTextStorage()).createModel(rdbms, modelClass);
    // A lambda cannot assign a local variable, so the result is carried out of modify through a
    // Ref.
    Ref<T> resultRef = Ref.create();
    model.modify(rootClass, root -> resultRef.set(function.fun(root)));
    return resultRef.get();
  }
}
