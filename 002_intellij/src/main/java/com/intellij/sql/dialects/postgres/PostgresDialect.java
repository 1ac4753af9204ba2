/*
 * Supplies the PostgreSQL flavour of the IDE's SQL support: reserved keywords, functions,
 * operators, system variables, exception names and fallback objects, all held in the nested
 * LazyData holder and read on demand. The main resolve hook, processReservedEntitiesWithType,
 * feeds built-in names to a SqlScopeProcessor and stops as soon as the processor returns false.
 * Those names include EXCLUDED, $n arguments, FOUND, SQLSTATE, SQLERRM, operator classes, system
 * columns, FOR-loop record fields, tablespaces and fallback objects. getDefinitionType infers
 * RECORD variable types from SELECT INTO, the import methods add the default namespace or public
 * schema plus pg_catalog, and PlDialect reuses all of this for PL code bodies.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.psi.DbDataSource;
import com.intellij.lang.InjectableLanguage;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveState;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlImportUtil;
import com.intellij.sql.dialects.TreePattern;
import com.intellij.sql.dialects.TreePatternUtils;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.dialects.postgres.psi.PgCodeBlockElementType;
import com.intellij.sql.dialects.postgres.psi.PgCreatePreparedStatement;
import com.intellij.sql.dialects.postgres.refactoring.PostgresExtractVariableHelper;
import com.intellij.sql.editor.SqlCloseBlockProcessorImpl;
import com.intellij.sql.editor.SqlEnterHandlerImpl;
import com.intellij.sql.editor.SubstitutionDescriptorImpl;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlForLoopStatement;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReturningClause;
import com.intellij.sql.psi.SqlSelectIntoClause;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.sql.psi.impl.SqlBlockStatementImpl;
import com.intellij.sql.psi.impl.SqlFileImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.sql.psi.impl.SqlScopeProcessor;
import com.intellij.sql.psi.impl.SqlTableTypeBase;
import com.intellij.sql.refactoring.SqlExtractVariableHelper;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.NullableFunction;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Query;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The protected id constructor lets PlDialect reuse every rule under another id, and inPl tells
 * the two apart by instance identity.
 */
public class PostgresDialect extends PostgresDialectBase {
  /**
   * LazyData's loaders read this instance, and that holder class is initialised only when one of
   * its fields is first read, by which time INSTANCE is already assigned.
   */
  public static final PostgresDialect INSTANCE = new PostgresDialect();

  protected PostgresDialect(@NonNls @NotNull String id) {
    super(id);
  }

  public PostgresDialect() {
    super("PostgreSQL");
  }

  @Override
  public @NotNull DatabaseDialectEx getDatabaseDialect() {
    return com.intellij.database.dialects.PostgresDialect.INSTANCE;
  }

  @Override
  public boolean isReservedKeyword(IElementType tokenType) {
    // Only keyword token types can be reserved: the token's text is looked up in the
    // PostgresReservedKeywords provider, and a non-null token means reserved.
    return tokenType instanceof SqlKeywordTokenType && LazyData.ourReservedTokens.fun(tokenType.toString()) != null;
  }

  @Override
  public @NotNull Map<String, SqlFunctionDefinition> getSupportedFunctions() {
    return LazyData.ourFunctionMap;
  }

  @Override
  public boolean isOperatorSupported(IElementType tokenType) {
    return LazyData.ourSupportedOperators.contains(tokenType);
  }

  @Override
  public @NotNull Set<String> getKeywords() {
    // Built from the tokens registered on PostgresTokens rather than from a stored set.
    return SqlTokenRegistry.getTokens(PostgresTokens.class);
  }

  @Override
  public @NotNull Set<String> getSystemVariables() {
    return LazyData.ourSystemVars;
  }

  @Override
  public @NotNull Set<String> getExceptionNames() {
    return LazyData.ourExceptionNames;
  }

