/*
 * Offers SQL keyword completion by re-parsing the text that leads up to the caret and recording
 * what the grammar could accept there. The provider registered in the constructor sends
 * non-generic dialects to suggestKeywords. That method builds the text through extractFragment and
 * puts it in a fresh file with a CompletionState attached. It then forces a parse, and the parser
 * calls back into addItem for each candidate. addItem weights and cases each candidate and turns
 * it into a lookup element, helped by createKeywordLookupElement, findCustomInsertHandler and
 * findMultiWordKeyword.
 */
package com.intellij.sql.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionLocation;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.StatisticsWeigher;
import com.intellij.codeInsight.completion.util.ParenthesesInsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.database.script.ScriptModelUtil;
import com.intellij.database.util.Case;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.psi.impl.source.tree.LazyParseablePsiElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.psi.SqlBatchBlock;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.fragments.SqlCodeFragmentImpl;
import com.intellij.sql.psi.impl.SqlCompletionUtil;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.sql.psi.impl.SqlStringTokenElement;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;
import com.intellij.util.text.CharSequenceSubSequence;

import gnu.trove.THashMap;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlKeywordCompletionContributor extends CompletionContributor {
  /**
   * Leaf token types whose text extractFragment leaves out of the parenthesis count, so a bracket
   * inside a quoted identifier or string literal does not change the balance.
   */
  private static TokenSet DO_NOT_BALANCE = TokenSet.create(SqlTokens.SQL_IDENT_DELIMITED, SqlTokens.SQL_STRING_TOKEN, SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN);
  /**
   * Matches runs of ordinary whitespace plus the no-break space U+00A0; splitSpaces uses it to cut
   * multi-word keywords and typed text into words.
   */
  private static final Pattern WHITESPACES = Pattern.compile("[\\u00A0\\s]+");
  private static final InsertHandler<LookupElement> WHITESPACE_PROTECTED = new SqlCompletionUtil.TemplateSafeInsertHandler(",;", false);
  /**
   * Handed out by findCustomInsertHandler for WHERE, FROM, ON and join keywords; it differs from
   * WHITESPACE_PROTECTED only in the second constructor argument.
   */
  private static final InsertHandler<LookupElement> WHITESPACE_POPUP_PROTECTED = new SqlCompletionUtil.TemplateSafeInsertHandler(",;", true);

  /**
   * Minimal number of usages for a type to get a priority boost in suggestions:
   */
  public static final int USAGE_THRESHOLD = 2;

  public SqlKeywordCompletionContributor() {
    // Registers a single basic-completion provider for every position inside an SqlFile.
    extend(CompletionType.BASIC, PlatformPatterns.psiElement().inFile(StandardPatterns.instanceOf(SqlFile.class)), new CompletionProvider<CompletionParameters>() {
      @Override
      public void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context, @NotNull CompletionResultSet resultSet) {
        PsiFile file = parameters.getOriginalFile();
        if (!(file instanceof SqlFile)) return;
        PsiElement position = parameters.getPosition();

        // No keywords are offered inside string tokens or comments.
        if (position instanceof SqlStringTokenElement) return;
        if (position instanceof PsiComment) return;

        // When the parent's previous sibling is a period token, the caret follows a qualifier dot,
        // and keyword completion is skipped.
        PsiElement prevSibling = position.getParent().getPrevSibling();
        if (prevSibling instanceof ASTNode && ((ASTNode)prevSibling).getElementType() == SqlTokens.SQL_PERIOD) return;

        SqlLanguageDialect dialect = ((SqlFile)file).getSqlLanguage();
        SqlCodeStyleSettings settings = CodeStyleSettingsManager.getSettings(position.getProject()).getCustomSettings(SqlCodeStyleSettings.class);

        // Both cases fall back to AS_IS when no SQL code style settings exist; the type case goes
        // through getCaseModeExt, so types can be cased differently from keywords.
        Case keywordCase = SqlCodeStyleSettings.getCaseMode(settings == null ? SqlCodeStyleSettings.AS_IS : settings.KEYWORD_CASE);
        Case typeCase = settings == null ? SqlCodeStyleSettings.getCaseMode(SqlCodeStyleSettings.AS_IS) : settings.getCaseModeExt(settings.TYPE_CASE);

        // Case-insensitive matching lets a typed "sel" match SELECT.
        CompletionResultSet result = resultSet.caseInsensitive();

        // The generic dialect is not parsed: every keyword of its set that matches the prefix is
        // added with zero weight and a whitespace insert handler.
        if (dialect == DbSqlUtil.getGenericDialect()) {
          Set<String> words = dialect.getKeywords();
          for (String word : words) {
            if (!result.getPrefixMatcher().prefixMatches(word)) continue;
            result.addElement(SqlCompletionUtil.createKeywordLookupElement(keywordCase, word, WHITESPACE_PROTECTED, 0.0));
          }
        }
        else {
          suggestKeywords(result, position, parameters, keywordCase, typeCase);
        }
      }
    });
  }

  @Override
  public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
    if (!SqlCompletionUtil.isNumericLiteral(parameters)) {
      super.fillCompletionVariants(parameters, result);
    }
  }

  /**
   * Matches the branch in the constructor, where only non-generic dialects get parser-driven
   * suggestions.
   */
  public static boolean isSupported(SqlLanguageDialect dialect) {
    return dialect != DbSqlUtil.getGenericDialect();
  }

  @NotNull
  private static Pair<Map<String, Integer>, Long> getTypeWeightMap(@NotNull final PsiElement file, @NotNull final Language dialect) {
    // The result is cached on the given element with that element as dependency, so it is
    // recomputed after the element changes.
    return CachedValuesManager.getCachedValue(file, () -> CachedValueProvider.Result.create(calcTypeWeightMap(file, dialect), file));
  }

  @NotNull
  private static Pair<Map<String, Integer>, Long> calcTypeWeightMap(@NotNull PsiElement file, @NotNull Language dialect) {
    // Sums per-type usage counts from the type statistics index across project scope, keeping only
    // keys that begin with the dialect id. The type name is taken from after the id plus two more
    // characters; with an id of length 5 it starts at index 7. The returned pair holds type name
    // to count, plus the grand total.
    String id = dialect.getID();
    FileBasedIndex index = FileBasedIndex.getInstance();
    Collection<String> keys = index.getAllKeys(SqlTypesStatisticIndex.NAME, file.getProject());
    // Keys are compared ignoring case, so two index keys that differ only in case overwrite each
    // other instead of adding up.
    Map<String, Integer> map = new THashMap<>(CaseInsensitiveStringHashingStrategy.INSTANCE);
    GlobalSearchScope scope = GlobalSearchScope.projectScope(file.getProject());
    long total = 0;
    for (String key : keys) {
      if (!key.startsWith(id)) continue;

      List<Integer> values = index.getValues(SqlTypesStatisticIndex.NAME, key, scope);
      int subTotal = 0;
      for (Integer value : values) subTotal += value;
      total += subTotal;
      map.put(key.substring(id.length() + 2), subTotal);
    }
    return Pair.create(map, total);
  }

  /**
   * The text from a chosen start point up to the caret is parsed in a throwaway file, with closing
   * parentheses appended as needed. A CompletionState reports each item the parser could accept at
   * the completion offset, and addItem turns these into lookup elements. Nothing is added before
   * the ensureParsed call at the end, because that parse drives every callback.
   */
  public static void suggestKeywords(@NotNull CompletionResultSet result,
                                      @NotNull PsiElement position,
                                      @NotNull CompletionParameters parameters,
                                      @NotNull Case keywordCase,
                                      @NotNull Case typeCase) {
    final PsiElement root = getStatementsRoot(position);
    final Language dialect = getLanguage(root);
    final Pair<String, String> prefSuf = extractFragment(position, root, dialect);

    String fragment = prefSuf.first;
    // Appends the caret leaf's text minus the completion placeholder suffix, so the fragment ends
    // with what the user has typed in that leaf.
    fragment += StringUtil.trimEnd(StringUtil.notNullize(InjectedLanguageUtil.getUnescapedLeafText(position, false)), "IntellijIdeaRulezzz");

    boolean empty = StringUtil.isEmptyOrSpaces(fragment);
    // A blank fragment parses an empty text at offset 0, so the grammar reports what can start a
    // statement.
    final String text = empty ? "" : fragment + prefSuf.second;
    final int offset = parameters.getOffset();

    // Fragment length minus the part of the trimmed leaf lying after the caret. Example: fragment
    // "SELECT * FR" (11 chars), trimmed leaf "FR", caret 2 chars into the leaf gives 11 - (2 - 2)
    // = 11.
    final int completionOffset = empty
                                 ? 0
                                 : fragment.length() - (StringUtil.trimEnd(StringUtil.notNullize(InjectedLanguageUtil.getUnescapedLeafText(position, false)),
                                                                           "IntellijIdeaRulezzz")
                                   .length() - (offset - position.getTextRange().getStartOffset()));

    // A code fragment root is copied with the new text; any other root gets a new file of the
    // root's language.
    PsiFile file =
      root instanceof SqlCodeFragmentImpl ? new SqlCodeFragmentImpl((SqlCodeFragmentImpl)root, text) :
      PsiFileFactory.getInstance(root.getProject()).createFileFromText("a.sql", dialect, text, true, false);

    GeneratedParserUtilBase.CompletionState state =
      new GeneratedParserUtilBase.CompletionState(completionOffset) {
        @Override
        public String convertItem(Object o) {
          // Only keyword token types, plain strings and token-type arrays convert to text;
          // everything else becomes null. buildSearchText relies on this to find where typed
          // keywords begin.
          return o instanceof SqlKeywordTokenType || o instanceof String || o instanceof IElementType[] ? super.convertItem(o) : null;
        }

        @Override
        public void addItem(@NotNull PsiBuilder builder, @NotNull String itemText) {
          String frameName = frameName(builder);

          // In a "<type>" frame the candidate is a data type: it uses the type case, a
          // statistics-based weight and no trailing-whitespace handler.
          final boolean type = "<type>".equals(frameName);

          // Candidates inside a parenthesised argument list get +1 priority, and
          // findCustomInsertHandler gives them DUMMY_HANDLER.
          final boolean funArg = frameName != null && frameName.endsWith("paren argument list>");

          final double correction = correction(type, itemText);

          final Case mode = type ? typeCase : keywordCase;

          // The prefix check uses the cased text, matching what the lookup will display.
          if (!result.getPrefixMatcher().prefixMatches(mode.apply(itemText))) {
            return;
          }

          // Keyword text typed between the parser's position and the caret, with its length capped
          // at that distance (never negative); findMultiWordKeyword uses it to drop the words
          // already typed.
          String completionPrefix = StringUtil.notNullize(buildSearchText(builder, Math.max(offset - builder.getCurrentOffset(), 0)));
          int errorReportedAt = findReportedError(builder);

          double priority = correction;
          // A candidate offered at the very token where the innermost error was reported ranks 0.1
          // lower.
          if (errorReportedAt == builder.rawTokenIndex()) {
            priority -= 0.1;
          }

          LookupElement element = createKeywordLookupElement(mode, completionPrefix, itemText, dialect, builder, frameName, !type, priority + (funArg ? 1 : 0));

          // Types picked at least USAGE_THRESHOLD times before are rebuilt at priority + 1, which
          // replaces the function-argument bonus.
          if (type) {
            int count = StatisticsWeigher.getBaseStatisticsInfo(element, new CompletionLocation(parameters)).getUseCount();
            if (count >= USAGE_THRESHOLD) {
              element = createKeywordLookupElement(mode, completionPrefix, itemText, dialect, builder, frameName, false, priority + 1.0);
            }
          }

          result.addElement(element);
        }

        // Walks frames from the innermost outwards and returns the first errorReportedAt that is
        // not -1, or -1 if none is.
        private int findReportedError(PsiBuilder builder) {
          GeneratedParserUtilBase.ErrorState state = GeneratedParserUtilBase.ErrorState.get(builder);
          for (GeneratedParserUtilBase.Frame frame = state.currentFrame; frame != null; frame = frame.parentFrame) {
            if (frame.errorReportedAt != -1) return frame.errorReportedAt;
          }
          return -1;
        }

        // Types get count / total from the index; 30 uses out of 120 gives 0.25, and an unknown
        // type gives 0. Among other keywords only LEFT JOIN and RIGHT JOIN get 0.1.
        private double correction(boolean type, @NotNull String text) {
          if (type) {
            final Pair<Map<String, Integer>, Long> map = getTypeWeightMap(root, dialect);
            Integer count = map.first.get(text);
            return count != null ? 1d * count / map.second : 0;
          }

          return text.equalsIgnoreCase("left join") || text.equalsIgnoreCase("right join") ? 0.1 : 0;
        }

        @Nullable
        private String buildSearchText(@NotNull PsiBuilder builder, int maxLength) {
          int builderOffset = builder.getCurrentOffset();
          if (offset == builderOffset) return "";
          StringBuilder compText = new StringBuilder();

          int i = 0;
          while (true) {
            IElementType type = builder.rawLookup(i);
            int tokenStart = builder.rawTokenTypeStart(i);
            if (tokenStart > offset || type == null) {
              // Running past the caret or past the last token appends a space, so the last word
              // stays apart from any text after it.
              compText.append(" "); break;
            } // hack to prevent merging with remaining text
            if (GeneratedParserUtilBase.isWhitespaceOrComment(builder, type)) {
              i++; continue;
            }
            // A token that spans the caret is cut at the caret.
            int tokenEnd = Math.min(builder.rawTokenTypeStart(i + 1), offset);
            CharSequence token = builder.getOriginalText().subSequence(tokenStart, tokenEnd);
            // Leading tokens that convert to no item are skipped; after the first one that does,
            // every token is kept.
            if (compText.length() > 0 || convertItem(type) != null) {
              if (compText.length() != 0) compText.append(" ");
              compText.append(token);
            }
            if (compText.length() >= maxLength && tokenEnd != offset) return null;
            if (tokenEnd == offset) break;
            i++;
          }

          return compText.length() > 0 ? compText.toString() : "";
        }

        @Override
        public boolean prefixMatches(@NotNull PsiBuilder builder, @NotNull String text) {
          // Empty search text means the parser is at the caret and anything matches. Null means
          // the typed words run longer than the candidate, so it is rejected; otherwise the base
          // prefix rule decides.
          String searchText = buildSearchText(builder, text.length());
          return searchText != null && (searchText.isEmpty() || super.prefixMatches(searchText, text));
        }

        @Nullable
        private String frameName(@NotNull PsiBuilder builder) {
          GeneratedParserUtilBase.ErrorState state = GeneratedParserUtilBase.ErrorState.get(builder);
          for (GeneratedParserUtilBase.Frame frame = state.currentFrame; frame != null; frame = frame.parentFrame) {
            if (StringUtil.isEmpty(frame.name)) continue;
            return frame.name;
          }
          return null;
        }
      };

    // The parser reads the completion state from the file under COMPLETION_STATE_KEY.
    file.putUserData(GeneratedParserUtilBase.COMPLETION_STATE_KEY, state);

    TreeUtil.ensureParsed(file.getNode());
  }

  @Nullable
  private static <T extends PsiElement> T getTopmostParentOfType(@Nullable PsiElement element, @NotNull Class<T> clazz, @NotNull PsiElement ceil) {
    if (ceil == element) return null;
    return ObjectUtils.chooseNotNull(element == null ? null : getTopmostParentOfType(element.getParent(), clazz, ceil), ObjectUtils.tryCast(element, clazz));
  }

  @NotNull
  private static Pair<String, String> extractFragment(@NotNull PsiElement position, @NotNull PsiElement root, @NotNull Language dialect) {
    PsiFile rootFile = root.getContainingFile();

    PsiElement loBound = getTopmostParentOfType(position, SqlStatement.class, root);
    if (loBound != null) {
      loBound = findGoodStatement(loBound, root);
    }

    if (loBound != null) loBound = loBound.getFirstChild();

    if (loBound == null) loBound = ObjectUtils.chooseNotNull(getFragmentBorderElement(dialect, root, position, true), root);

    SyntaxTraverser<PsiElement> traverser = SyntaxTraverser.psiTraverser(root).expand(Conditions.alwaysTrue());
    // Only leaves from the bound's start to position's start are counted.
    traverser = ScriptModelUtil.inRange(traverser, TextRange.create(loBound.getTextRange().getStartOffset(), position.getTextRange().getStartOffset()))
      .filter(psi -> {
      LeafPsiElement leaf = ObjectUtils.tryCast(psi, LeafPsiElement.class);
      return leaf != null && !DO_NOT_BALANCE.contains(leaf.getElementType());
    });

    int balance = 0;
    for (PsiElement element : traverser) {
      String text = element.getText();
      // ignore braces inside strings
      balance += getParenBalance(text);
    }

    final String text = InjectedLanguageUtil.getUnescapedText(rootFile, loBound, position);
    // A negative balance adds no suffix.
    return Pair.create(text, balance > 0 ? StringUtil.repeat(")", balance) : "");
  }

  @Nullable
  private static SqlStatement getPrevStatementSameLevel(@NotNull PsiElement stmt) {
    PsiElement parent = blockRoot(stmt);

    SyntaxTraverser<PsiElement> s = ScriptModelUtil.inRange(SyntaxTraverser.revPsiTraverser().withRoot(parent), TextRange.create(0, stmt.getTextOffset()));
    return s.expandAndSkip(
      Conditions.or(
        Conditions.is(parent),
        Conditions.compose(s.api.TO_TYPE, Conditions.is(GeneratedParserUtilBase.DUMMY_BLOCK)))
    ).filter(SqlStatement.class).first();
  }

  @Nullable
  private static PsiElement blockRoot(@NotNull PsiElement stmt) {
    // Climbs past DUMMY_BLOCK wrappers to the real container.
    PsiElement parent = stmt.getParent();
    while (parent != null && parent.getNode() != null && parent.getNode().getElementType() == GeneratedParserUtilBase.DUMMY_BLOCK) parent = parent.getParent();
    return parent;
  }

  @NotNull
  static PsiElement findGoodStatement(@NotNull PsiElement stmt, @NotNull PsiElement ceil) {
    PsiElement levelStatement = stmt;
    while (levelStatement != null && PsiTreeUtil.isAncestor(ceil, levelStatement, true)) {
      SqlStatement prev = getPrevStatementSameLevel(levelStatement);
      if (prev != null && findError(prev, stmt) != null) {
        return prev;
      }
      levelStatement = PsiTreeUtil.getParentOfType(levelStatement, SqlStatement.class);
    }
    return stmt;
  }

  @Nullable
  private static PsiElement findError(@NotNull PsiElement stmt, @NotNull PsiElement end) {
    // Shared across leaves, so each ancestor chain is climbed only once.
    Set<PsiElement> checked = ContainerUtil.newHashSet();

    PsiElement tmp = PsiTreeUtil.prevLeaf(end, false);
    while (tmp != null) {
      if (isError(tmp, checked)) return tmp;

      if (!(tmp instanceof PsiComment) && !StringUtil.isEmptyOrSpaces(tmp.getText()) &&
          tmp.getTextRange().getStartOffset() < stmt.getTextRange().getEndOffset()) {
        break;
      }

      tmp = PsiTreeUtil.prevLeaf(tmp, false);
    }

    return null;
  }

  /**
   * Climbing stops at the first ancestor already in checked, because that ancestor was tested
   * through an earlier leaf.
   */
  private static boolean isError(@NotNull PsiElement el, @NotNull Set<PsiElement> checked) {
    if (el instanceof PsiErrorElement) return true;

    PsiElement parent = el.getParent();
    if (parent != null && !checked.contains(parent)) {
      checked.add(parent);
      return isError(parent, checked);
    }

    return false;
  }

  @NotNull
  private static Language getLanguage(@NotNull PsiElement element) {
    // Lazy-parseable elements carry their language under LANGUAGE_KEY, defaulting to plain text;
    // other elements use their SQL dialect.
    if (element instanceof LazyParseablePsiElement) {
      return ILazyParseableElementType.LANGUAGE_KEY.get(element, PlainTextLanguage.INSTANCE);
    }

    return SqlImplUtil.getSqlDialectSafe(element);
  }

  @NotNull
  private static PsiElement getStatementsRoot(@NotNull PsiElement element) {
    // The nearest lazy-parseable ancestor bounds the statements, or else the whole file.
    LazyParseablePsiElement root = PsiTreeUtil.getParentOfType(element, LazyParseablePsiElement.class);
    return ObjectUtils.chooseNotNull(root, element.getContainingFile());
  }

  @NotNull
  private static LookupElement createKeywordLookupElement(@NotNull Case keywordCase,
                                                          @NotNull String filePrefix,
                                                          @NotNull String keyword,
                                                          @NotNull Language dialect,
                                                          @NotNull PsiBuilder builder,
                                                          @Nullable String frameName,
                                                          boolean addWhitespace,
                                                          double correction) {
    // Non-null when some leading words of a multi-word keyword are already typed; the lookup then
    // shows only the rest. Otherwise extra variants with underscores are added, so "LEFT JOIN"
    // also gets "left_join" and "LEFT_JOIN".
    String k = findMultiWordKeyword(filePrefix, keyword);
    InsertHandler<LookupElement> customHandler = findCustomInsertHandler(keyword, builder, frameName, dialect);
    // A custom handler wins; otherwise the whitespace handler applies only when addWhitespace is
    // set.
    InsertHandler<LookupElement> handler = customHandler != null ? customHandler : addWhitespace ? WHITESPACE_PROTECTED : null;

    return k != null
           ? SqlCompletionUtil.createKeywordLookupElement(keywordCase, k, handler, correction)
           : SqlCompletionUtil.createKeywordLookupElement(keywordCase, keyword, handler, correction,
                                                          keyword.toLowerCase(Locale.ENGLISH).replaceAll(" ", "_"),
                                                          keyword.replaceAll(" ", "_"));
  }

  private static boolean isInsideAnalyticClause(@NotNull PsiBuilder builder) {
    // True when any frame on the parser stack is an analytic clause.
    Object state = GeneratedParserUtilBase.ErrorState.get(builder);
    GeneratedParserUtilBase.Frame frame = ((GeneratedParserUtilBase.ErrorState)state).currentFrame;
    while (frame != null) {
      if (frame.elementType == SqlCompositeElementTypes.SQL_ANALYTIC_CLAUSE) {
        return true;
      }
      frame = frame.parentFrame;
    }
    return false;
  }

  @Nullable
  private static InsertHandler<LookupElement> findCustomInsertHandler(@NotNull String keyword, @NotNull PsiBuilder builder, @Nullable String frameName, @NotNull  Language dialect) {
    if (isInsideAnalyticClause(builder)) return null;

    if (keyword.equalsIgnoreCase("AUTO_INCREMENT") ||
        frameName != null && frameName.endsWith("paren argument list>")) {
      return SqlCompletionUtil.DUMMY_HANDLER;
    }
    if (keyword.equalsIgnoreCase("VARCHAR") || keyword.equalsIgnoreCase("VARCHAR2")) {
      return ParenthesesInsertHandler.WITH_PARAMETERS;
    }
    if (keyword.equalsIgnoreCase("WHERE") || keyword.equalsIgnoreCase("FROM") || keyword.equalsIgnoreCase("ON") ||
        StringUtil.endsWithIgnoreCase(keyword, "JOIN") && "<join>".equals(frameName)) {
      return WHITESPACE_POPUP_PROTECTED;
    }
    if (keyword.equalsIgnoreCase("GO")) {
      return SqlCompletionUtil.NEW_LINE_INSERT_HANDLER;
    }

    return null;
  }

  @Nullable
  public static String findMultiWordKeyword(@NotNull String filePrefix, @NotNull String str) {
    List<CharSequence> kwSeq = splitSpaces(str);
    if (kwSeq == null) return null;
    List<CharSequence> fileSeq = splitSpaces(filePrefix);
    // A prefix without whitespace counts as one word.
    if (fileSeq == null) fileSeq = Collections.singletonList(filePrefix);

    for (int i = Math.min(kwSeq.size(), fileSeq.size()); i > 0; i--) {
      ThreeState comparison = compareFileSuffixWithKwPrefix(fileSeq, kwSeq, i);
      if (comparison != ThreeState.NO) {
        final int matched = comparison == ThreeState.UNSURE ? i - 1 : i;
        return StringUtil.join(kwSeq.subList(matched, kwSeq.size()), " ");
      }
    }
    return null;
  }

  /**
   * Compares the last size words of the file with the first size keyword words, ignoring case: all
   * but the last must be equal. The last file word must be a prefix of its keyword word, giving
   * YES when the lengths are equal and UNSURE when it is shorter.
   */
  private static ThreeState compareFileSuffixWithKwPrefix(@NotNull List<CharSequence> fileSeq, @NotNull List<CharSequence> kwSeq, int size) {
    assert size > 0;
    for (int i = 0, end = size - 1; i < end; i++) {
      CharSequence fileWord = fileSeq.get(fileSeq.size() - size + i);
      CharSequence keyWord = kwSeq.get(i);
      if (!StringUtil.equalsIgnoreCase(fileWord, keyWord)) {
        return ThreeState.NO;
      }
    }

    CharSequence fileWord = fileSeq.get(fileSeq.size() - 1);
    CharSequence keyWord = kwSeq.get(size - 1);
    if (keyWord.length() < fileWord.length() ||
        !StringUtil.equalsIgnoreCase(fileWord, keyWord.subSequence(0, fileWord.length()))) {
      return ThreeState.NO;
    }
    else {
      return keyWord.length() == fileWord.length() ? ThreeState.YES : ThreeState.UNSURE;
    }
  }

  @Nullable
  private static PsiElement getFragmentBorderElement(@NotNull Language dialect, PsiElement root, PsiElement position, boolean direction) {
    PsiElement cur = position;
    int count = 0;
    while (cur != null && cur != root) {
      PsiElement next = direction ? cur.getPrevSibling() : cur.getNextSibling();
      if (next instanceof SqlStatement) {
        if (direction && isStatementClosingToken(dialect, next.getLastChild())) return getNextElement(next);
        return next;
      }
      else if (next instanceof SqlBatchBlock || next instanceof GeneratedParserUtilBase.DummyBlock) {
        next = direction ? PsiTreeUtil.getDeepestLast(next) : PsiTreeUtil.getDeepestFirst(next);
        if (direction && isStatementClosingToken(dialect, next)) return getNextElement(next);
      }
      else if (next == null) {
        next = cur.getParent();
      }
      else if (isStatementClosingToken(dialect, next)) {
        return getNextElement(next);
      }

      cur = next;
      count ++;
    }

    return null;
  }

  private static PsiElement getNextElement(PsiElement next) {
    // Returns the next sibling of next or of its nearest ancestor that has one, and falls back to
    // next itself.
    PsiElement e = next;
    while (e != null) {
      PsiElement p = e.getNextSibling();
      if (p != null) return p;
      e = e.getParent();
    }
    return next;
  }

  private static boolean isStatementClosingToken(@NotNull Language dialect, PsiElement child) {
    // Only SqlLanguageDialect separators count, and only on leaf elements.
    return dialect instanceof SqlLanguageDialect && child instanceof LeafPsiElement
      && ((SqlLanguageDialect)dialect).getStatementSeparators().contains(((LeafPsiElement)child).getElementType());
  }

  /**
   * A plain count with no quoting rules: "f((a)" gives 1 and ")" gives -1.
   */
  private static int getParenBalance(@NotNull CharSequence text) {
    int count = 0;

    for (int i = 0, len = text.length(); i < len; i++) {
      char c = text.charAt(i);

      if (c == '(') count ++;
      if (c == ')') count --;
    }

    return count;
  }

  /**
   * Returns null when the input has no whitespace, which tells callers it is a single word.
   * Leading or trailing whitespace yields an empty first or last word; "left  join" gives [left,
   * join].
   */
  private static List<CharSequence> splitSpaces(CharSequence input) {
    List<CharSequence> res = null;

    Matcher matcher = WHITESPACES.matcher(input);
    if (!matcher.find()) return null;

    int start = 0;
    int end = matcher.start();
    while (true) {
      if (res == null) res = ContainerUtil.newSmartList();
      res.add(new CharSequenceSubSequence(input, start, end));
      if (end == input.length()) break;

      start = matcher.end();
      end = matcher.find() ? matcher.start() : input.length();
    }

    return res;
  }
}
