/*
 * Provides the Sybase SQL language dialect: it supplies keywords, reserved words, functions,
 * system variables, supported operators and type-name rules to the shared SQL support, and builds
 * tree patterns that say which data sources, databases and schemas unqualified names resolve
 * against. The large tables live in the nested LazyData holder, which the JVM initializes on first
 * access; its loaders receive INSTANCE, which is already set by then. Name resolution patterns are
 * built in layers: getBaseImports derives a database (default "master") and a schema (the
 * connection user) from the connection, and applyImplicitImports then adds a "dbo" schema.
 * Reserved entity lookup tries Sybase's own entities before delegating to the MSSQL dialect.
 */
package com.intellij.sql.dialects.sybase;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.psi.DbDataSource;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlImportUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.TreePattern;
import com.intellij.sql.dialects.TreePatternNode;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.dialects.mssql.MssqlDialect;
import com.intellij.sql.editor.SqlCloseBlockProcessorImpl;
import com.intellij.sql.editor.SqlEnterHandlerImpl;
import com.intellij.sql.editor.SubstitutionDescriptorImpl;
import com.intellij.sql.editor.SubstitutionDescriptorImpl.TailCheck;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlType.Category;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.sql.psi.impl.SqlScopeProcessor;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.NullableFunction;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.sql.dialects.SqlImportUtil.DATA_SOURCE;
import static com.intellij.sql.dialects.SqlImportUtil.addObjectsByPath;
import static com.intellij.sql.dialects.SqlImportUtil.createDataSources;
import static com.intellij.sql.dialects.SqlImportUtil.createNodeIfNotNull;
import static com.intellij.sql.dialects.SqlImportUtil.createPositiveDatabase;
import static com.intellij.sql.dialects.SqlImportUtil.optAr;
import static com.intellij.sql.dialects.TreePatternUtils.create;
import static com.intellij.sql.dialects.TreePatternUtils.union;
import static com.intellij.sql.dialects.sybase.SybaseReservedKeywords.ASE_XMLTEST;
import static com.intellij.sql.psi.SqlElementTypes.*;
import static com.intellij.util.containers.ContainerUtil.ar;

@SuppressWarnings("unchecked")
public class SybaseDialect extends SqlLanguageDialectEx {
  /**
   * Shared singleton; the LazyData loaders are passed this instance, so it must exist before
   * LazyData is first touched.
   */
  public static final SybaseDialect INSTANCE = new SybaseDialect();

  public SybaseDialect() {
    super("Sybase");
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "Sybase";
  }

  @NotNull
  @Override
  public DatabaseDialectEx getDatabaseDialect() {
    // Fully qualified because the database-level dialect has the same simple name as this class;
    // the two are distinct objects.
    return com.intellij.database.dialects.SybaseDialect.INSTANCE;
  }

  @Override
  public boolean isReservedKeyword(IElementType type) {
    // A type counts as reserved only if it is a keyword token and its text is known to the
    // reserved-keyword registry, which yields null for other text; identifiers whose text matches
    // a reserved word are not reported.
    return type instanceof SqlKeywordTokenType && LazyData.ourReservedTokens.fun(type.toString()) != null;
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
    // Covers every token registered in SybaseTokens, not only reserved ones;
    // shouldQuotedTypeReferenceBeChecked relies on this wider set.
    return SqlTokenRegistry.getTokens(SybaseTokens.class);
  }

  @NotNull
  @Override
  public Set<String> getSystemVariables() {
    return LazyData.ourSystemVars;
  }

  @Override
  public boolean processReservedEntitiesWithType(@Nullable String name,
                                                 @NotNull PsiElement context,
                                                 boolean forCompletion,
                                                 @NotNull SqlScopeProcessor processor) {
    // Sybase's own typed entities are offered first; once the processor returns false the loop
    // stops and false is returned, so the caller also stops.
    for (ReservedEntity.Typed e : LazyData.ourTypedEntities) {
      if (!processReservedEntitiesWithTypeSimple(e, e.type, name, context, forCompletion, processor, true, null)) {
        return false;
      }
    }
    // Entities are also taken from the MSSQL dialect, and its result becomes this method's result.
    return MssqlDialect.INSTANCE.processReservedEntitiesWithType(name, context, forCompletion, processor);
  }

