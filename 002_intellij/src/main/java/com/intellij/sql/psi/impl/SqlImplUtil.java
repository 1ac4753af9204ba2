/*
 * Static helpers shared by the SQL PSI implementation: tree walks that look through
 * SQL_DUMMY_BLOCK wrappers, name resolution that feeds candidate declarations to a
 * PsiScopeProcessor, building of synthetic table types and column lists, and lookup of the
 * dialect, data sources and top-level file behind injected or dummy-holder SQL. Resolution usually
 * enters through processDeclarationsDefault or processQualifier, which hand named children,
 * qualifier targets, ALTER TABLE instructions and table-type columns to the processor. A false
 * return from the processor is passed straight back up and stops the walk. The qualifier under
 * which a declaration was reached travels in the ResolveState under CURRENT_QUALIFIER, where the
 * first qualifier stored is the one kept.
 */
package com.intellij.sql.psi.impl;

import com.google.common.collect.Iterables;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiColumn;
import com.intellij.database.model.PsiObject;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbNamespaceImpl;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.psi.DbTable;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.QNameUtil;
import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.psi.impl.source.DummyHolder;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlDataSourceMappings;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlAlterTableInstruction;
import com.intellij.sql.psi.SqlAlterTableStatement;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlCompositeElement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlDefinitionHolder;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExtraDeclarationsProvider;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlImplicitDeclarationsProvider;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlLateralAwareExpression;
import com.intellij.sql.psi.SqlLocalDefinition;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlQueryClause;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlResolveResult;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlSynonymDefinition;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTargetContextProvider;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypeCastExpression;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.SqlWithClause;
import com.intellij.sql.script.SqlReaderImpl;
import com.intellij.util.ArrayFactory;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairFunction;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import icons.DatabaseIcons;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlImplUtil {

  /**
   * Base traverser for SQL trees. SQL_DUMMY_BLOCK nodes are disregarded by the traversal, so
   * callers do not have to special-case that wrapper when they step through children.
   */
  @NotNull
  public static SyntaxTraverser<PsiElement> sqlTraverser() {
    return SyntaxTraverser.psiTraverser().forceDisregardTypes(Conditions.equalTo(SqlElementTypes.SQL_DUMMY_BLOCK));
  }

  /**
   * Creates a fresh traverser rooted at root with the same dummy-block handling, so each caller
   * can add its own filters without affecting others.
   */
  @NotNull
  public static SyntaxTraverser<PsiElement> sqlTraverser(PsiElement root) {
    return sqlTraverser().withRoot(root);
  }

  /**
   * The condition is true when the element's node type is any of the given types. It calls
   * element.getNode() directly, so it expects elements that have an AST node.
   */
  public static Condition<PsiElement> byElementType(@NotNull final IElementType... types) {
    return element -> ArrayUtil.contains(element.getNode().getElementType(), types);
  }

  /**
   * Only o itself is expanded, and it is skipped in the output, so the result is the direct
   * children of o, with dummy-block wrappers looked through, and no deeper descendants.
   */
  @NotNull
  public static JBIterable<PsiElement> sqlChildren(PsiElement o) {
    return sqlTraverser(o).expandAndSkip(Conditions.is(o)).traverse();
  }

  /**
   * Yields the top-level SqlElements under root, with keyword tokens filtered out. Only root and
   * SQL_BATCH_BLOCK nodes are expanded, so statements nested in a batch block are reached but
   * nothing inside a statement is.
   */
  @NotNull
  public static JBIterable<SqlElement> sqlElements(@NotNull PsiElement root) {
    SyntaxTraverser<PsiElement> s = sqlTraverser(root)
      .filterTypes(Conditions.notInstanceOf(SqlKeywordTokenType.class));
    return s
      .expand(
        Conditions.or(
          Conditions.is(root),
          Conditions.compose(s.api.TO_TYPE, Conditions.equalTo(SqlCompositeElementTypes.SQL_BATCH_BLOCK))
        )
      )
      .filter(SqlElement.class);
  }

  /**
   * Parent chain built on the plain PSI API, with SQL_DUMMY_BLOCK nodes filtered out so callers
   * see only meaningful ancestors.
   */
  @NotNull
  public static JBIterable<PsiElement> sqlParents(@NotNull PsiElement e) {
    SyntaxTraverser.ApiEx<PsiElement> api = SyntaxTraverser.psiApi();
    return api.parents(e).filter(Conditions.compose(api.TO_TYPE, Conditions.notEqualTo(SqlElementTypes.SQL_DUMMY_BLOCK)));
  }

  /**
   * Returns the first direct child of type SQL_DUMMY_BLOCK, or null when the block has none.
   */
  public static PsiElement getBlockContentElement(@NotNull PsiElement block) {
    SyntaxTraverser.ApiEx<PsiElement> api = SyntaxTraverser.psiApi();
    return api.children(block).filter(Conditions.compose(api.TO_TYPE, Conditions.equalTo(SqlElementTypes.SQL_DUMMY_BLOCK))).first();
  }

  /**
   * Null-safe lookup: a null element, or an element without an AST node, gives null instead of
   * throwing.
   */
  @Nullable
  public static IElementType getElementType(@Nullable PsiElement element) {
    ASTNode node = element == null ? null : element.getNode();
    return node == null ? null : node.getElementType();
  }

  /**
   * ResolveState key holding the qualifier element through which the current declarations are
   * being offered.
   */
  private static final Key<PsiElement> CURRENT_QUALIFIER = Key.create("CURRENT_QUALIFIER");

  /**
   * Keeps the first qualifier ever stored. If the state already carries one, or qualifier is null,
   * the state is returned unchanged, so nested qualified walks cannot overwrite the outer
   * qualifier.
   */
  @NotNull
  public static ResolveState setQualified(@NotNull ResolveState state, @Nullable PsiElement qualifier) {
    PsiElement qual = state.get(CURRENT_QUALIFIER);
    if (qual == null && qualifier != null) {
      return state.put(CURRENT_QUALIFIER, qualifier);
    }
    return state;
  }

  @Nullable
  public static PsiElement getQualifier(@NotNull ResolveState state) {
    return state.get(CURRENT_QUALIFIER);
  }

  /**
   * Returns one (qualifier, target) pair per resolve result, in resolve order. The qualifier is
   * null for results that are not SqlResolveResult. A null reference or one with no results gives
   * an immutable empty list.
   */
  @NotNull
  public static List<Pair<PsiElement, PsiElement>> resolveQualified(@Nullable SqlReferenceExpression ref) {
    ResolveResult[] results = ref == null ? null : ref.multiResolve(false);
    if (results == null || results.length == 0) {
      return Collections.emptyList();
    }

    List<Pair<PsiElement, PsiElement>> res = ContainerUtil.newArrayList();
    for (ResolveResult result : results) {
      SqlResolveResult item = ObjectUtils.tryCast(result, SqlResolveResult.class);
      res.add(Pair.create(item == null ? null : item.getQualifier(), result.getElement()));
    }
    return res;
  }


  /**
   * Collects the parent kinds of {@code type} between the given levels into {@code result}
   * and returns the last level reached.
   */
  public static int getParentTypes(@NotNull SqlLanguageDialectEx dialect,
                                   ObjectKind type,
                                   int minLevel,
                                   int maxLevel,
                                   @NotNull Set<ObjectKind> ignored,
                                   final Set<ObjectKind> result) {
    // A positive maxLevel below minLevel is rejected. A negative maxLevel means no upper bound,
    // since the break further down only fires when maxLevel is greater than -1.
    if (maxLevel > 0 && minLevel > maxLevel) {
      throw new IllegalArgumentException();
    }
    // Level 0 is the kind itself, so it is included only when minLevel allows level 0.
    if (minLevel <= 0) {
      result.add(type);
    }
    // With maxLevel 0 only the kind itself can qualify, so no parents are looked up. If minLevel
    // is also positive, result is left untouched.
    if (maxLevel == 0) {
      return 0;
    }

    // Breadth-first walk over parent kinds: the queue is seeded with the direct parents of type.
    // ignored is removed only from this first level, so an ignored kind can still appear at higher
    // levels.
    LinkedList<ObjectKind> queue = ContainerUtil.newLinkedList();
    dialect.getParentDbTypes(queue, type);
    queue.removeAll(ignored);

    // curSize counts the entries of the current level still in the queue. When it drops to 0 the
    // whole level has been consumed and curLevel advances.
    int curLevel = 0;
    int curSize = queue.size();
    while (!queue.isEmpty()) {
      ObjectKind cur = queue.removeFirst();
      curSize--;

      // A false result means the kind was already collected. Its parents are then not queued
      // again, which keeps the walk finite on repeated or cyclic parent relations.
      boolean isAdded = result.add(cur);

      if (curSize == 0) {
        curLevel++;
        // Drops everything collected below minLevel. Trace for minLevel 2: after the last level-1
        // parent is added, curLevel becomes 1 equal to minLevel-1, result is cleared, and from
        // then on only level 2 and higher kinds remain. For minLevel 1 curLevel is never 0 at this
        // point, so nothing is cleared.
        if (minLevel > 0 && curLevel == minLevel - 1) {
          result.clear();
        }
      }

      // Stops once maxLevel levels are complete. With maxLevel 1 and parents P1 and P2, the loop
      // adds both, curLevel reaches 1 after P2, and it breaks before P2's parents are queued.
      // Level 2 kinds already queued from P1 are left in the queue and never added.
      if (maxLevel > -1 && curLevel == maxLevel) {
        break;
      }

      if (isAdded) {
        dialect.getParentDbTypes(queue, cur);
      }

      // At a level boundary the queue holds exactly the next level, since all of this level's
      // entries were removed and their parents appended.
      if (curSize == 0) {
        curSize = queue.size();
      }
    }
    // Returns the number of levels completed, either when maxLevel stopped the walk or when no
    // further parents were found.
    return curLevel;
  }


  /**
   * Only the first data source is consulted. Its model provides casing unless there is no data
   * source or the model is the empty model, compared by identity, in which case the dialect's
   * casing is used.
   */
  @NotNull
  public static CasingProvider getCasingProvider(@NotNull SqlLanguageDialectEx dialect,
                                                 @NotNull Iterable<DbDataSource> dataSources) {
    DbDataSource dataSource = Iterables.getFirst(dataSources, null);
    DasModel model = dataSource == null ? DasUtil.emptyModel() : dataSource.getModel();
    return model == DasUtil.emptyModel() ? dialect : model;
  }

  /**
   * The name is compared with NULL_STRING by reference, so only that exact instance counts as "no
   * name". The kind comes from a DasObject, from a reference's target kind, or defaults to TABLE.
   * An empty schema name on a DbElement is replaced by the element's qualified name. Otherwise the
   * kind's casing rule is picked by isPlain and applied to the name.
   */
  @Nullable
  public static String getActualName(Object o, @Nullable String name, boolean isPlain, @NotNull CasingProvider casing) {
    if (name == null || name == NULL_STRING) return null;
    ObjectKind kind = o instanceof DasObject ? ((DasObject)o).getKind() :
                      o instanceof SqlReferenceExpression ? ((SqlReferenceExpression)o).getReferenceElementType().getTargetKind()
                                                          : ObjectKind.TABLE;
    if (kind == ObjectKind.SCHEMA && StringUtil.isEmpty(name) && o instanceof DbElement) {
      return QNameUtil.getQualifiedName((DbElement)o);
    }
    Casing itemCasing = casing.getCasing(kind, o instanceof DasObject ? ((DasObject)o) : null);
    return itemCasing.choose(isPlain).apply(name);
  }

  /**
   * Walks previous siblings, ignoring whitespace, comments and error elements, and returns the
   * first that is an instance of any of the given classes. With strict set, the first other
   * significant sibling ends the search with null. Without it, non-matching siblings are passed
   * over.
   */
  @Nullable
  public static <T extends PsiElement> T getSiblingToTheLeftOfType(@Nullable PsiElement element,
                                                                   boolean strict,
                                                                   @NotNull Class<? extends T>... classes) {
    if (element == null) {
      return null;
    }
    PsiElement psiElement = element.getPrevSibling();
    while (psiElement != null) {
      if (!(psiElement instanceof PsiWhiteSpace) && !(psiElement instanceof PsiComment) && !(psiElement instanceof PsiErrorElement)) {
        for (Class<? extends T> clazz : classes) {
          if (clazz.isInstance(psiElement)) {
            //noinspection unchecked
            return (T)psiElement;
          }
        }
        if (strict) {
          return null;
        }
      }
      psiElement = psiElement.getPrevSibling();
    }
    return null;
  }

  /**
   * Same as the four-argument overload, with no extra skip condition.
   */
  @Nullable
  public static <T extends PsiElement> T getSiblingToTheRightOfType(@Nullable PsiElement element,
                                                                    boolean strict,
                                                                    @NotNull Class<? extends T>... classes) {
    //noinspection ConstantConditions
    return getSiblingToTheRightOfType(element, strict, null, classes);
  }

  /**
   * Mirror of getSiblingToTheLeftOfType going rightwards. Elements accepted by skip are passed
   * over like whitespace, so in strict mode they do not end the search.
   */
  @Nullable
  public static <T extends PsiElement> T getSiblingToTheRightOfType(@Nullable PsiElement element,
                                                                    boolean strict,
                                                                    @Nullable Condition<PsiElement> skip,
                                                                    @NotNull Class<? extends T>... classes) {
    if (element == null) {
      return null;
    }
    PsiElement psiElement = element.getNextSibling();
    while (psiElement != null) {
      if (!(psiElement instanceof PsiWhiteSpace) && !(psiElement instanceof PsiComment) && !(psiElement instanceof PsiErrorElement) &&
          (skip == null || !skip.value(psiElement))) {
        for (Class<? extends T> clazz : classes) {
          if (clazz.isInstance(psiElement)) {
            //noinspection unchecked
            return (T)psiElement;
          }
        }
        if (strict) {
          return null;
        }
      }
      psiElement = psiElement.getNextSibling();
    }
    return null;
  }

  /**
   * The LinkedHashSet drops duplicates while keeping the order in which elements were found: the
   * mirror and its delegates first, then the targets of the name.
   */
  public static Collection<PsiElement> getReferencedElements(@NotNull SqlDefinition o) {
    Set<PsiElement> result = ContainerUtil.newLinkedHashSet();

    Couple<SqlFileImpl.FakeDefinition> mirrorPair = getMirror(o);
    // The second mirror is preferred. The first is used only for BODY definitions, and otherwise
    // no mirror is added.
    SqlFileImpl.FakeDefinition mirror = mirrorPair.second != null ? mirrorPair.second :
                                        o.getKind() == ObjectKind.BODY ? mirrorPair.first :
                                        null;
    if (mirror != null) {
      result.add(mirror);
      mirror.delegates().addAllTo(result);
    }

    SqlElement nameElement = o.getNameElement();
    // The reference is looked up at the last character of the name, so for a qualified name such
    // as a.b the reference of the final part b is the one resolved.
    @SuppressWarnings("InjectedReferences")
    PsiReference reference = nameElement != null && nameElement.getTextLength() > 0
                             ? nameElement.findReferenceAt(nameElement.getTextLength() - 1)
                             : null;
    // Poly-variant references contribute every resolve target. Plain references contribute their
    // single resolve() result.
    if (reference instanceof PsiPolyVariantReference) {
      ResolveResult[] results = ((PsiPolyVariantReference)reference).multiResolve(false);
      for (ResolveResult resolveResult : results) {
        PsiElement element = resolveResult.getElement();
        result.add(element);
      }
    }
    else if (reference != null) {
      PsiElement element = reference.resolve();
      result.add(element);
    }
    return result;
  }

  @NotNull
  public static Couple<SqlFileImpl.FakeDefinition> getMirror(@NotNull SqlDefinition o) {
    // Only SqlFileImpl keeps mirrors. Any other file gives an empty couple, so both halves are
    // null.
    PsiFile file = o.getContainingFile();
    if (file instanceof SqlFileImpl) {
      return ((SqlFileImpl)file).getMirror(o);
    }
    return Couple.getEmpty();
  }


  /**
   * Feeds the element and then each database parent in turn to the processor. The walk ends after
   * the first element that is not a DasObject, or when a parent is not a PsiElement. It returns
   * false only when the processor asked to stop.
   */
  public static boolean processObjectParents(PsiElement object, PsiScopeProcessor processor, ResolveState resolveState) {
    PsiElement cur = object;
    while (cur != null) {
      if (!processor.execute(cur, resolveState)) return false;
      if (!(cur instanceof DasObject)) break;
      cur = ObjectUtils.tryCast(((DasObject)cur).getDbParent(), PsiElement.class);
    }
    return true;
  }

  public static boolean processQualifier(SqlReferenceExpression reference,
                                         PsiScopeProcessor processor,
                                         ResolveState resolveState,
                                         PsiElement place) {
    // A null reference means no qualifier, so there is nothing to offer and processing continues.
    if (reference == null) {
      return true;
    }
    // When place lies inside the qualifier reference itself (the reference counts too, as the
    // check is not strict), declarations are not taken from that qualifier.
    if (PsiTreeUtil.isAncestor(reference, place, false)) {
      return true;
    }
    return processQualifierImpl(reference, processor, resolveState, place);

  }

  /**
   * Offers what a qualifier resolves to: columns of its table type first, then the declarations of
   * each resolve target. Tables additionally contribute ALTER TABLE instructions and statements
   * that target them. Schemas contribute major children of their tables when the processor expects
   * such kinds.
   */
  static boolean processQualifierImpl(@NotNull SqlReferenceExpression reference,
                                      PsiScopeProcessor processor,
                                      ResolveState resolveState,
                                      PsiElement place) {
    ResolveResult[] results = reference.multiResolve(false);
    SqlScopeProcessor sqlProcessor = ObjectUtils.tryCast(processor, SqlScopeProcessor.class);
    SqlType type = reference.getSqlType();
    if (type instanceof SqlTableType) {
      processDeclarationsInType((SqlTableType)type, processor, resolveState);
    }

    // Computed once before the loop, since it depends only on the processor's expected kinds and
    // not on the individual targets.
    final boolean majorChildExpected = isMajorChildExpected(sqlProcessor);
    for (ResolveResult result : results) {
      PsiElement qualifier = result.getElement();
      // The state is tagged with this target as qualifier before the validity check, so
      // declarations offered for the target carry it unless an outer qualifier was already stored.
      ResolveState qualifiedState = setQualified(resolveState, qualifier);
      if (qualifier == null || !qualifier.isValid()) {
        continue;
      }
      // A synonym is followed to its final target, and declarations come from that target. An
      // unresolvable or invalid final target is skipped.
      if (qualifier instanceof DasSynonym) {
        qualifier = (PsiElement)DasUtil.resolveFinalTarget(((DasSynonym)qualifier));
        if (qualifier == null || !qualifier.isValid()) {
          continue;
        }
      }
      // A target equal to the reference itself is not asked for declarations. Its
      // processDeclarations is called with a null lastParent.
      if (qualifier != reference &&
          !qualifier.processDeclarations(processor, qualifiedState, null, place)) {
        return false;
      }
      // For tables, ALTER TABLE instructions in the table's file are offered first. Then
      // statements targeting the table are looked up in the table's file and, when different, in
      // the file containing place.
      if (qualifier instanceof DasTable) {
        if (!processAlterStatements(processor, qualifiedState, place, qualifier)) return false;
        PsiFile qualFile = qualifier.getContainingFile();
        PsiFile placeFile = place.getContainingFile();
        if (!processOnTableCreateStatements(processor, qualifiedState, qualifier, qualFile)) return false;
        if (qualFile != placeFile &&
            !processOnTableCreateStatements(processor, qualifiedState, qualifier, placeFile)) return false;
      }
      DbNamespaceImpl schemaElement = ObjectUtils.tryCast(qualifier, DbNamespaceImpl.class);
      // Major children are only looked up in schema namespaces, and only when the processor
      // expects a major-child kind or ANY.
      if (schemaElement != null && schemaElement.getKind() == ObjectKind.SCHEMA && majorChildExpected) {
        Processor<DbElement> wrapper =
          schemaElement.createDeclarationProcessor(processor, qualifiedState, null, place);
        if (!processSchemaMajorChildren(sqlProcessor, wrapper, schemaElement)) {
          return false;
        }
      }
    }

    return true;
  }

  /**
   * True when the processor is a SqlScopeProcessor that expects ANY or at least one kind the
   * dialect reports as a major child. Any other processor gives false.
   */
  public static boolean isMajorChildExpected(@Nullable PsiScopeProcessor processor) {
    SqlScopeProcessor sqlProcessor = ObjectUtils.tryCast(processor, SqlScopeProcessor.class);
    if (sqlProcessor == null) return false;
    Set<ObjectKind> expectedTypes = sqlProcessor.getExpectedTypes();
    if (expectedTypes.contains(SqlDbElementType.ANY)) {
      return true;
    }
    for (ObjectKind type : expectedTypes) {
      if (sqlProcessor.dialect.isMajorChild(type)) {
        return true;
      }
    }
    return false;
  }

  private static boolean processOnTableCreateStatements(PsiScopeProcessor processor,
                                                        ResolveState resolveState,
                                                        PsiElement qualifier,
                                                        PsiFile containingFile) {
    // getOriginalFile maps a working copy back to the file it was copied from, so the DDL list of
    // the real file is scanned.
    containingFile = containingFile == null ? null : containingFile.getOriginalFile();
    if (containingFile instanceof SqlFile) {
      for (SqlElement statement : ((SqlFile)containingFile).getDdl()) {
        // Only statements that expose a target context reference are considered. Those whose
        // reference points at qualifier are offered whole to the processor.
        if (!(statement instanceof SqlTargetContextProvider)) continue;
        SqlReferenceExpression ref = ((SqlTargetContextProvider)statement).getTargetContextExpression();
        if (ref != null && ref.getReference().isReferenceTo(qualifier)) {
          if (!processor.execute(statement, resolveState)) return false;
        }
      }
    }
    return true;
  }

  /**
   * Adapts a scope processor to the instruction-level overload: every matching ALTER TABLE
   * instruction is asked for its declarations with a null lastParent.
   */
  private static boolean processAlterStatements(PsiScopeProcessor processor, ResolveState resolveState, PsiElement place,
                                                PsiElement qualifier) {
    return processAlterStatements(qualifier.getContainingFile(), qualifier,
                                  instruction -> instruction.
                                    processDeclarations(processor, resolveState, null, place));
  }

  /**
   * Non-SQL files, and copies whose original is not SQL, have nothing to offer and return true.
   * Otherwise every ALTER TABLE statement in the original file's DDL whose target resolves to
   * qualifierTarget has its instructions passed to processor in order. The first false ends the
   * whole walk with false.
   */
  public static boolean processAlterStatements(PsiFile file, PsiElement qualifierTarget, Processor<SqlAlterTableInstruction> processor) {
    if (!(file instanceof SqlFile)) return true;
    PsiFile original = file.getOriginalFile();
    if (!(original instanceof SqlFile)) return true;
    return ContainerUtil.process(((SqlFile)original).getDdl(), statement -> {
      if (statement instanceof SqlAlterTableStatement) {
        SqlAlterTableStatement o = (SqlAlterTableStatement)statement;
        SqlReferenceExpression target = o.getAlterTargetReference();
        if (target != null && target.getReference().isReferenceTo(qualifierTarget)) {
          if (!ContainerUtil.process(o.getAlterTableInstructions(), processor)) return false;
        }
      }
      return true;
    });
  }

  /**
   * Sentinel for "no name". getActualName checks it by reference, not by string equality.
   */
  public static final String NULL_STRING = DasUtil.NO_NAME;

  public static List<PsiColumn> createColumnInfos(DasTable tableInfo, final SqlTableType tableType) {

    // MyColumnInfo casts the table to PsiElement to obtain its containing file, so only PSI-backed
    // tables are accepted.
    assert tableInfo instanceof PsiElement;

    // Creates one fake column per table-type column, with indexes 0 to count-1, so the list length
    // equals getColumnCount.
    int count = tableType.getColumnCount();
    List<PsiColumn> result = ContainerUtil.newArrayListWithCapacity(count);

    for (int i = 0; i < count; i++) {
      result.add(new MyColumnInfo(tableInfo, i, tableType));
    }

    return result;
  }

  /**
   * First tries the parent type recorded on a SqlDbElementType. It then searches the dialect's
   * meta-model kind couples for a (parent, child) pair. The couple order matters: first is the
   * parent and second the child.
   */
  public static boolean isParentKind(@NotNull SqlElement e, ObjectKind child, ObjectKind parent) {
    if (child instanceof SqlDbElementType && ((SqlDbElementType)child).parentType == parent) {
      return true;
    }

    SqlLanguageDialectEx dialect = getSqlDialectSafe(e);
    for (Couple<ObjectKind> couple : dialect.getDatabaseDialect().getMetaModel().getKindCouples()) {
      if (couple.first == parent && couple.second == child) {
        return true;
      }
    }
    return false;
  }

  public static boolean processFromReferences(PsiScopeProcessor processor,
                                              ResolveState state,
                                              SqlExpression fromExpression,
                                              PsiElement place,
                                              PsiElement lastParent) {
    // Only join expressions are descended into, so references in the FROM list and inside joins
    // are visited while nested structures are not. lastParent is excluded, so the reference being
    // resolved is not offered to itself.
    JBIterable<SqlReferenceExpression> iterable = fromExpression == null ? JBIterable.<SqlReferenceExpression>empty() :
      sqlTraverser(fromExpression)
        .expand(DasUtil.byClass(SqlJoinExpression.class))
        .filter(SqlReferenceExpression.class)
        .filter(Conditions.notEqualTo(lastParent));

    for (SqlReferenceExpression ref : iterable) {
      ResolveResult[] results = ref.multiResolve(false);
      for (ResolveResult result : results) {
        PsiElement element = result.getElement();
        // Only targets that are tables are offered, each followed by the ALTER TABLE instructions
        // that target it. Other resolve targets are ignored here.
        if (element instanceof DasTable) {
          if (!processor.execute(element, state)) return false;
          if (!processAlterStatements(processor, state, place, element)) {
            return false;
          }
        }
      }
    }

    // The columns of the FROM expression's type are offered as well, computed lateral-aware
    // relative to place so a lateral item sees only what precedes it.
    SqlType type = fromExpression == null ? null : getTypeLateralAware(fromExpression, place);
    if (type instanceof SqlTableType) {
      return processDeclarationsInType((SqlTableType)type, processor, state);
    }

    return true;
  }


  /**
   * Lateral-aware expressions compute a type limited by end. For any other expression, an end
   * inside the expression (or the expression itself) gives the empty table, so an item cannot see
   * its own columns. Otherwise the full type is returned.
   */
  @NotNull
  public static SqlType getTypeLateralAware(@NotNull SqlExpression expression, @Nullable PsiElement end) {
    return expression instanceof SqlLateralAwareExpression ?
           ((SqlLateralAwareExpression)expression).getSqlType(end) :
           end != null && PsiTreeUtil.isAncestor(expression, end, false) ?
           SqlTableTypeBase.EMPTY_TABLE :
           expression.getSqlType();
  }

  /**
   * Input record for createType: column name (null for unnamed), its type, the element standing
   * for the column, and the element it was derived from.
   */
  public static class Column {
    public final String name;
    public final SqlType type;
    public final PsiElement element;
    public final PsiElement sourceElement;

    public Column(String name, SqlType type, @NotNull PsiElement element, PsiElement sourceElement) {
      this.name = name;
      this.type = type;
      this.element = element;
      this.sourceElement = sourceElement;
    }
  }

  @NotNull
  public static SqlTableType createType(@NotNull List<Column> result, @Nullable PsiElement qualifier) {
    return createType(null, result, qualifier);
  }

  /**
   * The table data type's specification lists the columns separated by commas, each as an optional
   * name, a space and the column type's specification. With columns named id and unnamed, whose
   * type specifications are int and text, the text is "id int,text".
   */
  @NotNull
  public static SqlTableType createType(final String name, @NotNull final List<Column> result, @Nullable final PsiElement qualifier) {
    StringBuilder args = new StringBuilder();
    for (Column column : result) {
      if (args.length() != 0) args.append(",");
      if (column.name != null) {
        args.append(column.name).append(" ");
      }
      args.append(column.type.getDataType().getSpecification());
    }
    final DataType dataType = DataTypeFactory.of(null, "table", args.toString(), null);
    // An empty column list maps to the shared EMPTY_TABLE. Otherwise the anonymous type reads from
    // the caller's list on every call, not a copy, so later changes to that list are visible
    // through it.
    SqlTableType tableType = result.isEmpty() ? SqlTableTypeBase.EMPTY_TABLE : new SqlTableTypeBase() {
      @Override
      @NotNull
      public DataType getDataType() {
        return dataType;
      }

      @Override
      @Nullable
      public String getTypeName() {
        return name;
      }

      @Override
      public int getColumnCount() {
        return result.size();
      }

      @Override
      public String getColumnName(int index) {
        return result.get(index).name;
      }

      @Override
      public SqlType getColumnType(int index) {
        return result.get(index).type;
      }

      // Every column reports the same qualifier, the one passed to createType.
      @Override
      @Nullable
      public PsiElement getColumnQualifier(int index) {
        return qualifier;
      }

      @Override
      @NotNull
      public PsiElement getColumnElement(int index) {
        return result.get(index).element;
      }

      @Override
      public PsiElement getSourceColumnElement(int index) {
        return result.get(index).sourceElement;
      }
    };
    return tableType;
  }

  @NotNull
  public static SqlTableType getSelectType(@NotNull List<SqlExpression> list, @Nullable PsiElement qualifier) {
    // Builds the result type of a select list by adding one column group per item to an initially
    // empty table.
    SqlTableType result = SqlTableTypeBase.EMPTY_TABLE;
    for (SqlExpression e : list) {
      // The type is taken before a cast is unwrapped, so CAST(x AS T) keeps type T while its name
      // comes from the inner expression x.
      SqlType type = e.getSqlType();
      SqlTypeCastExpression cast = ObjectUtils.tryCast(e, SqlTypeCastExpression.class);
      if (cast != null) {
        e = cast.getExpression();
      }
      String name = e instanceof SqlNameElement ? e.getName() : e instanceof SqlDefinition ? e.getName() : null;
      // A star item has no column name of its own, so its table type is added without renaming.
      if ("*".equals(name)) {
        name = null;
      }
      // Named items are wrapped as a column of that name. Unnamed ones keep their own type, which
      // ensureTableType then turns into a table type.
      SqlType asType = name != null ? SqlTableTypeBase.createType(e, type, name, qualifier) : type;
      result = result.add(SqlTableTypeBase.ensureTableType(asType, e, qualifier));
    }
    // Non-empty results are re-aliased with the qualifier. The empty table is returned as the
    // shared instance.
    if (result != SqlTableTypeBase.EMPTY_TABLE) {
      result = result.alias(null, qualifier, Collections.emptyList());
    }
    return result;
  }

  /**
   * Offers every column of a table type to the processor, tagging the state with the column's
   * qualifier when there is one.
   */
  public static boolean processDeclarationsInType(SqlTableType tableType, PsiScopeProcessor processor, ResolveState state) {
    for (int i = 0; i < tableType.getColumnCount(); i++) {
      PsiElement columnQualifier = tableType.getColumnQualifier(i);
      ResolveState qualifiedState = columnQualifier == null ? state : setQualified(state, columnQualifier);
      PsiElement element = tableType.getColumnElement(i);
      PsiElement sourceElement = tableType.getSourceColumnElement(i);
      // A column that is not itself a definition is represented by its source element when one
      // exists, so a column derived from another is offered as that other element.
      PsiElement source = !(element instanceof SqlDefinition) && sourceElement != null ? sourceElement : element;
      ResolveResult[] results = source instanceof SqlReferenceExpression
                                ? ((SqlReferenceExpression)source).multiResolve(false)
                                : ResolveResult.EMPTY_ARRAY;
      // A reference source is offered through its resolve targets, skipping null ones. A source
      // that is not a reference, or a reference that resolves to nothing, is offered as itself.
      if (results.length > 0) {
        for (ResolveResult result : results) {
          PsiElement target = result.getElement();
          if (target != null &&
              !processor.execute(target, qualifiedState)) {
            return false;
          }
        }
      }
      else {
        if (!processor.execute(source, qualifiedState)) return false;
      }
    }
    return true;
  }

  /**
   * Visits only the direct children that are SqlElements. It does not recurse, and other children
   * are ignored.
   */
  public static void acceptChildren(final SqlElement parent, final SqlVisitor visitor) {
    for (PsiElement element : parent.getChildren()) {
      if (element instanceof SqlElement) {
        ((SqlElement)element).accept(visitor);
      }
    }
  }

  /**
   * Same category is always assignable. Across categories, only INTEGER into REAL and DATE, TIME
   * or TIMESTAMP into DATE_TIME are accepted. The relation is one-way: a REAL candidate for an
   * INTEGER target is rejected.
   */
  public static boolean isAssignable(SqlType target, SqlType candidate) {
    if (target.getCategory() == candidate.getCategory()) {
      return true;
    }
    if (target.getCategory() == SqlType.Category.REAL && candidate.getCategory() == SqlType.Category.INTEGER) {
      return true;
    }
    if (target.getCategory() == SqlType.Category.DATE_TIME &&
        (candidate.getCategory() == SqlType.Category.DATE ||
         candidate.getCategory() == SqlType.Category.TIME ||
         candidate.getCategory() == SqlType.Category.TIMESTAMP)) {
      return true;
    }
    return false;
  }

  @NotNull
  public static SqlType getSqlType(@NotNull SqlTypedDefinition definition,
                             @NotNull SqlLanguageDialectEx dialect,
                             @Nullable PsiElement place) {
    SqlType type = definition.getSqlType();
    // Only unknown and RECORD types are refined by the dialect. When the dialect cannot tell
    // either, the definition's own type is kept rather than UNKNOWN.
    if (type == SqlType.UNKNOWN || type.getCategory() == SqlType.Category.RECORD) {
      SqlType res = dialect.getDefinitionType(definition, place);
      return res == SqlType.UNKNOWN ? type : res;
    }
    return type;
  }

  @NotNull
  public static SqlType getSqlType(@NotNull DasTypedObject object, @NotNull SqlLanguageDialectEx dialect) {
    // Converts the object's stored data type with the dialect's type factory.
    return SqlTypeFactory.of(object.getDataType(), dialect);
  }

  @NotNull
  public static SqlType getSqlType(@NotNull DasUserDefinedType type, @Nullable PsiElement element, @NotNull final SqlLanguageDialectEx dialect) {
    // Typed children that are PSI objects become the columns of a table type qualified by element.
    // A type without such children is treated as a plain type named after the type itself.
    JBIterable<DasTypedObject> children = type.getDbChildren(DasTypedObject.class, ObjectKind.NONE);
    List<Column> columns = children
      .filter(PsiObject.class)
      .transform(object -> new Column(object.getName(), getSqlType((DasTypedObject)object, dialect), object, object))
      .toList();
    return columns.isEmpty() ? SqlTypeFactory.of(DataTypeFactory.of(type.getName()), dialect) : createType(columns, element);
  }

  @NotNull
  public static SqlType getSqlType(@NotNull Project project,
                                   @NotNull DataType dataType,
                                   @NotNull SqlLanguageDialectEx dialect,
                                   @Nullable PsiElement context) {
    // Parses the data type's specification text as a standalone type element in a new SQL file
    // with the given context, then computes the type from the parsed element.
    SqlFile file = SqlReaderImpl.asPsi(
      new SqlReaderImpl(project).parseSql(dialect, SqlCompositeElementTypes.SQL_TYPE_ELEMENT_EXT, dataType.getSpecification()),
      PsiManager.getInstance(project), context);
    // The parsed file is marked with SqlReferenceImpl.IGNORE_DATA_SOURCES before the type is
    // resolved in it.
    SqlReferenceImpl.IGNORE_DATA_SOURCES.set(file, true);
    SqlTypeElement type = PsiTreeUtil.getChildOfType(file, SqlTypeElement.class);
    // If the text did not parse into a type element, UNKNOWN is returned.
    return type == null ? SqlType.UNKNOWN : type.findSqlType();
  }

  public static boolean processDeclarationsDefault(final SqlElement element,
                                                   boolean processChildrenDeclarations,
                                                   PsiScopeProcessor processor,
                                                   ResolveState state,
                                                   PsiElement lastParent,
                                                   PsiElement place) {
    // Uses the tree children of the element. Forward references are allowed except in expressions
    // and FROM clauses, where only declarations before lastParent are visible.
    return processDeclarationsDefault(element, childrenTreeIt(element), processChildrenDeclarations, processor, state, lastParent, place,
                                      !(element instanceof SqlExpression) && !(element instanceof SqlFromClause));
  }

  public static boolean processDeclarationsDefault(final SqlElement element,
                                                   final JBIterable<? extends PsiElement> notableChildren,
                                                   boolean processChildrenDeclarations,
                                                   PsiScopeProcessor processor,
                                                   ResolveState state,
                                                   PsiElement lastParent,
                                                   PsiElement place,
                                                   boolean allowForwardReferences) {
    // When resolution comes from a WITH clause or an ON target clause, this element offers nothing
    // and lets the walk continue outward.
    if (lastParent instanceof SqlWithClause || lastParent instanceof SqlOnTargetClauseImpl) return true;

    final ObjectKind kind = element instanceof DasObject ? ((DasObject)element).getKind() : ObjectKind.NONE;
    // Packages, object types and bodies also offer the child that contains the place. For any
    // other kind that child is treated as the current position in the forward-reference check.
    final boolean checkLastParent = kind != ObjectKind.PACKAGE && kind != ObjectKind.OBJECT_TYPE && kind != ObjectKind.BODY;
    for (PsiElement psiElement : notableChildren) {
      if (!checkLastParent || psiElement != lastParent) {
        PsiElement scope = psiElement instanceof SqlLocalDefinition ? ((SqlLocalDefinition)psiElement).getDefinitionScope() : null;
        // Local definitions are offered only when place lies within their definition scope. Query
        // expressions are never entered here.
        if (scope != null && !PsiTreeUtil.isContextAncestor(scope, place, true) ||
            psiElement instanceof SqlQueryExpression) {
          continue;
        }
        // Named children are offered directly. Declare statements always contribute their
        // declarations. Other children contribute only when processChildrenDeclarations is set,
        // and then statements only if they hold definitions.
        if (psiElement instanceof PsiNamedElement) {
          if (!processor.execute(psiElement, state)) return false;
        }
        else if (psiElement instanceof SqlDeclareStatementImpl ||
                 processChildrenDeclarations &&
                 (!(psiElement instanceof SqlStatement) ||
                  psiElement instanceof SqlDefinitionHolder)) {
          if (!psiElement.processDeclarations(processor, state, lastParent, place)) return false;
        }
        if (psiElement instanceof SqlExtraDeclarationsProvider) {
          ((SqlExtraDeclarationsProvider)psiElement).processExtraDeclarations(processor, state, lastParent, place);
        }
      }
      else if (!allowForwardReferences) {
        break;
      }
    }
    // Implicit declarations are offered only when the element is a provider and lastParent lies
    // strictly inside it, after the processor is told the resolve context.
    if (element instanceof SqlImplicitDeclarationsProvider && lastParent != null &&
        PsiTreeUtil.isContextAncestor(element, lastParent, true)) {
      final SqlImplicitDeclarationsProvider provider = (SqlImplicitDeclarationsProvider)element;
      processor.handleEvent(SqlScopeProcessor.RESOLVE_CONTEXT, element);

      SqlScopeProcessor proc = ObjectUtils.tryCast(processor, SqlScopeProcessor.class);
      // Decided before the implicit declarations run: while resolving with nothing found yet, a
      // provider can ask that outer scopes be skipped once something is found here.
      boolean stopIfFound =
        proc != null && proc.resolve && proc.isResultEmpty() && provider.stopProcessingIfFoundInImplicitContext();
      boolean resume = provider.processImplicitContextDeclarations(processor, state, lastParent, place);
      // With stopIfFound set, a hit among the implicit declarations makes the result false, so
      // outer scopes are not searched. If the result is still empty, the provider's own answer is
      // kept.
      resume &= !stopIfFound || proc.isResultEmpty();
      return resume;
    }
    return true;
  }

  @NotNull
  public static <T> T[] toArray(@Nullable Collection<? extends T> c, @NotNull ArrayFactory<T> factory) {
    // A null collection gives a new empty array from the factory.
    return c != null ? c.toArray(factory.create(c.size())) : factory.create(0);
  }

  @NotNull
  public static List<SqlReferenceExpression> getReferenceList(@Nullable SqlReferenceList list) {
    // Null-safe accessor: a missing list gives an immutable empty list.
    return list == null ? Collections.emptyList() : list.getReferenceList();
  }

  @NotNull
  public static List<SqlReferenceExpression> getReferenceList(@Nullable SqlTableColumnsList list) {
    // Null-safe: a missing column list gives an empty list. Otherwise it delegates to the
    // SqlReferenceList overload.
    return list == null ? Collections.emptyList() : getReferenceList(list.getColumnsReferenceList());
  }

  @NotNull
  public static List<DbDataSource> getDataSources(@NotNull PsiElement element) {
    // Data sources come from the project's data source mappings for the element's containing file,
    // so the element must belong to a file.
    PsiFile containingFile = element.getContainingFile();
    return SqlDataSourceMappings.getInstance(containingFile.getProject()).getDataSources(containingFile);
  }

  @NotNull
  public static SqlLanguageDialectEx getSqlDialectSafe(@Nullable PsiElement element) {
    // Falls back to the default SQL dialect when none is found. The cast requires the result to be
    // a SqlLanguageDialectEx.
    SqlLanguageDialect dialect = ObjectUtils.notNull(DbSqlUtil.getSqlDialect(element), SqlDialectMappings.getDefaultSqlDialect());
    return (SqlLanguageDialectEx)dialect;
  }


  @NotNull
  public static ObjectKind getKindSynonymAware(@Nullable DasObject obj) {
    if (obj instanceof SqlSynonymDefinition) {
      SqlReferenceExpression ref = ((SqlSynonymDefinition)obj).getTargetReference();
      // A synonym definition takes its kind from the target reference's expected kind. When there
      // is no reference, the kind falls through to the code below.
      ObjectKind synonymTargetType = ref == null ? null : ref.getReferenceElementType().getTargetKind();
      if (synonymTargetType != null && synonymTargetType.equals(SqlDbElementType.ANY)) {
        // an unspecific target kind falls back to resolving the synonym below
        synonymTargetType = null;
      }
      if (synonymTargetType != null) {
        return synonymTargetType;
      }
    }
    else if (obj instanceof SqlAsExpression) {
      // An AS expression is a table alias when its type is a table type. When the type is unknown,
      // it counts as a table only if it sits directly in a join or FROM clause, and otherwise as a
      // column.
      SqlType type = ((SqlAsExpression)obj).getSqlType();
      boolean isTable = type instanceof SqlTableType;
      if (type == SqlType.UNKNOWN) {
        PsiElement parent = ((SqlAsExpression)obj).getParent();
        isTable = parent instanceof SqlJoinExpression || parent instanceof SqlFromClause;
      }
      return isTable ? ObjectKind.TABLE : ObjectKind.COLUMN;
    }

    // Database synonyms are followed to their final target. A synonym that cannot be resolved
    // gives ANY, and other objects give their own kind.
    DasObject target = obj instanceof DasSynonym ? DasUtil.resolveFinalTarget((DasSynonym)obj) : obj;

    return target == null ? SqlDbElementType.ANY : target.getKind();
  }

  /**
   * Converts a stub to its PSI element, for use with JBIterable.transform.
   */
  public static final Function<StubElement, PsiElement> STUB_TO_PSI = stub -> stub.getPsi();

  /**
   * Maps a name element to its name, for use with JBIterable.transform.
   */
  public static final Function<SqlNameElement, String> IDENT_TO_NAME = identifier -> identifier.getName();


  /**
   * Children taken from the stub tree and converted to PSI.
   */
  public static JBIterable<? extends PsiElement> childrenStubIt(StubElement<?> element) {
    return JBIterable.from(element.getChildrenStubs()).transform(STUB_TO_PSI);
  }

  /**
   * Direct children in the AST that are SQL composite elements, with dummy blocks looked through.
   */
  public static JBIterable<? extends PsiElement> childrenTreeIt(PsiElement element) {
    return sqlChildren(element).filter(SqlCompositeElement.class);
  }

  /**
   * Uses stub children when the element or file currently has a stub, and the AST children
   * otherwise, so both paths yield composite children.
   */
  public static JBIterable<? extends PsiElement> childrenIt(PsiElement element) {
    StubElement<?> stub =
      element instanceof StubBasedPsiElementBase ? ((StubBasedPsiElementBase)element).getStub() :
      element instanceof PsiFileImpl ? ((PsiFileImpl)element).getStub() : null;
    if (stub != null) {
      return childrenStubIt(stub);
    }
    else {
      return childrenTreeIt(element);
    }
  }

  @NotNull
  static List<SqlLabelDefinitionImpl> getLabels(@NotNull PsiElement element) {
    // All label definitions anywhere under element, cached on the element with the element itself
    // as dependency.
    return CachedValuesManager.getCachedValue(element, () -> {
      return CachedValueProvider.Result.create(sqlTraverser(element).filter(SqlLabelDefinitionImpl.class).toList(), element);
    });
  }

  static boolean processSchemaMajorChildren(SqlScopeProcessor processor, Processor<DbElement> wrapper, DbElement schemaElement) {
    // Each table of the schema passes its children of any kind that the dialect calls major
    // children to wrapper. The first false ends the walk with false.
    Condition<DbElement> majorChildCondition = o -> processor.dialect.isMajorChild(o.getKind());
    for (DbTable table : schemaElement.getDbChildren(DbTable.class, ObjectKind.TABLE)) {
      if (!ContainerUtil.process(table.getDbChildren(DbElement.class, ObjectKind.NONE).filter(majorChildCondition),
                                 wrapper)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Runs as a write command on the identifier's file and renames it to the dialect's quoted form
   * of its current name.
   */
  public static void quoteIdentifier(Project project, final SqlIdentifier identifier, final SqlLanguageDialect dialect) {
    new WriteCommandAction(project, identifier.getContainingFile()) {
      @Override
      protected void run(@NotNull Result result) throws Throwable {
        identifier.setName(dialect.getDatabaseDialect().quoteIdentifier(identifier.getName(), true, false));
      }
    }.execute();
  }

  /**
   * Rebuilds the identifier from its name text in the given dialect and replaces the old element.
   * If the factory returns null, nothing changes.
   */
  public static void unquoteIdentifier(Project project, final SqlIdentifier identifier, final SqlLanguageDialect dialect) {
    new WriteCommandAction(project, identifier.getContainingFile()) {
      @Override
      protected void run(@NotNull Result result) throws Throwable {
        SqlIdentifier newId = SqlPsiElementFactory.createIdentifierFromText(identifier.getName(), dialect, project);
        if (newId != null) {
          identifier.replace(newId);
        }
      }
    }.execute();
  }

  /**
   * True when the dialect's quoteIdentifier with both flags off returns the text unchanged.
   */
  public static boolean canUnquote(@NotNull String newText, @NotNull DatabaseDialect dialect) {
    return StringUtil.equals(dialect.quoteIdentifier(newText, false, false), newText);
  }

  /**
   * Resolves within the data source of a DbElement context of the top-level SQL file, and within
   * that file itself otherwise. A null file gives null.
   */
  @Nullable
  public static PsiElement getResolveScope(@Nullable PsiFile tmpFile) {
    if (tmpFile == null) {
      return null;
    }
    PsiFile file = getTopLevelSqlFile(tmpFile);
    PsiElement context = file.getContext();
    return context instanceof DbElement ? ((DbElement)context).getDataSource() : file;
  }


  /**
   * Dummy holders map directly to the file of their context, or to themselves without one, and
   * skip the injection step. Other files move to their context's file, and then to the injection
   * host's top-level file, only when that file is SQL of the same dialect.
   */
  public static PsiFile getTopLevelSqlFile(@NotNull PsiFile tmpFile) {
    if (tmpFile instanceof DummyHolder) {
      PsiElement context = tmpFile.getContext();
      PsiFile contextFile = context == null ? null : context.getContainingFile();
      return contextFile == null ? tmpFile : contextFile;
    }
    else if (tmpFile.getContext() != null) {
      PsiFile contextFile = tmpFile.getContext().getContainingFile();
      if (isSameSqlFileDialect(tmpFile, contextFile)) {
        tmpFile = contextFile;
      }
    }
    PsiFile topLevelFile = InjectedLanguageManager.getInstance(tmpFile.getProject()).getTopLevelFile(tmpFile);
    boolean sql = isSameSqlFileDialect(tmpFile, topLevelFile);
    return sql ? topLevelFile : tmpFile;
  }

  /**
   * The parent must be a SqlFile whose dialect class is the child's dialect class or one of its
   * supertypes. A non-SQL or null parent gives false.
   */
  private static boolean isSameSqlFileDialect(@NotNull PsiFile child, @Nullable PsiFile parent) {
    SqlLanguageDialect fileDialect = parent instanceof SqlFile ? ((SqlFile)parent).getSqlLanguage() : null;
    return fileDialect != null && fileDialect.getClass().isInstance(getSqlDialectSafe(child));
  }

  @Nullable
  public static VirtualFile getTopLevelFile(@NotNull PsiFile file) {
    PsiFile tmpFile = file;
    // A dummy holder is mapped to its context's file. Any other file is mapped to the top-level
    // file of its injection host, when there is one.
    if (file instanceof DummyHolder) {
      PsiElement context = tmpFile.getContext();
      if (context != null) {
        tmpFile = context.getContainingFile();
      }
    }
    else {
      PsiFile topLevelFile = InjectedLanguageManager.getInstance(tmpFile.getProject()).getTopLevelFile(tmpFile);
      if (topLevelFile != null) {
        tmpFile = topLevelFile;
      }
    }
    // The virtual file belongs to the original of the resulting file, so working copies map to the
    // file on disk. The result can be null for files without a virtual file.
    return tmpFile.getOriginalFile().getVirtualFile();
  }

  /**
   * Containing file of the element, lifted to the top-level SQL file as getTopLevelSqlFile does.
   */
  public static PsiFile getContainingFile(@NotNull SqlElement element) {
    return getTopLevelSqlFile(element.getContainingFile());
  }

  @NotNull
  public static String getCasedPart(@Nullable SqlReferenceExpression tableRef, @NotNull ObjectKind kind) {
    if (tableRef == null) {
      return DasUtil.NO_NAME;
    }
    List<Trinity<ObjectKind, Boolean, String>> parts = ContainerUtil.newArrayList();
    // The reference's own SQL file supplies the casing rules. Outside a SQL file, the dialect's
    // database dialect does.
    CasingProvider casingProvider = (CasingProvider)ObjectUtils.tryCast(tableRef.getContainingFile(), SqlFile.class);
    if (casingProvider == null) {
      casingProvider = getSqlDialectSafe(tableRef).getDatabaseDialect();
    }
    // Each part is (kind, flag, text). The flag is negated for choose, which takes the isPlain
    // flag as in getActualName.
    SqlFileImpl.splitRef(getSqlDialectSafe(tableRef), casingProvider, tableRef, parts);
    for (Trinity<ObjectKind, Boolean, String> part : parts) {
      // The first part of the requested kind is returned with casing applied. Without a reference
      // or such a part, NO_NAME is returned.
      if (part.first == kind) {
        return casingProvider.getCasing(kind, null).choose(!part.second).apply(part.third);
      }
    }
    return DasUtil.NO_NAME;
  }

  @NotNull
  public static ObjectKind getQualifierKind(@NotNull PsiElement element) {
    // the qualifier could also be a synonym
    SqlExpression qualifier =
      element instanceof SqlReferenceExpression ? ((SqlReferenceExpression)element).getQualifierExpression() : null;
    // Only a reference qualifier is resolved. An unqualified element inside a query clause is
    // taken as a table column. A resolved DasObject gives its synonym-aware kind, and anything
    // else gives NONE.
    PsiElement target = qualifier instanceof SqlReferenceExpression ? ((SqlReferenceExpression)qualifier).resolve() : null;

    if (qualifier == null && PsiTreeUtil.getParentOfType(element, SqlQueryClause.class) != null) {
      return ObjectKind.TABLE;
    }

    return target instanceof DasObject ? getKindSynonymAware(((DasObject)target)) : ObjectKind.NONE;
  }

  @NotNull
  public static SqlType getQualifierType(@NotNull PsiElement element) {
    SqlExpression qualifier =
      element instanceof SqlReferenceExpression ? ((SqlReferenceExpression)element).getQualifierExpression() : null;
    // UNKNOWN when the element is not a reference or has no qualifier.
    return qualifier == null ? SqlType.UNKNOWN : qualifier.getSqlType();
  }

  public static boolean isAutoVal(@NotNull SqlColumnDefinition col) {
    // Delegates to the element's dialect, or to the default dialect.
    return getSqlDialectSafe(col).isAutoIncrementColumn(col);
  }

  @NotNull
  public static JBIterable<SqlStatement> iterarateStatementsBackward(@NotNull final PsiFile file, final int offset) {
    // Reverse traversal that expands only nodes starting before offset, and does not enter
    // statements that end before it. Post-order then yields nested statements before their
    // parents. The result keeps statements ending at or before offset, nearest first. With
    // A[0,20], B[25,45], C[55,70] and offset 50, it yields B then A, and C is never entered.
    return SyntaxTraverser.revPsiTraverser().withRoot(file).expand(
      element -> element.getTextRange().getStartOffset() < offset &&
                 (!(element instanceof SqlStatement) || element.getTextRange().getEndOffset() >= offset)
    ).postOrderDfsTraversal().filter(SqlStatement.class).filter(stmt -> stmt.getTextRange().getEndOffset() <= offset);
  }

  @NotNull
  public static List<PsiColumn> mergeColumnListInto(@NotNull List<PsiColumn> a,
                                                    @NotNull List<? extends PsiColumn> b,
                                                    boolean caseSensitive,
                                                    @Nullable PairFunction<PsiColumn, PsiColumn, Boolean> mergeCheck) {
    // Appends to a the columns of b that have no match in a, then returns a itself.
    // Case-insensitive example: a=[ID, NAME] and b=[name, AGE] give [ID, NAME, AGE]. A repeated
    // name in b is appended at its second occurrence, because the first one already used up the
    // match.
    a.addAll(processColumnList(b, a, caseSensitive, mergeCheck, true));
    return a;
  }

  @NotNull
  public static List<PsiColumn> processColumnList(@NotNull List<? extends PsiColumn> tgt,
                                                  @NotNull List<? extends PsiColumn> src,
                                                  boolean caseSensitive,
                                                  @Nullable PairFunction<PsiColumn, PsiColumn, Boolean> check,
                                                  boolean skip) {
    // src is indexed by name, and a later duplicate replaces an earlier one. Each src column can
    // be matched once, since a match removes it from the map.
    List<PsiColumn> result = ContainerUtil.newArrayListWithCapacity(tgt.size());
    Map<String, PsiColumn> tgtMap = DasUtil.newCaseAwareMap(caseSensitive);
    for (PsiColumn column : src) {
      tgtMap.put(column.getName(), column);
    }
    for (PsiColumn column : tgt) {
      PsiColumn old = tgtMap.remove(column.getName());
      boolean matched = old != null && (check == null || check.fun(old, column));
      // With skip, only unmatched tgt columns are returned. Without it, every tgt position is
      // returned, with the matched src column in place of the tgt column.
      if (!matched || !skip) {
        result.add(matched ? old : column);
      }
    }
    return result;
  }

  public static boolean hasSameTypes(@Nullable PsiColumn a, @Nullable PsiColumn b) {
    // Two nulls count as equal and a single null as different. Otherwise the DataType values are
    // compared with equals.
    if (a == null || b == null) return a == b;
    return a.getDataType().equals(b.getDataType());
  }

  public static ObjectKind getBodyParentKind(@Nullable SqlDefinition o) {
    SqlNameElement nameElement = o == null ? null : o.getNameElement();
    PsiElement lastChild = nameElement == null ? null : nameElement.getLastChild();
    // Kind expected by the reference that forms the last child of the definition's name. Anything
    // else, including a null definition, gives ANY.
    return lastChild instanceof SqlReferenceExpression ?
           ((SqlReferenceExpression)lastChild).getReferenceElementType().getTargetKind() : SqlDbElementType.ANY;
  }

  public static boolean equalsInsensetiveOrTrue(@Nullable String a, @Nullable String b, boolean compare) {
    // Returns true without comparing when compare is false. Otherwise it compares ignoring case,
    // where two nulls are equal.
    return !compare || Comparing.strEqual(a, b, false);
  }

  @NotNull
  public static PsiElement[] getRelatedElements(@NotNull SqlDefinition definition) {
    // Cached on the definition and recomputed after any out-of-code-block modification in the
    // project.
    PsiElement[] cachedValue = CachedValuesManager.getCachedValue(definition, () -> {
      return CachedValueProvider.Result.create(calcRelatedElements(definition), PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
    });
    return cachedValue;
  }

  @NotNull
  private static PsiElement[] calcRelatedElements(@NotNull SqlDefinition definition) {
    SqlReferenceExpression ref = ObjectUtils.tryCast(definition.getNameElement(), SqlReferenceExpression.class);
    if (ref == null) {
      return PsiElement.EMPTY_ARRAY;
    }
    // Builds a fresh reference with the same text and reference kind, with the definition as its
    // context, and returns every element it resolves to. A non-reference name, a failed parse or
    // no results give an empty array.
    SqlReferenceExpression newRef =
      SqlPsiElementFactory.createReferenceFromText(ref.getText(), getSqlDialectSafe(definition), ref.getReferenceElementType(), definition);
    if (newRef == null) {
      return PsiElement.EMPTY_ARRAY;
    }
    ResolveResult[] results = newRef.multiResolve(false);
    if (results.length == 0) {
      return PsiElement.EMPTY_ARRAY;
    }
    PsiElement[] related = new PsiElement[results.length];
    for (int i = 0; i < results.length; i++) {
      related[i] = results[i].getElement();
    }
    return related;
  }

  /**
   * Placeholder DasTable without a name, used for the shared NO_TABLE instance.
   */
  private static class EmptyTable implements DasTable {

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    @Override
    @NotNull
    public String getName() {
      return DasUtil.NO_NAME;
    }

    @Override
    public boolean isSystem() {
      return false;
    }

    @Override
    public boolean isTemporary() {
      return false;
    }

    @NotNull
    @Override
    public Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn c) {
      // Only PSI columns that their dialect reports as auto-increment get AUTO_GENERATED. Every
      // other column gets the empty attribute set.
      if (c instanceof PsiElement && getSqlDialectSafe((PsiElement)c).isAutoIncrementColumn(c)) {
        return EnumSet.of(DasColumn.Attribute.AUTO_GENERATED);
      }
      return DasUtil.NO_ATTRS;
    }
  }

  /**
   * Fake PSI column standing for the column at myIndex of a table type under a given table. When
   * the source column element is a DasObject, quoting, comment, data type, nullability and default
   * are read from it; otherwise they are derived from the table type.
   */
  private static class MyColumnInfo extends RenameableFakePsiElement implements PsiColumn, SqlTypedDefinition {

    final DasTable myTableInfo;
    final int myIndex;
    final SqlTableType myTableType;
    final DasObject myInfo;

    public MyColumnInfo(DasTable parent, int index, SqlTableType tableType) {
      // The fake element lives in the table's file, which requires the table to be a PsiElement.
      super(((PsiElement)parent).getContainingFile());
      myTableInfo = parent;
      myIndex = index;
      myTableType = tableType;
      PsiElement columnElement = tableType.getSourceColumnElement(index);
      myInfo = ObjectUtils.tryCast(columnElement, DasObject.class);
    }

    @Override
    public boolean isNameQuoted() {
      // A source object decides quoting itself. Otherwise the column element is checked as a name
      // element, and tryCast passes null when it is not one.
      if (myInfo != null) {
        return DbSqlUtil.isQuoted(myInfo);
      }
      else {
        return DbSqlUtil.isQuoted(ObjectUtils.tryCast(myTableType.getColumnElement(myIndex), SqlNameElement.class));
      }
    }

    public String getTableName() {
      return myTableInfo.getName();
    }

    @Override
    public DasTable getTable() {
      return myTableInfo;
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @Override
    @NotNull
    public String getName() {
      // Unnamed columns report NO_NAME instead of null.
      return StringUtil.notNullize(myTableType.getColumnName(myIndex), DasUtil.NO_NAME);
    }

    @Override
    public String getComment() {
      return myInfo == null ? null : myInfo.getComment();
    }

    @Override
    public DasObject getDbParent() {
      return getTable();
    }

    @NotNull
    @Override
    public DataType getDataType() {
      // Prefers the source object's stored data type. Otherwise a data type is built from the
      // display name of the column's SQL type.
      return myInfo instanceof DasTypedObject ? ((DasTypedObject)myInfo).getDataType() :
             DataTypeFactory.of(myTableType.getColumnType(myIndex).getDisplayName());
    }

    @Override
    @NotNull
    public SqlType getSqlType() {
      return myTableType.getColumnType(myIndex);
    }

    public boolean isNotNull() {
      return myInfo instanceof DasTypedObject && ((DasTypedObject)myInfo).isNotNull();
    }

    public String getDefault() {
      return myInfo instanceof DasTypedObject ? ((DasTypedObject)myInfo).getDefault() : null;
    }

    @Override
    public PsiElement getParent() {
      return (PsiElement)myTableInfo;
    }

    public String getTypeName() {
      return DbPresentation.getPresentableName(getKind(), GenericDialect.INSTANCE);
    }

    public Icon getIcon() {
      return DatabaseIcons.Col;
    }

    @NotNull
    @Override
    public PsiElement getNavigationElement() {
      // Navigation goes to the column element recorded in the table type, not to this fake
      // element.
      return myTableType.getColumnElement(myIndex);
    }

    public short getPosition() {
      // One-based position: index 0 is reported as position 1.
      return (short)(myIndex + 1);
    }

    @NotNull
    public String getDisplayOrder() {
      return DasUtil.NO_NAME;
    }

    @Nullable
    @Override
    public SqlNameElement getNameElement() {
      return null;
    }

    @Nullable
    public PsiElement getNameIdentifier() {
      return null;
    }

    @Override
    public void accept(SqlVisitor visitor) {
      visitor.visitSqlElement(this);
    }

    public void acceptChildren(SqlVisitor visitor) {
      SqlImplUtil.acceptChildren(this, visitor);
    }
  }

  /**
   * Shared placeholder table instance.
   */
  public static final DasTable NO_TABLE = new EmptyTable();
}
