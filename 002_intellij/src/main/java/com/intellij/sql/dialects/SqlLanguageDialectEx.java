/*
 * Provides the default behaviour shared by SQL language dialects, and most of it delegates to the
 * database dialect returned by getDatabaseDialect for casing, quoting, metamodel and native type
 * data. It maps type names to type categories, first by name patterns and then by JDBC type. It
 * feeds the reserved pseudo-entities nextval, currval and dual to resolve processors. It checks
 * identifiers and quotes them. It builds the import tree patterns that decide which namespaces are
 * in scope: getDefaultImports starts from the data source's current namespace, processImports
 * updates a pattern for each USE statement, and both results pass through the overridable
 * applyImplicitImports hook.
 */
package com.intellij.sql.dialects;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DbImplUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.highlighting.QuoteIdentifierQuickFix;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlSelectStatement;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlType.Category;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.sql.psi.SqlUseDatabaseStatement;
import com.intellij.sql.psi.impl.SqlBlockStatementImpl;
import com.intellij.sql.psi.impl.SqlColumnDefinitionImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.sql.psi.impl.SqlScopeProcessor;
import com.intellij.sql.psi.impl.SqlSelectIntoNewTableClauseImpl;
import com.intellij.sql.psi.impl.SqlTableTypeBase;
import com.intellij.sql.psi.impl.SqlTypeFactory;
import com.intellij.sql.psi.stubs.SqlColumnStub;
import com.intellij.sql.refactoring.SqlExtractVariableHelper;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.sql.Types;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.codeInspection.ProblemHighlightType.GENERIC_ERROR;
import static com.intellij.codeInspection.ProblemHighlightType.GENERIC_ERROR_OR_WARNING;
import static com.intellij.sql.SqlMessages.message;
import static com.intellij.sql.dialects.TreePatternUtils.intersect;
import static com.intellij.sql.dialects.TreePatternUtils.mask;
import static com.intellij.sql.dialects.TreePatternUtils.minus;
import static com.intellij.sql.dialects.TreePatternUtils.union;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE;
import static com.intellij.sql.psi.SqlTokens.SQL_STRING_TOKEN;
import static com.intellij.sql.psi.SqlType.Category.UNKNOWN;
import static com.intellij.sql.psi.impl.SqlImplUtil.childrenIt;
import static com.intellij.sql.psi.impl.SqlImplUtil.equalsInsensetiveOrTrue;
import static com.intellij.sql.psi.impl.SqlImplUtil.sqlTraverser;
import static com.intellij.sql.psi.impl.SqlStringLiteralManipulator.escapeSqlStringCharacters;
import static com.intellij.util.containers.JBIterable.from;

public abstract class SqlLanguageDialectEx extends SqlLanguageDialect implements CasingProvider {
  /**
   * Shared across all dialects and built without a dialect, unlike the per-instance default types
   * below.
   */
  public static final SqlType REFERENCE = SqlTypeFactory.of(DataTypeFactory.of("reference"), Category.REFERENCE);
  /**
   * Per-dialect default types created from this dialect; INTEGER is the type reported for the
   * nextval and currval pseudo-columns.
   */
  protected final SqlType BOOLEAN = SqlTypeFactory.defaultType(Category.BOOLEAN, this);
  protected final SqlType STRING = SqlTypeFactory.defaultType(Category.STRING, this);
  protected final SqlType INTEGER = SqlTypeFactory.defaultType(Category.INTEGER, this);
  protected final SqlType DATE_TIME = SqlTypeFactory.defaultType(Category.DATE_TIME, this);

  /**
   * Built-in type names, filled by addSimpleTypes in the constructor; getBuiltInTypes hands out
   * this same map rather than a copy.
   */
  protected Map<String, SqlFunctionDefinition.Type> myTypes = ContainerUtil.newHashMap();

  /**
   * Pseudo-columns that processReservedEntitiesWithType offers only when the qualifier is a
   * sequence, as in seq.nextval.
   */
  protected static final ReservedEntity RE_NEXTVAL = new ReservedEntity("nextval", ObjectKind.COLUMN);
  protected static final ReservedEntity RE_CURRVAL = new ReservedEntity("currval", ObjectKind.COLUMN);

