/*
 * Gives an SQL PSI file a synthetic database model built from its own DDL, so objects that the
 * script creates or renames can be resolved like database objects. Several per-file caches (DDL
 * elements, MySQL global variables, declare statements, mirror state, resolve cache) are computed
 * lazily and dropped when the file changes; the state and resolve cache also follow DbPsiFacade.
 * calcState walks the DDL in order, treats each USE statement as the context for the definitions
 * after it, splits every qualified name into kinded parts and hangs each definition under mirror
 * elements taken from myMirrors. Mirrors are shared across recomputations, and their parent and
 * delegate links live in the current State. processDeclarations feeds the mirror tree, declares,
 * dialect declarations and finally global variables to a scope processor.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiObject;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbDataSourceImpl;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.Trinity;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlFileType;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlDialectImplUtil.ObjectTracer;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlImportState;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlAlterTableInstruction;
import com.intellij.sql.psi.SqlAlterTableStatement;
import com.intellij.sql.psi.SqlBatchBlock;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateProcedureStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDeclareStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlDefinitionHolder;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFileAttributes;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlIfStatement;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.sql.psi.SqlLocalDefinition;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlRenameToClause;
import com.intellij.sql.psi.SqlResolveCache;
import com.intellij.sql.psi.SqlSelectStatement;
import com.intellij.sql.psi.SqlSetAssignment;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlUseDatabaseStatement;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.CachedValueBase;
import com.intellij.util.ConcurrencyUtil;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlFileImpl extends PsiFileBase implements SqlFile {
  /**
   * Root of the mirror tree; top-level mirrors and definitions whose kind has no path to the root
   * are recorded with this as their parent.
   */
  private final NamespaceImpl myRootMirror = new NamespaceImpl(this, DasUtil.NO_NAME, DasUtil.NO_NAME, ObjectKind.NONE, true);
  /**
   * Keys are nested Trinity(kind, casedName, parentKey) chains, so the same qualified path maps to
   * the same GroupImpl each time the state is recomputed; cacheOrGet lets concurrent creators
   * settle on one instance, and State.seal prunes unused non-namespace entries.
   */
  private final ConcurrentMap<Object, GroupImpl> myMirrors = ContainerUtil.newConcurrentMap();

  public SqlFileImpl(FileViewProvider viewProvider) {
    super(viewProvider, SqlLanguage.INSTANCE);

    Project project = getProject();

    // The DDL, global variable and declare caches depend only on this file; the state and resolve
    // cache also depend on DbPsiFacade so they are recomputed when data sources change.
    myDdl = CachedValuesManager.getManager(project).createCachedValue(() -> CachedValueProvider.Result.create(calcDdl(), this), false);
    myGlobalVariables = CachedValuesManager.getManager(project).createCachedValue(() -> CachedValueProvider.Result.create(calcGlobalVariables(), this), false);
    myState = CachedValuesManager.getManager(project).createCachedValue(
      () -> CachedValueProvider.Result.create(calcState(), this, DbPsiFacade.getInstance(project)), false);
    myDeclares = CachedValuesManager.getManager(project).createCachedValue(() -> CachedValueProvider.Result.create(calcDeclares(), this), false);
    myResolveCache = CachedValuesManager.getManager(project).createCachedValue(
      () -> CachedValueProvider.Result.create(new SqlResolveCacheImpl(), this, DbPsiFacade.getInstance(project)), false);
  }

  /**
   * Resets every cached value but leaves myMirrors intact, so the next state computation reuses
   * the same mirror instances.
   */
  @Override
  public void clearCaches() {
    ((CachedValueBase<?>)myState).clear();
    ((CachedValueBase<?>)myDeclares).clear();
    ((CachedValueBase<?>)myDdl).clear();
    ((CachedValueBase<?>)myGlobalVariables).clear();
    ((CachedValueBase<?>)myResolveCache).clear();
    super.clearCaches();
  }

  /**
   * Stub-based SQL elements in document order; calcState and the dialect's file declarations both
   * read this list.
   */
  private final CachedValue<List<SqlElement>> myDdl;
  private final CachedValue<List<SqlReferenceExpression>> myGlobalVariables;
  private final CachedValue<State> myState;
  private final CachedValue<List<SqlDeclareStatement>> myDeclares;
  private final CachedValue<SqlResolveCacheImpl> myResolveCache;

  @NotNull
  @Override
  public List<SqlElement> getDdl() {
    return myDdl.getValue();
  }

  @Nullable
  @Override
  public <T> T getAttributeAt(@NotNull Key<T> attr, int offset) {
    // Only the delimiter attribute is answered; any other key yields null.
    if (attr == SqlFileAttributes.DELIMITER) {
      return (T)getSqlLanguage().getDelimiterAt(this, offset);
    }
    return null;
  }

  @NotNull
  public List<SqlReferenceExpression> getGlobalVariables() {
    return myGlobalVariables.getValue();
  }

  @NotNull
  @Override
  public JBIterable<NamespaceImpl> getModelRoots() {
    // Keeps only namespace mirrors among the root's children, so definitions placed directly under
    // the root and package or object-type groups are not roots.
    return myRootMirror.children().filter(NamespaceImpl.class);
  }

  @NotNull
  @Override
  public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    // Reads the casing provider from the state, so asking for casing computes the full mirror
    // state if it is stale.
    return myState.getValue().casingProvider.getCasing(kind, context);
  }

  @NotNull
  public JBIterable<? extends DasConstraint> getExportedKeys(DasTable table) {
    return JBIterable.empty();
  }

  @NotNull
  @Override
  public JBTreeTraverser<DasObject> traverser() {
    return DasUtil.dasTraverser().withRoots(getModelRoots());
  }

  @Nullable
  public DasNamespace getCurrentRootNamespace() {
    return null;
  }

  @Nullable
  public DasObject findDbParent(SqlDefinition o) {
    // The parent mirror recorded for the definition in the current state, or null when calcState
    // did not place it.
    return myState.getValue().children.get(o);
  }

  @NotNull
  private List<SqlReferenceExpression> calcGlobalVariables() {
    final SqlLanguageDialectEx language = getSqlLanguage();
    if (language.getFamilyId().isMysql() && getStub() == null) {
      final Map<String, Pair<SqlReferenceExpression, Integer>> gradedVariables = ContainerUtil.newHashMap();
      for (SqlReferenceExpression ref : SqlImplUtil.sqlTraverser(this).filter(SqlReferenceExpression.class)) {
        if (ref.getReferenceElementType().getTargetKind() != ObjectKind.VARIABLE) continue;
        SqlIdentifier identifier = ref.getIdentifier();
        String prefix = identifier == null ? null : identifier.getNamePrefix();
        // A reference without an identifier has a null prefix; the dialect decides whether that
        // counts as a variable prefix.
        if (!language.isVariablePrefix(prefix)) continue;

        int grade = getVariableReferenceGrade(ref);

        String name = ref.getName();
        Pair<SqlReferenceExpression, Integer> old = gradedVariables.get(name);
        if (old == null || grade < old.second) gradedVariables.put(name, Pair.create(ref, grade));
      }

      return ContainerUtil.map2List(gradedVariables.values(), val -> val.first);
    }
    return Collections.emptyList();
  }

  private static int getVariableReferenceGrade(@NotNull SqlReferenceExpression ref) {
    int grade = 0;
    boolean insideRoutine = PsiTreeUtil.getParentOfType(ref, SqlCreateProcedureStatement.class) != null;

    SqlSetAssignment assignment = PsiTreeUtil.getParentOfType(ref, SqlSetAssignment.class);
    // ++grade on 0 returns 1, the in-routine SET grade.
    if (assignment != null && assignment.getLValue() == ref) return insideRoutine ? ++grade : grade;
    grade += 2;

    SqlBinaryExpression expr = PsiTreeUtil.getParentOfType(ref, SqlBinaryExpression.class);
    if (expr != null &&
        expr.getLOperand() == ref &&
        (expr.getOpSign() == SqlTokens.SQL_OP_ASSIGN || expr.getOpSign() == SqlTokens.SQL_OP_EQ)) {
      return insideRoutine ? ++grade : grade;
    }
    grade += 2;

    return insideRoutine ? ++grade : grade;
  }

  /**
   * With a stub, only the direct child stubs are converted back to PSI; without one, the traversal
   * descends only into batch blocks, IF, SELECT, expressions and definition holders and keeps
   * stub-based elements that are not local definitions.
   */
  private List<SqlElement> calcDdl() {
    StubElement stub = getStub();

    if (stub != null) {
      return JBIterable.from((Iterable<StubElement<?>>)stub.getChildrenStubs()).transform(SqlImplUtil.STUB_TO_PSI).filter(SqlElement.class).toList();
    }

    return SqlImplUtil.sqlTraverser(this)
      .expand(Conditions.instanceOf(SqlBatchBlock.class, SqlIfStatement.class, SqlSelectStatement.class, SqlExpression.class, SqlDefinitionHolder.class))
      .traverse()
      .filter(element -> element instanceof StubBasedPsiElement && !(element instanceof SqlLocalDefinition))
      .filter(SqlElement.class)
      .toList();
  }

  /**
   * Casing for DbElement contexts comes from that element's data source model; every other context
   * falls back to the provider derived from the dialect and the file's data sources.
   */
  @NotNull
  private State calcState() {
    final SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(this);
    final CasingProvider delegateCasing = SqlImplUtil.getCasingProvider(dialect, SqlImplUtil.getDataSources(this));
    final CasingProvider casingProvider = new CasingProvider() {
      @NotNull @Override
      public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
        if (context instanceof DbElement) {
          return ((DbElement)context).getDataSource().getModel().getCasing(kind, context);
        }

        return delegateCasing.getCasing(kind, context);
      }
    };
    final State state = new State(casingProvider);
    SqlReferenceExpression recentUseRef = null;
    ObjectTracer<?> currentContext = null;
    // Order matters: each USE sets the context for every later definition until another USE names
    // a different reference.
    for (SqlElement ddl : getDdl()) {
      if (ddl instanceof SqlUseDatabaseStatement) {
        final SqlReferenceExpression useRef = ContainerUtil.getFirstItem(((SqlUseDatabaseStatement)ddl).getUseReferences());
        // Compared by identity, so a new trace is built only when the USE reference element
        // changes; a USE without references yields a null context.
        if (useRef != recentUseRef) {
          recentUseRef = useRef;
          currentContext = trace(recentUseRef, dialect, casingProvider);
        }
        // With no definition, addDefinitionToMap builds mirrors for the USE target alone, so its
        // namespace appears even if nothing is defined in it; a null context makes the call a
        // no-op.
        addDefinitionToMap(null, state, currentContext, casingProvider); // save trace
      }
      if (ddl instanceof SqlDefinition) {
        addDefinitionToMap((SqlDefinition)ddl, state, currentContext, casingProvider);
        continue;
      }
      // From ALTER TABLE only rename-to instructions contribute definitions; other DDL contributes
      // rename-to clauses found among its direct children.
      if (ddl instanceof SqlAlterTableStatement) {
        for (SqlAlterTableInstruction i : ((SqlAlterTableStatement)ddl).getAlterTableInstructions()) {
          if (i.getInstructionType() == SqlCompositeElementTypes.SQL_RENAME_TO_CLAUSE) {
            for (SqlDefinition def : ((SqlAlterTableInstructionImpl)i).getDefinitions()) {
              addDefinitionToMap(def, state, currentContext, casingProvider);
            }
          }
        }
        continue;
      }
      for (SqlRenameToClause renamed : SqlImplUtil.childrenIt(ddl).filter(SqlRenameToClause.class)) {
        addDefinitionToMap(renamed, state, currentContext, casingProvider);
      }
    }
    // Pruning runs only after every definition is placed, against this state's parent and delegate
    // maps.
    state.seal(myMirrors);
    return state;
  }

  /**
   * Splits the qualified name, or the context alone when o is null, into parts ordered innermost
   * first, pads with placeholder parts for the levels between the outermost given qualifier and
   * ROOT, then walks outermost to innermost, reusing or creating a mirror for each namespace,
   * package or object-type level. The definition is recorded under the last mirror passed and,
   * when it names a wrapped kind itself, as that mirror's delegate.
   */
  private void addDefinitionToMap(@Nullable SqlDefinition o,
                                  @NotNull State newState,
                                  @Nullable ObjectTracer<?> context,
                                  @NotNull CasingProvider casingProvider) {
    if (o == null && context == null) return;
    final SqlLanguageDialectEx dialect = getSqlLanguage();

    final List<Trinity<ObjectKind, Boolean, String>> parts = ContainerUtil.newArrayListWithCapacity(4);
    final ObjectKind curKind = splitRef(dialect, casingProvider, o, context, parts);
    // NONE means there is nothing to place, such as a definition without a name element.
    if (curKind == ObjectKind.NONE) return;

    MetaModel metaModel = dialect.getDatabaseDialect().getMetaModel();
    List<ObjectKind> path = chooseShortestPath(o, curKind, metaModel);
    // An empty path means the meta-model has no route to the root from this kind, so the
    // definition goes directly under the root mirror.
    if (path.isEmpty()) {
      if (o != null) {
        newState.children.put(o, myRootMirror);
      }
      return;
    }


    // For s.t where the meta-model's first path from SCHEMA is DATABASE then ROOT, parts
    // [(TABLE,t),(SCHEMA,s)] gain (DATABASE,quoted,"") here; the loop then makes mirror "" for the
    // database, mirror s beneath it and records t under s.
    addSkippedParts(parts, path, ObjectKind.ROOT);

    Object mapKey = null;
    GroupImpl parent = myRootMirror;
    for (int i = parts.size() - 1; i >= 0; i--) {
      ObjectKind kind = parts.get(i).first;
      Boolean quoted = parts.get(i).second;
      String uncased = parts.get(i).third;
      // Unquoted names are normalised by the casing for their kind; placeholder parts are marked
      // quoted, so their empty name is kept as it is.
      Case aCase = casingProvider.getCasing(kind, null).choose(!quoted);
      String name = aCase.apply(uncased);
      boolean isNamespace = metaModel.getNamespaces().contains(kind);

      mapKey = Trinity.create(kind, name, mapKey);
      GroupImpl mirror = myMirrors.get(mapKey);
      // Only namespaces, packages and object types get mirrors; other kinds never enter myMirrors,
      // so for them mirror stays null.
      final boolean wrap = isNamespace || kind == ObjectKind.PACKAGE || kind == ObjectKind.OBJECT_TYPE;
      if (mirror == null && wrap) {
        mirror = isNamespace
                 ? new NamespaceImpl(parent, name, uncased, kind, quoted)
                 : new GroupImpl(parent, name, uncased, kind, quoted);
        mirror = ConcurrencyUtil.cacheOrGet(myMirrors, mapKey, mirror);
      }
      // Parts without a mirror do not advance parent, so a definition like t.c ends up recorded
      // under the nearest wrapped ancestor, and an entry written for an intermediate part is
      // overwritten by the final one.
      newState.children.put(mirror != null ? mirror : o, parent);
      // Only the innermost part links the definition to its mirror, e.g. CREATE SCHEMA s becomes
      // the delegate of mirror s.
      if (i == 0 && o != null && mirror != null) {
        newState.delegates.put(o, mirror);
      }
      parent = mirror != null ? mirror : parent;
    }
  }

  /**
   * Splits only a USE reference, with no definition involved.
   */
  static void splitRef(@NotNull SqlLanguageDialectEx dialect,
                       @NotNull CasingProvider casingProvider,
                       @Nullable SqlReferenceExpression useRef,
                       @NotNull List<Trinity<ObjectKind, Boolean, String>> parts) {
    splitRef(dialect, casingProvider, null, trace(useRef, dialect, casingProvider), parts);
  }

  /**
   * Appends (kind, quoted, name) for each level the tracer yields, innermost first, stopping at
   * the first NONE kind; returns the kind of the last appended part, or the tracer's base kind
   * when none was appended.
   */
  @NotNull
  private static ObjectKind fillParts(@NotNull ObjectTracer<?> tracer, @NotNull List<Trinity<ObjectKind, Boolean, String>> parts) {
    ObjectKind curKind = tracer.getKind();
    ObjectTracer.ObjectTraceIt<?> it = tracer.trace();
    while (it.hasNext()) {
      it.next();
      ObjectKind kind = it.getKind();
      if (kind == ObjectKind.NONE)
        break;
      curKind = kind;
      parts.add(Trinity.create(kind, it.isQuoted(), it.getName()));
    }
    return curKind;
  }

  /**
   * Appends the USE context after the definition's own parts only when the context kind differs
   * from the definition's outermost kind and is either a direct parent type of it or lies on its
   * path to the root, padding the skipped levels in between. For example, after USE db, CREATE
   * TABLE t in a meta-model whose path from TABLE is SCHEMA, DATABASE gives
   * [(TABLE,t),(SCHEMA,""),(DATABASE,db)] and returns DATABASE.
   */
  @NotNull
  static ObjectKind splitRef(@NotNull SqlLanguageDialectEx dialect,
                             @NotNull CasingProvider casingProvider,
                             @Nullable SqlDefinition o,
                             @Nullable ObjectTracer<?> useTracer,
                             @NotNull List<Trinity<ObjectKind, Boolean, String>> parts) {
    if (o == null && useTracer == null) {
      return ObjectKind.NONE;
    }
    final SqlNameElement nameElement = o == null ? null : o.getNameElement();
    if (o != null && nameElement == null) {
      return ObjectKind.NONE;
    }
    if (o != null) {
      ObjectTracer<?> tracer = trace(nameElement, dialect, casingProvider);
      ObjectKind curKind = fillParts(tracer, parts);
      if (useTracer != null && useTracer.getKind() != ObjectKind.NONE && useTracer.getKind() != curKind) {
        List<ObjectKind> parentTypes = ContainerUtil.newSmartList();
        dialect.getParentDbTypes(parentTypes, curKind);

        if (!parentTypes.contains(useTracer.getKind())) {
          List<ObjectKind> path = chooseShortestPath(o, tracer.getKind(), dialect.getDatabaseDialect().getMetaModel());
          // The context kind is not an ancestor of this definition, so the context is ignored and
          // the definition keeps only its own qualifiers.
          if (!path.contains(useTracer.getKind())) {
            return curKind;
          }

          addSkippedParts(parts, path, useTracer.getKind());
        }
      }
      else {
        return curKind;
      }
    }

    return fillParts(useTracer, parts);
  }

  /**
   * Takes the meta-model's first path for the kind, except that for BODY it prefers the first path
   * containing the parent kind expected for that body. The first entry is dropped; a kind without
   * any path yields an empty list.
   */
  private static List<ObjectKind> chooseShortestPath(@Nullable SqlDefinition o, @NotNull ObjectKind kind, @NotNull MetaModel model) {
    JBIterable<List<ObjectKind>> allPaths = model.getPathsToRoot(kind);

    List<ObjectKind> list = allPaths.first();
    if (list == null) return Collections.emptyList();

    ObjectKind expectedParent = kind == ObjectKind.BODY ? SqlImplUtil.getBodyParentKind(o) : SqlDbElementType.ANY;
    if (expectedParent != SqlDbElementType.ANY) {
      for (List<ObjectKind> path : allPaths) {
        if (path.contains(expectedParent)) {
          list = path;
          break;
        }
      }
    }

    return list.subList(1, list.size());
  }

  /**
   * Appends a quoted, empty-named part for every kind of the path before upToKind; when upToKind
   * is absent the whole path is appended.
   */
  private static void addSkippedParts(List<Trinity<ObjectKind, Boolean, String>> parts,
                                      Iterable<ObjectKind> path,
                                      ObjectKind upToKind) {
    for (ObjectKind kind : path) {
      if (kind == upToKind) break;
      parts.add(Trinity.create(kind, true, ""));
    }
  }

  /**
   * Exposes a name element as a sequence of levels starting at the element itself: for a
   * reference, that reference followed by its qualifier references. The base kind is the
   * reference's target kind, else the parent definition's kind, else the element's own DasObject
   * kind, else NONE; ANY is treated as TABLE.
   */
  private static class SqlObjectTracer extends ObjectTracer<SqlNameElement> {
    private final SqlNameElement myRef;
    private final SqlLanguageDialectEx myDialect;
    private final CasingProvider myProvider;
    private final String myCorrectName;
    @NotNull
    private ObjectKind myBaseKind;

    public SqlObjectTracer(@NotNull SqlNameElement ref, @NotNull SqlLanguageDialectEx dialect, @NotNull CasingProvider casingProvider) {
      myRef = ref;
      myDialect = dialect;
      myProvider = casingProvider;
      if (ref instanceof SqlReferenceExpression) {
        myBaseKind = ((SqlReferenceExpression)ref).getReferenceElementType().getTargetKind();
      }
      else if (ref.getParent() instanceof SqlDefinition){
        myBaseKind = ((SqlDefinition)ref.getParent()).getKind();
      }
      else {
        myBaseKind = ref instanceof DasObject ? ((DasObject)ref).getKind() : ObjectKind.NONE;
      }
      myBaseKind = myBaseKind == SqlDbElementType.ANY ? ObjectKind.TABLE : myBaseKind;

      SqlNameElement name = ref instanceof SqlReferenceExpression ? ((SqlReferenceExpression)ref).getIdentifier() : ref;
      // Quoting is taken from the identifier, not the whole qualified reference, so only the last
      // name's quotes matter here.
      Case aCase = myProvider.getCasing(myBaseKind, null).choose(!DbSqlUtil.isQuoted(name));
      myCorrectName = aCase.apply(ref.getName());
    }

    @Override
    public ObjectTraceIt<SqlNameElement> trace() {
      // Reverse PSI traversal filtered to references yields the reference first and then the
      // nested qualifier references; a plain name element yields just itself.
      return new ObjectTraceIt<SqlNameElement>((myRef instanceof SqlReferenceExpression
                                                ? SyntaxTraverser.revPsiTraverser().withRoot(myRef).filter(SqlReferenceExpression.class)
                                                : JBIterable.of(myRef)
      ).iterator()) {
        // When the reference ends in an error element, e.g. an incomplete qualified name, the
        // first item is already treated as a parent level, so it does not receive the base kind.
        private int myLevel = myRef.getLastChild() instanceof PsiErrorElement ? 1 : 0;
        private final List<ObjectKind> myParentTypes= ContainerUtil.newSmartList();
        private ObjectKind myKind = myBaseKind;
        private String myName;
        private String myCorrectName;
        private boolean myQuoted;
        {
          myDialect.getParentDbTypes(myParentTypes, myKind);
        }

        @Override
        public SqlNameElement next() {
          final SqlNameElement item = super.next();
          // The first item keeps the base kind; every later item takes its own target kind or,
          // when that is ANY or it is not a reference, the first parent type of the previous
          // level, NONE if the dialect lists none.
          if (myLevel++ > 0) {
            final SqlReferenceExpression current = ObjectUtils.tryCast(item, SqlReferenceExpression.class);
            ObjectKind k = current != null ? current.getReferenceElementType().getTargetKind() : SqlDbElementType.ANY;
            myKind = k != SqlDbElementType.ANY ? k : ContainerUtil.getFirstItem(myParentTypes, ObjectKind.NONE);
            if (myKind != ObjectKind.NONE) {
              myParentTypes.clear();
              myDialect.getParentDbTypes(myParentTypes, myKind);
            }
          }
          // BODY levels get an empty name, and the cased name follows the kind and quoting of this
          // level.
          myName = myKind == ObjectKind.BODY ? "" : item.getName();
          myQuoted = DbSqlUtil.isQuoted(item);
          Case aCase = myProvider.getCasing(myKind, null).choose(!myQuoted);
          myCorrectName = aCase.apply(myName);
          return item;
        }

        @Override
        public ObjectKind getKind() {
          return myKind;
        }

        @Override
        public String getName() {
          return myName;
        }

        @Override
        public boolean isQuoted() {
          return myQuoted;
        }

        @Override
        public String getCorrectName() {
          return myCorrectName;
        }
      };
    }

    @Override
    public ObjectKind getKind() {
      return myBaseKind;
    }

    @Override
    public String getName() {
      return myRef.getName();
    }

    @Nullable
    @Override
    public ObjectTracer<SqlNameElement> getParent(int steps) {
      // Any call throws; tracing here goes only through trace() and getKind().
      throw new UnsupportedOperationException("not implemented");
    }
  }

  /**
   * Only DECLARE statements that are direct SQL children of the file.
   */
  @NotNull
  private List<SqlDeclareStatement> calcDeclares() {
    return SqlImplUtil.sqlChildren(this).filter(SqlDeclareStatement.class).toList();
  }


  /**
   * A copy forwards to its original file so the original's mirror state is used. Otherwise the
   * order is: mirror-tree definitions under the root, then, for places inside this parsed file,
   * declares, dialect file declarations and global variables. A false from the processor stops the
   * walk at once.
   */
  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {
    PsiFile file = getOriginalFile();
    if (file != this) return file.processDeclarations(processor, state, lastParent, place);
    final SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(file);

    Condition<DasObject> importedCondition = importedCondition(SqlDialectImplUtil.getImportCheckerAt(this, place), null);

    // Namespace mirrors are expanded subject to the imports in scope at place; other root-level
    // definitions are offered as they are.
    for (SqlDefinition o : myState.getValue().children(myRootMirror)) {
      if (o instanceof DasNamespace) {
        if (!processDeclarationsImpl(processor, state, o, importedCondition)) return false;
      }
      else if (!processor.execute(o, state)) {
        return false;
      }
    }

    // Declares, dialect declarations and globals are offered only when the file has no stub and
    // place belongs to this file.
    if (getStub() != null || this != place.getContainingFile().getOriginalFile()) return true;

    for (SqlDeclareStatement o : myDeclares.getValue()) {
      if (!o.processDeclarations(processor, state, lastParent, place)) return false;
    }

    if (!dialect.processFileDeclarations(getDdl(), processor, state, lastParent, place)) return false;

    // global variables are offered last
    for (SqlReferenceExpression expression : getGlobalVariables()) {
      if (!processor.execute(expression, state)) return false;
    }

    return true;
  }

  /**
   * Expands database systems and elements accepted by the condition with a breadth-first walk,
   * offering each object to the processor, mapped to PSI by the data source's mapper when the
   * element is a DbDataSourceImpl. When the processor expects major children, each table's major
   * children follow it directly. Elements that are not expanded are offered as they are.
   */
  static boolean processDeclarationsImpl(PsiScopeProcessor processor,
                                         ResolveState state,
                                         PsiObject element,
                                         final Condition<? super DasObject> expandCondition) {
    if (element instanceof DatabaseSystem || expandCondition.value(element)) {
      final SqlLanguageDialectEx dialect = processor instanceof SqlScopeProcessor
                                           ? ((SqlScopeProcessor)processor).dialect : SqlImplUtil.getSqlDialectSafe(element);
      final Condition<DasObject> majorChildCondition = object -> dialect.isMajorChild(object.getKind());
      final boolean majorChildExpected = SqlImplUtil.isMajorChildExpected(processor);

      JBTreeTraverser<DasObject> traverser = element instanceof DbDataSourceImpl
                                             ? ((DatabaseSystem)element).getModel().traverser()
                                             : DasUtil.dasTraverser().withRoot(element);

      //noinspection unchecked
      Function<DasObject, PsiElement> mapper = element instanceof DbDataSourceImpl ? ((DbDataSourceImpl)element).mapper() : null;

      // Only objects accepted by expandCondition have their children visited, so a namespace
      // failing the import check is offered but not descended into.
      for (DasObject object : traverser.expand(expandCondition).bfsTraversal()) {
        if (!processor.execute(mapper == null ? (PsiElement)object : mapper.fun(object), state)) return false;
        if (majorChildExpected && object.getKind() == ObjectKind.TABLE) {
          final JBIterable<DasObject> children = DasUtil.getDbChildren(object, traverser, DasObject.class, ObjectKind.NONE).filter(majorChildCondition);
          for (DasObject major : children) {
            if (!processor.execute(mapper == null ? (PsiElement)major : mapper.fun(major), state)) return false;
          }
        }
      }
      return true;
    }
    else {
      return processor.execute(element, state);
    }
  }

  /**
   * Accepts ROOT objects and namespaces that pass the import check; every other kind is rejected,
   * so tables are never expanded by this condition.
   */
  @NotNull
  public static Condition<DasObject> importedCondition(final SqlImportState checker, final DbDataSource dataSource) {
    Condition<DasObject> objectCondition =
      element -> element.getKind() == ObjectKind.ROOT ||
                 element instanceof DasNamespace && SqlDialectImplUtil.checkImports(checker, dataSource, element);
    return objectCondition;
  }

  /**
   * True for a namespace mirror that has neither a delegate nor children in the current state,
   * e.g. one created only by a USE statement with nothing defined after it.
   */
  static boolean isEmptyFakeNamespace(DasObject target) {
    return target instanceof NamespaceImpl && ((NamespaceImpl)target).delegates().isEmpty() && ((NamespaceImpl)target).children().isEmpty();
  }

  @NotNull
  public SqlResolveCache getResolveCache() {
    return myResolveCache.getValue();
  }

  /**
   * Either half may be null; the empty couple is returned only when the definition has neither a
   * parent mirror nor a delegate mirror.
   */
  @NotNull
  Couple<FakeDefinition> getMirror(@NotNull SqlDefinition o) {
    final FakeDefinition parent = myState.getValue().children.get(o);
    final FakeDefinition delegate = myState.getValue().delegates.get(o);
    if (parent == null && delegate == null) {
      return Couple.getEmpty();
    }
    return Couple.of(parent, delegate);
  }

  /**
   * A null name element gives a null tracer, which the split methods treat as having no context.
   */
  @Nullable
  private static ObjectTracer<?> trace(@Nullable SqlNameElement ref,
                                       @NotNull SqlLanguageDialectEx dialect,
                                       @NotNull CasingProvider casingProvider) {
    return ref == null ? null : new SqlObjectTracer(ref, dialect, casingProvider);
  }


  @NotNull
  @Override
  public FileType getFileType() {
    return SqlFileType.INSTANCE;
  }

  @Override
  public String toString() {
    return "SqlFile:" + getName();
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlFile(this);
  }

  public void acceptChildren(SqlVisitor visitor) {
    SqlImplUtil.acceptChildren(this, visitor);
  }


  /**
   * Uses the file's own language when it is a dialect; otherwise asks the dialect mappings for the
   * original file's virtual file (null when it is not physical) or takes the default dialect when
   * no mappings service exists. The result is cast to SqlLanguageDialectEx.
   */
  @NotNull
  @Override
  public SqlLanguageDialectEx getSqlLanguage() {
    final Language language = getLanguage();
    if (language instanceof SqlLanguageDialectEx) {
      return (SqlLanguageDialectEx)language;
    }
    final SqlDialectMappings dialectMappings = SqlDialectMappings.getInstance(getProject());
    final FileViewProvider viewProvider = getOriginalFile().getViewProvider();
    SqlLanguageDialect dialect = dialectMappings != null
                                 ? dialectMappings.getMapping(viewProvider.isPhysical() ? viewProvider.getVirtualFile() : null)
                                 : SqlDialectMappings.getDefaultSqlDialect();
    return (SqlLanguageDialectEx)dialect;
  }

  /**
   * Mirror for a package or object-type level; kind and quoting are fixed when it is created, and
   * its name is the cased form.
   */
  private static class GroupImpl extends FakeDefinition {
    final ObjectKind kind;
    final boolean quoted;

    GroupImpl(@NotNull SqlElement parent,
              @NotNull String name,
              @Nullable String originalName,
              @NotNull ObjectKind kind,
              boolean quoted) {
      super(parent, name, originalName);
      this.kind = kind;
      this.quoted = quoted;
    }

    @Nullable
    @Override
    public String getOriginalName() {
      // Prefers the name of the first delegate definition, so the name shown follows the script
      // when one defines this object.
      final SqlDefinition o = delegates().first();
      return o != null ? o.getName() : super.getOriginalName();
    }

    @NotNull
    @Override
    public PsiElement getNavigationElement() {
      // Falls back to the first child definition when there is no delegate to navigate to, and to
      // itself when there are neither.
      final PsiElement element = super.getNavigationElement();
      if (element != this) return element;
      final SqlDefinition o = children().first();
      return o == null ? this : o.getNavigationElement();
    }

    @Override
    public boolean isNameQuoted() {
      return quoted;
    }

    @Nullable
    @Override
    public PsiElement getNameIdentifier() {
      return super.getNameIdentifier();
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return kind;
    }

    @NotNull
    @Override
    public <C extends DasObject> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @NotNull ObjectKind kind) {
      // Combines definitions recorded under this mirror with all children of every delegate, then
      // filters by kind and class.
      return JBIterable.<DasObject>from(children()).append(delegates(), DasUtil.ALL_CHILDREN).filter(DasUtil.byKind(kind)).filter(clazz);
    }

    @Override
    public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                       @NotNull ResolveState state,
                                       PsiElement lastParent,
                                       @NotNull PsiElement place) {
      final SqlFile file = getContainingFile();

      Condition<DasObject> importedCondition = importedCondition(SqlDialectImplUtil.getImportCheckerAt(file, place), null);

      // Delegates process their own declarations first; children are then processed with
      // import-based expansion.
      for (SqlDefinition delegate : delegates()) {
        if (!delegate.processDeclarations(processor, state, lastParent, place)) return false;
      }
      for (SqlDefinition child : children()) {
        if (!processDeclarationsImpl(processor, state, child, importedCondition)) return false;
      }
      return true;
    }
  }

  /**
   * Being a DasNamespace makes this mirror a model root, exempts it from pruning in State.seal and
   * lets importedCondition expand it.
   */
  private static class NamespaceImpl extends GroupImpl implements DasNamespace {
    NamespaceImpl(@NotNull SqlElement parent,
                  @NotNull String name,
                  @Nullable String originalName,
                  @NotNull ObjectKind kind,
                  boolean quoted) {
      super(parent, name, originalName, kind, quoted);
    }
  }

  /**
   * children maps each definition or mirror to its parent mirror; delegates maps a definition to
   * the mirror it defines. Insertion-ordered maps keep lookups by mirror in DDL order.
   */
  private static class State {
    final Map<SqlDefinition, FakeDefinition> children = ContainerUtil.newLinkedHashMap();
    final Map<SqlDefinition, FakeDefinition> delegates = ContainerUtil.newLinkedHashMap();
    final CasingProvider casingProvider;

    State(CasingProvider provider) {casingProvider = provider;}

    /**
     * Removes non-namespace mirrors that no entry of this state names as parent or delegate
     * target; namespace mirrors are never removed here, so a namespace keeps its identity across
     * recomputations.
     */
    void seal(Map<Object, GroupImpl> mirrors) {
      final Set<FakeDefinition> used = JBIterable.from(delegates.values()).append(children.values()).toSet();
      for (Iterator<GroupImpl> it = mirrors.values().iterator(); it.hasNext(); ) {
        GroupImpl next = it.next();
        if (next instanceof DasNamespace) continue;
        if (!used.contains(next)) it.remove();
      }
    }

    JBIterable<SqlDefinition> children(FakeDefinition group) {
      return forMirror(group, children);
    }

    JBIterable<SqlDefinition> delegates(FakeDefinition group) {
      return forMirror(group, delegates);
    }

    /**
     * Linear scan matching the mirror by identity, so each lookup costs one pass over the map.
     */
    JBIterable<SqlDefinition> forMirror(final FakeDefinition group, final Map<SqlDefinition, FakeDefinition> map) {
      return JBIterable.from(map.entrySet()).filter(entry -> entry.getValue() == group).transform(Map.Entry::getKey);
    }
  }

  /**
   * Synthetic PSI element standing for an object known only from the script, with a mirror or the
   * file as its PSI parent. Navigation, text range, name element and equivalence forward to the
   * first delegate definition when one exists.
   */
  public static abstract class FakeDefinition extends RenameableFakePsiElement implements SqlDefinition, SqlNameElement {
    private String myName;
    private String myOriginalName;

    protected FakeDefinition(@NotNull PsiElement parent, @NotNull String name, @Nullable String originalName) {
      super(parent);
      myName = name;
      myOriginalName = originalName;
    }

    @Override
    public boolean isPlainIdentifier() {
      return !isQuotedIdentifier();
    }

    @Override
    public boolean isQuotedIdentifier() {
      return isNameQuoted();
    }

    @Override
    public SqlFile getContainingFile() {
      return (SqlFile)super.getContainingFile();
    }

    @NotNull
    @Override
    public PsiElement getNavigationElement() {
      final SqlDefinition o = delegates().first();
      return o == null ? this : o.getNavigationElement();
    }

    /**
     * Uses the navigation target's range when it is a real definition, so the mirror points at
     * source text.
     */
    @Nullable
    @Override
    public TextRange getTextRange() {
      final PsiElement element = getNavigationElement();
      if (element != this) return element.getTextRange();
      return super.getTextRange();
    }

    @NotNull
    @Override
    public String getName() {
      return myName;
    }

    @Nullable
    public String getOriginalName() {
      return myOriginalName;
    }

    /**
     * Renames only delegates whose name equals this mirror's name exactly: with mirror name S and
     * a delegate written s, the delegate is left unchanged. Both stored names then take the new
     * name.
     */
    @Override
    public FakeDefinition setName(@NonNls @NotNull String name) throws IncorrectOperationException {
      for (SqlDefinition o : delegates()) {
        if (Comparing.equal(o.getName(), myName)) {
          o.setName(name);
        }
      }
      myName = name;
      myOriginalName = name;
      return this;
    }

    public String getTypeName() {
      return SqlElementDescriptionProvider.getKindName(this);
    }


    public Icon getIcon() {
      return DbPresentation.getIcon(this);
    }

    @Override
    public void accept(SqlVisitor visitor) {
      visitor.visitSqlElement(this);
    }

    public void acceptChildren(SqlVisitor visitor) {
      SqlImplUtil.acceptChildren(this, visitor);
    }

    /**
     * The first delegate's name element, or the mirror itself when it has no delegate.
     */
    @NotNull
    @Override
    public SqlNameElement getNameElement() {
      final SqlDefinition o = delegates().first();
      return o == null ? this : o.getNameElement();
    }

    @Nullable
    public PsiElement getNameIdentifier() {
      return getNameElement();
    }

    @Nullable
    @Override
    public DasObject getDbParent() {
      PsiElement parent = getParent();
      return parent instanceof DasObject ? (DasObject)parent : null;
    }

    @Override
    public boolean isEquivalentTo(PsiElement another) {
      // Equivalent to whatever any delegate considers equivalent, before the default check.
      for (SqlDefinition o : delegates()) {
        if (o.isEquivalentTo(another)) return true;
      }
      return super.isEquivalentTo(another);
    }

    /**
     * Reads the containing file's current state, so calling it may trigger the state computation;
     * outside an SqlFileImpl the result is empty.
     */
    public JBIterable<SqlDefinition> delegates() {
      final SqlFileImpl file = ObjectUtils.tryCast(getContainingFile(), SqlFileImpl.class);
      return file == null ? JBIterable.empty() : file.myState.getValue().delegates(this);
    }

    public JBIterable<SqlDefinition> children() {
      final SqlFileImpl file = ObjectUtils.tryCast(getContainingFile(), SqlFileImpl.class);
      return file == null ? JBIterable.empty() : file.myState.getValue().children(this);
    }

    @Override
    public String toString() {
      return getKind() + ":" + getName();
    }
  }
}