  /**
   * With resolve true the processor is given only targets matching name; with resolve false (the
   * completion path for operator classes) every candidate is offered. Each executeTarget returning
   * false aborts the walk with false, and true means no step stopped it.
   */
  @Override
  public boolean processReservedEntitiesWithType(@Nullable String name, @NotNull PsiElement element, boolean resolve, @NotNull SqlScopeProcessor processor) {
    // Upper-cased with a fixed locale because the RE_OPS keys are upper-case names, and a
    // default-locale conversion can change letters such as i.
    String nameUC = name == null ? null : name.toUpperCase(Locale.ENGLISH);
    // EXCLUDED is offered only inside an ON CONFLICT action clause that has an UPDATE token among
    // its direct children.
    if (SqlImplUtil.equalsInsensetiveOrTrue(name, LazyData.RE_EXCLUDED.name, resolve)) {
      SyntaxTraverser.ApiEx<PsiElement> api = SyntaxTraverser.psiApi();
      PsiElement conflictAction = api.parents(element).filter(isType(PostgresElementTypes.PG_CONFLICT_ACTION_CLAUSE)).first();
      if (conflictAction != null && !api.children(conflictAction).filter(isType(SqlTokens.SQL_UPDATE)).isEmpty()) {
        SqlDmlInstruction insert = api.parents(element).filter(SqlDmlInstruction.class).first();
        // The pseudo-table takes the row type of the enclosing DML target, and falls back to
        // UNKNOWN when no such instruction encloses the element.
        SqlType type = insert == null ? SqlType.UNKNOWN : insert.getTargetExpression().getSqlType();
        // An unknown type is replaced by an empty table type, so the target is still passed with a
        // table type.
        if (!processor.executeTarget(LazyData.RE_EXCLUDED, element, type == SqlType.UNKNOWN ? SqlTableTypeBase.EMPTY_TABLE : type, false, ResolveState.initial())) return false;
      }
    }
    // Matches positional parameters such as "$2"; these are resolved only, never offered for
    // completion, and only inside a CREATE PREPARE statement.
    if (resolve && name != null && LazyData.ARG_PATTERN.matcher(name).matches()) {
      PgCreatePreparedStatement preparedStatement = PsiTreeUtil.getContextOfType(element, PgCreatePreparedStatement.class);
      if (preparedStatement != null && !processor.executeTarget(preparedStatement.getArgument(name), element, SqlType.UNKNOWN, null, ResolveState.initial())) return false;
    }

    // FOUND, SQLSTATE and SQLERRM exist only in procedural code; SQLSTATE and SQLERRM are further
    // limited to a RAISE statement.
    if (inPl(element)){
      if (SqlImplUtil.equalsInsensetiveOrTrue(LazyData.RE_FOUND.name, name, resolve) && !processor.executeTarget(LazyData.RE_FOUND, element, BOOLEAN, false, ResolveState.initial())) return false;
      if (SqlImplUtil.equalsInsensetiveOrTrue(LazyData.SQLSTATE.name, name, resolve) && raiseStatement(element) && !processor.executeTarget(LazyData.SQLSTATE, element, INTEGER, false, ResolveState.initial())) return false;
      if (SqlImplUtil.equalsInsensetiveOrTrue(LazyData.SQLERRM.name, name, resolve) && raiseStatement(element) && !processor.executeTarget(LazyData.SQLERRM, element, STRING, false, ResolveState.initial())) return false;
    }
    // Built-in operator classes appear where an operator class or any kind of object is expected.
    if (processor.getExpectedTypes().contains(PostgresElementTypes.Extra.OPERATOR_CLASS) || processor.getExpectedTypes().contains(SqlDbElementType.ANY)) {
      if (!resolve) {
        for (DasObject target : LazyData.RE_OPS.values()) {
          if (!processor.executeTarget(target, element, REFERENCE, false, ResolveState.initial())) return false;
        }
      }
      else if (LazyData.RE_OPS.containsKey(nameUC)){
        // Resolution is a direct map lookup with the upper-cased name, so "int4_ops" finds the
        // INT4_OPS entry.
        if (!processor.executeTarget(LazyData.RE_OPS.get(nameUC), element, REFERENCE, false, ResolveState.initial())) return false;
      }
    }
    // The integer system columns (OID, XMIN, CTID and the others) are candidates wherever a column
    // is expected.
    if (processor.getExpectedTypes().contains(ObjectKind.COLUMN)) {
      for (DasObject entity : LazyData.RESERVED_INTEGER_ENTITIES.values()) {
        if (!processReservedEntitiesWithTypeSimple(entity, INTEGER, name, element, resolve, processor, true, false)) return false;
      }
    }

    // Handles a qualified reference such as r.col inside FOR r IN <query> LOOP: the columns come
    // from the loop query's row type.
    if (element instanceof SqlReferenceExpression) {
      SqlExpression qualifier = ((SqlReferenceExpression)element).getQualifierExpression();
      PsiElement qualifierTarget = qualifier instanceof SqlReferenceExpression ? ((SqlReferenceExpression)qualifier).resolve() : null;
      // find the enclosing FOR loop whose loop variable is the qualifier
      SqlForLoopStatement forLoop = qualifierTarget == null ? null : PsiTreeUtil.getParentOfType(element, SqlForLoopStatement.class);
      // Walks outward through enclosing FOR loops and stops at the first whose first child
      // reference resolves to the same target as the qualifier.
      while (forLoop != null) {
        SqlReferenceExpression variableRef = PsiTreeUtil.getChildOfType(forLoop, SqlReferenceExpression.class);
        if (variableRef != null && qualifierTarget.equals(variableRef.resolve())) {
          break;
        }
        // The strict flag starts the search above the current loop; otherwise the same loop would
        // be returned again and the walk would never end.
        forLoop = PsiTreeUtil.getParentOfType(forLoop, SqlForLoopStatement.class, true);
      }
      if (forLoop != null) {
        SqlQueryExpression query = PsiTreeUtil.getChildOfType(forLoop, SqlQueryExpression.class);
        if (query != null) {
          SqlType querySqlType = query.getSqlType();
          if (querySqlType instanceof SqlTableType) {
            // Returns straight away, so the tablespace and fallback steps below are skipped for
            // such references.
            return SqlImplUtil.processDeclarationsInType((SqlTableType)querySqlType, processor, ResolveState.initial());
          }
        }
      }
    }

    if (element instanceof SqlReferenceExpression) {
      SqlReferenceElementType type = ((SqlReferenceExpression)element).getReferenceElementType();
      // Tablespace references may name the built-in pg_default and pg_global tablespaces.
      if (type == SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE) {
        if (!processReservedEntitiesWithTypeSimple(LazyData.RE_PG_DEFAULT, REFERENCE, name, element, resolve, processor, false, false)) return false;
        if (!processReservedEntitiesWithTypeSimple(LazyData.RE_PG_GLOBAL, REFERENCE, name, element, resolve, processor, false, false)) return false;
      }

      // Fallback objects from fallback.txt are tried only when resolving an unqualified reference;
      // each is passed with no name check in this method.
      if (resolve && ((SqlReferenceExpression)element).getQualifierExpression() == null){
        for (ReservedEntity object : LazyData.ourObjects) {
          if (!processor.executeTarget(object, element, null, false, ResolveState.initial())) return false;
        }
      }
    }

    return true;
  }