  /**
   * Pseudo-table offered by processReservedEntitiesWithTypeDual with an empty table type.
   */
  protected static final ReservedEntity RE_DUAL = new ReservedEntity("dual", ObjectKind.TABLE);
  /**
   * Kinds for which shallResolve returns false; the set is filled once in the static block below
   * and is never changed by this class afterwards.
   */
  private static final Set<ObjectKind> ourUnresolvableKinds = ContainerUtil.newConcurrentSet();

  static {
    ourUnresolvableKinds.add(SqlDbElementType.CHARSET);
    ourUnresolvableKinds.add(ObjectKind.COLLATION);
    ourUnresolvableKinds.add(SqlDbElementType.TABLESPACE);
    ourUnresolvableKinds.add(ObjectKind.DB_LINK);
    ourUnresolvableKinds.add(SqlDbElementType.GENERIC_AT_LINK);
    ourUnresolvableKinds.add(SqlDbElementType.USER);
    ourUnresolvableKinds.add(SqlDbElementType.SYSTEM_VARIABLE);
    ourUnresolvableKinds.add(SqlDbElementType.ROLE);
    ourUnresolvableKinds.add(ObjectKind.OPERATOR);
  }

  /**
   * The built-in type map is filled here, so getBuiltInTypes already has entries once a subclass
   * constructor runs.
   */
  public SqlLanguageDialectEx(@NonNls @NotNull String id) {
    super(id);
    SqlFunctionDefinition.addSimpleTypes(myTypes, this);
  }

  @Override
  @NotNull
  public abstract DatabaseDialectEx getDatabaseDialect();

  @NotNull
  public DatabaseFamilyId getFamilyId() {
    return getDatabaseDialect().getFamilyId();
  }

  @Nullable
  public SqlExtractVariableHelper getExtractVariableHelper() {
    return null;
  }

  public boolean isVariablePrefix(@Nullable String prefix) {
    return false;
  }

  /**
   * Returns false only when the processor asks to stop, and true otherwise, including when nothing
   * matched. Both names go through equalsInsensetiveOrTrue with the resolve flag, so a single call
   * can offer both nextval and currval to the processor.
   */
  public boolean processReservedEntitiesWithType(@Nullable String name,
                                                 @NotNull PsiElement element,
                                                 boolean resolve,
                                                 @NotNull SqlScopeProcessor processor) {
    // Neither pseudo-column is offered unless the reference's qualifier resolves to the SEQUENCE
    // kind.
    if ((equalsInsensetiveOrTrue(name, RE_NEXTVAL.name, resolve) || equalsInsensetiveOrTrue(name, RE_CURRVAL.name, resolve)) &&
        SqlImplUtil.getQualifierKind(element) == ObjectKind.SEQUENCE) {
      if (equalsInsensetiveOrTrue(name, RE_NEXTVAL.name, resolve) &&
          !processor.executeTarget(RE_NEXTVAL, element, INTEGER, false, ResolveState.initial())) return false;
      if (equalsInsensetiveOrTrue(name, RE_CURRVAL.name, resolve) &&
          !processor.executeTarget(RE_CURRVAL, element, INTEGER, false, ResolveState.initial())) return false;
    }

    return true;
  }

  /**
   * By default the only check is whether the identifier is a reserved keyword outside PL context;
   * dialects can chain further checks such as checkIdentifierStartsWithLetter.
   */
  @Nullable
  public ProblemDescriptor checkIdentifierText(SqlIdentifier identifier, InspectionManager manager, boolean onTheFly) {
    return checkIdentifierIsKeyword(identifier, manager, onTheFly, false);
  }

  @Nullable
  protected ProblemDescriptor checkIdentifierIsKeyword(SqlIdentifier identifier, InspectionManager manager, boolean onTheFly, boolean pl) {
    // The element type of the first child decides the result. Only a keyword token that is
    // reserved, using the PL list when pl is set, gets a problem with a quote fix.
    final IElementType type = PsiUtilCore.getElementType(identifier.getFirstChild());
    if (type instanceof SqlKeywordTokenType && (pl ? isReservedKeywordPL(type) : isReservedKeyword(type))) {
      return manager
        .createProblemDescriptor(identifier, message("identifier.1.should.be.quoted", identifier.getName()), new QuoteIdentifierQuickFix(this),
                                 GENERIC_ERROR_OR_WARNING, onTheFly);
    }
    return null;
  }

