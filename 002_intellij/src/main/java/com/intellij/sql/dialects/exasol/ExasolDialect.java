/*
 * Describes the Exasol SQL dialect to the editor: which tokens end a statement, which keywords are
 * reserved, which operators and functions are supported, and how type names map to canonical names
 * and categories. The larger tables sit in a nested holder class, so they are built only when a
 * query first reads them. getNormalizedTypeName folds many aliases into DECIMAL, VARCHAR and a few
 * other names, and getTypeCategoryByName places DECIMAL and NUMERIC in the REAL category before
 * the base rules apply.
 */
package com.intellij.sql.dialects.exasol;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.psi.DbDataSource;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlImportUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.TreePattern;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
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

public class ExasolDialect extends SqlLanguageDialectEx {
  /**
   * Shared instance; both the Exasol file element type and the function loader below refer to it.
   */
  public static final ExasolDialect INSTANCE = new ExasolDialect();

  public ExasolDialect() {
    super("Exasol");
  }

  @Override
  @NotNull
  public DatabaseDialectEx getDatabaseDialect() {
    return com.intellij.database.dialects.ExasolDialect.INSTANCE;
  }

  /**
   * Holder class: the JVM sets up its fields the first time any of them is read, so loading the
   * function definitions waits until a caller needs them.
   */
  private static class LazyData {
    /**
     * Wrapped so that callers of getSupportedFunctions get a read-only view of the shared map.
     */
    static final Map<String, SqlFunctionDefinition> ourFunctionMap =
      Collections.unmodifiableMap(SqlFunctionsUtil.loadFunctionDefinition(INSTANCE));

    /**
     * isReservedKeyword treats any non-null result of this lookup as reserved.
     */
    static final NullableFunction<String, IElementType> ourReservedTokens =
      SqlTokenRegistry.getTokenProvider(ExasolReservedKeywords.class);

    /**
     * Only the arithmetic, comparison, concatenation and logical operators listed here count as
     * supported, plus IS, LIKE, IN and the interval unit tokens; isOperatorSupported rejects every
     * other token.
     */
    static final Set<IElementType> ourSupportedOperators = ContainerUtil.newTroveSet(
      SqlTokens.SQL_OP_PLUS,
      SqlTokens.SQL_OP_MINUS,
      SqlTokens.SQL_OP_MUL,
      SqlTokens.SQL_OP_DIV,
      SqlTokens.SQL_OP_NEQ2,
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
      SqlTokens.SQL_IN,
      SqlTokens.SQL_INTERVAL,
      SqlTokens.SQL_SECOND,
      SqlTokens.SQL_MINUTE,
      SqlTokens.SQL_HOUR,
      SqlTokens.SQL_DAY,
      SqlTokens.SQL_MONTH,
      SqlTokens.SQL_YEAR
    );

    /**
     * A statement ends at the usual separators and also at a division slash token.
     */
    static final TokenSet ourClosingTokens = TokenSet.orSet(
      SqlTokens.STATEMENT_SEPARATORS,
      TokenSet.create(SqlTokens.SQL_OP_DIV)
    );
  }

  @Override
  public TokenSet getStatementSeparators() {
    return LazyData.ourClosingTokens;
  }

  @Override
  public boolean isReservedKeyword(IElementType type) {
    // The instanceof check limits this to keyword tokens. The token's string form is then looked
    // up, so a keyword is reserved only when that lookup returns a token type.
    return type instanceof SqlKeywordTokenType && LazyData.ourReservedTokens.fun(type.toString()) != null;
  }

  @Override
  @NotNull
  public Map<String, SqlFunctionDefinition> getSupportedFunctions() {
    return LazyData.ourFunctionMap;
  }

  @Override
  public boolean isOperatorSupported(IElementType type) {
    return LazyData.ourSupportedOperators.contains(type);
  }

  @Override
  @NotNull
  public Set<String> getKeywords() {
    return SqlTokenRegistry.getTokens(ExasolTokens.class);
  }

  @Override
  @NotNull
  public Set<String> getSystemVariables() {
    // This dialect reports no system variables.
    return Collections.emptySet();
  }