  /**
   * Matches a PSI element whose node type is exactly the given element type.
   */
  private static @NotNull Condition<PsiElement> isType(IElementType type) {
    return Conditions.compose(SyntaxTraverser.psiApi().TO_TYPE, Conditions.is(type));
  }

  private boolean inPl(PsiElement element) {
    // The PL dialect counts as procedural everywhere; the plain dialect does so only inside a PL
    // code block body.
    return this == PlDialect.INSTANCE || PsiTreeUtil.getParentOfType(element, PgCodeBlockElementType.BodyElement.class) != null;
  }

  private static boolean raiseStatement(@NotNull PsiElement element) {
    // Only the nearest enclosing statement is checked, so an element in a statement nested inside
    // a RAISE does not count.
    SqlStatement statement = PsiTreeUtil.getParentOfType(element, SqlStatement.class);
    return statement != null && statement.getNode().getElementType() == PostgresElementTypes.PG_RAISE_STATEMENT;
  }

  @Override
  public @NotNull SqlType getDefinitionType(@NotNull SqlTypedDefinition definition, @Nullable PsiElement usage) {
    // With no usage the limit is Integer.MAX_VALUE, so all references are scanned.
    int usageOffset = usage == null ? Integer.MAX_VALUE : usage.getTextOffset();
    SqlType defined = definition.getSqlType();
    // Only RECORD-typed variables in procedural code get the inferred type; all other definitions
    // use the base rule.
    if (SqlType.Category.RECORD.is(defined) &&
        inPl(definition)) {
      SqlBlockStatementImpl block = PsiTreeUtil.getTopmostParentOfType(definition, SqlBlockStatementImpl.class);
      // References are searched inside the outermost enclosing block, or in the default scope when
      // the definition sits in no block.
      Query<PsiReference> search = block == null ? ReferencesSearch.search(definition) : ReferencesSearch.search(definition, new LocalSearchScope(block));
      Collection<PsiReference> all = search.findAll();
      PsiReference required = null;
      // Remembers the latest reference that sits directly in a SELECT INTO clause and stops at the
      // first reference whose offset is at or past the usage offset.
      for (PsiReference ref : all) {
          if (ref.getElement().getParent() instanceof SqlSelectIntoClause) required = ref;
          int offset = ref.getElement().getTextOffset();
        if (offset >= usageOffset) break;
      }
      if (required != null) {
        // The record's type is the row type of the query holding the INTO clause, e.g. SELECT a, b
        // INTO r FROM t gives r the columns a and b.
        SqlQueryExpression query = PsiTreeUtil.getParentOfType(required.getElement(), SqlQueryExpression.class);
        if (query != null) {
          return query.getSqlType();
        }
        // Without an enclosing query, a RETURNING ... INTO clause gives the type; if neither
        // yields one, the base rule applies.
        SqlReturningClause returningClause = PsiTreeUtil.getParentOfType(required.getElement(), SqlReturningClause.class);
        SqlType type = returningClause != null ? returningClause.getSqlType() : null;
        if (type != null) return type;
      }
    }
    return super.getDefinitionType(definition, usage);
  }