  @Override
  public TokenSet getStatementSeparators() {
    // The standard separators plus GO, so a GO line ends a statement just as a semicolon does.
    return LazyData.ourClosingTokens;
  }

  @Override
  public String quoteIdentifier(@NotNull SqlIdentifier id, @NotNull String name) {
    PsiElement parent = id.getParent();
    // Works out what kind of object the identifier names: the target kind for a reference, the
    // declared kind for a definition, otherwise null.
    ObjectKind type = parent instanceof SqlReferenceExpression
                      ? ((SqlReferenceExpression)parent).getReferenceElementType().getTargetKind()
                      : (parent instanceof SqlDefinition)
                        ? ((SqlDefinition)parent).getKind()
                        : null;

    if (type == ObjectKind.VARIABLE) {
      // Variables are never quoted; spaces are replaced instead, so "my var" becomes "my_var".
      // Other kinds use the base quoting.
      return name.replace(' ', '_');
    }

    return super.quoteIdentifier(id, name);
  }

  @Override
  public boolean shallResolve(@Nullable final SqlReferenceExpression o, ObjectKind type) {
    // An argument of an EXEC call that could be any kind is left unresolved; every other case
    // follows the base rule.
    if (type == SqlDbElementType.ANY && MssqlDialect.isExecArg(o)) return false;

    return super.shallResolve(o, type);
  }

  @Override
  public boolean shouldQuotedTypeReferenceBeChecked(@NotNull String name) {
    // A quoted type name that matches any Sybase token, such as a built-in type keyword, is not
    // checked.
    return !getKeywords().contains(name);
  }

  @Override
  @Nullable
  public EnterHandlerDelegate getEnterHandler() {
    return LazyData.ENTER_HANDLER;
  }

  @NotNull
  @Override
  public TreePattern getBaseImports(@Nullable DbDataSource dataSource, ObjectName[] realDsNames) {
    ObjectName dbname = getDatabaseName(dataSource);
    ObjectName schemaName = getSchemaName(dataSource);

    // When the data source has a default namespace, the pattern is anchored there. A schema child
    // named after the user is added only when that namespace is not itself a schema.
    DasNamespace defaultNamespace = getDefaultNamespace(dataSource, dbname);
    if (defaultNamespace != null) {
      DasNamespace namespace = defaultNamespace;
      return SqlDialectImplUtil.createObjectPattern(realDsNames, namespace,
                                                    namespace.getKind() == ObjectKind.SCHEMA ? null :
                                                    create(schemaName, ObjectKind.SCHEMA));
    }

    // With no data source the first argument is true; with one it is false.
    boolean hasContext = dataSource != null;
    TreePatternNode.Group database = createPositiveDatabase(
      !hasContext, dbname,
      createNodeIfNotNull(schemaName, ObjectKind.SCHEMA)
    );

    return new TreePattern(createDataSources(realDsNames, optAr(database)));
  }

  @Nullable
  private static ObjectName getSchemaName(@Nullable DbDataSource dataSource) {
    return ObjectName.plain(SqlDialectImplUtil.getUserName(SqlImportUtil.getConnectionConfig(dataSource)));
  }

  @Nullable
  private static ObjectName getDatabaseName(@Nullable DbDataSource dataSource) {
    // Falls back to "master" when the connection config gives no database name.
    return ObjectName.plain(
      ObjectUtils.chooseNotNull(SqlDialectImplUtil.getDatabaseName(SqlImportUtil.getConnectionConfig(dataSource)), "master"));
  }

  @NotNull
  @Override
  public TreePattern applyImplicitImports(@Nullable ObjectName[] realDsNames, @NotNull TreePattern base) {
    // Adds a "dbo" schema under each database path of the base pattern, so unqualified names are
    // also looked up in dbo.
    return addObjectsByPath(
      base,
      realDsNames,
      Collections.singletonList(ObjectName.plain("dbo")),
      false,
      DATA_SOURCE,
      ObjectKind.DATABASE,
      ObjectKind.SCHEMA
    );
  }

