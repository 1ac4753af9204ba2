/*
 * Defines the TSQL editing dialect. The constructor registers extra types, and a nested holder
 * lazily builds the keyword, operator, function and system-variable tables that the query methods
 * read. Reference handling offers four reserved entities to scope processors, keeps some
 * references from resolving, and renames rather than quotes variables. Import and context patterns
 * come from the data source's connection: a database name that falls back to master, plus schemas
 * made of dbo and the connecting user name. Type names are normalized and mapped to categories,
 * and an Enter handler inserts closing text for BEGIN, TRY and CATCH blocks.
 */
package com.intellij.sql.dialects.mssql;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.psi.DbDataSource;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlImportUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.TreePattern;
import com.intellij.sql.dialects.TreePatternNode;
import com.intellij.sql.dialects.TreePatternUtils;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.dialects.sybase.SybaseDialect;
import com.intellij.sql.editor.SqlCloseBlockProcessorImpl;
import com.intellij.sql.editor.SqlEnterHandlerImpl;
import com.intellij.sql.editor.SubstitutionDescriptorImpl;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.sql.psi.impl.SqlNamedParameterValueExpression;
import com.intellij.sql.psi.impl.SqlScopeProcessor;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.NullableFunction;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MssqlDialect extends SqlLanguageDialectEx {
  /**
   * Shared instance that the lazy loaders in the holder pass to the function and system-variable
   * loaders.
   */
  public static final MssqlDialect INSTANCE = new MssqlDialect();

  public MssqlDialect() {
    super("TSQL");

    // Adds hierarchyid and xml to the inherited type table so they are known as simple types next
    // to the base set.
    SqlFunctionDefinition.addSimpleType(myTypes, "hierarchyid", "hierarchyid", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "xml", "xml", this);
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "SQL Server";
  }

  @NotNull
  @Override
  public DatabaseDialectEx getDatabaseDialect() {
    return com.intellij.database.dialects.MssqlDialect.INSTANCE;
  }

  @Override
  public boolean isReservedKeyword(IElementType tokenType) {
    // Only keyword token types can be reserved, and only when their text is found in the
    // reserved-keyword registry, so an identifier token is never reported as reserved.
    return tokenType instanceof SqlKeywordTokenType &&
           LazyData.ourReservedTokens.fun(tokenType.toString()) != null;
  }

  @NotNull
  @Override
  public Map<String, SqlFunctionDefinition> getSupportedFunctions() {
    // The map is read from the holder, so the first call triggers loading of every holder field.
    return Collections.unmodifiableMap(LazyData.ourFunctionMap);
  }

  @Override
  public boolean isOperatorSupported(IElementType tokenType) {
    return LazyData.ourSupportedOperators.contains(tokenType);
  }

  @NotNull
  @Override
  public Set<String> getKeywords() {
    // Built from the registry for the dialect's token class; shouldQuotedTypeReferenceBeChecked
    // relies on this set for its exact-text lookup.
    return SqlTokenRegistry.getTokens(MssqlTokens.class);
  }

  @NotNull
  @Override
  public Set<String> getSystemVariables() {
    return LazyData.ourSystemVars;
  }

  @Override
  public boolean processReservedEntitiesWithType(@Nullable String name,
                                                 @NotNull PsiElement element,
                                                 boolean resolve,
                                                 @NotNull SqlScopeProcessor processor) {
    // Each reserved entity is offered in turn ($action, $IDENTITY, $ROWGUID, then XML) and then
    // the base dialect's; a false from the processor stops the walk at once and is passed up, so
    // later entities are not seen.
    if (SqlImplUtil.equalsInsensetiveOrTrue(name, LazyData.RE_ACTION.name, resolve) &&
        !processor.executeTarget(LazyData.RE_ACTION, element, STRING, false, ResolveState.initial())) {
      return false;
    }
    if (SqlImplUtil.equalsInsensetiveOrTrue(name, LazyData.RE_IDENTITY.name, resolve) &&
        !processor.executeTarget(LazyData.RE_IDENTITY, element, STRING, false, ResolveState.initial())) {
      return false;
    }
    if (SqlImplUtil.equalsInsensetiveOrTrue(name, LazyData.RE_ROWGUID.name, resolve) &&
        !processor.executeTarget(LazyData.RE_ROWGUID, element, STRING, false, ResolveState.initial())) {
      return false;
    }
    // XML is executed with a null type, unlike the three column entities, which are given STRING.
    if (SqlImplUtil.equalsInsensetiveOrTrue(name, LazyData.RE_XML.name, resolve) &&
        !processor.executeTarget(LazyData.RE_XML, element, null, false, ResolveState.initial())) {
      return false;
    }
    return super.processReservedEntitiesWithType(name, element, resolve, processor);
  }

  @Override
  public TokenSet getStatementSeparators() {
    return LazyData.ourClosingTokens;
  }

  @Override
  public String quoteIdentifier(@NotNull SqlIdentifier identifier, @NotNull String newElementName) {
    final PsiElement parent = identifier.getParent();
    // The kind comes from the parent: a reference's target kind, a definition's own kind, or null
    // for any other parent, which falls through to the base quoting.
    final ObjectKind type = parent instanceof SqlReferenceExpression ? ((SqlReferenceExpression)parent).getReferenceElementType().getTargetKind() :
                            parent instanceof SqlDefinition ? ((SqlDefinition)parent).getKind() : null;
    if (type == ObjectKind.VARIABLE) {
      // Variables are not quoted; spaces in the new name become underscores, so renaming to "my
      // var" yields "my_var".
      return newElementName.replace(' ', '_');
    }
    return super.quoteIdentifier(identifier, newElementName);
  }

  @Override
  public boolean shallResolve(@Nullable SqlReferenceExpression o, ObjectKind type) {
    // A reference of ANY kind that sits directly in an EXEC-style argument position is left
    // unresolved.
    if (type == SqlDbElementType.ANY && isExecArg(o)) {
      return false;
    }
    // FILEGROUP and FILE references are never resolved, whatever the base dialect would decide.
    if (MssqlElementTypes.Extra.FILEGROUP == type || MssqlElementTypes.Extra.FILE == type) {
      return false;
    }
    return super.shallResolve(o, type);
  }

  public static boolean isExecArg(@Nullable SqlReferenceExpression o) {
    if (o == null) return false;
    // Walks up the SQL parents, skipping the reference itself and any named parameter value,
    // expression list or function call wrapper, then takes the first remaining ancestor.
    PsiElement root = SqlImplUtil.sqlParents(o).skipWhile(getPrev -> getPrev == o ||
                                                                     getPrev instanceof SqlNamedParameterValueExpression ||
                                                                     getPrev instanceof SqlExpressionList ||
                                                                     getPrev instanceof SqlFunctionCallExpression).first();
    // True only when that ancestor is a whole statement; a reference nested inside any other
    // expression yields false.
    return root instanceof SqlStatement;
  }

  @Override
  public <T extends Collection<ObjectKind>> T getParentDbTypes(T result, ObjectKind type) {
    super.getParentDbTypes(result, type);
    // The base kinds are collected first, then TABLE is added as a parent of INDEX.
    if (type == ObjectKind.INDEX) result.add(ObjectKind.TABLE);
    // A COLUMN can be the parent of a ROUTINE: the methods of its type are called on it, as in
    // doc.value(...) on an xml column.
    if (type == ObjectKind.ROUTINE) result.add(ObjectKind.COLUMN); // param
    return result;
  }

  @Override
  public boolean shouldQuotedTypeReferenceBeChecked(@NotNull String ref) {
    // A quoted type reference is checked unless its exact text is one of the dialect keywords.
    return !getKeywords().contains(ref);
  }

  @Nullable
  @Override
  public EnterHandlerDelegate getEnterHandler() {
    // One handler instance, built in the holder, is shared by every caller.
    return LazyData.ENTER_HANDLER;
  }

  @Override
  public boolean isMajorChild(@NotNull ObjectKind kind) {
    // Only triggers count as major children here.
    return kind == ObjectKind.TRIGGER;
  }

  @NotNull
  @Override
  public TreePattern getBaseImports(@Nullable DbDataSource dataSource, @Nullable ObjectName[] dsNames) {
    // Schema candidates are dbo plus the connecting user name; see getSchemaNames.
    List<ObjectName> schemas = getSchemaNames(dataSource);
    final ObjectName dbname = getDatabaseName(dataSource);
    final DasNamespace defaultNs = getDefaultNamespace(dataSource, dbname);
    if (defaultNs != null) {
      // With a default namespace, the pattern is built around it, and the schema group is added
      // only when that namespace is not itself a schema.
      return SqlDialectImplUtil.createObjectPattern(dsNames, defaultNs, defaultNs.getKind() == ObjectKind.SCHEMA
                                                                       ? null
                                                                       : TreePatternUtils.create(schemas, ObjectKind.SCHEMA));
    }
    // Without a default namespace, the pattern lists data sources and an optional database of the
    // resolved name holding the schema group; the dataSource == null flag is passed through to the
    // database node.
    return new TreePattern(SqlImportUtil.createDataSources(
      dsNames, SqlImportUtil.optAr(SqlImportUtil.createPositiveDatabase(dataSource == null, dbname, TreePatternUtils.create(schemas, ObjectKind.SCHEMA)))));
  }

  @Nullable
  private static ObjectName getDatabaseName(@Nullable DbDataSource dataSource) {
    // When the connection config yields no database name, "master" is used in its place.
    return ObjectName.plain(ObjectUtils.chooseNotNull(SqlDialectImplUtil.getDatabaseName(SqlImportUtil.getConnectionConfig(dataSource)), "master"));
  }

  @NotNull
  private static List<ObjectName> getSchemaNames(@Nullable DbDataSource dataSource) {
    // dbo always comes first and is quoted; a user name such as u1 is appended unquoted, giving
    // [dbo, u1], and with no user name the list holds dbo alone.
    List<ObjectName> schemas = ContainerUtil.newSmartList(ObjectName.quoted("dbo"));
    final String schema = SqlDialectImplUtil.getUserName(SqlImportUtil.getConnectionConfig(dataSource));
    if (schema != null) schemas.add(ObjectName.plain(schema));
    return schemas;
  }

  @NotNull
  @Override
  public TreePattern forcedContextPattern(@Nullable DbDataSource dataSource, @NotNull Iterable<? extends DasNamespace> objects) {
    // One schema group is nested under one database group, and both are handed to the shared
    // helper, which expands the given namespaces down to schemas.
    TreePatternNode.Group[] schemas = ContainerUtil.ar(TreePatternUtils.create(getSchemaNames(dataSource), ObjectKind.SCHEMA));
    TreePatternNode.Group[] dbs = ContainerUtil.ar(TreePatternUtils.create(getDatabaseName(dataSource), ObjectKind.DATABASE, schemas));
    return SybaseDialect.forcedContextExpandedToSchemas(SqlImportUtil.getRealDsNames(dataSource), objects, schemas, dbs);
  }

  @NotNull
  @Override
  public TreePattern srcFilePattern(@Nullable DbDataSource dataSource, @NotNull DasNamespace object) {
    // Same pattern as the forced context, for a single namespace.
    return forcedContextPattern(dataSource, Collections.singletonList(object));
  }

  @Nullable
  @Override
  public String getDefaultTypeName(@NotNull SqlType.Category cat) {
    // BOOLEAN has no type of its own and maps to int; INTERVAL maps to datetimeoffset, the same
    // pairing getTypeCategoryByName uses in reverse.
    switch (cat) {
      case INTEGER:
        return "int";
      case REAL:
        return "numeric";
      case STRING:
        return "varchar";
      case BOOLEAN:
        return "int";
      case DATE_TIME:
        return "datetime";
      case DATE:
        return "date";
      case TIME:
        return "time";
      case TIMESTAMP:
        return "timestamp";
      case INTERVAL:
        return "datetimeoffset";
      case BYTES:
        return "binary";
      case TABLE:
        return "table";
    }
    // Any category not listed has no default name here.
    return null;
  }

  @NotNull
  @Override
  public String getNormalizedTypeName(@NotNull String name) {
    // Base normalization runs first, then the synonyms below are matched by exact text; for
    // example "national character varying" becomes nvarchar and "rowversion" becomes timestamp,
    // and any other name is returned as the base produced it.
    name = super.getNormalizedTypeName(name);
    if (name.equals("integer")) {
      return "int";
    }
    else if (name.equals("dec")) {
      return "decimal";
    }
    else if (name.equals("binary varying")) {
      return "varbinary";
    }
    else if (name.equals("double precision")) {
      return "float";
    }
    else if (name.equals("character")) {
      return "char";
    }
    else if (name.equals("char varying")) {
      return "varchar";
    }
    else if (name.equals("character varying")) {
      return "varchar";
    }
    else if (name.equals("national char")) {
      return "nchar";
    }
    else if (name.equals("national character")) {
      return "nchar";
    }
    else if (name.equals("national char varying")) {
      return "nvarchar";
    }
    else if (name.equals("national character varying")) {
      return "nvarchar";
    }
    else if (name.equals("national text")) {
      return "ntext";
    }
    else if (name.equals("rowversion")) {
      return "timestamp";
    }
    return name;
  }

  @NotNull
  @Override
  public SqlType.Category getTypeCategoryByName(@NotNull String typeName) {
    // Dialect-only names are matched exactly before the base lookup: money and smallmoney are
    // REAL, datetimeoffset is INTERVAL and sysname is STRING.
    if ("money".equals(typeName)) return SqlType.Category.REAL;
    if ("smallmoney".equals(typeName)) return SqlType.Category.REAL;
    if ("datetimeoffset".equals(typeName)) return SqlType.Category.INTERVAL;
    if ("sysname".equals(typeName)) return SqlType.Category.STRING;
    return super.getTypeCategoryByName(typeName);
  }

  /**
   * Holder whose fields are built together on first access to any of them, after INSTANCE is set;
   * reading them from the constructor would hand the loaders a null INSTANCE.
   */
  private static class LazyData {
    static final Map<String, SqlFunctionDefinition> ourFunctionMap = Collections.unmodifiableMap(SqlFunctionsUtil.loadFunctionDefinition(INSTANCE));
    static final Set<String> ourSystemVars = Collections.unmodifiableSet(SqlDialectImplUtil.loadSystemVars(INSTANCE));
    static final NullableFunction<String, IElementType> ourReservedTokens = SqlTokenRegistry.getTokenProvider(MssqlReservedKeywords.class);

    /**
     * The standard statement separators plus the GO token, so GO ends a statement too.
     */
    static final TokenSet ourClosingTokens = TokenSet.orSet(SqlTokens.STATEMENT_SEPARATORS, TokenSet.create(MssqlTypes.MSSQL_GO));
    /**
     * The complete set of operators the dialect accepts; isOperatorSupported answers false for any
     * token type not listed, including the compound assignments not named here.
     */
    static final Set<IElementType> ourSupportedOperators = ContainerUtil.<IElementType>newTroveSet(
      SqlElementTypes.SQL_OP_PLUS, SqlElementTypes.SQL_OP_MINUS, SqlElementTypes.SQL_OP_MUL, SqlElementTypes.SQL_OP_DIV,
      SqlElementTypes.SQL_OP_NEQ, SqlElementTypes.SQL_OP_LE, SqlElementTypes.SQL_OP_LT, SqlElementTypes.SQL_OP_GE,
      SqlElementTypes.SQL_OP_EQ, SqlElementTypes.SQL_OP_GT, SqlElementTypes.SQL_OP_CONCAT,
      SqlElementTypes.SQL_AND, SqlElementTypes.SQL_NOT, SqlElementTypes.SQL_OR, SqlElementTypes.SQL_IS,
      SqlElementTypes.SQL_LIKE, SqlElementTypes.SQL_COLLATE, SqlElementTypes.SQL_IN,
      SqlElementTypes.SQL_OP_LOGICAL_AND, SqlElementTypes.SQL_OP_BITWISE_AND, SqlElementTypes.SQL_OP_BITWISE_NOT,
      SqlElementTypes.SQL_OP_BITWISE_OR, SqlElementTypes.SQL_OP_LOGICAL_OR, SqlElementTypes.SQL_OP_BITWISE_XOR,
      SqlElementTypes.SQL_OP_MODULO, SqlElementTypes.SQL_OP_NEQ2, SqlElementTypes.SQL_OP_NOT_LT, SqlElementTypes.SQL_OP_NOT_GT,
      SqlElementTypes.SQL_OP_PLUS_EQ, SqlElementTypes.SQL_OP_MINUS_EQ, SqlElementTypes.SQL_OP_MUL_EQ,
      SqlElementTypes.SQL_OP_DIV_EQ, SqlElementTypes.SQL_OP_MODULO_EQ,
      SqlElementTypes.SQL_OP_BITWISE_AND_EQ, SqlElementTypes.SQL_OP_BITWISE_OR_EQ, SqlElementTypes.SQL_OP_BITWISE_XOR_EQ
    );

    /**
     * Pseudo-columns offered during resolution under their literal names, with XML as an object
     * type.
     */
    static final ReservedEntity RE_ACTION = new ReservedEntity("$action", ObjectKind.COLUMN);
    static final ReservedEntity RE_IDENTITY = new ReservedEntity("$IDENTITY", ObjectKind.COLUMN);
    static final ReservedEntity RE_ROWGUID = new ReservedEntity("$ROWGUID", ObjectKind.COLUMN);
    static final ReservedEntity RE_XML = new ReservedEntity("XML", ObjectKind.OBJECT_TYPE);

    /**
     * Each descriptor pairs an opening token with its statement element type, the text to insert,
     * and a tail check naming the closing tokens looked for after the block: BEGIN gets "end", TRY
     * gets the full "end try", "begin catch" and "end catch" lines, and CATCH gets "end catch".
     */
    private static final EnterHandlerDelegate ENTER_HANDLER =
      new SqlEnterHandlerImpl(new SqlCloseBlockProcessorImpl(
        new SubstitutionDescriptorImpl(new IElementType[]{SqlElementTypes.SQL_BEGIN, SqlElementTypes.SQL_BLOCK_STATEMENT}, "", "end", 1,
                                       SubstitutionDescriptorImpl.TailCheck.tail(SqlElementTypes.SQL_END, SqlElementTypes.SQL_SEMICOLON).mask(true, false)),
        new SubstitutionDescriptorImpl(new IElementType[]{MssqlTypes.MSSQL_TRY, MssqlElementTypes.MSSQL_TRY_CATCH_STATEMENT}, "", "end try\nbegin catch\nend catch", 1,
                                       SubstitutionDescriptorImpl.TailCheck.builder().man(SqlElementTypes.SQL_END).man(MssqlTypes.MSSQL_TRY)
                                         .opt(MssqlElementTypes.MSSQL_CATCH_CLAUSE, SqlElementTypes.SQL_SEMICOLON).build()
        ),
        new SubstitutionDescriptorImpl(new IElementType[]{MssqlTypes.MSSQL_CATCH, MssqlElementTypes.MSSQL_CATCH_CLAUSE}, "", "end catch", 1,
                                       SubstitutionDescriptorImpl.TailCheck.tail(SqlElementTypes.SQL_END, MssqlTypes.MSSQL_CATCH, SqlElementTypes.SQL_SEMICOLON).mask(true, true, false))
      ));
  }
}
