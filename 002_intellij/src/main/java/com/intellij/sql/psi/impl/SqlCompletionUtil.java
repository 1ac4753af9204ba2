/*
 * Builds code-completion items for SQL editing: identifiers, aliases, built-in functions, database
 * routines, reserved entities and keywords, each with display text, a priority and an insert
 * handler. addReferenceCompletionVariants passes the resolve variants of a reference through a
 * scope processor, which sends each matching target to addLookupElement. addLookupElement then
 * picks forAlias, forSqlFunction, forProcedureInfo, forPsiNamedElement or forSqlReference by the
 * target's runtime type. Insert handlers run after an item is chosen: they quote identifiers for
 * the dialect, add a dot and reopen member completion, add parentheses or a space for routines,
 * and can qualify an ambiguous name through a wrapping qualifier handler. The casing of inserted
 * names comes from the project's SQL code style settings and depends on whether the identifier is
 * quoted.
 */
package com.intellij.sql.psi.impl;

import com.google.common.collect.Iterables;
import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.completion.AddSpaceInsertHandler;
import com.intellij.codeInsight.completion.BasicInsertHandler;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.completion.impl.CamelHumpMatcher;
import com.intellij.codeInsight.completion.util.ParenthesesInsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.LookupElementPresentation;
import com.intellij.codeInsight.lookup.LookupElementRenderer;
import com.intellij.codeInsight.template.impl.TemplateManagerImpl;
import com.intellij.codeInsight.template.impl.TemplateState;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.Case;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.JdbcUtil;
import com.intellij.database.util.QNameUtil;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.impl.EditorTabbedContainer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.psi.meta.PsiPresentableMetaData;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.editor.SqlEditorOptions;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.intentions.SqlIntentionUtil;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDropStatement;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlPrefixedElement;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlResolveResult;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlUsingClause;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import icons.DatabaseIcons;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.OptionalInt;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only static helpers and shared insert-handler constants; no instance state is kept between
 * completion sessions.
 */
public class SqlCompletionUtil {
  /**
   * Adds a space after the item, with no ignored characters and no auto-popup, but keeps an
   * existing space when the caret sits at the end of the active live-template variable.
   */
  public static final InsertHandler<LookupElement> TEMPLATE_SAFE_INSERT_HANDLER = new TemplateSafeInsertHandler("", false);

  /**
   * Matches a position right after an integer or float literal.
   */
  private static final ElementPattern<PsiElement> AFTER_NUMERIC_LITERAL =
    PlatformPatterns.psiElement().afterLeafSkipping(StandardPatterns.alwaysFalse(),
                                   PlatformPatterns.psiElement()
                                     .withElementType(PlatformPatterns.elementType().oneOf(
                                       SqlTokens.SQL_INTEGER_TOKEN,
                                       SqlTokens.SQL_FLOAT_TOKEN
                                     ))
    );

  /**
   * Appends a dot after the chosen item and opens member completion for the next part of a
   * qualified name.
   */
  private static final InsertHandler<LookupElement> DOT_INSERT_HANDLER = new InsertHandler<LookupElement>() {
    @Override
    public void handleInsert(@NotNull InsertionContext context, LookupElement item) {
      // When the user finished completion by typing '.', the handler does nothing at all.
      if (context.getCompletionChar() != '.') {
        String text = context.getDocument().getText();
        // An existing dot right after the tail is reused rather than doubled; for text "foo|.bar"
        // with the tail at the dot, alreadyDot is true and only the caret moves.
        boolean alreadyDot = text.length() > context.getTailOffset() && text.charAt(context.getTailOffset()) == '.';
        if (!alreadyDot) context.getDocument().insertString(context.getTailOffset(), ".");
        // The caret steps one column right, over the dot that was just inserted or already
        // present, so the member popup opens after it.
        context.getEditor().getCaretModel().moveCaretRelatively(1, 0, false, false, true);
        AutoPopupController.getInstance(context.getProject()).autoPopupMemberLookup(context.getEditor(), null);
      }
    }
  };