  @Override
  public @NotNull TreePattern getBaseImports(@Nullable DbDataSource dataSource, @Nullable ObjectName[] dsNames) {
    RawConnectionConfig config = SqlImportUtil.getConnectionConfig(dataSource);
    // The default database name comes from the connection config and falls back to the user name
    // when no database name is set.
    ObjectName dbname = ObjectName.plain(ObjectUtils.chooseNotNull(SqlDialectImplUtil.getDatabaseName(config), SqlDialectImplUtil.getUserName(config)));
    DasNamespace namespace = getDefaultNamespace(dataSource, dbname);
    // A found namespace is imported as is; when it is not a schema, the public schema under it is
    // added as well.
    if (namespace != null) {
      return SqlDialectImplUtil.createObjectPattern(dsNames, namespace,
                                                                           namespace.getKind() == SqlDbElementType.SCHEMA ? null
                                                                                                                          : TreePatternUtils.create(ObjectName
                                                                                                                                     .quoted(
                                                                                                                                       "public"),
                                                                                                                                   SqlDbElementType.SCHEMA));
    }
    // Without a namespace, the pattern is built from the data sources, the database name and its
    // public schema.
    return new TreePattern(SqlImportUtil.createDataSources(dsNames, SqlImportUtil.optAr(
      SqlImportUtil.createPositiveDatabase(dataSource == null, dbname, TreePatternUtils.create(ObjectName.quoted("public"), SqlDbElementType.SCHEMA)))));
  }

  @Override
  public @NotNull TreePattern applyImplicitImports(@Nullable ObjectName[] dsNames, @NotNull TreePattern pattern) {
    // pg_catalog is always added to the given pattern, along the data source, database and schema
    // path.
    return SqlImportUtil.addObjectsByPath(pattern, dsNames, Collections.singletonList(ObjectName.quoted("pg_catalog")), true, SqlImportUtil.DATA_SOURCE,
                                                   SqlDbElementType.DATABASE, SqlDbElementType.SCHEMA);
  }

