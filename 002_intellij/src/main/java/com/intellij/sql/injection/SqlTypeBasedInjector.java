/*
 * Injects a language into SQL string literals according to the SQL data type expected where each
 * literal appears. From the context element, process climbs to the nearest enclosing search point
 * (expression list, column definition, type cast, SET assignment or binary expression). A handler
 * for that point reports pairs of element and type name. Each type name is matched against the
 * configured injection patterns for the current dialect, and a host is injected only when every
 * report for it picks the same single entry and no comment injection is present. The configured
 * entries are cached and rebuilt whenever the configuration's modification count changes.
 */
package com.intellij.sql.injection;

import com.intellij.database.model.DataType;
import com.intellij.lang.Language;
import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.impl.source.tree.injected.MultiHostRegistrarImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil.ExpressionList;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlConstraintDefinition;
import com.intellij.sql.psi.SqlCreateTableStatement;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlSetAssignment;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypeCastExpression;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlValuesExpression;
import com.intellij.util.PairProcessor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.intellij.plugins.intelliLang.Configuration;
import org.intellij.plugins.intelliLang.inject.InjectedLanguage;
import org.intellij.plugins.intelliLang.inject.InjectorUtils;
import org.intellij.plugins.intelliLang.inject.LanguageInjectionSupport;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.sql.dialects.functions.SqlFunctionsUtil.getCreateTable;
import static com.intellij.sql.dialects.functions.SqlFunctionsUtil.getInsertVariants;
import static com.intellij.sql.psi.SqlTokens.*;
import static com.intellij.sql.psi.impl.SqlImplUtil.getSqlDialectSafe;
import static com.intellij.sql.util.SqlTokenRegistry.findCompositeType;
import static com.intellij.util.ObjectUtils.assertNotNull;
import static com.intellij.util.ObjectUtils.tryCast;
import static com.intellij.util.containers.ContainerUtil.immutableSet;
import static com.intellij.util.containers.ContainerUtil.newArrayList;
import static com.intellij.util.containers.ContainerUtil.newLinkedHashMap;
import static com.intellij.util.containers.ContainerUtil.newLinkedHashSet;
import static java.lang.Boolean.TRUE;
import static org.intellij.plugins.intelliLang.inject.InjectorUtils.findCommentInjection;
import static org.intellij.plugins.intelliLang.inject.InjectorUtils.findInjectionSupport;

/**
 * Resolves language only by data type of the column/expression
 */
public class SqlTypeBasedInjector implements MultiHostInjector {
  /**
   * Element classes at which the upward search stops. elementsToInjectIn returns the same list, so
   * the platform calls getLanguagesToInject for elements of these types.
   */
  private static final List<Class<? extends PsiElement>> ourSqlInjectionSearchPoints = ContainerUtil.immutableList(
    SqlExpressionList.class,
    SqlColumnDefinition.class,
    SqlTypeCastExpression.class,
    SqlSetAssignment.class,
    SqlBinaryExpression.class
  );
  /**
   * A single instanceOf test over all search-point classes, used by process to climb from any
   * element to the nearest search point.
   */
  private static final Condition<PsiElement> ourIsInjectionSearchPoint =
    Conditions.instanceOf(ourSqlInjectionSearchPoints.toArray(new Class[0]));

  /**
   * Null when the injector is built from a fixed map; getFreshCache then returns the preset cache
   * and never rebuilds it.
   */
  private final Configuration myConfiguration;
  /**
   * Holds the current cache, replaced as a whole on rebuild. Concurrent callers may each build a
   * cache, and the last set wins.
   */
  private final AtomicReference<InjectionsCache> myInjections;

  public SqlTypeBasedInjector(@NotNull Configuration configuration) {
    myConfiguration = configuration;
    myInjections = new AtomicReference<>();
  }