  @NotNull
  @Override
  public TreePattern forcedContextPattern(@Nullable DbDataSource dataSource, @NotNull Iterable<? extends DasNamespace> objects) {
    // The defaults nest the user's schema inside the connection's database; a null name gives an
    // empty group array instead of a node.
    ObjectName schemaName = getSchemaName(dataSource);
    ObjectName databaseName = getDatabaseName(dataSource);

    TreePatternNode.Group[] defaultSchemas = schemaName == null
                                             ? TreePatternNode.NO_GROUPS
                                             : ar(create(schemaName, ObjectKind.SCHEMA));
    TreePatternNode.Group[] defaultDatabases = databaseName == null
                                               ? TreePatternNode.NO_GROUPS
                                               : ar(create(databaseName, ObjectKind.DATABASE, defaultSchemas));

    return forcedContextExpandedToSchemas(SqlImportUtil.getRealDsNames(dataSource), objects, defaultSchemas, defaultDatabases);
  }

  @NotNull
  @Override
  public TreePattern srcFilePattern(@Nullable DbDataSource dataSource, @NotNull DasNamespace object) {
    // A source file is treated like a forced context made of that single namespace.
    return forcedContextPattern(dataSource, Collections.singletonList(object));
  }

  @NotNull
  public static TreePattern forcedContextExpandedToSchemas(@Nullable ObjectName[] realDsNames,
                                                           @NotNull Iterable<? extends DasNamespace> objects,
                                                           TreePatternNode.Group[] defaultSchemas,
                                                           TreePatternNode.Group[] defaultDatabases) {
    // Builds one pattern per namespace and returns their union.
    return union(
      JBIterable.from(objects).transform(n -> {
        TreePatternNode.Group[] curSchemas = null;
        // The children attached depend on the namespace kind. A database gets its current schema
        // or the default schemas, and kind NONE gets the default database with its schema. Any
        // other kind gets null children, so its pattern covers only the namespace itself.
        if (n.getKind() == ObjectKind.DATABASE) {
          // a database without a current schema falls back to the default schemas
          DasNamespace schema = getCurrentSchema(n);
          curSchemas = schema == null
                       ? defaultSchemas
                       : optAr(create(ObjectName.quoted(schema.getName()), ObjectKind.SCHEMA));
        }
        else if (n.getKind() == ObjectKind.NONE) {
          curSchemas = defaultDatabases;
        }
        return SqlDialectImplUtil.createObjectPattern(realDsNames, n, curSchemas);
      })
    );
  }

  @Nullable
  @Override
  public String getDefaultTypeName(@NotNull Category cat) {
    // Categories not listed fall through and get null, meaning no default name.
    switch (cat) {
      case INTEGER:
        return "int";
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
      case BYTES:
        return "blob";
    }
    return null;
  }

  @NotNull
  @Override
  public String getNormalizedTypeName(@NotNull String name) {
    // Base normalization runs first; the exact-string checks below then map synonyms to one
    // canonical spelling, e.g. "character varying" becomes "varchar" and "double precision"
    // becomes "float". Names not listed are returned as the base left them.
    name = super.getNormalizedTypeName(name);
    if ("integer".equals(name)) return "int";
    if ("unsigned integer".equals(name)) return "unsigned int";
    if ("dec".equals(name)) return "decimal";
    if ("double precision".equals(name)) return "float";
    if ("character".equals(name)) return "char";
    if ("character varying".equals(name)) return "varchar";
    if ("char varying".equals(name)) return "varchar";
    if ("nchar varying".equals(name)) return "nvarchar";
    if ("national char".equals(name)) return "nchar";
    if ("national character".equals(name)) return "nchar";
    if ("national char varying".equals(name)) return "nvarchar";
    if ("national character varying".equals(name)) return "nvarchar";
    return name;
  }

  @NotNull
  @Override
  public SqlType.Category getTypeCategoryByName(@NotNull String name) {
    // Sybase-specific types are categorized before the base lookup: money types as REAL, bit as
    // INTEGER and the sysname types as STRING.
    if ("smallmoney".equals(name)) return Category.REAL;
    if ("money".equals(name)) return Category.REAL;
    if ("bit".equals(name)) return Category.INTEGER;
    if ("sysname".equals(name)) return Category.STRING;
    if ("longsysname".equals(name)) return Category.STRING;
    return super.getTypeCategoryByName(name);
  }