  @Override
  public @NotNull SqlTableType createSequenceType(@NotNull PsiElement element, @Nullable PsiElement object) {
    // Describes a sequence as a ten-column row: sequence_name is text, is_cycled and is_called are
    // boolean, and the other eight are integers.
    return SqlImplUtil.createType(ContainerUtil.newArrayList(col(element, object, "sequence_name", STRING),
                                                              col(element, object, "last_value", INTEGER),
                                                              col(element, object, "start_value", INTEGER),
                                                              col(element, object, "increment_by", INTEGER),
                                                              col(element, object, "max_value", INTEGER),
                                                              col(element, object, "min_value", INTEGER),
                                                              col(element, object, "cache_value", INTEGER),
                                                              col(element, object, "long_cnt", INTEGER),
                                                              col(element, object, "is_cycled", BOOLEAN),
                                                              col(element, object, "is_called", BOOLEAN)), element);
  }

  /**
   * Each column is backed by a fake definition at the given element, so references to a sequence
   * column resolve to something.
   */
  private static SqlImplUtil.Column col(@NotNull PsiElement element, @Nullable PsiElement object, @NotNull String name, @NotNull SqlType type) {
    return new SqlImplUtil.Column(name, type, new SqlFileImpl.FakeDefinition(element, name, null) {
      @Override
      public @NotNull ObjectKind getKind() {
        return ObjectKind.COLUMN;
      }

      @Override
      public @Nullable DasObject getDbParent() {
        // The column's parent is the object when it is a DasObject, else the element when it is
        // one, else null.
        return ObjectUtils.chooseNotNull(ObjectUtils.tryCast(object, DasObject.class), ObjectUtils.tryCast(element, DasObject.class));
      }

      @Override
      public boolean isNameQuoted() {
        return true;
      }
    }, null);
  }

  @Override
  public boolean isResolveTargetAccepted(@NotNull PsiElement element, ObjectKind type, @NotNull Set<ObjectKind> expectedTypes) {
    // A local alias counts as a column target only when it is declared directly in a FROM clause
    // or join, where a table alias can stand for a whole row.
    if (type == SqlDbElementType.LOCAL_ALIAS && expectedTypes.contains(ObjectKind.COLUMN)) {
      PsiElement parent = element.getParent();
      return parent instanceof SqlFromClause || parent instanceof SqlJoinExpression;
    }
    // An extension is accepted where a foreign data wrapper is expected, and a user where a role
    // is expected.
    if (type == PostgresElementTypes.Extra.EXTENSION && expectedTypes.contains(PostgresElementTypes.Extra.FOREIGN_DATA_WRAPPER)) return true;
    if (type == SqlDbElementType.USER && expectedTypes.contains(SqlDbElementType.ROLE)) return true;

    return super.isResolveTargetAccepted(element, type, expectedTypes);
  }

  @Override
  public boolean isAutoIncrementColumn(@NotNull DasColumn column) {
    // Besides the base rule, a column counts as auto-increment when its type specification matches
    // the dialect's serial pattern.
    if (super.isAutoIncrementColumn(column)) return true;
    String type = column.getDataType().getSpecification();
    return com.intellij.database.dialects.PostgresDialect.SERIAL_PATTERN.matcher(type).matches();
  }

  @Override
  public <T extends Collection<ObjectKind>> T getParentDbTypes(T result, ObjectKind type) {
    // The base types are added first; a column then also lists COLUMN itself as a possible parent.
    super.getParentDbTypes(result, type);

    if (type == ObjectKind.COLUMN) {
      result.add(ObjectKind.COLUMN);
    }
    return result;
  }

  @Override
  public @Nullable SqlExtractVariableHelper getExtractVariableHelper() {
    // Each call returns a new helper instance.
    return new PostgresExtractVariableHelper();
  }

  @Override
  public boolean shouldQuotedTypeReferenceBeChecked(@NotNull String ref) {
    return true;
  }

  @Override
  public @Nullable EnterHandlerDelegate getEnterHandler() {
    return LazyData.ENTER_HANDLER;
  }

  @Override
  public boolean isMajorChild(@NotNull ObjectKind kind) {
    // Keys, indexes, triggers and rules are the only kinds treated as major children.
    return kind == SqlDbElementType.KEY || kind == SqlDbElementType.INDEX || kind == SqlDbElementType.TRIGGER || kind == SqlDbElementType.RULE;
  }