  /**
   * The language id is written into each injection before its CacheEntry is built, because the
   * CacheEntry constructor reads that id. A fragment name that does not resolve fails
   * assertNotNull here. The -1 counter is never compared, since myConfiguration stays null.
   */
  public SqlTypeBasedInjector(@NotNull Map<Language, SqlTypeBasedInjection> injections) {
    myConfiguration = null;
    List<InjectionsCache.CacheEntry> result = newArrayList();
    for (Map.Entry<Language, SqlTypeBasedInjection> entry : injections.entrySet()) {
      SqlTypeBasedInjection inj = entry.getValue();
      inj.setInjectedLanguageId(entry.getKey().getID());
      IElementType fragment = inj.getFragment() == null ? null : assertNotNull(findCompositeType(inj.getFragment()));
      result.add(new InjectionsCache.CacheEntry(inj, entry.getKey(), fragment));
    }
    myInjections = new AtomicReference<>(new InjectionsCache(result, -1));
  }

  @Override
  public void getLanguagesToInject(@NotNull MultiHostRegistrar registrar, @NotNull PsiElement context) {
    // Only entries whose host languages allow the context's dialect take part in matching.
    List<InjectionsCache.CacheEntry> injections = getFreshCache().forDialect(getSqlDialectSafe(context));
    // A linked map keeps hosts in the order the walk reports them, so registration follows that
    // order.
    Map<PsiLanguageInjectionHost, InjectionsCache.CacheEntry> langs = newLinkedHashMap();
    // Reports for elements that are not injection hosts, such as a cast of a column, are ignored.
    // Returning true lets the walk visit every argument.
    process(context, (element, type) -> {
      if (element instanceof PsiLanguageInjectionHost) {
        mergeLang(langs, (PsiLanguageInjectionHost)element, getLanguageForType(type, injections));
      }
      return true;
    });
    for (Map.Entry<PsiLanguageInjectionHost, InjectionsCache.CacheEntry> entry : langs.entrySet()) {
      InjectionsCache.CacheEntry inj = entry.getValue();
      Language lang = inj.resolved;
      // Language.ANY marks the BAD sentinel: the host had no unique match, or conflicting matches.
      if (lang == Language.ANY) continue;
      PsiLanguageInjectionHost host = entry.getKey();

      // An explicit injection comment on the host takes precedence over the type-based choice.
      if (isInjectedByComment(host)) {
        continue;
      }

      TextRange range = ElementManipulators.getValueTextRange(host);
      // The fragment element type is stored on the host before registration so the injected text
      // is parsed as that fragment; a null fragment is stored too.
      InjectedLanguageUtil.INJECTED_FRAGMENT_TYPE.set(host, inj.fragment);
      InjectorUtils.registerInjection(lang, Collections.singletonList(Trinity.create(host, inj.injected, range)),
                                      host.getContainingFile(), registrar);
    }
    // Support is registered even when no host was injected in this call.
    registerSupport(registrar);
  }

  @NotNull
  public static Set<String> getTypesFor(@NotNull PsiLanguageInjectionHost element) {
    Set<String> types = newLinkedHashSet();
    process(element, (el, type) -> {
      if (el == element) types.add(type);
      return true;
    });
    return types;
  }

  /**
   * The climb includes the element itself. With no search-point ancestor the element ends as null
   * and nothing is reported. The result is false only when the processor asked to stop.
   */
  private static boolean process(@Nullable PsiElement element, @NotNull PairProcessor<PsiElement, String> processor) {
    while (element != null && !ourIsInjectionSearchPoint.value(element)) {
      element = element.getParent();
    }
    if (element instanceof SqlSetAssignment) {
      return processAssignment((SqlSetAssignment)element, processor);
    }
    else if (element instanceof SqlBinaryExpression) {
      return processBinaryExpression((SqlBinaryExpression)element, processor);
    }
    else if (element instanceof SqlExpressionList) {
      return processExpressionList((SqlExpressionList)element, processor);
    }
    else if (element instanceof SqlTypeCastExpression) {
      return processTypeCast((SqlTypeCastExpression)element, processor);
    }
    else if (element instanceof SqlColumnDefinition) {
      return processColumnDef((SqlColumnDefinition)element, processor);
    }
    return true;
  }

  /**
   * Only equality and inequality operators imply that both operands share a type. If the right
   * operand is a host, the left operand's type labels it; otherwise the right operand's type
   * labels the left. For 'abc' = col, col's type is reported for 'abc'.
   */
  private static boolean processBinaryExpression(@NotNull SqlBinaryExpression expr, @NotNull PairProcessor<PsiElement, String> processor) {
    SqlExpression left = expr.getLOperand();
    SqlExpression right = expr.getROperand();
    IElementType sign = expr.getOpSign();
    if (right == null) return true;
    if (!SAME_TYPE_OPERATORS.contains(sign)) return true;
    return right instanceof PsiLanguageInjectionHost ?
           processFromExpression(left, right, processor) :
           processFromExpression(right, left, processor);
  }

