/*
 * Defines the Redshift SQL dialect on top of the Postgres dialect base. Function definitions,
 * system variables, fallback objects, reserved tokens and the operator set are loaded lazily
 * through a holder class and then served by the query methods. Name resolution adds three kinds of
 * reserved targets: positional prepared-statement arguments, integer system columns, and fallback
 * objects. Import patterns default to the public schema and implicitly add pg_catalog.
 */
package com.intellij.sql.dialects.redshift;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.psi.DbDataSource;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlImportUtil;
import com.intellij.sql.dialects.TreePattern;
import com.intellij.sql.dialects.TreePatternUtils;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.dialects.postgres.PostgresDialectBase;
import com.intellij.sql.dialects.postgres.PostgresReservedKeywords;
import com.intellij.sql.dialects.postgres.PostgresTokens;
import com.intellij.sql.dialects.postgres.psi.PgCreatePreparedStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.sql.psi.impl.SqlScopeProcessor;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.NullableFunction;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RedshiftDialect extends PostgresDialectBase {
  /**
   * A shared singleton. The lazy tables below load their data for this instance.
   */
  public static final RedshiftDialect INSTANCE = new RedshiftDialect();

  public RedshiftDialect() {
    super("Redshift");
  }

  @NotNull
  @Override
  public DatabaseDialectEx getDatabaseDialect() {
    // Returns the database-side dialect object of the same name, which is separate from this SQL
    // language dialect.
    return com.intellij.database.dialects.RedshiftDialect.INSTANCE;
  }

  /**
   * A holder class whose static fields are initialised by the JVM only when one of them is first
   * accessed. This keeps the loading, which refers to INSTANCE, out of RedshiftDialect's own
   * static initialisation.
   */
  private static class LazyData {
    /**
     * Matches a dollar sign followed by one or more digits, for example "$1" or "$12", but not "$"
     * or "$a".
     */
    public static final Pattern ARG_PATTERN = Pattern.compile("\\$\\d+");
    static final Map<String, SqlFunctionDefinition> ourFunctionMap = Collections.unmodifiableMap(SqlFunctionsUtil.loadFunctionDefinition(RedshiftDialect.INSTANCE));
    static final Set<String> ourSystemVars = Collections.unmodifiableSet(SqlDialectImplUtil.loadSystemVars(RedshiftDialect.INSTANCE));
    /**
     * Objects read from "fallback.txt" are offered as resolve targets for unqualified references.
     */
    static final List<ReservedEntity> ourObjects = SqlDialectImplUtil.loadObjects(RedshiftDialect.INSTANCE, "fallback.txt");
    static final NullableFunction<String, IElementType> ourReservedTokens = SqlTokenRegistry.getTokenProvider(PostgresReservedKeywords.class);
    /**
     * This is the complete set that isOperatorSupported checks; any operator token not listed here
     * is reported as unsupported in Redshift.
     */
    static final Set<IElementType> ourSupportedOperators = ContainerUtil.newTroveSet(SqlTokens.SQL_QUESTION_MARK,
                                                                                     SqlTokens.PG_OP_ABS,
                                                                                     SqlTokens.SQL_OP_NOT2,
                                                                                     SqlTokens.PG_OP_BITWISE_XOR,
                                                                                     SqlTokens.SQL_OP_INVERT,
                                                                                     SqlTokens.SQL_OP_LOGICAL_AND,
                                                                                     SqlTokens.SQL_OP_CONCAT,
                                                                                     SqlTokens.SQL_OP_NULLSAFE_EQ,
                                                                                     SqlTokens.SQL_OP_LEFT_SHIFT,
                                                                                     SqlTokens.SQL_OP_RIGHT_SHIFT,
                                                                                     SqlTokens.SQL_OP_BITWISE_AND,
                                                                                     SqlTokens.SQL_OP_BITWISE_OR,
                                                                                     SqlTokens.PG_OP_PRIME,
                                                                                     SqlTokens.PG_OP_CUSTOM,
                                                                                     SqlTokens.SQL_OP_PLUS,
                                                                                     SqlTokens.SQL_OP_MINUS,
                                                                                     SqlTokens.SQL_OP_MUL,
                                                                                     SqlTokens.SQL_OP_DIV,
                                                                                     SqlTokens.SQL_OP_LT,
                                                                                     SqlTokens.SQL_OP_GT,
                                                                                     SqlTokens.SQL_OP_PLUS_EQ,
                                                                                     SqlTokens.SQL_OP_MINUS_EQ,
                                                                                     SqlTokens.SQL_OP_MUL_EQ,
                                                                                     SqlTokens.SQL_OP_DIV_EQ,
                                                                                     SqlTokens.SQL_OP_LE,
                                                                                     SqlTokens.SQL_OP_GE,
                                                                                     SqlTokens.SQL_OP_EQEQ,
                                                                                     SqlTokens.SQL_OP_NEQ3,
                                                                                     SqlTokens.SQL_OP_MODULO_EQ,
                                                                                     SqlTokens.SQL_OP_BITWISE_AND_EQ,
                                                                                     SqlTokens.SQL_OP_BITWISE_OR_EQ,
                                                                                     SqlTokens.SQL_OP_EQ,
                                                                                     SqlTokens.SQL_OP_MODULO,
                                                                                     SqlTokens.SQL_OP_BITWISE_XOR,
                                                                                     SqlTokens.SQL_OP_NEQ,
                                                                                     SqlTokens.SQL_OP_NEQ2,
                                                                                     SqlTokens.ORA_OP_JOIN
    );

    /**
     * System column names exposed as column-kind entities. processReservedEntitiesWithType gives
     * each of them the INTEGER type.
     */
    static final Map<String, DasObject> RESERVED_INTEGER_ENTITIES = SqlDialectImplUtil.buildEntities(ObjectKind.COLUMN,
                                                                                                     "OID",
                                                                                                     "TABLEOID",
                                                                                                     "XMIN",
                                                                                                     "CMIN",
                                                                                                     "XMAX",
                                                                                                     "CMAX",
                                                                                                     "CTID");
  }

  @Override
  public boolean isReservedKeyword(IElementType tokenType) {
    // Both conditions must hold: the token is a keyword type, and the Postgres reserved-keyword
    // provider maps its text to a non-null token.
    return tokenType instanceof SqlKeywordTokenType && LazyData.ourReservedTokens.fun(tokenType.toString()) != null;
  }

  @NotNull
  @Override
  public Map<String, SqlFunctionDefinition> getSupportedFunctions() {
    return LazyData.ourFunctionMap;
  }

  @Override
  public boolean isOperatorSupported(IElementType tokenType) {
    return LazyData.ourSupportedOperators.contains(tokenType);
  }

  @NotNull
  @Override
  public Set<String> getKeywords() {
    // Keywords come from the Postgres token class, not from a Redshift-specific list.
    return SqlTokenRegistry.getTokens(PostgresTokens.class);
  }

  @NotNull
  @Override
  public Set<String> getSystemVariables() {
    return LazyData.ourSystemVars;
  }

  @Override
  public boolean processReservedEntitiesWithType(@Nullable String name,
                                                 @NotNull PsiElement element,
                                                 boolean resolveOnly,
                                                 @NotNull SqlScopeProcessor processor) {
    // Stage one runs only while resolving. A name such as "$2" resolves to the matching argument
    // of the nearest enclosing prepared-statement definition, with an unknown type. If there is no
    // enclosing statement, nothing is offered.
    if (resolveOnly && name != null && LazyData.ARG_PATTERN.matcher(name).matches()) {
      PgCreatePreparedStatement preparedStatement =
        PsiTreeUtil.getContextOfType(element,
                                     PgCreatePreparedStatement.class);
      if (preparedStatement != null &&
          !processor
            .executeTarget(preparedStatement.getArgument(name), element, SqlType.UNKNOWN, null, ResolveState.initial())) return false;
    }

    // Stage two offers the system columns only when the processor is looking for columns. Each one
    // goes through the simple helper, and a false result stops the walk.
    if (processor.getExpectedTypes().contains(ObjectKind.COLUMN)) {
      for (DasObject entity : LazyData.RESERVED_INTEGER_ENTITIES.values()) {
        if (!processReservedEntitiesWithTypeSimple(entity, INTEGER, name, element, resolveOnly, processor, true,false)) return false;
      }
    }

    // Stage three applies only to unqualified references being resolved, so "t.x" never matches a
    // fallback object. Each stage returns false at once if the processor asks to stop; otherwise
    // the method returns true.
    if (element instanceof SqlReferenceExpression && resolveOnly) {
      if (((SqlReferenceExpression)element).getQualifierExpression() == null) {
        for (ReservedEntity object : LazyData.ourObjects) {
          if (!processor.executeTarget(object, element, null, false, ResolveState.initial())) {
            return false;
          }
        }
      }
    }
    return true;
  }

  @NotNull
  @Override
  public TreePattern getBaseImports(@Nullable DbDataSource dataSource, @Nullable ObjectName[] dsNames) {
    // The database name is taken from the connection config, falling back to the user name when
    // the config has no database name.
    RawConnectionConfig config = SqlImportUtil.getConnectionConfig(dataSource);
    ObjectName dbname = ObjectName.plain(ObjectUtils.chooseNotNull(SqlDialectImplUtil.getDatabaseName(config), SqlDialectImplUtil.getUserName(config)));

    // With a known default namespace, public is added only when that namespace is not already a
    // schema. Without one, the pattern is built from the data sources and a database named dbname
    // that contains the public schema.
    DasNamespace namespace = getDefaultNamespace(dataSource, dbname);
    if (namespace != null) {
      return SqlDialectImplUtil.createObjectPattern(dsNames,
                                                    namespace,
                                                    namespace.getKind() == SqlDbElementType.SCHEMA ? null : TreePatternUtils.create(ObjectName.quoted("public"), SqlDbElementType.SCHEMA));
    }
    else {
      return new TreePattern(
        SqlImportUtil.createDataSources(dsNames,
                                        SqlImportUtil.optAr(SqlImportUtil.createPositiveDatabase(dataSource == null,
                                                                                                 dbname,
                                                                                                 TreePatternUtils.create(ObjectName.quoted("public"), SqlDbElementType.SCHEMA)))));
    }
  }

  @NotNull
  @Override
  public TreePattern applyImplicitImports(@Nullable ObjectName[] dsNames, @NotNull TreePattern pattern) {
    // pg_catalog is added along the data source, database and schema levels, so its objects
    // resolve without qualification.
    return SqlImportUtil.addObjectsByPath(pattern,
                                          dsNames,
                                          Collections.singletonList(ObjectName.quoted("pg_catalog")),
                                          true,
                                          SqlImportUtil.DATA_SOURCE,
                                          SqlDbElementType.DATABASE,
                                          SqlDbElementType.SCHEMA);
  }

  @Override
  public boolean isResolveTargetAccepted(@NotNull PsiElement element, ObjectKind type, @NotNull Set<ObjectKind> expectedTypes) {
    // A local alias counts as a column target only when it is declared directly in a FROM clause
    // or a join expression.
    if (type == SqlDbElementType.LOCAL_ALIAS && expectedTypes.contains(ObjectKind.COLUMN)) {
      PsiElement parent = element.getParent();
      return parent instanceof SqlFromClause || parent instanceof SqlJoinExpression;
    }
    // A user is accepted wherever a role is expected. All other cases defer to the Postgres base
    // rules.
    if (type == SqlDbElementType.USER && expectedTypes.contains(SqlDbElementType.ROLE)) {
      return true;
    }
    return super.isResolveTargetAccepted(element, type, expectedTypes);
  }

  @Override
  public boolean shouldQuotedTypeReferenceBeChecked(@NotNull String ref) {
    // Every quoted type reference is checked, whatever its text.
    return true;
  }

  @Override
  public boolean isMajorChild(@NotNull ObjectKind kind) {
    // Only keys and indexes count as major children.
    return kind == SqlDbElementType.KEY || kind == SqlDbElementType.INDEX;
  }
}