  /**
   * Used for code injected as PL/pgSQL; its instance is what inPl compares against, so every
   * PL-only name resolves anywhere inside it.
   */
  public static class PlDialect extends PostgresDialect implements InjectableLanguage {
    public static final PlDialect INSTANCE = new PlDialect();

    public PlDialect() {
      super("PostgresPLSQL");
    }
  }

  /**
   * Holder for the loaded tables; Java initialises this class on first access to a field, so the
   * resource files are read only when a dialect method first needs them.
   */
  private static class LazyData {
    /**
     * Matches a dollar sign followed by one or more digits, e.g. "$1" or "$12", but not "$" alone
     * or "$a".
     */
    public static final Pattern ARG_PATTERN = Pattern.compile("\\$\\d+");
    /**
     * The function map, system variables and exception names are loaded through the PostgreSQL
     * instance and wrapped read-only before being handed out.
     */
    static final Map<String, SqlFunctionDefinition> ourFunctionMap = Collections.unmodifiableMap(SqlFunctionsUtil.loadFunctionDefinition(PostgresDialect.INSTANCE));
    static final Set<String> ourSystemVars = Collections.unmodifiableSet(SqlDialectImplUtil.loadSystemVars(PostgresDialect.INSTANCE));
    static final Set<String> ourExceptionNames = Collections.unmodifiableSet(SqlDialectImplUtil.loadTokens(PostgresDialect.INSTANCE, "exceptions.txt"));
    /**
     * The fallback objects tried for unqualified references during resolve.
     */
    static final List<ReservedEntity> ourObjects = SqlDialectImplUtil.loadObjects(PostgresDialect.INSTANCE, "fallback.txt");
    static final NullableFunction<String, IElementType> ourReservedTokens = SqlTokenRegistry.getTokenProvider(PostgresReservedKeywords.class);
    /**
     * The operator tokens accepted by isOperatorSupported; any token not listed is reported as
     * unsupported.
     */
    static final Set<IElementType> ourSupportedOperators = ContainerUtil.newTroveSet(SqlTokens.SQL_QUESTION_MARK, SqlTokens.PG_OP_ABS, SqlTokens.SQL_OP_NOT2,
                                                                          SqlTokens.PG_OP_BITWISE_XOR, SqlTokens.SQL_OP_INVERT, SqlTokens.SQL_OP_LOGICAL_AND,
                                                                          SqlTokens.SQL_OP_CONCAT, SqlTokens.SQL_OP_NULLSAFE_EQ, SqlTokens.SQL_OP_LEFT_SHIFT,
                                                                          SqlTokens.SQL_OP_RIGHT_SHIFT, SqlTokens.SQL_OP_BITWISE_AND, SqlTokens.SQL_OP_BITWISE_OR,
                                                                          SqlTokens.PG_OP_PRIME, SqlTokens.PG_OP_CUSTOM, SqlTokens.SQL_OP_PLUS, SqlTokens.SQL_OP_MINUS, SqlTokens.SQL_OP_MUL,
                                                                          SqlTokens.SQL_OP_DIV, SqlTokens.SQL_OP_LT, SqlTokens.SQL_OP_GT, SqlTokens.SQL_OP_PLUS_EQ, SqlTokens.SQL_OP_MINUS_EQ,
                                                                          SqlTokens.SQL_OP_MUL_EQ, SqlTokens.SQL_OP_DIV_EQ, SqlTokens.SQL_OP_LE, SqlTokens.SQL_OP_GE, SqlTokens.SQL_OP_EQEQ,
                                                                          SqlTokens.SQL_OP_NEQ3, SqlTokens.SQL_OP_MODULO_EQ, SqlTokens.SQL_OP_BITWISE_AND_EQ, SqlTokens.SQL_OP_BITWISE_OR_EQ,
                                                                          SqlTokens.SQL_OP_EQ, SqlTokens.SQL_OP_MODULO, SqlTokens.SQL_OP_BITWISE_XOR, SqlTokens.SQL_OP_NEQ, SqlTokens.SQL_OP_NEQ2);
    /**
     * The system columns offered as integer columns wherever a column is expected.
     */
    static final Map<String, DasObject> RESERVED_INTEGER_ENTITIES = SqlDialectImplUtil.buildEntities(ObjectKind.COLUMN, "OID", "TABLEOID", "XMIN", "CMIN", "XMAX", "CMAX",
                                                                        "CTID");
    /**
     * Operator classes keyed by these upper-case names, which is why lookups upper-case the name
     * first.
     */
    static final Map<String, DasObject> RE_OPS = SqlDialectImplUtil.buildEntities(PostgresElementTypes.Extra.OPERATOR_CLASS, "INTEGER_OPS", "TEXT_PATTERN_OPS", "INT8_OPS", "INT4_OPS", "INT2_OPS", "VARCHAR_PATTERN_OPS", "BPCHAR_PATTERN_OPS", "JSONB_PATH_OPS");
    /**
     * EXCLUDED is built as a table entity, and FOUND, SQLSTATE and SQLERRM as column entities.
     */
    static final ReservedEntity RE_EXCLUDED = new ReservedEntity("EXCLUDED", SqlDbElementType.TABLE);
    static final ReservedEntity RE_FOUND = new ReservedEntity("FOUND", ObjectKind.COLUMN);
    static final ReservedEntity SQLSTATE = new ReservedEntity("SQLSTATE", ObjectKind.COLUMN);
    static final ReservedEntity SQLERRM = new ReservedEntity("SQLERRM", ObjectKind.COLUMN);
    /**
     * The two built-in tablespaces offered for tablespace references.
     */
    static final ReservedEntity RE_PG_DEFAULT = new ReservedEntity("pg_default", SqlDbElementType.TABLESPACE);
    static final ReservedEntity RE_PG_GLOBAL = new ReservedEntity("pg_global", SqlDbElementType.TABLESPACE);

