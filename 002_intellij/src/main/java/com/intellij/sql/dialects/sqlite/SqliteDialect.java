/*
 * Tells the editor how SQLite's flavour of SQL behaves: which keywords are reserved, which
 * operators and functions exist, how type names map to type categories, which built-in names
 * resolve, and what Enter inserts after a block opener. Tables and handlers that take work to
 * build sit in the nested LazyData holder, which the JVM initialises when one of its fields is
 * first read. Several of those tables are loaded by passing INSTANCE, so LazyData must not be
 * touched before INSTANCE is assigned.
 */
package com.intellij.sql.dialects.sqlite;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.psi.DbDataSource;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlImportUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.TreePattern;
import com.intellij.sql.dialects.TreePatternUtils;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.editor.SqlCloseBlockProcessorImpl;
import com.intellij.sql.editor.SqlEnterHandlerImpl;
import com.intellij.sql.editor.SubstitutionDescriptorImpl;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.sql.psi.impl.SqlScopeProcessor;
import com.intellij.sql.psi.impl.SqlTableTypeBase;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.NullableFunction;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqliteDialect extends SqlLanguageDialectEx {
  /**
   * Shared instance; SqliteElementTypes builds its file element type from it, and LazyData loads
   * functions and system variables for it.
   */
  public static final SqliteDialect INSTANCE = new SqliteDialect();

  /**
   * Holder class; the JVM initialises it only when one of its fields is first read, which keeps
   * this work out of the dialect's own class initialisation.
   */
  private static class LazyData {
    /**
     * Function definitions loaded for this dialect and wrapped read-only, so callers of
     * getSupportedFunctions cannot change the shared map.
     */
    static final Map<String, SqlFunctionDefinition> ourFunctionMap = Collections.unmodifiableMap(SqlFunctionsUtil.loadFunctionDefinition(INSTANCE));

    static final Set<String> ourSystemVars = Collections.unmodifiableSet(SqlDialectImplUtil.loadSystemVars(INSTANCE));

    /**
     * Looks up a keyword text among SqliteReservedKeywords and yields its token type, or null when
     * the text is not reserved; isReservedKeyword relies on that null.
     */
    static final NullableFunction<String, IElementType> ourReservedTokens = SqlTokenRegistry.getTokenProvider(SqliteReservedKeywords.class);
    /**
     * Every operator token the dialect accepts: the common arithmetic, comparison and logical
     * ones, the bitwise and modulo group, and the SQLite-specific MATCH, REGEXP, GLOB, ==, ISNULL
     * and NOTNULL. isOperatorSupported answers from membership alone.
     */
    static final Set<IElementType> ourSupportedOperators = ContainerUtil.newTroveSet(
      SqlTokens.SQL_OP_PLUS,
      SqlTokens.SQL_OP_MINUS,
      SqlTokens.SQL_OP_MUL,
      SqlTokens.SQL_OP_DIV,
      SqlTokens.SQL_OP_NEQ,
      SqlTokens.SQL_OP_LE,
      SqlTokens.SQL_OP_LT,
      SqlTokens.SQL_OP_GE,
      SqlTokens.SQL_OP_EQ,
      SqlTokens.SQL_OP_GT,
      SqlTokens.SQL_OP_CONCAT,
      SqlTokens.SQL_AND,
      SqlTokens.SQL_NOT,
      SqlTokens.SQL_OR,
      SqlTokens.SQL_IS,
      SqlTokens.SQL_LIKE,
      SqlTokens.SQL_COLLATE,
      SqlTokens.SQL_IN,

      SqlTokens.SQL_OP_INVERT,
      SqlTokens.SQL_OP_BITWISE_AND,
      SqlTokens.SQL_OP_BITWISE_OR,
      SqlTokens.SQL_OP_LEFT_SHIFT,
      SqlTokens.SQL_OP_RIGHT_SHIFT,
      SqlTokens.SQL_OP_MODULO,
      SqlTokens.SQL_OP_NEQ2,

      SqliteTypes.SQLITE_MATCH,
      SqliteTypes.SQLITE_REGEXP,
      SqliteTypes.SQLITE_GLOB,
      SqlTokens.SQL_OP_EQEQ,
      SqliteTypes.SQLITE_ISNULL,
      SqliteTypes.SQLITE_NOTNULL
    );

    /**
     * The three collation names, built as routine objects so processReservedEntitiesWithType can
     * offer them to references.
     */
    static final Map<String, DasObject> COLLATE_FUNCTIONS = SqlDialectImplUtil.buildEntities(ObjectKind.ROUTINE, "nocase", "rtrim", "binary");
    /**
     * The built-in schema table and the three rowid aliases, all offered to name resolution by
     * processReservedEntitiesWithType.
     */
    static final ReservedEntity RE_SQLITE_MASTER = new ReservedEntity("sqlite_master", ObjectKind.TABLE);
    static final ReservedEntity RE_OID = new ReservedEntity("OID", ObjectKind.COLUMN);
    static final ReservedEntity RE_ROWID = new ReservedEntity("ROWID", ObjectKind.COLUMN);
    static final ReservedEntity RE_ROWID2 = new ReservedEntity("_ROWID_", ObjectKind.COLUMN);
    /**
     * Enter handler whose close-block processor pairs BEGIN and CREATE TRIGGER with the closing
     * text "end;", checking the tail for END and semicolon tokens.
     */
    private static final EnterHandlerDelegate ENTER_HANDLER =
      new SqlEnterHandlerImpl(new SqlCloseBlockProcessorImpl(new SubstitutionDescriptorImpl(
        new IElementType[]{SqlTokens.SQL_BEGIN, SqlCompositeElementTypes.SQL_CREATE_TRIGGER_STATEMENT},
        "", "end;", 1, SubstitutionDescriptorImpl.TailCheck.tail(SqlTokens.SQL_END, SqlTokens.SQL_SEMICOLON).mask(true, false))));
  }

  public SqliteDialect() {
    super("SQLite");
  }

  @Override
  public @NotNull DatabaseDialectEx getDatabaseDialect() {
    // Fully qualified because this class shares its simple name with the database-side SQLite
    // dialect it returns.
    return com.intellij.database.dialects.SqliteDialect.INSTANCE;
  }

  @Override
  public boolean isReservedKeyword(final IElementType token) {
    // A token counts as reserved only when it is a keyword token and its text is among
    // SqliteReservedKeywords; any other token type returns false.
    return token instanceof SqlKeywordTokenType && LazyData.ourReservedTokens.fun(token.toString()) != null;
  }

  @Override
  public @NotNull Map<String, SqlFunctionDefinition> getSupportedFunctions() {
    return LazyData.ourFunctionMap;
  }

  @Override
  public boolean isOperatorSupported(IElementType token) {
    return LazyData.ourSupportedOperators.contains(token);
  }

  @Override
  public @NotNull Set<String> getKeywords() {
    // Keywords come from SqliteTokens, the same class the lexer registers, not from the reserved
    // list alone.
    return SqlTokenRegistry.getTokens(SqliteTokens.class);
  }

  @Override
  public @NotNull Set<String> getSystemVariables() {
    return LazyData.ourSystemVars;
  }

  @Override
  public boolean isResolveTargetAccepted(@NotNull PsiElement element, ObjectKind type, @NotNull Set<ObjectKind> expectedTypes) {
    // Accepts a virtual table wherever a plain table is expected; every other pairing is rejected
    // here without asking the base class.
    return type == ObjectKind.VIRTUAL_TABLE && expectedTypes.contains(ObjectKind.TABLE);
  }

  @Override
  public boolean processReservedEntitiesWithType(@Nullable final String name,
                                                 @NotNull final PsiElement element,
                                                 final boolean resolve,
                                                 @NotNull final SqlScopeProcessor processor) {
    // A false from the processor means stop, so each step returns false at once and skips every
    // later candidate, the base-class ones included. sqlite_master is offered as a table with an
    // empty column list.
    if (SqlImplUtil.equalsInsensetiveOrTrue(name, LazyData.RE_SQLITE_MASTER.name, resolve)
        && !processor.executeTarget(LazyData.RE_SQLITE_MASTER, element, SqlTableTypeBase.EMPTY_TABLE, false, ResolveState.initial())) {
      return false;
    }
    // The rowid aliases OID, ROWID and _ROWID_ are offered as INTEGER columns, in that fixed
    // order, only when columns are expected.
    if (processor.getExpectedTypes().contains(ObjectKind.COLUMN)) {
      if (!processReservedEntitiesWithTypeSimple(LazyData.RE_OID, INTEGER, name, element, resolve, processor, true, false)) {
        return false;
      }

      if (!processReservedEntitiesWithTypeSimple(LazyData.RE_ROWID, INTEGER, name, element, resolve, processor, true, false)) {
        return false;
      }

      if (!processReservedEntitiesWithTypeSimple(LazyData.RE_ROWID2, INTEGER, name, element, resolve, processor, true, false)) {
        return false;
      }
    }

    // Collation names are offered only to reference expressions and only when any kind is
    // expected; each is tried in the map's iteration order.
    if (processor.getExpectedTypes().contains(SqlDbElementType.ANY) && element instanceof SqlReferenceExpression) {
      for (DasObject function : LazyData.COLLATE_FUNCTIONS.values()) {
        if (!processReservedEntitiesWithTypeSimple(function, REFERENCE, name, element, resolve, processor, false, false)) {
          return false;
        }
      }
    }

    // Reached only when every SQLite-specific candidate was accepted.
    return super.processReservedEntitiesWithType(name, element, resolve, processor);
  }

  @Override
  public @NotNull String getDefaultTypeName(@NotNull SqlType.Category cat) {
    // Maps a category to its SQLite type name; BOOLEAN shares integer, ARRAY shares blob, and any
    // other category, UNKNOWN included, falls through to numeric.
    switch (cat) {
      case INTEGER:
      case BOOLEAN:
        return "integer";
      case REAL:
        return "real";
      case STRING:
        return "text";
      case BYTES:
      case ARRAY:
        return "blob";
    }
    return "numeric";
  }

  @Override
  public @NotNull SqlType.Category getTypeCategoryByName(@NotNull String typeName) {
    // Substring checks run in a fixed order and the first match wins: "BIGINT" gives INTEGER,
    // "VARCHAR(20)" gives STRING, and "FLOATING POINT" gives INTEGER because it contains "int",
    // which is tested before "floa". A name matching none, such as "DECIMAL", gives UNKNOWN.
    if (StringUtil.containsIgnoreCase(typeName, "int")) {
      return SqlType.Category.INTEGER;
    }
    if (StringUtil.containsIgnoreCase(typeName, "char")) {
      return SqlType.Category.STRING;
    }
    if (StringUtil.containsIgnoreCase(typeName, "clob")) {
      return SqlType.Category.STRING;
    }
    if (StringUtil.containsIgnoreCase(typeName, "text")) {
      return SqlType.Category.STRING;
    }
    if (StringUtil.containsIgnoreCase(typeName, "blob")) {
      return SqlType.Category.BYTES;
    }
    if (StringUtil.containsIgnoreCase(typeName, "real")) {
      return SqlType.Category.REAL;
    }
    if (StringUtil.containsIgnoreCase(typeName, "floa")) {
      return SqlType.Category.REAL;
    }
    if (StringUtil.containsIgnoreCase(typeName, "doub")) {
      return SqlType.Category.REAL;
    }
    return SqlType.Category.UNKNOWN;
  }

  @Override
  public @NotNull String getNormalizedTypeName(@NotNull String name) {
    // Normalises by going through the category: "VARCHAR(20)" becomes STRING and then "text",
    // while "DECIMAL(10,2)" becomes UNKNOWN and then "numeric", before the base normalisation
    // runs.
    return super.getNormalizedTypeName(getDefaultTypeName(getTypeCategoryByName(name)));
  }

  @Override
  public boolean shallResolve(@Nullable SqlReferenceExpression exp, ObjectKind type) {
    // References of kind PACKAGE are never resolved in this dialect; the module reference type in
    // SqliteElementTypes.Extra has that kind.
    return type != ObjectKind.PACKAGE && super.shallResolve(exp, type);
  }

  @Override
  public @NotNull TreePattern getBaseImports(@Nullable DbDataSource dataSource, @Nullable ObjectName[] dsNames) {
    // By default each data source is searched through its main and temp schemas.
    return new TreePattern(SqlImportUtil.createDataSources(dsNames,
                                                           TreePatternUtils.create(Arrays.asList(ObjectName.plain("main"), ObjectName.plain("temp")),
                                                                                   ObjectKind.SCHEMA)));
  }

  @Override
  public @NotNull TreePattern applyImplicitImports(@Nullable ObjectName[] dsNames, @NotNull TreePattern pattern) {
    // Adds the same main and temp schemas below the data-source level of an existing pattern,
    // matching what getBaseImports builds.
    return SqlImportUtil.addObjectsByPath(pattern, dsNames, Arrays.asList(ObjectName.plain("main"), ObjectName.plain("temp")), false,
                                          SqlImportUtil.DATA_SOURCE, ObjectKind.SCHEMA);
  }

  @Override
  public @Nullable EnterHandlerDelegate getEnterHandler() {
    // One handler, built once in LazyData, is returned to every caller.
    return LazyData.ENTER_HANDLER;
  }
}