  /**
   * Only a SET whose target is an expression and whose value is an injection host is considered;
   * the target's type labels the value.
   */
  private static boolean processAssignment(@NotNull SqlSetAssignment assignment, @NotNull PairProcessor<PsiElement, String> processor) {
    SqlExpression left = tryCast(assignment.getLValue(), SqlExpression.class);
    if (left == null) return true;
    SqlElement right = assignment.getRValue();
    if (!(right instanceof PsiLanguageInjectionHost)) return true;
    return processFromExpression(left, right, processor);
  }

  /**
   * Types the parser could not determine (SqlType.UNKNOWN) are skipped, and nothing is reported.
   */
  private static boolean processFromExpression(@NotNull SqlExpression expr, @NotNull PsiElement place,
                                               @NotNull PairProcessor<PsiElement, String> processor) {
    SqlType sqlType = expr.getSqlType();
    if (sqlType == SqlType.UNKNOWN) return true;
    String name = sqlType.getDisplayName();
    return processor.process(place, name);
  }

  /**
   * The cast's target type name is reported for the cast operand, whatever kind of element that
   * operand is.
   */
  private static boolean processTypeCast(@Nullable SqlTypeCastExpression castExpression,
                                         @NotNull PairProcessor<PsiElement, String> processor) {
    if (castExpression == null) return true;
    SqlExpression expression = castExpression.getExpression();
    SqlTypeElement typeElement = castExpression.getTypeElement();
    if (typeElement != null && !processor.process(expression, typeElement.getDataType().typeName)) return false;
    return true;
  }

  /**
   * Only DEFAULT constraints are examined, and only when their first expression child is an
   * injection host. For col JSON DEFAULT '{}', '{}' is reported with the column's type name.
   */
  private static boolean processColumnDef(@Nullable SqlColumnDefinition columnDef, @NotNull PairProcessor<PsiElement, String> processor) {
    if (columnDef == null) return true;
    DataType type = columnDef.getDataType();
    if (type == DataType.UNKNOWN) return true;
    String typeName = type.typeName;
    for (SqlConstraintDefinition constraint : columnDef.getConstraints()) {
      if (constraint.getConstraintType() != SqlConstraintDefinition.Type.DEFAULT) continue;
      PsiLanguageInjectionHost def = tryCast(PsiTreeUtil.getChildOfType(constraint, SqlExpression.class), PsiLanguageInjectionHost.class);
      if (def != null && !processor.process(def, typeName)) return false;
    }
    return true;
  }

  /**
   * Each chosen variant reports the type of every argument position. If different variants give
   * one host different languages, mergeLang later marks that host BAD.
   */
  private static boolean processExpressionList(@Nullable SqlExpressionList list, @NotNull PairProcessor<PsiElement, String> processor) {
    ExpressionList[] lists = getExpressionsList(list);
    if (lists == null || lists.length == 0) {
      return true;
    }

    Iterable<ExpressionList> toMatch;
    if (list.getParent() instanceof SqlFunctionCallExpression) {
      ExpressionList matching = null;

      // A second matched overload resets the choice and stops the loop, so an ambiguous call falls
      // back to all overloads.
      for (ExpressionList overload : lists) {
        if (overload.isMatched()) {
          if (matching != null) {
            matching = null;
            break;
          } else {
            matching = overload;
          }
        }
      }
      toMatch = matching != null ? Collections.singleton(matching) : JBIterable.of(lists);
    } else {
      toMatch = JBIterable.of(lists).filter(ExpressionList::isMatched);
    }

    // When filtering leaves no variant, every variant is used, so a list that matches nothing
    // still gets types reported.
    if (!toMatch.iterator().hasNext()) {
      toMatch = JBIterable.of(lists);
    }

    for (ExpressionList elist : toMatch) {
      if (!elist.processArgumentTypes((e, name, type) -> {
        return processor.process(e, type);
      })) {
        return false;
      }
    }
    return true;
  }