    /**
     * Enter after BEGIN inserts "end;", after LOOP in a plain or FOR loop "end loop;", and after
     * THEN in an IF "end if;". Each descriptor names the opening keyword with its enclosing
     * element types, and its tail lists the tokens of that closing form.
     */
    private static final EnterHandlerDelegate ENTER_HANDLER = new SqlEnterHandlerImpl(new SqlCloseBlockProcessorImpl(
      new SubstitutionDescriptorImpl(new IElementType[]{
        SqlCommonKeywords.SQL_BEGIN, SqlCompositeElementTypes.SQL_BLOCK_STATEMENT
      }, "", "end;", 1, SubstitutionDescriptorImpl.TailCheck.tail(SqlCommonKeywords.SQL_END, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE, SqlTokens.SQL_SEMICOLON).mask(true, false, false)),
      new SubstitutionDescriptorImpl(new IElementType[]{
        SqlCommonKeywords.SQL_LOOP, SqlCompositeElementTypes.SQL_LOOP_STATEMENT
      }, "", "end loop;", 1, SubstitutionDescriptorImpl.TailCheck.tail(SqlCommonKeywords.SQL_END, SqlCommonKeywords.SQL_LOOP, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE, SqlTokens.SQL_SEMICOLON).mask(true, true, false, false)),
      new SubstitutionDescriptorImpl(new IElementType[]{
        SqlCommonKeywords.SQL_LOOP, SqlCompositeElementTypes.SQL_FOR_LOOP_STATEMENT
      }, "", "end loop;", 1, SubstitutionDescriptorImpl.TailCheck.tail(SqlCommonKeywords.SQL_END, SqlCommonKeywords.SQL_LOOP, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE, SqlTokens.SQL_SEMICOLON).mask(true, true, false, false)),
      new SubstitutionDescriptorImpl(new IElementType[]{
        SqlCommonKeywords.SQL_THEN, SqlCompositeElementTypes.SQL_THEN_CLAUSE, SqlCompositeElementTypes.SQL_IF_STATEMENT
      }, "", "end if;", 2, SubstitutionDescriptorImpl.TailCheck.tail(SqlCommonKeywords.SQL_END, SqlCommonKeywords.SQL_IF, SqlTokens.SQL_SEMICOLON).mask(true, true, false))));
  }
}