  @Nullable
  protected ProblemDescriptor checkIdentifierStartsWithLetter(SqlIdentifier identifier, InspectionManager manager, boolean onTheFly) {
    final String text = identifier.getText();
    // Empty text produces no problem. For "1abc" the first character is not a letter, so a
    // GENERIC_ERROR is reported, which is stricter than the keyword check's error-or-warning
    // level.
    if (text.length() > 0 && !Character.isLetter(text.charAt(0))) {
      return manager.createProblemDescriptor(identifier, message("identifier.should.start.with.letter"), new QuoteIdentifierQuickFix(this), GENERIC_ERROR, onTheFly);
    }
    return null;
  }

  /**
   * Each guard returns true so that resolving goes on without offering dual. The guards are: the
   * processor expects columns, the element is not inside a FROM clause of its own statement (the
   * search stops at SqlStatement), or the reference is qualified. Otherwise dual is offered as a
   * table with a kind check and forced case sense set to false.
   */
  protected static boolean processReservedEntitiesWithTypeDual(@Nullable String name, @NotNull PsiElement element, boolean resolve, @NotNull SqlScopeProcessor processor) {
    if (processor.getExpectedTypes().contains(ObjectKind.COLUMN)) return true;
    if (PsiTreeUtil.getParentOfType(element, SqlFromClause.class, true, SqlStatement.class) == null) return true;
    if (element instanceof SqlReferenceExpression && ((SqlReferenceExpression)element).getQualifierExpression() != null) return true;
    return processReservedEntitiesWithTypeSimple(RE_DUAL, SqlTableTypeBase.EMPTY_TABLE, name, element, resolve, processor, true, false);
  }

  /**
   * Offers entity with the given result type when the name test passes and, if checkType is set,
   * the processor's expected kinds include the entity's kind. The return value is false only when
   * the processor stops.
   */
  protected static boolean processReservedEntitiesWithTypeSimple(DasObject entity,
                                                                 SqlType result,
                                                                 @Nullable String name,
                                                                 @NotNull PsiElement element,
                                                                 boolean resolve,
                                                                 @NotNull SqlScopeProcessor processor,
                                                                 boolean checkType,
                                                                 Boolean forcedCaseSense) {
    if (equalsInsensetiveOrTrue(name, entity.getName(), resolve)) {
      if (!checkType || processor.getExpectedTypes().contains(entity.getKind())) {
        if (!processor.executeTarget(entity, element, result, forcedCaseSense, ResolveState.initial())) return false;
      }
    }
    return true;
  }

  @Override
  public TokenSet getStatementSeparators() {
    return SqlTokens.STATEMENT_SEPARATORS;
  }

  @Override
  @NotNull
  public String asStringLiteral(@NotNull String s) {
    // Escapes the text for string tokens and wraps it in single quotes, so abc becomes 'abc'.
    return "'" + escapeSqlStringCharacters(s, SQL_STRING_TOKEN) + "'";
  }

  /**
   * A column definition with a stub answers from the stub's auto-value flag without touching the
   * AST. Any other PSI column is treated as auto-increment only if it has a generated-as-identity
   * clause child.
   */
  public boolean isAutoIncrementColumn(@NotNull DasColumn column) {
    final SqlColumnStub stub = column instanceof SqlColumnDefinitionImpl ? ((SqlColumnDefinitionImpl)column).getStub() : null;
    if (stub != null) return stub.isAutoVal();

    final ASTNode node = column instanceof PsiElement ? ((PsiElement)column).getNode() : null;
    if (null != node && node.findChildByType(SQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE) != null) return true;

    return false;
  }

  /**
   * Adds the kinds that may contain the given kind to the caller's collection and returns that
   * same collection. Variables, users and system variables list themselves as a possible parent.
   * Metamodel couples whose child is type add their parent unless it is NONE. Whether repeated
   * kinds are kept depends on the collection passed in.
   */
  public <T extends Collection<ObjectKind>> T getParentDbTypes(T result, ObjectKind type) {
    if (type instanceof SqlDbElementType) {
      ContainerUtil.addIfNotNull(result, ((SqlDbElementType)type).parentType);
    }
    if (type == ObjectKind.VARIABLE) result.add(ObjectKind.VARIABLE);
    if (type == ObjectKind.INDEX) result.add(ObjectKind.SCHEMA);
    if (type == ObjectKind.TRIGGER) result.add(ObjectKind.SCHEMA);
    if (type == ObjectKind.OBJECT_TYPE) result.add(ObjectKind.SCHEMA);
    for (Couple<ObjectKind> couple : getDatabaseDialect().getMetaModel().getKindCouples()) {
      if (couple.second == type && couple.first != ObjectKind.NONE) {
        result.add(couple.first);
      }
    }
    if (type == SqlDbElementType.USER) result.add(SqlDbElementType.USER);
    if (type == SqlDbElementType.SYSTEM_VARIABLE) result.add(SqlDbElementType.SYSTEM_VARIABLE);
    return result;
  }

