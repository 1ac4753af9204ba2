/*
 * Describes the generic SQL-92 dialect: which keywords are reserved, which operators and functions
 * are supported, and how type names are normalized and sorted into categories. Static lookup data
 * sits in a nested holder class, so the function map, the reserved-keyword lookup and the operator
 * set are built only when a method first reads them. The function definitions are loaded for the
 * shared INSTANCE. The type-name methods first apply the base class rules and then map SQL-92
 * synonyms onto one canonical spelling.
 */
package com.intellij.sql.dialects.sql92;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlIdentifier;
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

public class Sql92Dialect extends SqlLanguageDialectEx {
  public static final Sql92Dialect INSTANCE = new Sql92Dialect();

  public Sql92Dialect() {
    super("SQL92");
  }

  @Override
  @NotNull
  public DatabaseDialectEx getDatabaseDialect() {
    return GenericDialect.INSTANCE;
  }

  @Override
  public boolean isReservedKeyword(IElementType tokenType) {
    // A token counts as reserved only if it is a keyword token and its string form resolves
    // through the reserved-keyword provider; any other token type returns false.
    return tokenType instanceof SqlKeywordTokenType && LazyData.ourReservedTokens.fun(tokenType.toString()) != null;
  }

  @Override
  @NotNull
  public Map<String, SqlFunctionDefinition> getSupportedFunctions() {
    // Every call returns the same unmodifiable map, so callers cannot add or remove function
    // definitions.
    return LazyData.ourFunctionMap;
  }

  @Override
  public boolean isOperatorSupported(IElementType tokenType) {
    // Only membership in the fixed set built below counts; any token missing from it is reported
    // as unsupported.
    return LazyData.ourSupportedOperators.contains(tokenType);
  }

  @Override
  @NotNull
  public Set<String> getKeywords() {
    // The full keyword set comes from the token declarations class, which is wider than the
    // reserved subset used by isReservedKeyword.
    return SqlTokenRegistry.getTokens(Sql92Tokens.class);
  }

  @Override
  @NotNull
  public Set<String> getSystemVariables() {
    // The dialect declares no system variables, so lookups against this set always miss.
    return Collections.emptySet();
  }

  /**
   * The JVM initializes this holder's fields on first access, which delays loading the function
   * definitions until a dialect method needs them.
   */
  private static class LazyData {
    static final Map<String, SqlFunctionDefinition> ourFunctionMap = Collections.unmodifiableMap(SqlFunctionsUtil.loadFunctionDefinition(INSTANCE));
    static final NullableFunction<String, IElementType> ourReservedTokens = SqlTokenRegistry.getTokenProvider(Sql92ReservedKeywords.class);
    static final Set<IElementType> ourSupportedOperators;
    static {
      // Besides arithmetic, comparison and concatenation, the set holds keyword tokens that act as
      // operators, such as IN, LIKE, INTERVAL and the datetime field names, so expressions using
      // them are accepted.
      ourSupportedOperators = ContainerUtil.newTroveSet(SqlTokens.SQL_OP_PLUS, SqlTokens.SQL_OP_MINUS, SqlTokens.SQL_OP_MUL, SqlTokens.SQL_OP_DIV,
                                    SqlTokens.SQL_OP_NEQ, SqlTokens.SQL_OP_LE, SqlTokens.SQL_OP_LT, SqlTokens.SQL_OP_GE, SqlTokens.SQL_OP_EQ, SqlTokens.SQL_OP_GT, // comparison
                                    SqlTokens.SQL_OP_CONCAT, // concatenation
                                    SqlTokens.SQL_AND, SqlTokens.SQL_NOT, SqlTokens.SQL_OR, SqlTokens.SQL_IS, SqlTokens.SQL_LIKE, SqlTokens.SQL_COLLATE, // logical
                                    SqlTokens.SQL_IN, SqlTokens.SQL_INTERVAL, SqlTokens.SQL_OVERLAPS, SqlTokens.SQL_MATCH, // value
                                    SqlTokens.SQL_AT, SqlTokens.SQL_SECOND, SqlTokens.SQL_MINUTE, SqlTokens.SQL_HOUR, SqlTokens.SQL_DAY, SqlTokens.SQL_MONTH, SqlTokens.SQL_YEAR // datetime
      );
    }
  }

  @Override
  public ProblemDescriptor checkIdentifierText(SqlIdentifier identifier, InspectionManager manager, boolean onTheFly) {
    // Identifiers whose first child is a MODULE token are module references and skip the text
    // check; all other identifiers go through the base check.
    if (PsiUtilCore.getElementType(identifier.getFirstChild()) == SqlTokens.SQL_MODULE) return null; // skip module reference
    return super.checkIdentifierText(identifier, manager, onTheFly);
  }

  @Override
  public boolean supportsSql92CharSetSpecFor(@NotNull IElementType element) {
    // Only these four element kinds accept an SQL-92 character set specification; any other
    // element type returns false.
    return element == SqlCompositeElementTypes.SQL_STRING_LITERAL ||
           element == SqlCompositeElementTypes.SQL_NUMERIC_LITERAL ||
           element == SqlCompositeElementTypes.SQL_IDENTIFIER ||
           element == SqlCompositeElementTypes.SQL_PARAMETER_REFERENCE;
  }

  @Override
  @NotNull
  public String getNormalizedTypeName(@NotNull String name) {
    // The synonym checks below compare against the base-normalized name, so they match only when
    // it has the exact lowercase spelling shown, e.g. "character varying" becomes "varchar" and
    // "int" becomes "integer"; unmatched names pass through unchanged.
    name = super.getNormalizedTypeName(name);
    if ("character".equals(name)) return "char";
    if ("char varying".equals(name)) return "varchar";
    if ("character varying".equals(name)) return "varchar";
    if ("national char".equals(name)) return "nchar";
    if ("national character".equals(name)) return "nchar";
    if ("national char varying".equals(name)) return "nchar varying";
    if ("national character varying".equals(name)) return "nchar varying";
    if ("dec".equals(name)) return "decimal";
    if ("int".equals(name)) return "integer";
    return name;
  }

  @Override
  @NotNull
  public SqlType.Category getTypeCategoryByName(@NotNull String typeName) {
    // Bit types map to the integer category and numeric and decimal map to real; only these exact
    // spellings are checked, so "dec" matches only after normalization, and every other name falls
    // back to the base category.
    if ("bit".equals(typeName)) return SqlType.Category.INTEGER;
    if ("bit varying".equals(typeName)) return SqlType.Category.INTEGER;
    if ("numeric".equals(typeName)) return SqlType.Category.REAL;
    if ("decimal".equals(typeName)) return SqlType.Category.REAL;

    return super.getTypeCategoryByName(typeName);
  }
}