  @Nullable
  private static ExpressionList[] getExpressionsList(@Nullable SqlExpressionList list) {
    if (list == null) {
      return null;
    }
    // The argument list of a function call takes its variants from the function's overloads, and
    // the DML and CREATE TABLE lookups are skipped.
    if (list.getParent() instanceof SqlFunctionCallExpression) {
      return SqlFunctionsUtil.getOverloads((SqlFunctionCallExpression)list.getParent());
    }
    // DML is checked before CREATE TABLE so an INSERT nested inside a table statement uses the
    // insert variants. Of the parenthesized lists only a VALUES row takes them.
    SqlDmlInstruction instruction = PsiTreeUtil.getParentOfType(list, SqlDmlInstruction.class);
    if (instruction != null && (!(list instanceof SqlParenthesizedExpression) || list.getParent() instanceof SqlValuesExpression)) {
      return getInsertVariants(instruction, list);
    }
    // Any other parenthesized list (a value in parentheses, an IN list) is not matched with
    // columns, so CREATE TABLE lookup is skipped for it as well.
    if (list instanceof SqlParenthesizedExpression) return null;
    SqlCreateTableStatement tableStatement = PsiTreeUtil.getParentOfType(list, SqlCreateTableStatement.class);
    if (tableStatement != null) {
      return getCreateTable(tableStatement, list);
    }
    return null;
  }

  @NotNull
  @Override
  public List<Class<? extends PsiElement>> elementsToInjectIn() {
    return ourSqlInjectionSearchPoints;
  }

  /**
   * Looks for a comment-based injection on the host, looked up under the support id "comment".
   */
  public static boolean isInjectedByComment(@Nullable PsiLanguageInjectionHost element) {
    return element != null && findCommentInjection(element, "comment", null) != null;
  }

  private static void registerSupport(@NotNull MultiHostRegistrar registrar) {
    // Support registration applies only to the platform's registrar implementation; other
    // registrars are left untouched.
    if (!(registrar instanceof MultiHostRegistrarImpl)) {
      return;
    }
    LanguageInjectionSupport support = findInjectionSupport("sql");
    if (support != null) InjectorUtils.registerSupport(support, true, registrar);
  }

  @NotNull
  private InjectionsCache getFreshCache() {
    InjectionsCache cache = myInjections.get();
    if (myConfiguration == null) return assertNotNull(cache);
    long counter = myConfiguration.getModificationCount();
    if (cache != null && cache.modCounter == counter) return cache;
    cache = new InjectionsCache(JBIterable.from(myConfiguration.getInjections("sql"))
                                          .filter(SqlTypeBasedInjection.class)
                                          .transform(InjectionsCache.CacheEntry::of)
                                          .filter(Conditions.notNull())
                                          .toList(), counter);
    myInjections.set(cache);
    return cache;
  }

  @NotNull
  private static Set<InjectionsCache.CacheEntry> getLanguageForType(@NotNull String type, @NotNull List<InjectionsCache.CacheEntry> cache) {
    InjectionsCache.CacheEntry first = null;
    Set<InjectionsCache.CacheEntry> res = null;
    CharSequence bombed = null;
    for (InjectionsCache.CacheEntry item : cache) {
      if (!item.injection.isEnabled()) continue;
      // A time-limited view of the type name is created once, on first use, and shared by all
      // patterns. It throws ProcessCanceledException when the limit passes, so one slow regex
      // cannot stall the walk.
      if (bombed == null) bombed = StringUtil.newBombedCharSequence(type, 100);
      if (matchTimed(bombed, item) != TRUE) continue;
      // Comparing with first only skips a repeat of the first entry; later repeats collapse when
      // added to the set.
      if (item.resolved == Language.ANY || Comparing.equal(first, item)) continue;
      if (first == null) {
        first = item;
      }
      else if (res == null) {
        res = ContainerUtil.newLinkedHashSet(first, item);
      }
      else {
        res.add(item);
      }
    }
    return res != null ? res : first != null ? Collections.singleton(first) : Collections.<InjectionsCache.CacheEntry>emptySet();
  }

  @Nullable
  private static Boolean matchTimed(@NotNull CharSequence bombed, @NotNull InjectionsCache.CacheEntry item) {
    try {
      return item.injection.getPattern().matcher(bombed).matches();
    }
    catch (ProcessCanceledException e) {
      return null;
    }
  }