  @Override
  @Nullable
  public String getDefaultTypeName(@NotNull SqlType.Category category) {
    // INTEGER and REAL both default to DECIMAL, and DATE_TIME, TIME and TIMESTAMP all share
    // TIMESTAMP; any category not listed falls through to null.
    switch (category) {
      case INTEGER:
        return "DECIMAL";
      case BOOLEAN:
        return "BOOLEAN";
      case STRING:
        return "VARCHAR";
      case REAL:
        return "DECIMAL";
      case DATE_TIME:
      case TIME:
      case TIMESTAMP:
        return "TIMESTAMP";
      case DATE:
        return "DATE";
      case INTERVAL:
        return "INTERVAL";
    }
    return null;
  }

  @Override
  @NotNull
  public String getNormalizedTypeName(@NotNull String typeName) {
    // The base normalization runs first, so the comparisons below see its output. For example, INT
    // becomes DECIMAL and FLOAT becomes DOUBLE PRECISION, while a name with no match here comes
    // back as the base left it.
    typeName = super.getNormalizedTypeName(typeName);

    if ("BIGINT".equals(typeName)) {
      return "DECIMAL";
    }
    if ("BOOL".equals(typeName)) {
      return "BOOLEAN";
    }
    if ("CHAR VARYING".equals(typeName)) {
      return "VARCHAR";
    }
    if ("CHARACTER".equals(typeName)) {
      return "CHAR";
    }
    if ("CHARACTER LARGE OBJECT".equals(typeName)) {
      return "VARCHAR";
    }
    if ("CHARACTER VARYING".equals(typeName)) {
      return "VARCHAR";
    }
    if ("CLOB".equals(typeName)) {
      return "VARCHAR";
    }
    if ("DEC".equals(typeName)) {
      return "DECIMAL";
    }
    if ("DOUBLE".equals(typeName)) {
      return "DOUBLE PRECISION";
    }
    if ("FLOAT".equals(typeName)) {
      return "DOUBLE PRECISION";
    }
    if ("INT".equals(typeName)) {
      return "DECIMAL";
    }
    if ("INTEGER".equals(typeName)) {
      return "DECIMAL";
    }
    if ("LONG VARCHAR".equals(typeName)) {
      return "VARCHAR";
    }
    if ("NCHAR".equals(typeName)) {
      return "CHAR";
    }
    if ("NUMBER".equals(typeName)) {
      return "DECIMAL";
    }
    if ("NUMERIC".equals(typeName)) {
      return "DECIMAL";
    }
    if ("NVARCHAR".equals(typeName)) {
      return "VARCHAR";
    }
    if ("NVARCHAR2".equals(typeName)) {
      return "VARCHAR";
    }
    if ("REAL".equals(typeName)) {
      return "DOUBLE PRECISION";
    }
    if ("SHORTINT".equals(typeName)) {
      return "DECIMAL";
    }
    if ("SMALLINT".equals(typeName)) {
      return "DECIMAL";
    }
    if ("TINYINT".equals(typeName)) {
      return "DECIMAL";
    }
    if ("VARCHAR2".equals(typeName)) {
      return "VARCHAR";
    }
    return typeName;
  }

  @Override
  @NotNull
  public SqlType.Category getTypeCategoryByName(@NotNull String name) {
    // Both exact-numeric names count as REAL, so a type declared INT and normalized to DECIMAL
    // before this lookup ends up in the REAL category.
    if ("DECIMAL".equals(name)) {
      return SqlType.Category.REAL;
    }
    if ("NUMERIC".equals(name)) {
      return SqlType.Category.REAL;
    }
    return super.getTypeCategoryByName(name);
  }

  @NotNull
  @Override
  protected TreePattern getBaseImports(@Nullable DbDataSource ds, @Nullable ObjectName[] files) {
    ObjectName exa_db = ObjectName.quoted("EXA_DB");

    DasNamespace namespace = getDefaultNamespace(ds, exa_db);
    // If the data source has a namespace called EXA_DB, imports are built from it. Otherwise the
    // pattern falls back to a DATABASE node named EXA_DB under the data sources built from the
    // given files.
    if (namespace != null) {
      return SqlDialectImplUtil.createObjectPattern(files, namespace);
    }

    return new TreePattern(SqlImportUtil.createDataSources(files, SqlImportUtil.createNodeIfNotNull(exa_db, ObjectKind.DATABASE)));
  }

  @Override
  protected boolean canBeWithoutCurrentSchema() {
    return true;
  }
}
