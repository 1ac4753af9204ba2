/*
 * Resolves a SQL identifier reference to its declarations and derives the SQL type of whatever it
 * resolves to. multiResolve handles a few cases directly (an asterisk, or the name of a
 * definition) and otherwise goes through the project ResolveCache with MY_RESOLVER. MY_RESOLVER
 * calls resolveInner, and for unqualified references in an SqlFileImpl it also goes through the
 * file's own SqlResolveCache. resolveInner builds a SqlScopeProcessor that filters candidates by
 * name and type, and sets the expected object kinds on it. It then walks qualifier members, local
 * DDL, labels, built-in functions and data sources, and falls back to reserved entities.
 * getSqlType caches getSqlTypeInner, which calls resolve() and maps the kind of the target to a
 * type; subclasses supply the qualifier and the name.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiTable;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.RecursionGuard;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiQualifiedReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.DummyHolder;
import com.intellij.psi.impl.source.resolve.ResolveCache;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlImportState;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.psi.JdbcProcedureCall;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlCreateTypeStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlInfoElementType;
import com.intellij.sql.psi.SqlLabelHolder;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlResolveCache;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlSelectIntoClause;
import com.intellij.sql.psi.SqlSetAssignment;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.sql.psi.SqlUpdateStatement;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.OrderedSet;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlReferenceImpl implements PsiPolyVariantReference, PsiQualifiedReference {
  /**
   * When set to TRUE on the original file, processUnqualifiedResolveVariants skips the whole
   * data-source loop, so only local, label and function candidates are seen.
   */
  public static final Key<Boolean> IGNORE_DATA_SOURCES = Key.create("IGNORE_DATA_SOURCES");
  /**
   * When set to TRUE on the original file or on the element itself, the tree walk over local
   * declarations in processUnqualifiedResolveVariants is skipped.
   */
  public static final Key<Boolean> IGNORE_LOCAL_DDL = Key.create("IGNORE_LOCAL_DDL");
  static final RecursionGuard<Object> ourGuard = RecursionManager.createGuard("sqlTypeCalc");

  @NotNull
  private static final ResolveCache.PolyVariantResolver<SqlReferenceImpl> MY_RESOLVER = new ResolveCache.PolyVariantResolver<SqlReferenceImpl>() {
    @Override
    @NotNull
    public ResolveResult[] resolve(@NotNull SqlReferenceImpl reference, boolean incompleteCode) {
      PsiFile file = reference.getElement().getContainingFile();
      if (file instanceof SqlFileImpl && reference.getQualifier() == null) {
        SqlResolveCache cache = ((SqlFileImpl)file).getResolveCache();
        ResolveResult[] result = cache.getResult(reference);
        if (result != null) return result;
        ResolveResult[] computed = reference.resolveInner();
        cache.cacheResult(reference, computed);
        return computed;
      }
      else {
        return reference.resolveInner();
      }
    }
  };

  /**
   * The PSI element this reference belongs to; it is the basis of equals and hashCode, and most
   * lookups start from its parent chain.
   */
  private final SqlElement myElement;

  public SqlReferenceImpl(@NotNull SqlElement element) {
    myElement = element;
  }

  @Nullable
  public SqlExpression getQualifier() {
    return getQualifierExpression();
  }

  @Nullable
  public abstract SqlExpression getQualifierExpression();

  @Nullable
  public abstract String getReferenceName();

  /**
   * The type is cached per reference by ResolveCache through MY_TYPE_RESOLVER; a null from the
   * cache is reported as UNKNOWN, so callers never get null.
   */
  @NotNull
  public SqlType getSqlType() {
    SqlType type = ResolveCache.getInstance(getElement().getProject()).resolveWithCaching(this, MY_TYPE_RESOLVER, true, false);
    return type == null ? SqlType.UNKNOWN : type;
  }

  /**
   * Strict mode applies to DROP targets, JOIN USING columns and the left side of a SET assignment
   * inside an UPDATE. When the parent is not an assignment, getParentOfType(null, ...) yields
   * null, so the && stops before getLValue is called on null.
   */
  public boolean resolveStrict() {
    if (SqlCompletionUtil.isDropTarget(myElement) || SqlCompletionUtil.isJoinUsingColumn(myElement)) return true;
    SqlSetAssignment assignment = ObjectUtils.tryCast(myElement.getParent(), SqlSetAssignment.class);
    return PsiTreeUtil.getParentOfType(assignment, SqlUpdateStatement.class) != null && assignment.getLValue() == myElement;
  }

  /**
   * Checks run in a fixed order and the first match wins. The sequence test comes before the table
   * test, so a sequence target gets the dialect's sequence type. Also, element == myElement is
   * tested for the asterisk first and for reserved entities later.
   */
  @NotNull
  private SqlType getSqlTypeInner() {
    SqlLanguageDialectEx dialect = getSqlDialect();
    PsiElement element = resolve();

    // An asterisk that resolves to its own element gets its type from the surrounding query; see
    // getAsteriskType.
    if (element == myElement && "*".equals(getReferenceName())) {
      return getAsteriskType(myElement);
    }

    if (getReferenceElementType().getTargetKind() == ObjectKind.SEQUENCE ||
        element instanceof DasObject && ((DasObject)element).getKind() == ObjectKind.SEQUENCE) {
      return dialect.createSequenceType(myElement, element);
    }

    if (element instanceof PsiTable) {
      return SqlTableTypeBase.createType((PsiTable)element, myElement);
    }

    // A synonym is followed to its final target, and only a table target yields a table type; a
    // synonym of anything else gives UNKNOWN.
    if (element instanceof DasSynonym) {
      DasObject target = DasUtil.resolveFinalTarget((DasSynonym)element);
      PsiTable info = target instanceof PsiTable ? (PsiTable)target : null;
      return info != null ? SqlTableTypeBase.createType(info, myElement) : SqlType.UNKNOWN;
    }

    if (element instanceof SqlTypedDefinition) {
      SqlTypedDefinition definition = (SqlTypedDefinition)element;

      // If the definition's own type cannot be computed, the definition name is tried as a
      // reserved entity of the dialect.
      SqlType type = SqlImplUtil.getSqlType(definition, dialect, getElement());
      return type == SqlType.UNKNOWN ? getReservedEntityType(definition.getName(), dialect, definition) : type;
    }

    if (element instanceof SqlCreateTypeStatement) {
      SqlTableType type = ((SqlCreateTypeStatement)element).getSqlType();
      return type == null ? SqlTableTypeBase.EMPTY_TABLE : type;
    }

    // A fake definition of an object type takes its type from the first CREATE TYPE statement
    // among its delegates; with none, or none typed, the empty table type is used.
    if (element instanceof SqlFileImpl.FakeDefinition && ((SqlFileImpl.FakeDefinition)element).getKind() == ObjectKind.OBJECT_TYPE) {
      SqlCreateTypeStatement o = ((SqlFileImpl.FakeDefinition)element).delegates().filter(SqlCreateTypeStatement.class).first();
      SqlTableType type = o == null ? null : o.getSqlType();
      return type == null ? SqlTableTypeBase.EMPTY_TABLE : type;
    }

    if (element instanceof DasColumn) {
      return SqlTypeFactory.of(((DasColumn)element).getDataType(), dialect);
    }

    // An unresolved reference that is expected to name a type is typed from its text; for example,
    // the name "varchar" becomes DataTypeFactory.of("varchar"). An empty name gives UNKNOWN.
    if (element == null && DbImplUtil.isTypeKind(getReferenceElementType().getTargetKind())) {
      String name = getReferenceName();
      return StringUtil.isEmpty(name) ? SqlType.UNKNOWN : SqlTypeFactory.of(DataTypeFactory.of(name), dialect);
    }

    // Self-resolution happens when kind checking was skipped or a system SET target matched in
    // resolveInner; the type then comes from the dialect's reserved entities.
    if (element == myElement) {
      return getReservedEntityType(getReferenceName(), dialect, myElement);
    }
    
    if (element instanceof SqlExpression) {
      return ((SqlExpression)element).getSqlType();
    }

    // A variable in a SELECT INTO clause takes its type from the matching expression of the SELECT
    // clause before it. If no such clause exists, the checks in the else branch are skipped and
    // UNKNOWN is returned.
    if (element instanceof SqlDefinition && element.getParent() instanceof SqlSelectIntoClause) {
      SqlSelectClause clause = PsiTreeUtil.getPrevSiblingOfType(element.getParent(), SqlSelectClause.class);
      if (clause != null) {
        return SqlImplUtil.getSelectType(clause.getExpressions(), element);
      }
    }
    else {
      // An unresolved or untyped target of a table reference still gets a placeholder table type
      // built from this reference.
      if (getReferenceElementType().getTargetKind() == ObjectKind.TABLE) {
        return SqlTableTypeBase.createUnresolvedTableType(this);
      }
      if (element instanceof DasUserDefinedType) {
        return SqlImplUtil.getSqlType((DasUserDefinedType)element, element, dialect);
      }
      else if (element instanceof DasTypedObject) {
        return SqlImplUtil.getSqlType((DasTypedObject)element, dialect);
      }
    }
    return SqlType.UNKNOWN;
  }
  
  /**
   * The dialect offers reserved entities by name; the anonymous processor keeps the first non-null
   * type and returns false to stop there. isResultEmpty reports whether a type was captured yet.
   * Without a match, table references get the empty table type and type-kind references get a type
   * built from the name.
   */
  private SqlType getReservedEntityType(@Nullable String name, @NotNull SqlLanguageDialectEx dialect, @NotNull SqlElement element) {
    Ref<SqlType> ref = Ref.create();
    dialect.processReservedEntitiesWithType(name, element, true, new SqlScopeProcessor(true, dialect, JBIterable.<DbDataSource>empty()) {
      @Override
      public boolean isResultEmpty() {
        return ref.isNull();
      }

      @Override
      public boolean executeTarget(@Nullable DasObject target, @NotNull PsiElement element, @Nullable SqlType sqlType, Boolean forcedCaseSens, @NotNull ResolveState state) {
        if (sqlType != null) ref.set(sqlType);
        return sqlType == null;
      }
    });
    if (!ref.isNull()) {
      return ref.get();
    }
    ObjectKind kind = getReferenceElementType().getTargetKind();
    if (kind == ObjectKind.TABLE) {
      return SqlTableTypeBase.EMPTY_TABLE;
    }
    if (StringUtil.isNotEmpty(name) && DbImplUtil.isTypeKind(kind)) {
      return SqlTypeFactory.of(DataTypeFactory.of(name), dialect);
    }
    return SqlType.UNKNOWN;
  }

  /**
   * There are three paths: an asterisk resolves to its qualifier's target, the name element of a
   * definition resolves to that definition, and anything else goes through the cached MY_RESOLVER.
   */
  @NotNull
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    SqlIdentifier id = myElement instanceof SqlReferenceExpression ? ((SqlReferenceExpression)myElement).getIdentifier() : null;
    SqlExpression qual = myElement instanceof SqlReferenceExpression ? ((SqlReferenceExpression)myElement).getQualifierExpression() : null;
    // For "t.*" the result is what the qualifier t resolves to; a bare "*" has no qualifier and
    // passes null along with its own element.
    if (id != null && "*".equals(id.getText())) {
      return SqlResolveResultImpl.createSingleSqlResults(qual instanceof SqlReferenceExpression ? ((SqlReferenceExpression)qual).resolve() : null, myElement);
    }
    PsiElement parent = myElement.getParent();
    // For elements parsed inside a DummyHolder, the holder's context stands in for the real
    // parent, so a name being edited in a copy is still recognized as a definition name.
    if (parent instanceof DummyHolder) parent = parent.getContext();
    if (parent instanceof SqlDefinition && ((SqlDefinition) parent).getNameElement() == myElement) {
      return SqlResolveResultImpl.createSingleSqlResults(null, parent);
    }
    return ResolveCache.getInstance(getElement().getProject()).resolveWithCaching(this, MY_RESOLVER, true, incompleteCode);
  }

  /**
   * The first result wins; with the ordered set in resolveInner, this is the first candidate
   * accepted by the processor.
   */
  public PsiElement resolve() {
    ResolveResult[] results = multiResolve(false);
    return results.length == 0 ? null : results[0].getElement();
  }

  public PsiElement getElement() {
    return myElement;
  }

  @NotNull
  public String getCanonicalText() {
    return myElement.getText();
  }

  /**
   * If the reference already points at the element, it is left as is; a named target is bound by
   * renaming to its name; otherwise nothing changes.
   */
  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    if (isReferenceTo(element)) return myElement;
    if (element instanceof PsiNamedElement) return handleElementRename(((PsiNamedElement)element).getName());
    return myElement;
  }

  /**
   * Besides direct equivalence with any resolve result, a wrapper whose only child is a reference
   * counts, as does a label back reference whose resolved label definition has a matching name
   * element.
   */
  public boolean isReferenceTo(PsiElement e1) {
    if (isEmptyReferenceTo(myElement, e1)) return true;

    SqlReferenceElementType refType = getReferenceElementType();
    for (ResolveResult result : multiResolve(false)) {
      PsiElement e2 = result.getElement();
      if (myElement.getManager().areElementsEquivalent(e1, e2)) return true;
      if (refType == SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE &&
          e2 instanceof SqlDefinition &&
          isEmptyReferenceTo(((SqlDefinition)e2).getNameElement(), e1)) {
        return true;
      }
    }
    return false;
  }

  /**
   * When element is a reference expression whose single child (first equals last) is itself a
   * reference expression, the check is delegated to that inner reference. For any other element,
   * lastChild is null and the instanceof test fails, so the result is false.
   */
  private static boolean isEmptyReferenceTo(PsiElement element, PsiElement e1) {
    PsiElement lastChild = element instanceof SqlReferenceExpression ? element.getLastChild() : null;
    if (element.getFirstChild() == lastChild && lastChild instanceof SqlReferenceExpression) {
      SqlReferenceExpression refExpression = (SqlReferenceExpression)lastChild;
      return refExpression.getReference().isReferenceTo(e1);
    }
    return false;
  }

  /**
   * A missing AST node or a non-reference element type falls back to the generic SQL_REFERENCE
   * type, which keeps the result non-null.
   */
  @NotNull
  public SqlReferenceElementType getReferenceElementType() {
    ASTNode astNode = myElement.getNode();
    IElementType elementType = astNode != null ? astNode.getElementType() : null;
    return elementType instanceof SqlReferenceElementType ? (SqlReferenceElementType)elementType : SqlCompositeElementTypes.SQL_REFERENCE;
  }

  /**
   * No completion variants are supplied through this reference object.
   */
  @NotNull
  public Object[] getVariants() {
    return EMPTY_ARRAY;
  }

  /**
   * Candidates are collected by the processor, then reserved entities are tried, then a
   * system-reference SET target; each step runs only while the result is still empty.
   */
  private ResolveResult[] resolveInner() {
    String referenceName = getReferenceName();
    SqlLanguageDialectEx dialect = getSqlDialect();
    List<DbDataSource> dataSources = SqlImplUtil.getDataSources(SqlImplUtil.getContainingFile(myElement));
    // With an empty name after a qualifier, as while typing "t.", name checking is off and every
    // member the processor sees passes.
    final boolean dontCheckName = StringUtil.isEmpty(referenceName) && getQualifierExpression() != null;
    final NameChecker nameChecker = dontCheckName ?
                                    null :
                                    new NameChecker(this, dialect, SqlImplUtil.getCasingProvider(dialect, dataSources));

    // An OrderedSet keeps discovery order and drops duplicate (qualifier, target) pairs, so the
    // first found candidate stays first for resolve().
    Collection<Pair<PsiElement,PsiElement>> result = new OrderedSet<Pair<PsiElement, PsiElement>>();
    SqlScopeProcessor processor = new SqlScopeProcessor(true, dialect, dataSources) {
      public boolean isResultEmpty() {
        return result.isEmpty();
      }

      // The name is checked against the database object, or else against the element when it is a
      // reference expression. Rejected candidates return true so the walk goes on. A DbElement's
      // PSI delegate is preferred as the target. A match that carries a type returns false and
      // ends the walk, while untyped matches keep collecting.
      public boolean executeTarget(@Nullable DasObject target, @NotNull PsiElement t, @Nullable SqlType sqlType, Boolean forcedCaseSens, @NotNull ResolveState state) {
        Object named = ObjectUtils.chooseNotNull(target, ObjectUtils.tryCast(t, SqlReferenceExpression.class));
        if (nameChecker != null && !nameChecker.checkName(named, forcedCaseSens)) return true;
        if (!checkType(ObjectUtils.notNull(target, t), sqlType)) return true;
        PsiElement qualifier = SqlImplUtil.getQualifier(state);
        PsiElement delegate = target instanceof DbElement ? ObjectUtils.tryCast(((DbElement)target).getDelegate(), PsiElement.class) : null;
        result.add(com.intellij.openapi.util.Pair.create(qualifier, ObjectUtils.chooseNotNull(delegate, t)));
        if (sqlType != null) return false;
        return true;
      }
    };
    // If the expected kinds must not be checked, the walk is skipped and the reference resolves to
    // its own element.
    if (initExpectedTargetTypes(processor)) {
      processResolveVariants(processor);
    }
    else {
      result.add(com.intellij.openapi.util.Pair.create(null, myElement));
    }
    if (result.isEmpty()) dialect.processReservedEntitiesWithType(referenceName, myElement, true, processor);
    if (result.isEmpty()) {
      // When the left side of the parent SET assignment is a system reference, the reference
      // resolves to itself as the last fallback.
      PsiElement parent = myElement.getParent();
      SqlElement setLValue = parent instanceof SqlSetAssignment ? ((SqlSetAssignment)parent).getLValue() : null;
      if (setLValue instanceof SqlReferenceExpression &&
          ((SqlReferenceExpression)setLValue).getReferenceElementType() == SqlCompositeElementTypes.SQL_SYSTEM_REFERENCE) {
        result.add(com.intellij.openapi.util.Pair.create(null, getElement()));
      }
    }
    return SqlResolveResultImpl.createSqlResults(result);
  }

  public boolean isSoft() {
    return false;
  }

  /**
   * The return value follows the processor convention: false means the processor asked to stop.
   */
  public boolean processResolveVariants(@NotNull SqlScopeProcessor processor) {
    ResolveState state = ResolveState.initial();
    // A label back reference sees the labels of the outermost label holder, then the enclosing
    // procedure definition or CREATE statement.
    if (getReferenceElementType() == SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE) {
      SqlElement def = PsiTreeUtil.getParentOfType(myElement, SqlProcedureDefinitionImpl.class, SqlCreateStatement.class);
      return processLabels(processor) && (def == null || processor.execute(def, state));
    }
    
    SqlExpression qualifierExpression = getQualifierExpression();
    if (qualifierExpression == null) return processUnqualifiedResolveVariants(processor, state);

    // The qualifier gets the first chance to supply candidates; if it stops the processor, the
    // walk ends here.
    if (qualifierExpression instanceof SqlReferenceExpression &&
        !SqlImplUtil.processQualifier(((SqlReferenceExpression)qualifierExpression), processor, state, myElement)) return false;

    // Built-in functions are tried for a qualified function call only when the qualifier found
    // nothing; otherwise the members of the qualifier's table type are searched, and a qualifier
    // that is not table-typed adds nothing.
    if (myElement.getParent() instanceof SqlFunctionCallExpression && processor.isResultEmpty()) {
      return processFunctionVariants(processor);
    }
    else {
      SqlTableType type = ObjectUtils.tryCast(qualifierExpression.getSqlType(), SqlTableType.class);
      if (type != null) {
        return SqlImplUtil.processDeclarationsInType(type, processor, state);
      }
      return true;
    }
  }

  /**
   * maxLev is 0 only when resolving in an original file, so getExpectedTargetTypes returns the
   * strict kinds. For completion or a file copy it is -1, which widens the set to parent kinds.
   * The EXPECTED_TYPE and STRICT_TYPE events are sent only when checking applies, and false tells
   * resolveInner to resolve to itself.
   */
  public boolean initExpectedTargetTypes(@NotNull SqlScopeProcessor processor) {
    final PsiFile containingFile = myElement.getContainingFile();
    int maxLev = processor.resolve && containingFile == containingFile.getOriginalFile() ? 0 : -1;
    boolean strict = resolveStrict();
    Set<ObjectKind> set = getExpectedTargetTypes(processor.resolve, processor.dialect, -1, maxLev, strict);
    if (shouldNotBeChecked(set)) {
      return false;
    }
    else {
      processor.handleEvent(SqlScopeProcessor.EXPECTED_TYPE, set);
      processor.handleEvent(SqlScopeProcessor.STRICT_TYPE, strict);
      return true;
    }
  }

  /**
   * The target is the asterisk's qualifier or, if it has none, the FROM table expression of the
   * nearest enclosing query. With neither, the empty table type is returned.
   */
  @NotNull
  private static SqlType getAsteriskType(@NotNull SqlElement element) {
    PsiElement parent = element.getParent();
    SqlExpression qualifier = element instanceof SqlReferenceExpression ? ((SqlReferenceExpression)element).getQualifierExpression() : null;

    SqlQueryExpression queryExpression = PsiTreeUtil.getParentOfType(element, SqlQueryExpression.class, true);
    SqlTableExpression tableExpression = queryExpression == null ? null : queryExpression.getTableExpression();
    SqlExpression targetExpr = ObjectUtils.chooseNotNull(qualifier, tableExpression);

    if (targetExpr == null) {
      return SqlTableTypeBase.EMPTY_TABLE;
    }

    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(element);
    DatabaseFamilyId familyId = dialect.getFamilyId();
    // As a function argument, a qualified asterisk in PostgreSQL takes the row type of its
    // qualifier. Otherwise only count, or count_big on Microsoft dialects, gives a table type. A
    // qualified asterisk here also needs the dialect to allow it in calls, and any other function
    // gives UNKNOWN.
    if (parent instanceof SqlExpressionList && parent.getParent() instanceof SqlFunctionCallExpression) {
      if (familyId.isPostgres() && qualifier != null) {
        return targetExpr.getSqlType();
      }
      BuiltinFunction definition = ((SqlFunctionCallExpression)parent.getParent()).getFunctionDefinition();
      if (definition == null) {
        return SqlType.UNKNOWN;
      }
      if ((qualifier == null || dialect.getDatabaseDialect().supportsQualifiedAsteriskInCalls()) &&
          (Comparing.strEqual(definition.getName(), "count", false) ||
           (familyId.isMicrosoft() && Comparing.strEqual(definition.getName(), "count_big", false)))) {
        return targetExpr.getSqlType();
      }
    }
    else {
      PsiElement curParent;
      // The empty loop body climbs out of nested reference expressions; PostgreSQL, HSQLDB and H2
      // also skip enclosing parentheses. The asterisk is then typed only under a SELECT clause, a
      // DML instruction, or the FROM clause of a DML instruction.
      for (curParent = parent; curParent instanceof SqlReferenceExpression; curParent = curParent.getParent()) {
      }
      if ((familyId.isPostgres() || familyId.isHsqldb() || familyId.isH2())) {
        for (; curParent instanceof SqlParenthesizedExpression; curParent = curParent.getParent()) {
        }
      }
      if (curParent instanceof SqlSelectClause || curParent instanceof SqlDmlInstruction
          || (curParent instanceof SqlFromClause && curParent.getParent() instanceof SqlDmlInstruction)) {
        return targetExpr.getSqlType();
      }
    }

    return SqlType.UNKNOWN;
  }

  /**
   * Checking is skipped for routine references inside a JDBC procedure call. It is also skipped,
   * on T-SQL and PostgreSQL, for unqualified type references written as delimited identifiers when
   * the dialect does not want that quoted name checked; a null name is skipped too.
   */
  private boolean shouldNotBeChecked(@NotNull Set<ObjectKind> expectedTypes) {
    SqlLanguageDialectEx dialect = getSqlDialect();
    PsiElement parent = myElement.getParent();
    if (expectedTypes.contains(ObjectKind.ROUTINE) && parent != null && parent.getParent() instanceof JdbcProcedureCall) {
      return true;
    }
    if (expectedTypes.contains(ObjectKind.OBJECT_TYPE) &&
        parent instanceof SqlTypeElement &&
        getQualifierExpression() == null &&
        PsiTreeUtil.getDeepestFirst(myElement).getNode().getElementType() == SqlTokens.SQL_IDENT_DELIMITED) {
      DatabaseFamilyId familyId = dialect.getDatabaseDialect().getFamilyId();
      if (familyId.isTransactSql() || familyId.isPostgres()) {
        String name = getReferenceName();
        return name == null || !dialect.shouldQuotedTypeReferenceBeChecked(name);
      }
    }
    return false;
  }

  /**
   * This runs only while resolving and only when a subclass enables it. The name is looked up
   * among the dialect's built-in functions. A qualified call matches only a built-in with a
   * postfix type. MySQL passes FALSE as forced case sensitivity, while other dialects pass null.
   */
  private boolean processFunctionVariants(@NotNull SqlScopeProcessor processor) {
    SqlLanguageDialectEx dialect = processor.dialect;

    if (processor.resolve && shouldProcessFunctionVariants()) {
      PsiElement parent = myElement.getParent();
      PsiElement target = parent instanceof SqlFunctionCallExpression ? parent : myElement;
      SqlFunctionDefinition builtin = dialect.getSupportedFunctions().get(getReferenceName());
      if (builtin != null) {
        SqlExpression qualifier = getQualifier();
        if (qualifier != null) {
          String postfixType = builtin.getPostfixType();
          if (postfixType == null) return true;
        }
        if (!processor.executeTarget(builtin, target, null, dialect.getFamilyId().isMysql() ? Boolean.FALSE : null, ResolveState.initial())) {
          return false;
        }
      }
      return true;
    }
    return true;
  }

  private SqlLanguageDialectEx getSqlDialect() {
    return SqlImplUtil.getSqlDialectSafe(myElement);
  }

  /**
   * Subclasses override this hook to let built-in functions take part in resolution.
   */
  protected boolean shouldProcessFunctionVariants() {
    return false;
  }

  /**
   * Steps run in order, and any false result from the processor stops the whole walk. Functions
   * are tried first if routines are expected, then local declarations up to the file's resolve
   * scope, then labels outside MySQL. Variable and label references end after that. Otherwise
   * functions are tried for completion or call sites, and finally the data sources.
   */
  boolean processUnqualifiedResolveVariants(@NotNull SqlScopeProcessor processor, @NotNull ResolveState state) {
    if (!myElement.isValid()) return true;
    PsiFile containingFile = SqlImplUtil.getContainingFile(myElement);
    PsiFile psiFile = containingFile.getOriginalFile();

    PsiElement maxScope = SqlImplUtil.getResolveScope(containingFile);
    boolean callableExpected = processor.getExpectedTypes().contains(ObjectKind.ROUTINE);
    if (callableExpected && !processFunctionVariants(processor)) {
      return false;
    }

    if (!Boolean.TRUE.equals(IGNORE_LOCAL_DDL.get(psiFile)) &&
        !Boolean.TRUE.equals(IGNORE_LOCAL_DDL.get(myElement)) &&
        !PsiTreeUtil.treeWalkUp(processor, myElement, maxScope, state)) {
      return false;
    }

    ObjectKind targetType = getReferenceElementType().getTargetKind();
    if (targetType == SqlDbElementType.LABEL && !processor.dialect.getFamilyId().isMysql() && !processLabels(processor)) {
      return false;
    }
    if (targetType == ObjectKind.VARIABLE || targetType == SqlDbElementType.LABEL) return true;

    if (!callableExpected && (!processor.resolve || myElement.getParent() instanceof SqlFunctionCallExpression) &&
        !processFunctionVariants(processor)) {
      return false;
    }

    SqlImportState importChecker = psiFile instanceof SqlFile ? SqlDialectImplUtil.getImportCheckerAt((SqlFile)psiFile, myElement) : null;

    if (!Boolean.TRUE.equals(IGNORE_DATA_SOURCES.get(psiFile))) {
      // The data sources are walked breadth-first, and visited unique ids prevent processing a
      // shared parent twice or looping on cycles. Sources that the import state at this element
      // excludes are skipped. An SqlDataSource contributes its SQL files and queues its parent,
      // while other sources contribute model objects filtered by the import condition.
      Set<String> visited = ContainerUtil.newHashSet();
      List<DbDataSource> queue = ContainerUtil.newLinkedList(processor.dataSources);
      while (!queue.isEmpty()) {
        DbDataSource dataSource = queue.remove(0);
        if (!visited.add(dataSource.getUniqueId())) continue;
        if (importChecker != null && !importChecker.isImported(dataSource, null)) continue;
        DatabaseSystem d = dataSource.getDelegate();
        if (d instanceof SqlDataSource) {
          SqlDataSource sqlDataSource = (SqlDataSource)d;
          for (SqlFile file : sqlDataSource.getSqlFiles()) {
            if (!file.processDeclarations(processor, state, containingFile, myElement)) return false;
          }
          ContainerUtil.addIfNotNull(queue, sqlDataSource.getParentDataSource());
        }
        else {
          Condition<DasObject> condition = psiFile instanceof SqlFile
                                           ? SqlFileImpl.importedCondition(importChecker, dataSource)
                                           : Conditions.<DasObject>alwaysTrue();
          if (!SqlFileImpl.processDeclarationsImpl(processor, state, dataSource, condition)) {
            return false;
          }
        }
      }
    }

    return true;
  }

  /**
   * Labels come from the outermost label holder around the element; without a holder, nothing is
   * offered and the walk continues.
   */
  private boolean processLabels(@NotNull SqlScopeProcessor processor) {
    SqlLabelHolder block = PsiTreeUtil.getTopmostParentOfType(myElement, SqlLabelHolder.class);
    if (block != null) {
      for (SqlDefinition label : block.getLabels()) {
        if (!processor.execute(label, ResolveState.initial())) return false;
      }
    }
    return true;
  }

  /**
   * In PostgreSQL a non-strict column reference inside function arguments may also be a table, for
   * a whole-row argument. During completion a column or table reference also allows routines,
   * unless the next sibling that is not whitespace or a comment carries reference-parameter info.
   * With maxLev 0 the strict set is returned; otherwise each strict kind is expanded through
   * getParentTypes.
   */
  @NotNull
  private Set<ObjectKind> getExpectedTargetTypes(boolean resolve, SqlLanguageDialectEx dialect, int minLev, int maxLev, boolean strict) {
    Set<ObjectKind> expectedStrict = getExpectedTargetTypesStrict(dialect);
    boolean addCallable = false;
    PsiElement parent = myElement.getParent();
    DatabaseFamilyId familyId = dialect.getDatabaseDialect().getFamilyId();
    if (!strict && familyId.isPostgres() && parent instanceof SqlExpressionList && parent.getParent() instanceof SqlFunctionCallExpression &&
        expectedStrict.contains(ObjectKind.COLUMN)) {
      expectedStrict = makeMutable(expectedStrict);
      expectedStrict.add(ObjectKind.TABLE);
    }
    if (!resolve && !strict && (expectedStrict.contains(ObjectKind.COLUMN) || expectedStrict.contains(ObjectKind.TABLE))) {
      PsiElement info = myElement.getNextSibling();
      while (info instanceof PsiWhiteSpace || info instanceof PsiComment) {
        info = info.getNextSibling();
      }
      addCallable = SqlInfoElementType.getValue(info, SqlFunctionDefinition.ReferenceParameter.class) == null;
    }
    if (maxLev == 0) {
      if (addCallable) {
        expectedStrict = makeMutable(expectedStrict);
        expectedStrict.add(ObjectKind.ROUTINE);
      }
      return expectedStrict;
    }
    THashSet<ObjectKind> parents = new THashSet<ObjectKind>();
    if (addCallable) {
      parents.add(ObjectKind.ROUTINE);
    }
    for (ObjectKind type : expectedStrict) {
      getParentTypes(dialect, type, minLev, maxLev, parents);
    }
    return parents;
  }

  /**
   * The strict sets may be immutable, as from Collections.singleton or immutableSet, so a THashSet
   * copy is made before any add.
   */
  @NotNull
  private static Set<ObjectKind> makeMutable(Set<ObjectKind> expectedStrict) {
    if (!(expectedStrict instanceof THashSet)) { 
      Set<ObjectKind> result = new THashSet<ObjectKind>();
      result.addAll(expectedStrict);
      expectedStrict = result;
    }
    return expectedStrict;
  }

  /**
   * The dialect can exclude some parent kinds for this element and target kind before the levels
   * are expanded.
   */
  private int getParentTypes(@NotNull SqlLanguageDialectEx dialect, ObjectKind type, int minLevel, int maxLevel, Set<ObjectKind> result) {
    Set<ObjectKind> ignored = dialect.getIgnoredParentKinds(myElement, getReferenceElementType().getTargetKind());
    return SqlImplUtil.getParentTypes(dialect, type, minLevel, maxLevel, ignored, result);
  }

  /**
   * The walk climbs the chain of enclosing references, for example from s in "s.t.*" up to "s.t"
   * (level 1) and "s.t.*" (level 2, one star). It stops counting once a generic at-reference
   * sibling is found. If the outermost reference expects columns, getParentTypes asks for the
   * column's parent kinds between levels 2-1=1 and 2.
   */
  @NotNull
  Set<ObjectKind> getExpectedTargetTypesStrict(@NotNull SqlLanguageDialectEx dialect) {
    ObjectKind thisTargetType = getReferenceElementType().getTargetKind();

    SqlElement lastRefElement = myElement;
    SqlReferenceImpl lastRef = this;

    int inParentLevel = 0, starCount = 0;
    boolean linkReached = false;
    PsiElement parent = myElement.getParent();
    while (parent instanceof SqlElement && parent.getReference() instanceof SqlReferenceImpl) {
      lastRefElement = (SqlElement)parent;
      lastRef = (SqlReferenceImpl)parent.getReference();
      if (!linkReached) {
        inParentLevel++;
        if (Comparing.equal("*", lastRef.getReferenceName())) starCount++;
      }

      linkReached |= TreeUtil.findSibling(lastRefElement.getNode(), SqlCompositeElementTypes.SQL_GENERIC_AT_REFERENCE) != null;
      parent = parent.getParent();
    }

    // An object-type reference accepts any of the four user type kinds.
    if (thisTargetType == ObjectKind.OBJECT_TYPE) {
      return ContainerUtil.immutableSet(ObjectKind.OBJECT_TYPE, ObjectKind.COLLECTION_TYPE, ObjectKind.ALIAS_TYPE, ObjectKind.TABLE_TYPE);
    }

    // A reference with an explicit target kind other than ANY expects exactly that kind.
    if (thisTargetType != SqlDbElementType.ANY) {
      return Collections.singleton(thisTargetType);
    }

    // The outermost reference's kind is used; if it is ANY, the enclosing composite element's
    // expectation for it is asked instead. If that is also ANY, the result stays ANY.
    ObjectKind lastRefType = lastRef != this ? lastRef.getReferenceElementType().getTargetKind() : SqlDbElementType.ANY;
    ObjectKind realLastRefType = lastRefType == SqlDbElementType.ANY && parent instanceof SqlCompositeElementImpl
                                    ? ((SqlCompositeElementImpl)parent).getExpectedReferenceTargetType(lastRefElement)
                                    : lastRefType;
    if (realLastRefType != SqlDbElementType.ANY) {
      Set<ObjectKind> curType = new THashSet<ObjectKind>();
      getParentTypes(dialect, realLastRefType, inParentLevel-starCount, inParentLevel, curType);
      return curType;
    }
    return Collections.singleton(SqlDbElementType.ANY);
  }

  /**
   * Two references are equal when they are of the same class and sit on equal elements, which
   * matches hashCode and lets the resolve caches key on them.
   */
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    SqlReferenceImpl that = (SqlReferenceImpl)o;

    if (!myElement.equals(that.myElement)) return false;

    return true;
  }

  public int hashCode() {
    return myElement.hashCode();
  }

  /**
   * Delegates to getSqlTypeInner so that ResolveCache can cache the computed type per reference.
   */
  @NotNull
  private static final ResolveCache.AbstractResolver<SqlReferenceImpl, SqlType> MY_TYPE_RESOLVER = new ResolveCache.AbstractResolver<SqlReferenceImpl, SqlType>() {
    @Override
    @NotNull
    public SqlType resolve(@NotNull SqlReferenceImpl reference, boolean incompleteCode) {
      return reference.getSqlTypeInner();
    }
  };
}
