/*
 * Describes the HSQLDB flavor of SQL to the editor: which keywords are reserved, which operators
 * and built-in functions exist, how type names are normalized and mapped to categories, where name
 * resolution starts, and what closing text the Enter handler can add for procedural blocks. The
 * heavy tables live in a nested holder whose static fields are built on first use, so function
 * definitions and system variables are loaded only when a method that needs them is called.
 */
package com.intellij.sql.dialects.hsqldb;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.psi.DbDataSource;
import com.intellij.psi.tree.IElementType;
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
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.NullableFunction;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HsqldbDialect extends SqlLanguageDialectEx {
  /**
   * Shared instance that LazyData's static initializer passes to the loaders. This works because
   * calling any instance method means this class, and so this field, is already initialized.
   */
  public static final HsqldbDialect INSTANCE = new HsqldbDialect();

  public HsqldbDialect() {
    super("HSQLDB");
  }

  @NotNull
  @Override
  public DatabaseDialectEx getDatabaseDialect() {
    // Returns the database-model dialect, which is fully qualified because it has the same simple
    // name as this class.
    return com.intellij.database.dialects.HsqldbDialect.INSTANCE;
  }

  /**
   * The JVM initializes these static fields only when one of them is first read, which gives
   * one-time, thread-safe lazy loading without explicit locking.
   */
  private static class LazyData {
    static final Map<String, SqlFunctionDefinition> ourFunctionMap;
    static final Set<String> ourSystemVars;
    static final NullableFunction<String, IElementType> ourReservedTokens;
    static final Set<IElementType> ourSupportedOperators;

    static {
      ourFunctionMap = Collections.unmodifiableMap(SqlFunctionsUtil.loadFunctionDefinition(HsqldbDialect.INSTANCE));
      ourSystemVars = Collections.unmodifiableSet(SqlDialectImplUtil.loadSystemVars(HsqldbDialect.INSTANCE));
      // Maps token text to an element type over the constants of HsqlReservedKeywords;
      // isReservedKeyword treats a null result as not reserved.
      ourReservedTokens = SqlTokenRegistry.getTokenProvider(HsqlReservedKeywords.class);
      // This is the set that isOperatorSupported checks. Besides symbolic operators it holds word
      // operators such as LIKE, IN and COLLATE, the date parts SECOND through YEAR, and the left
      // bracket. Any token missing here is reported as unsupported.
      ourSupportedOperators = ContainerUtil.newTroveSet(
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
        SqlTokens.SQL_INTERVAL,
        SqlTokens.SQL_OP_LOGICAL_AND, // &&
        SqlTokens.SQL_OP_BITWISE_AND, // &
        SqlTokens.SQL_OP_INVERT, // ~
        SqlTokens.SQL_OP_BITWISE_OR, // |
        SqlTokens.SQL_OP_LOGICAL_OR, // ||
        SqlTokens.SQL_OP_BITWISE_XOR, // ^
        SqlTokens.SQL_OP_NULLSAFE_EQ, // <=>
        SqlTokens.SQL_OP_LEFT_SHIFT, // <<
        SqlTokens.SQL_OP_RIGHT_SHIFT, // >>
        SqlTokens.SQL_OP_MODULO, // MOD || %
        SqlTokens.SQL_OP_NEQ2,
        SqlTokens.SQL_OP_NOT2,
        SqlTokens.SQL_OP_ASSIGN,
        SqlTokens.SQL_AT,
        SqlTokens.SQL_SECOND,
        SqlTokens.SQL_MINUTE,
        SqlTokens.SQL_HOUR,
        SqlTokens.SQL_DAY,
        SqlTokens.SQL_MONTH,
        SqlTokens.SQL_YEAR,
        SqlTokens.SQL_LEFT_BRACKET
      );
    }

    /**
     * Each descriptor pairs a block's opening token and its enclosing element types with the
     * closing text the handler may add, plus a tail check listing the tokens of an existing
     * closing, with one mask flag per listed token. DO appears twice and is told apart by its
     * enclosing statement: inside a FOR loop statement it yields end for;, and inside a plain loop
     * statement it yields end while;.
     */
    private static final EnterHandlerDelegate ENTER_HANDLER = new SqlEnterHandlerImpl(
      new SqlCloseBlockProcessorImpl(
        new SubstitutionDescriptorImpl(new IElementType[]{HsqlTypes.HSQL_DO, SqlCompositeElementTypes.SQL_FOR_LOOP_STATEMENT},
                                       "", "end for;", 1, SubstitutionDescriptorImpl.TailCheck.tail(SqlTokens.SQL_END, SqlTokens.SQL_FOR, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE, SqlTokens.SQL_SEMICOLON)
                                         .mask(true, true, false, false)),
        new SubstitutionDescriptorImpl(new IElementType[]{SqlTokens.SQL_BEGIN, SqlCompositeElementTypes.SQL_BLOCK_STATEMENT},
                                       "", "end;", 1, SubstitutionDescriptorImpl.TailCheck.tail(SqlTokens.SQL_END, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE, SqlTokens.SQL_SEMICOLON).mask(true, false, false)),
        new SubstitutionDescriptorImpl(new IElementType[]{HsqlTypes.HSQL_ATOMIC, SqlCompositeElementTypes.SQL_BLOCK_STATEMENT},
                                       "", "end;", 1, SubstitutionDescriptorImpl.TailCheck.tail(SqlTokens.SQL_END, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE, SqlTokens.SQL_SEMICOLON).mask(true, false, false)),
        new SubstitutionDescriptorImpl(new IElementType[]{SqlTokens.SQL_LOOP, SqlCompositeElementTypes.SQL_LOOP_STATEMENT},
                                       "", "end loop;", 1, SubstitutionDescriptorImpl.TailCheck.tail(SqlTokens.SQL_END, SqlTokens.SQL_LOOP, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE, SqlTokens.SQL_SEMICOLON)
                                         .mask(true, true, false, false)),
        new SubstitutionDescriptorImpl(new IElementType[]{SqlTokens.SQL_REPEAT, SqlCompositeElementTypes.SQL_LOOP_STATEMENT},
                                       "", "until  end repeat;", 1, SubstitutionDescriptorImpl.TailCheck.tail(SqlTokens.SQL_END, SqlTokens.SQL_REPEAT, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE, SqlTokens.SQL_SEMICOLON)
                                         .mask(true, true, false, false)),
        new SubstitutionDescriptorImpl(new IElementType[]{HsqlTypes.HSQL_DO, SqlCompositeElementTypes.SQL_LOOP_STATEMENT},
                                       "", "end while;", 1, SubstitutionDescriptorImpl.TailCheck.tail(SqlTokens.SQL_END, HsqlTypes.HSQL_WHILE, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE, SqlTokens.SQL_SEMICOLON)
                                         .mask(true, true, false, false)),
        new SubstitutionDescriptorImpl(new IElementType[]{SqlTokens.SQL_THEN, SqlCompositeElementTypes.SQL_THEN_CLAUSE, SqlCompositeElementTypes.SQL_IF_STATEMENT}, "", "end if;", 2, SubstitutionDescriptorImpl.TailCheck.tail(SqlTokens.SQL_END, SqlTokens.SQL_IF, SqlTokens.SQL_SEMICOLON).mask(true, true, false)))
    );
  }

  @Override
  public boolean isReservedKeyword(IElementType tokenType) {
    // Only keyword tokens can be reserved, so identifiers and operator tokens give false at once.
    // For a keyword token, its toString value goes to the provider: a SELECT keyword resolves and
    // gives true, while a keyword with no constant in HsqlReservedKeywords yields null and gives
    // false.
    return tokenType instanceof SqlKeywordTokenType && LazyData.ourReservedTokens.fun(tokenType.toString()) != null;
  }

  @NotNull
  @Override
  public Map<String, SqlFunctionDefinition> getSupportedFunctions() {
    return LazyData.ourFunctionMap;
  }

  @Override
  public boolean isOperatorSupported(IElementType type) {
    return LazyData.ourSupportedOperators.contains(type);
  }

  @NotNull
  @Override
  public Set<String> getKeywords() {
    // The full keyword set comes from HsqlTokens, which is wider than the reserved list. This
    // method asks the registry on each call and keeps nothing itself.
    return SqlTokenRegistry.getTokens(HsqlTokens.class);
  }

  @Override
  @NotNull
  public Set<String> getSystemVariables() {
    return LazyData.ourSystemVars;
  }

  @NotNull
  @Override
  public TreePattern getBaseImports(@Nullable DbDataSource ds, @Nullable ObjectName[] firstNames) {
    ObjectName defaultSchemaName = ObjectName.plain("public");
    DasNamespace defaultSchema = getDefaultNamespace(ds, defaultSchemaName);
    if (defaultSchema != null) {
      // When a default namespace named public is found, unqualified names resolve against it. If
      // that namespace is not itself a schema, a pattern for a schema named public is passed along
      // as well.
      return SqlDialectImplUtil.createObjectPattern(firstNames, defaultSchema, defaultSchema.getKind() == ObjectKind.SCHEMA ? null : TreePatternUtils.create(defaultSchemaName, ObjectKind.SCHEMA));
    }
    // Without a default namespace the pattern is built from scratch: a positive database entry
    // named public that holds a schema named public, combined with the given first names.
    return new TreePattern(SqlImportUtil.createDataSources(firstNames, SqlImportUtil.createPositiveDatabase(defaultSchemaName, TreePatternUtils.create(defaultSchemaName, ObjectKind.SCHEMA))));
  }

  @Override
  @Nullable
  public EnterHandlerDelegate getEnterHandler() {
    return LazyData.ENTER_HANDLER;
  }

  @Override
  @Nullable
  public String getDefaultTypeName(@NotNull SqlType.Category cat) {
    // Maps a broad category to the type spelling this dialect uses. For example, REAL gives
    // numeric and DATE_TIME gives datetime, which getNormalizedTypeName later turns into
    // TIMESTAMP.
    switch (cat) {
      case INTEGER:
        return "integer";
      case REAL:
        return "numeric";
      case STRING:
        return "varchar";
      case BOOLEAN:
        return "boolean";
      case DATE_TIME:
        return "datetime";
      case DATE:
        return "date";
      case TIME:
        return "time";
      case TIMESTAMP:
        return "timestamp";
      case INTERVAL:
        return "interval";
      case BYTES:
        return "blob";
      case ARRAY:
        return "array";
    }
    // Categories without a case above get null, meaning there is no default name.
    return null;
  }

  @NotNull
  @Override
  public String getNormalizedTypeName(@NotNull String name) {
    // The base normalization runs first, and its result is then matched case-sensitively against
    // uppercase aliases. A match returns the canonical name in one step (DOUBLE PRECISION gives
    // DOUBLE, and both VARCHAR_IGNORECASE and LONGVARCHAR give VARCHAR). Anything unmatched is
    // returned exactly as the base method produced it.
    name = super.getNormalizedTypeName(name);
    if ("DEC".equals(name)) return "DECIMAL";
    if ("INT".equals(name)) return "INTEGER";
    if ("OBJECT".equals(name)) return "OTHER";
    if ("FLOAT".equals(name)) return "DOUBLE";
    if ("REAL".equals(name)) return "DOUBLE";
    if ("DOUBLE PRECISION".equals(name)) return "DOUBLE";
    if ("CHAR".equals(name)) return "CHARACTER";
    if ("CHARACTER VARYING".equals(name)) return "VARCHAR";
    if ("CHAR VARYING".equals(name)) return "VARCHAR";
    if ("CHARACTER LARGE OBJECT".equals(name)) return "CLOB";
    if ("CHAR LARGE OBJECT".equals(name)) return "CLOB";
    if ("VARCHAR_IGNORECASE".equals(name)) return "VARCHAR";
    if ("LONGVARCHAR".equals(name)) return "VARCHAR";
    if ("BINARY VARYING".equals(name)) return "VARBINARY";
    if ("BINARY LARGE OBJECT".equals(name)) return "BLOB";
    if ("LONGVARBINARY".equals(name)) return "VARBINARY";
    if ("DATETIME".equals(name)) return "TIMESTAMP";
    return name;
  }

  @NotNull
  @Override
  public SqlType.Category getTypeCategoryByName(@NotNull String typeName) {
    // Names are compared exactly, without calling getNormalizedTypeName, so CLOB matches here but
    // CHARACTER LARGE OBJECT goes on to the base method unless the caller normalized it first.
    if ("CLOB".equals(typeName)) {
      return SqlType.Category.STRING;
    }
    else if ("BLOB".equals(typeName)) {
      return SqlType.Category.BYTES;
    }
    else if ("BIT VARYING".equals(typeName)) {
      // BIT VARYING is classed as INTEGER here; every other name falls through to the base
      // mapping.
      return SqlType.Category.INTEGER;
    }
    else {
      return super.getTypeCategoryByName(typeName);
    }
  }
}