  @Nullable
  public String getDefaultTypeName(@NotNull Category cat) {
    // Fallback names per category; DEFAULT, UNKNOWN, COLLECTION and REFERENCE have no default name
    // and yield null.
    switch (cat) {
      case BOOLEAN:
        return "boolean";
      case STRING:
        return "varchar";
      case INTEGER:
        return "integer";
      case REAL:
        return "decimal";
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
        return "bytes";
      case DEFAULT:
        return null;
      case UNKNOWN:
        return null;
      case TABLE:
        return "table";
      case ARRAY:
        return "array";
      case RECORD:
        return "record";
      case COLLECTION:
        return null;
      case REFERENCE:
        return null;
    }
    return null;
  }

  @NotNull
  public String getNormalizedTypeName(@NotNull String name) {
    if (getDatabaseDialect().isQuotedIdentifier(name)) return name;
    Case casing = getCasing(ObjectKind.OBJECT_TYPE, null).plain;
    return (casing == Case.MIXED ? Case.LOWER : casing).apply(name);
  }

  @NotNull
  public Category getTypeCategory(@NotNull DataType dataType) {
    // The name is normalized first, so the category lookup and the native type lookup both see the
    // dialect's casing.
    String name = getNormalizedTypeName(dataType.typeName);
    Category cat = getTypeCategoryByName(name);
    if (cat != UNKNOWN) return cat;

    // A jdbcType of 0 counts as not set, so the dialect maps the native type name instead;
    // Types.OTHER means no JDBC type is known.
    int type = dataType.jdbcType == 0 ? getDatabaseDialect().getJavaTypeForNativeType(name) : dataType.jdbcType;
    if (type != Types.OTHER) return Category.findByJdbcType(type);

    return StringUtil.isEmpty(name) ? UNKNOWN : cat;
  }

  /**
   * The checks are substring tests, so their order decides the result. "VARBINARY" becomes BYTES
   * before the CHAR test is reached. "TIMESTAMP" matches exactly, while "TIMESTAMPTZ" falls
   * through to DATE_TIME. "INTERVAL" is tested before INT, which it contains. "NUMBER" gives REAL,
   * "BIGINT" gives INTEGER, and "NVARCHAR" gives STRING.
   */
  @NotNull
  public Category getTypeCategoryByName(@NotNull String typeName) {
    String upperCase = StringUtil.toUpperCase(typeName);
    if (upperCase.contains("BINARY")) return Category.BYTES;
    if (upperCase.contains("BOOL")) return Category.BOOLEAN;
    if (upperCase.equals("DATE")) return Category.DATE;
    if (upperCase.equals("TIME")) return Category.TIME;
    if (upperCase.equals("TIMESTAMP")) return Category.TIMESTAMP;
    if (upperCase.contains("DATE") || upperCase.contains("TIME")) return Category.DATE_TIME;
    if (upperCase.contains("REAL") || upperCase.contains("DOUBLE") || upperCase.contains("FLOAT") || upperCase.contains("NUMBER")) return Category.REAL;
    if (upperCase.contains("INTERVAL")) return Category.INTERVAL;
    if (upperCase.contains("INT")) return Category.INTEGER;
    if (upperCase.contains("CHAR")) return Category.STRING;
    if (upperCase.contains("TEXT")) return Category.STRING;
    if (upperCase.contains("REFERENCE")) return Category.REFERENCE;
    return Category.UNKNOWN;
  }

  /**
   * Only parameterless prototypes qualify, and only when the function's dialect attribute "parens"
   * is not "required".
   */
  public boolean canBeCalledWithoutParens(@NotNull SqlFunctionDefinition.Prototype prototype) {
    SqlFunctionDefinition def = prototype.getFunction();
    return prototype.getParams().length == 0 && !"required".equals(def.getDialectAttribute("parens"));
  }