  /**
   * Holder whose static fields are all initialized together, once, when any of them is first read.
   * This keeps loading out of SybaseDialect's own class initialization.
   */
  private static class LazyData {
    /**
     * Wrapped as unmodifiable because getSupportedFunctions hands this shared map to every caller.
     */
    static final Map<String, SqlFunctionDefinition> ourFunctionMap =
      Collections.unmodifiableMap(SqlFunctionsUtil.loadFunctionDefinition(INSTANCE));

    static final Set<String> ourSystemVars =
      Collections.unmodifiableSet(SqlDialectImplUtil.loadSystemVars(INSTANCE));

    static final List<ReservedEntity.Typed> ourTypedEntities = SqlDialectImplUtil.loadEntities(INSTANCE);
    /**
     * Maps keyword text to its reserved token type, or null when the text is not reserved;
     * isReservedKeyword uses it.
     */
    static final NullableFunction<String, IElementType> ourReservedTokens = SqlTokenRegistry.getTokenProvider(SybaseReservedKeywords.class);

    static final TokenSet ourClosingTokens = TokenSet.orSet(
      SqlTokens.STATEMENT_SEPARATORS,
      TokenSet.create(SybaseOptionalKeywords.ASE_GO)
    );

    /**
     * Operators absent from this set are reported unsupported by isOperatorSupported. The set
     * includes compound assignments such as += and the XMLTEST operator.
     */
    static final Set<IElementType> ourSupportedOperators = ContainerUtil.newTroveSet(
      SQL_OP_PLUS,
      SQL_OP_MINUS,
      SQL_OP_MUL,
      SQL_OP_DIV,
      SQL_OP_NEQ,
      SQL_OP_LE,
      SQL_OP_LT,
      SQL_OP_GE,
      SQL_OP_EQ,
      SQL_OP_GT,
      SQL_OP_CONCAT,
      SQL_AND,
      SQL_NOT,
      SQL_OR,
      SQL_IS,
      SQL_LIKE,
      SQL_COLLATE,
      SQL_IN,
      SQL_OP_LOGICAL_AND,
      SQL_OP_BITWISE_AND,
      SQL_OP_BITWISE_NOT,
      SQL_OP_BITWISE_OR,
      SQL_OP_LOGICAL_OR,
      SQL_OP_BITWISE_XOR,
      SQL_OP_MODULO,
      SQL_OP_NEQ2,
      SQL_OP_NOT_LT,
      SQL_OP_NOT_GT,
      SQL_OP_PLUS_EQ,
      SQL_OP_MINUS_EQ,
      SQL_OP_MUL_EQ,
      SQL_OP_DIV_EQ,
      SQL_OP_MODULO_EQ,
      SQL_OP_BITWISE_AND_EQ,
      SQL_OP_BITWISE_OR_EQ,
      SQL_OP_BITWISE_XOR_EQ,
      ASE_XMLTEST
    );

    /**
     * The Enter handler closes blocks. One descriptor pairs BEGIN and block statements with the
     * closing text "end", and the other pairs THEN inside an IF statement with "end if". Each tail
     * check is built from the token types of that closing form.
     */
    private static final EnterHandlerDelegate ENTER_HANDLER = new SqlEnterHandlerImpl(
      new SqlCloseBlockProcessorImpl(
        new SubstitutionDescriptorImpl(
          ar(SQL_BEGIN, SQL_BLOCK_STATEMENT),
          "",
          "end",
          1,
          TailCheck.tail(SQL_END, SQL_LABEL_BACK_REFERENCE, SQL_SEMICOLON)
                   .mask(true, false, false)
        ),
        new SubstitutionDescriptorImpl(
          ar(SQL_THEN, SQL_THEN_CLAUSE, SQL_IF_STATEMENT),
          "",
          "end if",
          2,
          TailCheck.tail(SQL_END, SQL_IF, SQL_SEMICOLON)
                   .mask(true, true, false)
        )
      )
    );
  }
}