  /**
   * Wraps the inserted name in the dialect's quotes when the dialect would quote it, and reuses a
   * quote the user already typed on either side.
   */
  public static final InsertHandler<LookupElement> QUOT_INSERT_HANDLER = new InsertHandler<LookupElement>() {
    @Override
    public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
      DatabaseDialect dialect = SqlImplUtil.getSqlDialectSafe(context.getFile()).getDatabaseDialect();

      String toInsert = item.getLookupString();
      String toInsertQuoted = dialect.quoteIdentifier(toInsert, false, false);
      // A name that quoteIdentifier returns unchanged needs no quotes, so the document is left as
      // is.
      if (toInsert.equals(toInsertQuoted)) return;

      Document document = context.getDocument();
      CharSequence text = document.getCharsSequence();
      int start = context.getStartOffset();
      int end = context.getTailOffset();
      // 0 stands for "no character" when the item starts at the document start or ends at the
      // document end.
      char leftChar = start > 0 ? text.charAt(start - 1) : 0;
      // A left quote counts when it is the dialect's open quote or a double quote, and
      // rightExpected holds its partner; for a dialect quoting with [ and ], '[' expects ']', '"'
      // expects '"', and any other character gives 0.
      char rightExpected = leftChar == dialect.openQuote() ? dialect.closeQuote() : leftChar == '"' ? '"' : 0;
      boolean leftIsQuote = rightExpected != 0;
      char rightChar = end < document.getTextLength() ? text.charAt(end) : 0;
      boolean rightIsQuote = rightChar == dialect.closeQuote() || rightChar == '"';
      // With no opening quote typed, the first character of the quoted form goes in at start,
      // which shifts the item one place right; endOff adds that shift to the close-quote offset.
      if (!leftIsQuote) document.insertString(start, toInsertQuoted.substring(0, 1));
      int endOff = leftIsQuote ? 0 : 1;
      // After a typed opening quote, only the matching closing quote is added, and only when it is
      // missing; a right quote of the other kind does not count as a match.
      if (leftIsQuote && (!rightIsQuote || rightExpected != rightChar)) {
        document.insertString(end + endOff, String.valueOf(rightExpected));
      }
      else if (!leftIsQuote) {
        // With no quotes typed, the last character of the quoted form, its closing quote, is
        // appended after the shifted item.
        document.insertString(end + endOff, toInsertQuoted.substring(toInsertQuoted.length() - 1, toInsertQuoted.length()));
      }

      // The caret steps one column to the right once the quotes are placed.
      context.getEditor().getCaretModel().moveCaretRelatively(1, 0, false, false, true);
    }
  };

  /**
   * Quoting runs before the dot handler so the dot is added after the quoted name rather than
   * inside the quotes.
   */
  private static final InsertHandler<LookupElement> QUOT_DOT_INSERT_HANDLER = new InsertHandler<LookupElement>() {
    @Override
    public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
      QUOT_INSERT_HANDLER.handleInsert(context, item);
      DOT_INSERT_HANDLER.handleInsert(context, item);
    }
  };

  /**
   * Puts a line break after the item and moves the caret to the start of the new line, but only
   * when the rest of the current line is empty or blank.
   */
  public static final InsertHandler<LookupElement> NEW_LINE_INSERT_HANDLER = new InsertHandler<LookupElement>() {
    @Override
    public void handleInsert(@NotNull InsertionContext context, LookupElement item) {
      final String text = context.getDocument().getText();
      boolean insert = true;
      final int offset = context.getTailOffset();
      // At the very end of the document the length equals the offset, so no line check is needed
      // and the break is inserted.
      if (text.length() > offset) {
        final int endOffset = context.getDocument().getLineEndOffset(context.getDocument().getLineNumber(offset));
        // Any non-whitespace text after the tail on the same line suppresses the break; for
        // "SELECT|  x" the tail is followed by "  x", so nothing is inserted.
        if (endOffset > offset && !StringUtil.isEmptyOrSpaces(context.getDocument().getText(TextRange.create(offset, endOffset)))) {
          insert = false;
        }
      }
      if (insert) {
        context.getDocument().insertString(offset, "\n");
        context.getEditor().getCaretModel().moveToOffset(offset + 1);
      }
    }
  };

  /**
   * Overload with no forced context and no completion context; canResolveConflict(null) is true,
   * so named elements added this way still get the qualifier handler.
   */
  public static boolean addLookupElement(@NotNull SqlLanguageDialectEx dialect,
                                         @NotNull Object t,
                                         @NotNull final Consumer<LookupElement> resultSet,
                                         final boolean addDot,
                                         double forcePriority) {
    return addLookupElement(dialect, t, null, resultSet, addDot, forcePriority, null);
  }

  /**
   * Picks a builder by runtime type and returns whether an item was passed to resultSet;
   * unsupported types and empty names give false. Routines are tested before the general
   * PsiNamedElement branch, which would otherwise take them.
   */
  public static boolean addLookupElement(@NotNull SqlLanguageDialectEx dialect,
                                         @NotNull Object t,
                                         @Nullable PsiElement forcedContext,
                                         @NotNull final Consumer<LookupElement> resultSet,
                                         final boolean addDot,
                                         double forcePriority,
                                         @Nullable PsiElement context) {
    DatabaseDialectEx databaseDialect = dialect.getDatabaseDialect();

    if (t instanceof SqlAsExpression) {
      return forAlias((SqlAsExpression)t, resultSet, databaseDialect);
    }

    if (t instanceof SqlFunctionDefinition) {
      return forSqlFunction(dialect, (SqlFunctionDefinition)t, resultSet);
    }

    if (t instanceof DasRoutine && t instanceof PsiNamedElement) {
      return forProcedureInfo((PsiNamedElement)t, resultSet, databaseDialect, context);
    }

    // Reference expressions are excluded here because they go to forSqlReference below, which
    // builds the item from the reference's text.
    if (t instanceof PsiNamedElement && !(t instanceof SqlReferenceExpression)) {
      return forPsiNamedElement((PsiNamedElement)t, forcedContext, resultSet, addDot, forcePriority, databaseDialect, context);
    }

    if (t instanceof SqlReferenceExpression) {
      return forSqlReference((SqlReferenceExpression) t, resultSet, context);
    }

    return false;
  }

  /**
   * Builds an item from a reference's name and its optional identifier prefix; with prefix p and
   * name n the lookup string is p+n, the shown text is p plus the quoted n, and the prefix handler
   * writes the quoted form.
   */
  public static boolean forSqlReference(@NotNull SqlReferenceExpression r,
                                               @NotNull Consumer<LookupElement> resultSet, PsiElement context) {
    final SqlIdentifier identifier = r.getIdentifier();
    final String prefix = identifier == null ? null : identifier.getNamePrefix();
    final DatabaseDialectEx dialect = SqlImplUtil.getSqlDialectSafe(r).getDatabaseDialect();
    final String name = r.getName();

    LookupElementBuilder builder;

    if (prefix != null) {
      builder = LookupElementBuilder.create(prefix + name)
        .withPresentableText(prefix + dialect.quoteIdentifier(name, false, false))
        .withInsertHandler(createPrefixHandler(name, prefix, dialect));
    }
    else {
      builder = LookupElementBuilder.create(name);
    }

    // The qualifier handler wraps the current handler (the prefix handler or none), so it runs
    // after that handler has written the name.
    if (canResolveConflict(context)) {
      builder = builder.withInsertHandler(createQualifierHandler(dialect, builder.getInsertHandler()));
    }

    resultSet.consume(builder);
    return true;
  }

  /**
   * Gives true for null, for non-reference contexts and for references of other element types;
   * short column references and short references give false, so callers attach no qualifier
   * handler there.
   */
  private static boolean canResolveConflict(@Nullable PsiElement element) {
    return !(element instanceof SqlReferenceExpression) ||
           (((SqlReferenceExpression)element).getReferenceElementType() != SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE &&
            ((SqlReferenceExpression)element).getReferenceElementType() != SqlCompositeElementTypes.SQL_SHORT_REFERENCE);
  }

  @NotNull
  public static InsertHandler<LookupElement> createPrefixHandler(final String name, final String prefix, final DatabaseDialect dialect) {
    InsertHandler prefixHandler = new InsertHandler<LookupElement>() {
      @Override
      public void handleInsert(InsertionContext context, LookupElement item) {
        int start = context.getStartOffset();
        int end = context.getTailOffset();
        context.getDocument().replaceString(start, end, prefix + dialect.quoteIdentifier(name, false, false));
      }
    };
    if (prefixHandler == null) {
      throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlCompletionUtil.createPrefixHandler must not return null");
    }
    return prefixHandler;
  }

  @NotNull
  public static InsertHandler<LookupElement> createQualifierHandler(final DatabaseDialectEx dialect,
                                                                     final InsertHandler<LookupElement> handler) {

    InsertHandler qualifierHandler = new InsertHandler<LookupElement>() {
      @Override
      public void handleInsert(InsertionContext context, LookupElement item) {
        if (handler != null) {
          handler.handleInsert(context, item);
        }

        // The commit is needed because findElementAt and multiResolve below read the PSI, which
        // would otherwise lag behind the document edits made by the wrapped handler.
        context.commitDocument();
        // If the offset map holds no tail offset, there is no place to look for the reference, so
        // the handler stops.
        if (!context.getOffsetMap().containsOffset(InsertionContext.TAIL_OFFSET)) return;

        int offset = context.getTailOffset();
        // Only targets that are database model objects get qualified; any other target ends the
        // handler here.
        PsiElement element = CompletionUtil.getTargetElement(item);
        DasObject obj = ObjectUtils.tryCast(element, DasObject.class);
        if (obj == null) return;

        // Items from forPsiNamedElement carry a SqlQualifiedResolveResult with the forced
        // qualification; without one, the names of the object's parent chain are used instead.
        SqlQualifiedResolveResult resolveResult = ObjectUtils.tryCast(item.getObject(), SqlQualifiedResolveResult.class);
        @Nullable Iterable<String> forcedContext = resolveResult == null ? null : resolveResult.getQualification();
        if (forcedContext == null) {
          forcedContext = qualification(obj.getDbParent());
        }

        SqlReferenceExpression ref =
          PsiTreeUtil.getParentOfType(context.getFile().findElementAt(offset > 1 ? offset - 1 : offset), SqlReferenceExpression.class, false);
        final SqlIdentifier identifier = ref == null ? null : ref.getIdentifier();

        // Only a bare reference is qualified: it must have no qualifier expression and must not
        // itself be part of a larger reference.
        if (identifier != null && ref.getQualifierExpression() == null && !(ref.getParent() instanceof SqlReferenceExpression)) {
          final Condition<ResolveResult> filter;
          // Variants are filtered to the same family as the chosen target, SQL PSI elements or
          // others, so the count below only compares like with like.
          if (element instanceof SqlElement) {
            filter = rr -> rr.getElement() instanceof SqlElement;
          }
          else {
            filter = rr -> !(rr.getElement() instanceof SqlElement);
          }
          JBIterable<ResolveResult> resolveResults = JBIterable.of(ref.multiResolve(false)).filter(filter);
          SqlEditorOptions options = SqlEditorOptions.getInstance();
          // The qualification option decides from the number of filtered variants whether to
          // qualify at all.
          if (!options.getQualificationType().shouldQualify(resolveResults.size())) return;
          List<List<String>> qualifiers = getQualifier(resolveResults, forcedContext, obj);
          if (qualifiers.isEmpty()) return;

          // Passes every qualifier path to qualifyReference, which edits the identifier through
          // the editor.
          SqlIntentionUtil.qualifyReference(qualifiers, identifier, context.getEditor());
        }
      }

      @NotNull
      private List<List<String>> getQualifier(@NotNull Iterable<ResolveResult> results,
                                              @Nullable Iterable<String> forcedContext,
                                              @NotNull DasObject obj) {

        Set<DasObject> qualifiers = ContainerUtil.newLinkedHashSet();
        Set<DasObject> all = ContainerUtil.newHashSet();

        for (ResolveResult result : results) {
          SqlResolveResult res = ObjectUtils.tryCast(result, SqlResolveResult.class);
          PsiElement psi = res == null ? null : res.getQualifier();
          DasObject qual = ObjectUtils.tryCast(psi, DasObject.class);
          DasObject elem = ObjectUtils.tryCast(result.getElement(), DasObject.class);
          ObjectKind elementKind = elem == null ? null : elem.getKind();
          // Only tables, views and columns are used; a variant is also skipped when its result has
          // a qualifier that is not a model object, or when the element is not a model object.
          boolean kindUnsuitable = elementKind != ObjectKind.TABLE && elementKind != ObjectKind.VIEW && elementKind != ObjectKind.COLUMN;
          if (psi != null && qual == null || elem == null || kindUnsuitable) continue;

          // Without an explicit qualifier, the variant's own model parent stands in as its
          // qualifier.
          if (qual == null) qual = elem.getDbParent();

          if (Comparing.equal(elem.getName(), obj.getName()) && eq(qualification(qual), forcedContext)) {
            qualifiers.add(qual);
          }
          // Every candidate qualifier goes into all, matching or not, since these are the paths
          // the chosen one must be told apart from.
          all.add(qual);
        }

        List<List<String>> qualPaths = ContainerUtil.newSmartList();
        for (DasObject qualifier : qualifiers) {
          List<String> list = ContainerUtil.newSmartList();
          // The qualifier is removed from all while its own path is computed so it is not compared
          // with itself, and it is put back afterwards for the next iteration.
          all.remove(qualifier);
          appendQualification(qualifier, all, list, dialect);
          all.add(qualifier);
          // An empty path, from a nameless qualifier, would qualify nothing, so it is dropped.
          if (!list.isEmpty()) qualPaths.add(list);
        }
        return qualPaths;
      }

      @Contract("null -> null; !null -> !null")
      private JBIterable<String> qualification(@Nullable DasObject obj) {
        return obj == null ? null : DasUtil.dasParents(obj).transform(DasUtil.TO_NAME);
      }

      // Two chains are equal when both are null, or when they have the same length and equal names
      // pair by pair; [a, b] against [a] gives false because one iterator still has elements.
      private boolean eq(@Nullable Iterable<String> it1, @Nullable Iterable<String> it2) {
        if (it1 == null || it2 == null) return it1 == it2;
        Iterator<String> iterator1 = it1.iterator();
        Iterator<String> iterator2 = it2.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
          if (!Comparing.equal(iterator1.next(), iterator2.next())) return false;
        }
        return iterator1.hasNext() == iterator2.hasNext();
      }

      private void appendQualification(@Nullable DasObject qualifier,
                                       @NotNull Set<DasObject> other,
                                       @NotNull List<String> path,
                                       @NotNull CasingProvider casingProvider) {
        // A null or nameless qualifier adds nothing, which leaves path empty.
        if (qualifier == null || StringUtil.isEmpty(qualifier.getName())) return;
        List<List<DasObject>> qualifications = ContainerUtil.map(other, currentObj -> fullQualification(currentObj));
        List<DasObject> qualification = fullQualification(qualifier);
        // Appends only the names of the trimmed tail of the qualifier's chain.
        path.addAll(ContainerUtil.map(cutAllFromFirstDifferentElement(qualification, qualifications, casingProvider),
                                      item -> item.getName()));
      }

      @NotNull
      private List<DasObject> fullQualification(@NotNull DasObject object) {
        // Reverses the chain as returned by dasParents, so the comparisons below run from the end
        // of this list.
        return ContainerUtil.reverse(DasUtil.dasParents(object).toList());
      }

      @NotNull
      private List<DasObject> cutAllFromFirstDifferentElement(@NotNull List<DasObject> qualification,
                                                              @NotNull List<List<DasObject>> qualifications,
                                                              @NotNull CasingProvider provider) {
        // The smallest mismatch index over all other chains marks the deepest element still
        // needed, so the kept tail tells this qualifier apart from every other chain at once.
        OptionalInt indices = qualifications.stream()
          .mapToInt(list -> firstDifferentElement(qualification, list, provider))
          .min();
        int firstDifferentIndex;
        if (indices.isPresent()) {
          // A chain that matches another chain fully gives -1, which is raised to 0 so the whole
          // chain is kept; for [db1, s1] against [db2, s1] the index is 0 and both names stay,
          // against [db1, s2] it is 1 and only s1 stays.
          firstDifferentIndex = Math.max(indices.getAsInt(), 0);
        }
        else {
          // With no other chains, only the last element is kept, e.g. [db, schema] becomes
          // [schema]; an empty chain gives 0.
          firstDifferentIndex = Math.max(qualifications.isEmpty() ? qualification.size() - 1 : 0, 0);
        }
        return ContainerUtil.subList(qualification, firstDifferentIndex);
      }

      // Walks both lists backwards from their last elements while the names match under the
      // provider's casing rules, and returns the index in first of the first mismatch, or -1 once
      // first runs out; [a, b, c] against [x, b, c] gives 0.
      private int firstDifferentElement(@NotNull List<DasObject> first,
                                        @NotNull List<DasObject> second,
                                        @NotNull CasingProvider provider) {
        int firstIdx = first.size() - 1;
        int secondIdx = second.size() - 1;
        while (firstIdx >= 0 && secondIdx >= 0 && DasUtil.byName(first.get(firstIdx).getName(), provider).value(second.get(secondIdx))) {
          firstIdx--;
          secondIdx--;
        }
        return firstIdx;
      }
    };
    if (qualifierHandler == null) {
      throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlCompletionUtil.createQualifierHandler must not return null");
    }
    return qualifierHandler;
  }

  /**
   * Adds one item per prototype, each at priority 1.0; a function without prototypes adds nothing
   * and returns false.
   */
  public static boolean forSqlFunction(@NotNull SqlLanguageDialectEx dialect,
                                               @NotNull SqlFunctionDefinition f,
                                               @NotNull Consumer<LookupElement> resultSet) {
    SqlFunctionDefinition.Prototype[] prototypes = f.getPrototypes();
    if (prototypes.length == 0) return false;
    for (SqlFunctionDefinition.Prototype prototype : prototypes) {
      resultSet.consume(PrioritizedLookupElement.withPriority(createLookupItem(prototype, dialect), 1.0));
    }
    return true;
  }

  /**
   * Adds one alias item, its name cased by the alias-case setting, in group 1 at priority 10; an
   * empty name adds nothing and returns false.
   */
  public static boolean forAlias(@NotNull SqlAsExpression t,
                                 @NotNull Consumer<LookupElement> resultSet,
                                 @NotNull DatabaseDialect databaseDialect) {
    String name = calcName(t, SqlCompletionUtil::getAliasCase);
    if (StringUtil.isEmpty(name)) return false;
    resultSet.consume(PrioritizedLookupElement
                        .withPriority(PrioritizedLookupElement.withGrouping(LookupElementBuilder.create(t, name)
                                                                              .withInsertHandler(handler(t, databaseDialect, false)), 1),
                                      10));
    return true;
  }

  /**
   * Fills resultSet with completion items for a reference: the resolve variants that match the
   * prefix, then reserved entities, then, when nothing matched, a fallback over unqualified column
   * variants.
   */
  public static void addReferenceCompletionVariants(@NotNull SqlReferenceImpl reference,
                                                    @NotNull PrefixMatcher prefixMatcher,
                                                    @NotNull final Consumer<LookupElement> resultSet) {
    final SqlElement refElement = (SqlElement)reference.getElement();
    final Project project = refElement.getProject();
    final SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(refElement);
    final List<DbDataSource> dataSources = SqlImplUtil.getDataSources(SqlImplUtil.getContainingFile(refElement));
    // A new matcher built from the prefix with case sensitivity turned off, so target names match
    // the typed prefix in any case.
    CamelHumpMatcher adjustedMatcher = new CamelHumpMatcher(prefixMatcher.getPrefix(), false);
    Set<ObjectKind> expectedTypesStrict = reference.getExpectedTargetTypesStrict(dialect);
    // Computed once before the scan, since it depends only on where the reference sits.
    final boolean addColumns = shouldAddMissingColumns(reference);
    // A one-element array so the anonymous processor can update it; it stays true until an item is
    // added, and isResultEmpty reports it.
    final boolean[] isEmpty = {true};
    SqlScopeProcessor processor = new SqlScopeProcessor(false, dialect, dataSources) {
      @Override
      public boolean isResultEmpty() {
        return isEmpty[0];
      }

      @Override
      public boolean executeTarget(@Nullable DasObject target,
                                   @NotNull PsiElement element,
                                   @Nullable SqlType sqlType,
                                   @Nullable Boolean forcedCaseSens,
                                   @NotNull ResolveState state) {
        // Fake namespaces that are empty are skipped and never offered.
        if (SqlFileImpl.isEmptyFakeNamespace(target)) return true;

        // Model targets are matched by name, and PSI references by prefix plus name; elements that
        // are neither are skipped.
        if (target != null) {
          if (!adjustedMatcher.prefixMatches(target.getName())) {
            return true;
          }
        }
        else if (element instanceof SqlReferenceExpression) {
          SqlIdentifier identifier = ((SqlReferenceExpression)element).getIdentifier();
          String prefix = identifier == null ? null : identifier.getNamePrefix();
          final String name =
            prefix == null ? ((SqlReferenceExpression)element).getName() : prefix + ((SqlReferenceExpression)element).getName();
          if (!adjustedMatcher.prefixMatches(name)) {
            return true;
          }
        }
        else {
          return true;
        }

        // In a SELECT without a FROM source, every column of a matching table is offered directly,
        // before the type check, so the columns appear even when the table itself is filtered out.
        if (addColumns && target instanceof DasTable) {
          for (DasColumn column : DasUtil.getColumns(target)) {
            isEmpty[0] &= !SqlCompletionUtil.addLookupElement(dialect, column, resultSet, false, 0);
          }
        }

        // The type check uses the model target when there is one, else the PSI element.
        if (!checkType(ObjectUtils.notNull(target, element), sqlType)) return true;

        // A reserved entity with a known type becomes a bold item showing the type name instead of
        // a regular one.
        if (target instanceof ReservedEntity && sqlType != null) {
          resultSet.consume(createEntityLookupItem(project, target.getName(), sqlType));
          isEmpty[0] = false;
        }
        else {
          // A model element backed by a PSI delegate is offered through that delegate, so the
          // item's PSI is the delegate.
          Object delegate = target instanceof DbElement ? ((DbElement)target).getDelegate() : null;
          // addDot is set when the element fails the strict expected-type check, so choosing it
          // appends a dot and opens member completion.
          boolean addDot = !checkType(element, sqlType, expectedTypesStrict, true);
          // &= keeps isEmpty false once any addition has succeeded, even if later ones fail.
          isEmpty[0] &= !SqlCompletionUtil
            .addLookupElement(dialect, delegate instanceof PsiElement ? delegate : element, SqlImplUtil.getQualifier(state), resultSet,
                              addDot, 0, refElement);
        }
        // Always true, so the processor goes on through every variant.
        return true;
      }
    };
    // Resolve variants are only processed when the expected target types could be set up on the
    // processor.
    if (reference.initExpectedTargetTypes(processor)) {
      reference.processResolveVariants(processor);
    }
    // Reserved entities are processed in every case, after the resolve variants.
    dialect.processReservedEntitiesWithType(null, refElement, false, processor);
    // Fallback for a FROM-less SELECT column reference whose qualifier does not resolve: the
    // unqualified variants are processed with the expected type narrowed to the reference's target
    // kind.
    if (isEmpty[0] && addColumns) {
      SqlExpression qualifierExpression = reference.getQualifierExpression();

      if (qualifierExpression instanceof SqlReferenceExpression && ((SqlReferenceExpression)qualifierExpression).resolve() == null) {
        Set<ObjectKind> expectedTypes = Collections.singleton(reference.getReferenceElementType().getTargetKind());
        processor.handleEvent(SqlScopeProcessor.EXPECTED_TYPE, expectedTypes);
        reference.processUnqualifiedResolveVariants(processor, ResolveState.initial());
      }
    }
  }

  /**
   * True only for a column reference inside the SELECT clause of a query that has no FROM clause,
   * or a FROM clause without a from expression.
   */
  private static boolean shouldAddMissingColumns(@NotNull SqlReferenceImpl reference) {
    if (reference.getReferenceElementType().getTargetKind() != ObjectKind.COLUMN) return false;

    final SqlQueryExpression query = PsiTreeUtil.getParentOfType(reference.getElement(), SqlQueryExpression.class);
    if (query == null) return false;

    // isAncestor with strict set to true requires the reference to lie inside the SELECT clause,
    // not to be that clause itself.
    if (!PsiTreeUtil.isAncestor(query.getSelectClause(), reference.getElement(), true)) return false;

    SqlTableExpression tableExpression = query.getTableExpression();
    final SqlFromClause fromClause = tableExpression != null ? tableExpression.getFromClause() : null;

    return fromClause == null || fromClause.getFromExpression() == null;
  }

  /**
   * True when the completion position directly follows an integer or float token.
   */
  public static boolean isNumericLiteral(@NotNull CompletionParameters parameters) {
    return AFTER_NUMERIC_LITERAL.accepts(parameters.getPosition());
  }

  /**
   * Builds the main item for a named element. Its object is a SqlQualifiedResolveResult, so the
   * qualifier handler can later read the forced qualification; it also sets type text, icon, tail
   * text and a priority.
   */
  public static boolean forPsiNamedElement(@NotNull PsiNamedElement o,
                                                   @Nullable PsiElement forcedContext,
                                                   @NotNull Consumer<LookupElement> resultSet,
                                                   boolean addDot,
                                                   double forcePriority,
                                                   @NotNull DatabaseDialect databaseDialect,
                                                   PsiElement element) {
    String name = calcName(o, SqlCompletionUtil::getIdentifierCase);
    if (StringUtil.isEmpty(name)) return false;
    // Presentable metadata supplies its own icon; any other element gives its icon with flags 0.
    Icon icon = o instanceof PsiPresentableMetaData ? ((PsiPresentableMetaData)o).getIcon() : o.getIcon(0);
    LookupElementBuilder lookup = LookupElementBuilder
      .create(new SqlQualifiedResolveResult(forcedContext, o), name)
      .withTypeText(typeText(o))
      .withInsertHandler(handler(o, databaseDialect, addDot))
      .withIcon(icon);
    String prefix = getPrefix(o);
    if (prefix != null) {
      lookup = lookup.withPresentableText(prefix + databaseDialect.quoteIdentifier(o.getName(), false, false));
    }
    // For name "Order Date" the extra lookup strings are "order_date" and "Order_Date", while the
    // inserted text stays the cased name.
    if (name.contains(" ")) {
      // let's add adjusted case variants without spaces
      lookup = lookup.withLookupString(name.toLowerCase(Locale.ENGLISH).replaceAll(" ", "_")).withLookupString(name.replaceAll(" ", "_"));
    }
    // The tail text shows the forced context when one is given, else the model parent of the
    // object; a data source as context shows no tail text.
    DasObject context = forcedContext == null && o instanceof DasObject ? ((DasObject)o).getDbParent() : ObjectUtils.tryCast(forcedContext, DasObject.class);
    if (context != null) {
      String qname = context instanceof DbDataSource ? null : QNameUtil.getQualifiedName(context);
      if (StringUtil.isNotEmpty(qname)) {
        lookup = lookup.withTailText(" (" + qname + ")", true);
      }
    }
    // Base priority is 5 for DbElements and 10 otherwise, plus 0.1 for the object and for each
    // model ancestor; a DbElement with three ancestors gets 5.4. Math.max below lets a larger
    // forcePriority win but never lowers it.
    double priority = o instanceof DbElement ? 5 : 10;
    for (DasObject cur = ObjectUtils.tryCast(o, DasObject.class); cur != null; cur = cur.getDbParent()) {
      priority += 0.1;
    }
    if (canResolveConflict(element)) {
      lookup = lookup.withInsertHandler(createQualifierHandler((DatabaseDialectEx)databaseDialect, lookup.getInsertHandler()));
    }
    resultSet.consume(
      PrioritizedLookupElement.withPriority(lookup, Math.max(forcePriority, priority))
    );

    return true;
  }

  /**
   * Returns the rough name cased by the mode for the element, or null when the rough name is
   * empty.
   */
  @Nullable
  public static String calcName(@NotNull PsiNamedElement o, @NotNull Function<Project, Case> plainCaseGetter) {
    String roughName = roughName(o);
    return StringUtil.isEmpty(roughName) ? null : getMode(o.getProject(), o, plainCaseGetter).apply(roughName);
  }

  /**
   * A resolve result that also carries the names of a forced qualifier's parent chain: null means
   * no forced qualifier, an empty list means the qualifier is not a model object. equals and
   * hashCode include it, so items for the same element with different qualifications stay
   * distinct.
   */
  private static class SqlQualifiedResolveResult extends PsiElementResolveResult {
    private final List<String> myQualification;

    public SqlQualifiedResolveResult(@Nullable PsiElement qualifier, @NotNull PsiElement element) {
      super(element);
      final DasObject object = ObjectUtils.tryCast(qualifier, DasObject.class);
      myQualification = qualifier == null ? null : object == null ? Collections.emptyList() : DasUtil.dasParents(object)
        .transform(DasUtil.TO_NAME)
        .toList();
    }

    @Nullable
    public List<String> getQualification() {
      return myQualification;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      if (!super.equals(o)) return false;

      SqlQualifiedResolveResult result = (SqlQualifiedResolveResult)o;

      if (myQualification != null ? !myQualification.equals(result.myQualification) : result.myQualification != null) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = super.hashCode();
      result = 31 * result + (myQualification != null ? myQualification.hashCode() : 0);
      return result;
    }
  }

  /**
   * A prefixed name gets the prefix handler, and addDot is then ignored; a plain name gets the dot
   * handler or none; a quoted name gets quoting, with a dot after it when addDot is set.
   */
  @Nullable
  public static InsertHandler<LookupElement> handler(final PsiNamedElement t,
                                                     final DatabaseDialect databaseDialect,
                                                     final boolean addDot) {
    final SqlPrefixedElement prefixed = getPrefixed(t);
    final String prefix = prefixed == null ? null : prefixed.getNamePrefix();
    if (prefix != null) {
      return createPrefixHandler(t.getName(), prefix, databaseDialect);
    }
    else if (hasPlainIdentifier(t)) {
      return addDot ? DOT_INSERT_HANDLER : null;
    }
    else {
      return addDot ? QUOT_DOT_INSERT_HANDLER : QUOT_INSERT_HANDLER;
    }
  }

  /**
   * Plain identifiers take their case from the supplied getter, and quoted ones from the
   * quoted-identifier setting.
   */
  @NotNull
  public static Case getMode(@NotNull Project project, @NotNull PsiNamedElement o, @NotNull Function<Project, Case> plainCaseGetter) {
    Case c = hasPlainIdentifier(o) ? plainCaseGetter.fun(project) : getQuotedIdentifierCase(project);
    if (c == null) {
      throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlCompletionUtil.getMode must not return null");
    }
    return c;
  }

  /**
   * An element that is neither a model object nor a SqlNameElement counts as not plain, so it is
   * given a quoting handler.
   */
  public static boolean hasPlainIdentifier(final PsiElement t) {
    if (t instanceof DasObject) {
      return !DbSqlUtil.isQuoted((DasObject)t);
    }
    else if (t instanceof SqlNameElement) {
      return !DbSqlUtil.isQuoted((SqlNameElement)t);
    }
    else {
      return false;
    }
  }

  /**
   * Fake definitions give their original name when they have one; otherwise the name prefix, if
   * any, is put before the element name.
   */
  @Nullable
  public static String roughName(@NotNull PsiNamedElement o) {
    if (o instanceof SqlFileImpl.FakeDefinition) {
      final String origin = ((SqlFileImpl.FakeDefinition)o).getOriginalName();
      if (origin != null) return origin;
    }

    final String prefix = getPrefix(o);
    return prefix == null ? o.getName() : prefix + o.getName();
  }

  /**
   * The type column shows the JDBC type name for typed objects, the type name for fake
   * definitions, the data source name for other DbElements, and otherwise the editor tab title of
   * the element's file, or its name when it has no file.
   */
  @Nullable
  public static String typeText(@NotNull PsiNamedElement t) {
    if (t instanceof DasTypedObject) {
      return JdbcUtil.getJdbcTypeName(((DasTypedObject)t).getDataType());
    }
    else if (t instanceof SqlFileImpl.FakeDefinition) {
      return ((SqlFileImpl.FakeDefinition)t).getTypeName();
    }
    else if (t instanceof DbElement) {
      return ((DbElement)t).getDataSource().getName();
    }
    else {
      final VirtualFile file = PsiUtilCore.getVirtualFile(t);
      return file == null ? t.getName() : EditorTabbedContainer.calcTabTitle(t.getProject(), file);
    }
  }

  /**
   * For a name-identifier owner its identifier is checked, otherwise the element itself; null when
   * that is not a SqlPrefixedElement.
   */
  @Nullable
  public static SqlPrefixedElement getPrefixed(@NotNull PsiNamedElement o) {
    return ObjectUtils.tryCast(o instanceof PsiNameIdentifierOwner ? ((PsiNameIdentifierOwner)o).getNameIdentifier() : o, SqlPrefixedElement.class);
  }

  @Nullable
  public static String getPrefix(@NotNull PsiNamedElement o) {
    final SqlPrefixedElement prefixed = getPrefixed(o);
    return prefixed == null ? null : prefixed.getNamePrefix();
  }

  /**
   * Routines get priority 0, so they rank below the other named items built here.
   */
  public static boolean forProcedureInfo(@NotNull PsiNamedElement o,
                                                 @NotNull Consumer<LookupElement> resultSet,
                                                 @NotNull DatabaseDialectEx databaseDialect,
                                                 @Nullable PsiElement context) {
    LookupElement procedureLookup = PrioritizedLookupElement.withPriority(createLookupItem(o.getProject(), (DasRoutine)o, databaseDialect, context), 0);
    resultSet.consume(procedureLookup);
    return true;
  }

  /**
   * Uses AS_IS when the project has no SQL code style settings.
   */
  @NotNull
  public static Case getIdentifierCase(@NotNull Project project) {
    final SqlCodeStyleSettings settings = settings(project);
    Case caseMode = SqlCodeStyleSettings.getCaseMode(settings == null ? SqlCodeStyleSettings.AS_IS : settings.IDENTIFIER_CASE);
    if (caseMode == null) {
      throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlCompletionUtil.getIdentifierCase must not return null");
    }
    return caseMode;
  }

  @NotNull
  public static Case getAliasCase(@NotNull Project project) {
    final SqlCodeStyleSettings settings = settings(project);
    // Starts from AS_IS when no settings exist, otherwise from the alias-case setting.
    int value = settings == null  ? SqlCodeStyleSettings.AS_IS : settings.ALIAS_CASE;
    // alias case 4 falls back to the identifier case
    if (value == 4) {
      value = settings.IDENTIFIER_CASE;
    }
    Case caseMode = SqlCodeStyleSettings.getCaseMode(value);
    if (caseMode == null) {
      throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlCompletionUtil.getAliasCase must not return null");
    }
    return caseMode;
  }

  /**
   * Case for quoted identifiers; AS_IS when the project has no SQL settings.
   */
  @NotNull
  public static Case getQuotedIdentifierCase(@NotNull Project project) {
    final SqlCodeStyleSettings settings = settings(project);
    Case caseMode = SqlCodeStyleSettings.getCaseMode(settings == null ? SqlCodeStyleSettings.AS_IS : settings.QUOTED_IDENTIFIER_CASE);
    if (caseMode == null) {
      throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlCompletionUtil.getQuotedIdentifierCase must not return null");
    }
    return caseMode;
  }

  /**
   * The SQL part of the project's code style settings; may be null.
   */
  @Nullable
  public static SqlCodeStyleSettings settings(@NotNull Project project) {
    return CodeStyleSettingsManager.getSettings(project).getCustomSettings(SqlCodeStyleSettings.class);
  }

  /**
   * Builds a bold item for a reserved entity, its name cased by the identifier-case setting; table
   * types show no type text.
   */
  @NotNull
  public static LookupElement createEntityLookupItem(@NotNull Project project,
                                                     @NotNull String entityName,
                                                     @NotNull SqlType type) {
    LookupElementBuilder builder = LookupElementBuilder
      .create(getIdentifierCase(project).apply(entityName))
      .bold()
      .withTypeText(type instanceof SqlTableType ? null : type.getDisplayName());
    if (builder == null) {
      throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlCompletionUtil.createEntityLookupItem must not return null");
    }
    return builder;
  }

  /**
   * Each alias becomes an extra lookup string, so typing any of them matches the item while str is
   * what gets inserted.
   */
  @NotNull
  public static LookupElementBuilder createLookupItem(@NotNull String str, boolean boldness, boolean caseSensitivity, @Nullable InsertHandler<LookupElement> handler, @NotNull String... aliases) {
    LookupElementBuilder element = LookupElementBuilder.create(str).withBoldness(boldness).withCaseSensitivity(caseSensitivity).withInsertHandler(handler);
    for (String alias : aliases) {
      element = element.withLookupString(alias);
    }
    if (element == null) {
      throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlCompletionUtil.createLookupItem must not return null");
    }
    return element;
  }

  /**
   * True when the element lies in a reference list whose parent is a USING clause of a join
   * expression.
   */
  public static boolean isJoinUsingColumn(@Nullable PsiElement element) {
    SqlReferenceList usingList = PsiTreeUtil.getParentOfType(element, SqlReferenceList.class);
    return usingList != null && usingList.getParent() instanceof SqlUsingClause && usingList.getParent().getParent() instanceof SqlJoinExpression;
  }

  /**
   * True when the element lies in the target of an enclosing DROP statement; isAncestor with
   * strict false also counts the target itself.
   */
  public static boolean isDropTarget(@Nullable PsiElement element) {
    SqlDropStatement drop = PsiTreeUtil.getParentOfType(element, SqlDropStatement.class);
    return drop != null && PsiTreeUtil.isAncestor(drop.getTargetExpression(), element, false);
  }

  /**
   * Builds a routine item whose lookup string is the routine name, with the parameter list as
   * display text and the return argument as type text; the insert handler adds quotes, parentheses
   * or a space as the context requires.
   */
  public static LookupElement createLookupItem(@NotNull Project project, @NotNull DasRoutine def,
                                               @NotNull DatabaseDialectEx dialect, @Nullable final PsiElement context) {
    Iterable<? extends DasArgument> parameters = DasUtil.getParameters(def);
    Iterable<? extends DasArgument> retArg = ContainerUtil.createMaybeSingletonList(def.getReturnArgument());
    // identifier is overridden to emit names through plain, so names written by this builder are
    // not quoted.
    DdlBuilder builder = new DdlBuilder() {
      @NotNull
      @Override
      public DdlBuilder identifier(@NotNull String name) {
        DdlBuilder builder = plain(name);
        if (builder == null) {
          throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlCompletionUtil$8.identifier must not return null");
        }
        return builder;
      }
    };
    builder = builder.withDialect(dialect).applyCodeStyle(project);
    builder.identifier(def.getName());
    // Inside a DROP target the routine is named, not called.
    final boolean routineCall = !isDropTarget(context);
    // Only Postgres-family dialects are treated as supporting overloads.
    final boolean supportsOverloads = dialect.getFamilyId().isPostgres();
    // Microsoft-family dialects outside a SELECT clause call routines without parentheses.
    final boolean noParensCall =
      dialect.getFamilyId().isMicrosoft() && PsiTreeUtil.getParentOfType(context, SqlSelectClause.class) == null;
    // A space separates arguments instead of parentheses for no-paren calls, and for DROP targets
    // in dialects without overloads.
    final boolean useSpaces = noParensCall || !routineCall && !supportsOverloads;
    String presentableText = addParametersPresentableText(builder, parameters, false, useSpaces).getStatement();
    // The builder is cleared and reused; the return argument is written without a name and without
    // parentheses unless there is more than one.
    String typeText = addParametersPresentableText(builder.clear(), retArg, true, useSpaces).getStatement();
    // No parameters are inserted when the routine has none, or when it is a DROP target in a
    // dialect without overloads.
    final boolean noParams = Iterables.isEmpty(parameters) || !routineCall && !supportsOverloads;
    return LookupElementBuilder.create(def, builder.clear().identifier(def.getName()).getStatement())
      .withIcon(DatabaseIcons.Function)
      .withPresentableText(presentableText)
      .withTypeText(typeText)
      .withInsertHandler(new InsertHandler<LookupElement>() {
        @Override
        public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
          // A quoted routine name is wrapped in quotes before the parentheses or the space are
          // added.
          if (!hasPlainIdentifier(item.getPsiElement())) QUOT_INSERT_HANDLER.handleInsert(context, item);
          handler().handleInsert(context, item);
        }

        @NotNull
        public InsertHandler<LookupElement> handler() {
          // useSpaces with no parameters gives the basic handler; useSpaces with parameters adds a
          // space; otherwise parentheses are added, with the caret inside them only when
          // parameters are expected.
          InsertHandler handler =
            useSpaces
            ? noParams
              ? DUMMY_HANDLER
              : AddSpaceInsertHandler.INSTANCE
            : noParams
              ? ParenthesesInsertHandler.NO_PARAMETERS
              : ParenthesesInsertHandler.WITH_PARAMETERS;

          if (handler == null) {
            throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlCompletionUtil$9.handler must not return null");
          }
          return handler;
        }
      });
  }

  /**
   * Writes a parameter list into the builder; for arguments a and b with result false and
   * useSpaces false it gives "(a:" type ", b:" type ")", and with useSpaces the opening becomes a
   * space and the closing is empty.
   */
  @NotNull
  public static DdlBuilder addParametersPresentableText(@NotNull DdlBuilder builder, @NotNull Iterable<? extends DasArgument> parameters , boolean result, boolean useSpaces) {
    // Parameter lists always get brackets; a result list gets them only when it has more than one
    // argument.
    boolean parentheses = !result || Iterables.size(parameters) > 1;
    if (parentheses) builder.symbol(useSpaces ? " " : "(");
    boolean first = true;
    for (DasArgument p : parameters) {
      if (first) first = false;
      else builder.symbol(",").space();
      // A parameter without a name is written as an empty name, so only ":" and its type remain.
      if (!result) builder.identifier(ObjectUtils.notNull(p.getName(), "")).symbol(":");
      builder.type(p);
    }
    if (parentheses) builder.symbol(useSpaces ? "" : ")");
    if (builder == null) {
      throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlCompletionUtil.addParametersPresentableText must not return null");
    }
    return builder;
  }

  /**
   * Builds an item for one function prototype: the lookup string is the function name, matched
   * case-insensitively, and the renderer shows the parameter block and the return type.
   */
  public static LookupElement createLookupItem(@NotNull SqlFunctionDefinition.Prototype prototype, @NotNull final SqlLanguageDialect dialect) {
    LookupElementBuilder element = LookupElementBuilder.create(prototype, prototype.getFunction().getName()).withCaseSensitivity(false).withRenderer(
      new LookupElementRenderer<LookupElement>() {
        @Override
        public void renderElement(@NotNull LookupElement element, @NotNull LookupElementPresentation presentation) {
          presentation.setIcon(DatabaseIcons.Function);
          presentation.setItemText(element.getLookupString());
          final String params = new SqlFunctionDefinition.ParameterBlock(-1, prototype.getBlockType(), prototype.getParams(), false).toString();
          presentation.appendTailText(params, true);
          presentation.setTypeText(prototype.getReturnType().getDisplayName());
        }
      });
    // Parentheses are added unless the dialect allows calling this prototype without them; the
    // caret stays inside them only when the prototype has parameters.
    if (!((SqlLanguageDialectEx)dialect).canBeCalledWithoutParens(prototype)) {
      element = element
        .withInsertHandler(prototype.getParams().length == 0 ? ParenthesesInsertHandler.NO_PARAMETERS : ParenthesesInsertHandler.WITH_PARAMETERS);
    }
    return element;
  }

  /**
   * Builds a bold keyword item, cased by keywordCase, at priority 5 plus correction.
   */
  @NotNull
  public static LookupElement createKeywordLookupElement(@NotNull Case keywordCase,
                                                         @NotNull String str,
                                                         @Nullable InsertHandler<LookupElement> handler,
                                                         double correction,
                                                         @NotNull String... aliases) {
    // Matching is case-sensitive only when the keyword case forces upper or lower; Case.UPPER
    // turns "select" into "SELECT", matched case-sensitively.
    boolean caseSensitive = keywordCase == Case.UPPER || keywordCase == Case.LOWER;
    LookupElement element = PrioritizedLookupElement.withPriority(
      createLookupItem(keywordCase.apply(str), true, caseSensitive, handler, aliases), 5 + correction);
    if (element == null) {
      throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlCompletionUtil.createKeywordLookupElement must not return null");
    }
    return element;
  }

  /**
   * Basic handler used for routine items that need neither a space nor parentheses.
   */
  public static final BasicInsertHandler<LookupElement> DUMMY_HANDLER = new BasicInsertHandler<>();

  /**
   * Add-space handler that leaves an existing space alone while the caret ends the current
   * live-template variable.
   */
  public static class TemplateSafeInsertHandler extends AddSpaceInsertHandler {
    public TemplateSafeInsertHandler(String ignoreOnChars, boolean triggerAutoPopup) {
      super(ignoreOnChars, triggerAutoPopup);
    }

    @Override
    protected boolean shouldOverwriteExistingSpace(Editor editor) {
      TemplateState state = TemplateManagerImpl.getTemplateState(editor);
      TextRange range = state == null ? null : state.getCurrentVariableRange();
      int offset = editor.getCaretModel().getOffset();
      return range == null || offset != range.getEndOffset();
    }
  }
}