  @NotNull
  public SqlType getDefinitionType(@NotNull SqlTypedDefinition definition, @Nullable PsiElement usage) {
    // Default returns the unknown type; dialects that can infer definition types override this.
    return SqlType.UNKNOWN;
  }

  public String quoteIdentifier(@NotNull SqlIdentifier identifier, @NotNull String newElementName) {
    return quoteIdentifier(identifier.getProject(), newElementName);
  }

  /**
   * Quoting is forced when the QUOTE_IDENTIFIER setting is 0 or the name is a reserved keyword
   * token. The dialect receives the force flag and its negation as the last two arguments.
   */
  public String quoteIdentifier(@NotNull Project project, @NotNull String newElementName) {
    SqlCodeStyleSettings settings = CodeStyleSettingsManager.getSettings(project).getCustomSettings(SqlCodeStyleSettings.class);
    boolean force = settings.QUOTE_IDENTIFIER == 0 || 
                    isReservedKeyword(SqlTokenRegistry.findTokenType(newElementName));
    return getDatabaseDialect().quoteIdentifier(newElementName, force, !force);
  }

  /**
   * Collects the definitions a statement introduces, lazily. A SELECT is walked without descending
   * into select-into-new-table clauses, and those clauses are what it yields. A block yields its
   * direct definition children followed by the definitions extracted recursively from each child
   * element. Any other statement yields nothing.
   */
  public JBIterable<? extends SqlDefinition> extractDefinitions(@NotNull SqlElement statement) {
    if (statement instanceof SqlSelectStatement) {
      return sqlTraverser(statement)
        .expand(Conditions.notInstanceOf(SqlSelectIntoNewTableClauseImpl.class))
        .filter(SqlSelectIntoNewTableClauseImpl.class);
    }
    if (statement instanceof SqlBlockStatementImpl) {
      JBIterable<SqlElement> children = childrenIt(statement).filter(SqlElement.class);
      return children.filter(SqlDefinition.class).append(children.flatten(this::extractDefinitions));
    }
    return JBIterable.empty();
  }

  public boolean processFileDeclarations(@NotNull List<SqlElement> ddl,
                                         @NotNull PsiScopeProcessor processor,
                                         @NotNull ResolveState state,
                                         @NotNull PsiElement lastParent,
                                         @NotNull PsiElement place) {
    // Default contributes no file-level declarations and returns true, so processing continues.
    return true;
  }

  public boolean shallResolve(@Nullable SqlReferenceExpression o, ObjectKind type) {
    // The reference itself is not consulted by default; only the target kind is looked up in the
    // unresolvable set.
    return !ourUnresolvableKinds.contains(type);
  }

  public boolean shouldQuotedTypeReferenceBeChecked(@NotNull String ref) {
    return true;
  }

  @NotNull
  public abstract Map<String, SqlFunctionDefinition> getSupportedFunctions();

  @NotNull
  public Map<String, SqlFunctionDefinition.Type> getBuiltInTypes() {
    return myTypes;
  }