  /**
   * Per host, the first report is stored. Repeating that same entry changes nothing, a different
   * entry turns the host BAD, and BAD stays once set. A report with zero or several matches is
   * itself BAD, so a host that one report leaves unmatched is never injected, even if another
   * report matched it.
   */
  private static void mergeLang(@NotNull Map<PsiLanguageInjectionHost, InjectionsCache.CacheEntry> langs,
                                @NotNull PsiLanguageInjectionHost host,
                                @NotNull Set<InjectionsCache.CacheEntry> inj) {
    InjectionsCache.CacheEntry lang = inj.size() != 1 ? InjectionsCache.CacheEntry.BAD : inj.iterator().next();
    InjectionsCache.CacheEntry old = langs.get(host);
    if (old == InjectionsCache.CacheEntry.BAD || old == lang) return;
    langs.put(host, old == null ? lang : InjectionsCache.CacheEntry.BAD);
  }

  /**
   * Holds the configured entries with the configuration count they were built for. Per-dialect
   * filtered lists are memoized in a concurrent soft-value map and recomputed if the memory
   * manager drops them.
   */
  private static class InjectionsCache {
    public final List<CacheEntry> items;
    public final long modCounter;
    private final Map<SqlLanguageDialectEx, List<CacheEntry>> myByLang = ContainerUtil.createConcurrentSoftValueMap();

    private InjectionsCache(@NotNull List<CacheEntry> items, long counter) {
      this.items = items;
      modCounter = counter;
    }

    @NotNull
    public List<CacheEntry> forDialect(@NotNull SqlLanguageDialectEx lang) {
      List<CacheEntry> cached = myByLang.get(lang);
      if (cached != null) return cached;
      ArrayList<CacheEntry> newCached = newArrayList();
      String id = lang.getID();
      for (CacheEntry item : items) {
        List<String> hosts = item.injection.getHostLanguages();
        if (hosts.isEmpty() || hosts.contains(id)) {
          newCached.add(item);
        }
      }
      newCached.trimToSize();
      myByLang.put(lang, newCached);
      return newCached;
    }

    public static class CacheEntry {
      /**
       * Sentinel for an ambiguous or unmatched host; it resolves to Language.ANY, so
       * getLanguagesToInject skips it.
       */
      public final static CacheEntry BAD = new CacheEntry(new SqlTypeBasedInjection(), Language.ANY, null);
      public final SqlTypeBasedInjection injection;
      public final Language resolved;
      public final InjectedLanguage injected;
      public final IElementType fragment;

      @Nullable
      public static CacheEntry of(SqlTypeBasedInjection injection) {
        Language language = Language.findLanguageByID(injection.getInjectedLanguageId());
        if (language == null) return null;
        IElementType fragment = null;
        if (injection.getFragment() != null) {
          fragment = findCompositeType(injection.getFragment());
          if (fragment == null) {
            return null;
          }
        }
        return new CacheEntry(injection, language, fragment);
      }

      public CacheEntry(@NotNull SqlTypeBasedInjection injection,
                        @NotNull Language resolved,
                        @Nullable IElementType fragment) {
        this.injection = injection;
        this.resolved = resolved;
        this.fragment = fragment;
        injected = InjectedLanguage.create(injection.getInjectedLanguageId(), injection.getPrefix(), injection.getSuffix(), false);
      }

      @Override
      public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CacheEntry entry = (CacheEntry)o;

        if (!injected.equals(entry.injected)) return false;

        return true;
      }

      @Override
      public int hashCode() {
        return injected.hashCode();
      }
    }
  }

  /**
   * Operators after which both operands are taken to share a data type; processBinaryExpression
   * ignores all other operators.
   */
  private static Set<IElementType> SAME_TYPE_OPERATORS = immutableSet(
    SQL_OP_EQ,
    SQL_OP_EQEQ,
    SQL_OP_NULLSAFE_EQ,
    SQL_OP_NEQ,
    SQL_OP_NEQ2,
    SQL_OP_NEQ3,
    SQL_OP_NEQ_WS,
    SQL_OP_NEQ2_WS,
    SQL_OP_NEQ3_WS,
    SQL_OP_ASSIGN
  );
}
