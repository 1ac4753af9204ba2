/*
 * Implements the Derby SQL language dialect. It links to the matching database dialect and says
 * which keywords, operators, functions and system variables Derby supports. It also offers the
 * reserved "session" entity during resolution, checks identifiers, builds the default import
 * pattern for a data source, and maps type categories and type-name spellings to Derby's names.
 * The function map, system variables, reserved-token provider and operator set sit in a nested
 * holder class, so they are built on first use rather than when the dialect is created.
 */
package com.intellij.sql.dialects.derby;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.psi.DbDataSource;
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
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.sql.psi.impl.SqlScopeProcessor;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.NullableFunction;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DerbyDialect extends SqlLanguageDialectEx {
  /**
   * Shared instance that the holder's loaders receive and that the Derby file element type is
   * bound to.
   */
  public static final DerbyDialect INSTANCE = new DerbyDialect();

  public DerbyDialect() {
    super("Derby");
  }

  @NotNull
  @Override
  public DatabaseDialectEx getDatabaseDialect() {
    // The database-side dialect has the same simple name as this class, so it is referenced by its
    // full package.
    return com.intellij.database.dialects.DerbyDialect.INSTANCE;
  }

  @Override
  public boolean isReservedKeyword(final IElementType type) {
    // A type is reserved only if it is a keyword token and the reserved-keyword provider finds a
    // token for its text. Any other token type fails the instanceof check and is never reserved,
    // whatever its text.
    return type instanceof SqlKeywordTokenType && LazyData.ourReservedTokens.fun(type.toString()) != null;
  }

  /**
   * Holder class. The JVM runs its static initializers once, on first access to any field, so
   * every loader below runs once and its result is shared by all callers.
   */
  private static class LazyData {
    /**
     * Wrapped as unmodifiable so that callers of getSupportedFunctions cannot change the shared
     * map.
     */
    static final Map<String, SqlFunctionDefinition> ourFunctionMap = Collections.unmodifiableMap(SqlFunctionsUtil.loadFunctionDefinition(INSTANCE));
    /**
     * Wrapped as unmodifiable for the same reason, since getSystemVariables returns this set
     * directly.
     */
    static final Set<String> ourSystemVars = Collections.unmodifiableSet(SqlDialectImplUtil.loadSystemVars(INSTANCE));
    /**
     * Maps a keyword's text to its token type from DerbyReservedKeywords, or to null when the text
     * is not reserved.
     */
    static final NullableFunction<String, IElementType> ourReservedTokens = SqlTokenRegistry.getTokenProvider(DerbyReservedKeywords.class);
    /**
     * The only operators isOperatorSupported accepts; any token type not listed here is reported
     * as unsupported. Both inequality forms and the double-equals form are included.
     */
    static final Set<IElementType> ourSupportedOperators = ContainerUtil.newTroveSet(SqlTokens.SQL_OP_PLUS,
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
                                                                                    SqlTokens.SQL_OP_EQEQ
    );

    /**
     * Built-in "session" entity with no object kind, offered by processReservedEntitiesWithType.
     */
    static ReservedEntity RE_SESSION = new ReservedEntity("session", ObjectKind.NONE);
  }

  @NotNull
  @Override
  public Map<String, SqlFunctionDefinition> getSupportedFunctions() {
    return LazyData.ourFunctionMap;
  }

  @Override
  public boolean isOperatorSupported(final IElementType type) {
    return LazyData.ourSupportedOperators.contains(type);
  }

  @Override
  @NotNull
  public Set<String> getKeywords() {
    // Read from the registry on every call; unlike the other dialect data it is not cached in the
    // holder.
    return SqlTokenRegistry.getTokens(DerbyTokens.class);
  }

  @NotNull
  @Override
  public Set<String> getSystemVariables() {
    return LazyData.ourSystemVars;
  }

  @Override
  public boolean processReservedEntitiesWithType(@Nullable final String name,
                                                 @NotNull final PsiElement element,
                                                 final boolean resolve,
                                                 @NotNull final SqlScopeProcessor processor) {
    // The helper compares the name with the session entity's name, taking the resolve flag into
    // account. On a match, the session entity is offered to the processor before the inherited
    // reserved entities.
    if (SqlImplUtil.equalsInsensetiveOrTrue(name, LazyData.RE_SESSION.name, resolve)) {
      // A false result means the processor wants to stop, so false is returned at once and the
      // base class is not consulted.
      if (!processor.executeTarget(LazyData.RE_SESSION, element, REFERENCE, false, ResolveState.initial())) {
        return false;
      }
    }
    return super.processReservedEntitiesWithType(name, element, resolve, processor);
  }

  @Nullable
  @Override
  public ProblemDescriptor checkIdentifierText(SqlIdentifier element, InspectionManager manager, boolean isOnTheFly) {
    // The dialect's own start-of-identifier check runs first. Only when it reports nothing does
    // the inherited check run, so at most one problem is returned.
    final ProblemDescriptor problem = checkIdentifierStartsWithLetter(element, manager, isOnTheFly);
    return problem != null ? problem : super.checkIdentifierText(element, manager, isOnTheFly);
  }

  @NotNull
  @Override
  public TreePattern getBaseImports(@Nullable final DbDataSource dataSource, @Nullable final ObjectName[] dsNames) {
    // When the data source has a default namespace, the import pattern is built from it.
    final DasNamespace defaultNamespace = getDefaultNamespace(dataSource, null);
    if (defaultNamespace != null) {
      final TreePattern res = SqlDialectImplUtil.createObjectPattern(dsNames, defaultNamespace);
      // The pattern helper is expected to return non-null when given a namespace. The assert
      // checks this only when assertions are enabled.
      assert res != null;
      return res;
    }

    else {
      // Without a namespace, the schema is the connection's user name, or "APP" when none is
      // found; a connection with user "sa" gives schema "sa".
      final String schema = ObjectUtils.chooseNotNull(SqlDialectImplUtil.getUserName(SqlImportUtil.getConnectionConfig(dataSource)), "APP");
      // The single schema pattern is wrapped for the given data source names.
      return new TreePattern(SqlImportUtil.createDataSources(dsNames,
        TreePatternUtils.create(ObjectName.plain(schema), ObjectKind.SCHEMA)));
    }
  }

  @Nullable
  @Override
  public String getDefaultTypeName(@NotNull final SqlType.Category category) {
    // DATE_TIME and TIMESTAMP both map to "timestamp", and REAL maps to "decimal". Any category
    // not listed here yields null.
    switch (category) {
      case INTEGER:
        return "integer";
      case REAL:
        return "decimal";
      case STRING:
        return "varchar";
      case BOOLEAN:
        return "boolean";
      case DATE_TIME:
        return "timestamp";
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
      default:
        return null;
    }
  }

  @NotNull
  @Override
  public String getNormalizedTypeName(@NotNull final String name) {
    // Base normalization runs first, then Derby's synonyms are folded to one spelling by exact,
    // case-sensitive comparison. For example, "INT" becomes "INTEGER" and "FLOAT" becomes
    // "DOUBLE"; names that match nothing pass through unchanged.
    final String superName = super.getNormalizedTypeName(name);

    if ("BINARY LARGE OBJECT".equals(superName)) return "BLOB";
    if ("CHARACTER LARGE OBJECT".equals(superName)) return "CLOB";
    if ("CHARACTER".equals(superName)) return "CHAR";
    if ("CHAR VARYING".equals(superName) || "CHARACTER VARYING".equals(superName)) return "VARCHAR";
    if ("DEC".equals(superName)) return "DECIMAL";
    if ("DOUBLE PRECISION".equals(superName) || "FLOAT".equals(superName)) return "DOUBLE";
    if ("INT".equals(superName)) return "INTEGER";

    return superName;
  }
}