  @Override
  @NotNull
  public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    return getDatabaseDialect().getCasing(kind, context);
  }

  @Nullable
  public EnterHandlerDelegate getEnterHandler() {
    return null;
  }

  public boolean supportsSql92CharSetSpecFor(@NotNull IElementType element) {
    return false;
  }

  public String getDelimiterAt(@NotNull SqlFile file, int offset) {
    // The delimiter is ";" whatever the file or offset.
    return ";";
  }

  public boolean mayContainExternalPsi() {
    return false;
  }

  public boolean isMajorChild(@NotNull ObjectKind kind) {
    // Triggers and indexes are the only kinds treated as major children by default.
    return kind == ObjectKind.TRIGGER || kind == ObjectKind.INDEX;
  }

  @NotNull
  public TreePattern getDefaultImports(@Nullable DbDataSource ds) {
    // The real data-source names are computed once and used for both the base pattern and the
    // implicit-import hook.
    ObjectName[] dsNames = SqlImportUtil.getRealDsNames(ds);
    TreePattern base = getBaseImports(ds, dsNames);
    return applyImplicitImports(dsNames, base);
  }

  @NotNull
  protected TreePattern getBaseImports(@Nullable DbDataSource ds, @Nullable ObjectName[] dsNames) {
    // The root kind is DATABASE when the metamodel has it, otherwise SCHEMA. If it has neither,
    // the method fails with an AssertionError.
    JBIterable<ObjectKind> kinds = getDatabaseDialect().getMetaModel().getRootNamespaceKinds();
    ObjectKind kind = kinds.contains(ObjectKind.DATABASE) ? ObjectKind.DATABASE :
                      kinds.contains(ObjectKind.SCHEMA) ? ObjectKind.SCHEMA :
                      null;
    if (kind != null) {
      ObjectName userName = ObjectName.plain(SqlDialectImplUtil.getUserName(SqlImportUtil.getConnectionConfig(ds)));
      // The connection's user name serves as the fallback namespace name for getDefaultNamespace
      // and as the node name in the patterns built below.
      DasNamespace namespace = getDefaultNamespace(ds, userName);
      if (namespace != null) {
        // A schema namespace needs no extra group. For a non-schema namespace, a schema node named
        // after the user is added.
        return SqlDialectImplUtil.createObjectPattern(dsNames, namespace, namespace.getKind() == ObjectKind.SCHEMA ? null : SqlImportUtil.createNodeIfNotNull(userName, ObjectKind.SCHEMA));
      }
      // Used when the model gives no namespace: the pattern contains the data sources, each with a
      // node of the root kind named after the user.
      return new TreePattern(SqlImportUtil.createDataSources(dsNames, SqlImportUtil.createNodeIfNotNull(userName, kind)));
    }
    throw new AssertionError("Unexpected root kind");
  }

  @Nullable
  protected static DasNamespace getDefaultNamespace(@Nullable DbDataSource ds, @Nullable ObjectName namePath) {
    // Returns null unless the data source delegates to a LocalDataSource that has a model.
    LocalDataSource _ds = ds == null ? null : ObjectUtils.tryCast(ds.getDelegate(), LocalDataSource.class);
    DasModel model = _ds == null ? null : _ds.getModel();
    if (model == null) return null;
    DasNamespace cur = model.getCurrentRootNamespace();
    if (cur == null && namePath != null) {
      // With no current root namespace, the first root namespace whose name equals the given name
      // is used; the name's quoted flag is passed to strEqual as its case-sensitivity argument.
      cur = model.getModelRoots().filter(DasNamespace.class).filter(o -> Comparing.strEqual(namePath.name, o.getName(), namePath.quoted)).first();
    }
    // A non-schema namespace, such as a database, is narrowed to its current schema when it has
    // one, and is kept as it is otherwise.
    if (cur != null && cur.getKind() != ObjectKind.SCHEMA) {
      DasNamespace sc = getCurrentSchema(cur);
      cur = ObjectUtils.chooseNotNull(sc, cur);
    }
    return cur;
  }

  @Nullable
  protected static DasNamespace getCurrentSchema(@Nullable DasNamespace cur) {
    // Returns the first schema child flagged as current, or null when there is none or cur is
    // null.
    return cur == null ? null : cur.getDbChildren(BasicNamespace.class, ObjectKind.SCHEMA).filter(o -> o.isCurrent()).first();
  }

  @NotNull
  public TreePattern applyImplicitImports(@Nullable ObjectName[] dsNames, @NotNull TreePattern pattern) {
    // Hook for dialects that always import extra namespaces; by default the pattern is returned
    // unchanged.
    return pattern;
  }

  @NotNull
  public TreePattern forcedContextPattern(@Nullable DbDataSource ds, @NotNull Iterable<? extends DasNamespace> objects) {
    ObjectName[] dsNames = SqlImportUtil.getRealDsNames(ds);
    // Given objects yield the union of their object patterns. With no objects the result is EMPTY
    // when there are no data-source names, and the base imports otherwise. The hook is applied in
    // every case.
    return applyImplicitImports(dsNames,
                                objects.iterator().hasNext() ? TreePatternUtils
                                  .union(JBIterable.from(objects).transform(o -> SqlDialectImplUtil.createObjectPattern(dsNames, o, (TreePatternNode.Group[])null))) :
                                dsNames == null ? TreePattern.EMPTY : getBaseImports(ds, dsNames));
  }

  @NotNull
  public TreePattern srcFilePattern(@Nullable DbDataSource ds, @NotNull DasNamespace object) {
    // A namespace with no search-path object yields an empty pattern.
    DasNamespace ns = DbImplUtil.getSearchPathObject(getDatabaseDialect(), object);
    return ns == null ? TreePattern.EMPTY : forcedContextPattern(ds, Collections.singleton(ns));
  }

  @NotNull
  public TreePattern processImports(@NotNull SqlUseDatabaseStatement stmt, @NotNull TreePattern prev) {

    List<SqlReferenceExpression> refs = ContainerUtil.newSmartList();
    ObjectKind kind = null;
    boolean reset = false;
    // References are walked from last to first. A null entry sets reset and stops the walk, and
    // the default initial pattern for the file is then returned, discarding any references
    // collected so far. The assert requires every collected reference to share one target kind.
    for (SqlReferenceExpression e : ContainerUtil.iterateBackward(stmt.getUseReferences())) {
      if (e == null) {
        reset = true;
        break;
      }
      else {
        refs.add(e);
        ObjectKind k = e.getReferenceElementType().getTargetKind();
        assert kind == null || kind == k;
        kind = k;
      }
    }

    if (reset) return SqlDialectImplUtil.getDefaultInitialPattern(((SqlFile)stmt.getContainingFile()));
    boolean empty = refs.isEmpty();

    // A USE without usable references leaves prev as it is unless the dialect allows having no
    // current schema.
    if (empty || kind == null) {
      if (canBeWithoutCurrentSchema()) {
        // to remove schemas
        List<ObjectKind> path = SqlImportUtil.getSingleRootPath(ObjectKind.SCHEMA, getDatabaseDialect());
        if (path == null) return applyImplicitImports(null, TreePattern.EMPTY);
        // The first path element is dropped and the rest reversed, so a three-kind path gives two
        // kinds and an all-true mask {true, true} over prev.
        ObjectKind[] kinds = ContainerUtil.reverse(path.subList(1, path.size())).toArray(new ObjectKind[path.size() - 1]);
        boolean[] mask = new boolean[kinds.length];
        Arrays.fill(mask, true);
        return applyImplicitImports(null, mask(prev, kinds, mask, false));
      }
      else {
        return prev;
      }
    }
    // Each reference becomes a pattern, references yielding null are skipped, and the rest are
    // merged into one pattern.
    TreePattern state = union(
      from(refs)
        .transform(item -> SqlImportUtil.createRefPattern(item, getDatabaseDialect()))
        .filter(item -> item != null)
    );
    {
      List<ObjectKind> path = SqlImportUtil.getSingleRootPath(ObjectKind.SCHEMA, getDatabaseDialect());
      // k is the position of the USE target's kind in the schema path; a kind not on the path
      // leaves state as the plain union.
      int k = path == null ? -1 : path.indexOf(kind);
      if (k != -1 && path.size() > 0) {
        ObjectKind[] kinds = ContainerUtil.reverse(path).toArray(new ObjectKind[path.size()]);
        // k is converted to an index in the reversed array. For a path [A, B, C] with target kind
        // B at index 1, the reversed array is [C, B, A] and k becomes 3 - 1 - 1 = 1.
        k = kinds.length - 1 - k;
        boolean[] mask = new boolean[kinds.length];
        Arrays.fill(mask, true);
        // prev is masked with every level on except k, giving {true, false, true} in the example.
        mask[k] = false;
        TreePattern masked = mask(prev, kinds, mask, false);
        // The levels from k onward are then rewritten so only k is on, giving {true, true, false}
        // in the example. When k is the last index the new state is used unmasked.
        for (int i = k; i < mask.length; i++) mask[i] = i==k;
        TreePattern maskedState = k == mask.length - 1 ? state : mask(state, kinds, mask, false);
        // An inclusive USE keeps all of prev. Otherwise the masked part of prev is removed before
        // adding the new state intersected with the masked prev.
        state = union(
          stmt.isInclusive() ? prev : minus(prev, masked),
          intersect(maskedState, masked)
        );
      }
    }
    return applyImplicitImports(null, state);
  }

  protected boolean canBeWithoutCurrentSchema() {
    // Default false, so a USE with no references keeps the previous pattern.
    return false;
  }

  @NotNull
  public SqlTableType createSequenceType(@NotNull PsiElement element, @Nullable PsiElement seqObject) {
    // Default sequence type is the empty table type; dialects with sequence columns override it.
    return SqlTableTypeBase.EMPTY_TABLE;
  }

  @NotNull
  public Set<ObjectKind> getIgnoredParentKinds(@Nullable PsiElement element, @NotNull ObjectKind target) {
    // By default no parent kinds are skipped for any target kind.
    return Collections.emptySet();
  }
}
