/*
 * Supplies the helper predicates and sub-parsers that a generated SQL grammar calls through
 * GeneratedParserUtilBase. Each takes the PsiBuilder and a recursion level, and most return a
 * boolean success. Many delegate to the SqlParser stored on the adapted builder, so adapt_builder_
 * must run first: getParser casts the builder to the base Builder type, and ErrorState is read
 * from that builder. State shared between calls lives on the builder: a map of named parsing modes
 * kept as bit stacks, a node exposed under EXPOSED_REF_KEY, and the ErrorState frame stack, whose
 * element types several helpers rewrite in place. Other helpers retype the latest done marker
 * after a sub-parse, for example turning a plain reference into a column or callable reference.
 */
package com.intellij.sql.dialects;

import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.WhitespacesAndCommentsBinder;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.common.SqlGeneratedParser;
import com.intellij.sql.injection.SqlSuggestedInjection;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlInfoElementType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.sql.psi.impl.parser.SqlParser;
import com.intellij.sql.psi.impl.support.SqlPairedBraceMatcher;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;

import gnu.trove.TObjectLongHashMap;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlGeneratedParserUtil extends GeneratedParserUtilBase {
  /**
   * Edge binders for the SQL_DUMMY_BLOCK markers made by parseBlockContent, built from SQL comment
   * tokens so that comments at the block edges are bound to the block.
   */
  private static final WhitespacesAndCommentsBinder BLOCK_LEFT_BINDER = WhitespacesBinders.leadingCommentsBinder(SqlTokens.COMMENT_TOKENS);
  private static final WhitespacesAndCommentsBinder BLOCK_RIGHT_BINDER = WhitespacesBinders.trailingCommentsBinder(SqlTokens.COMMENT_TOKENS);

  /**
   * Wraps the SqlParser function-call tail as a Parser so that it can be passed to
   * exposeFunctionRef by parseSimpleRefOrFunction and parseArgumentListTail.
   */
  public static final Parser PARSE_FUNCTION_CALL_TAIL = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return getParser(builder).parseFunctionCallTail(builder, level);
    }
  };

  public static PsiBuilder adapt_builder_(IElementType root, PsiBuilder builder, PsiParser parser, TokenSet[] tokenSets) {
    // When the caller gives no sets, only the SQL EXTENDS_SETS_ are used; otherwise the SQL sets
    // are appended, so that typeExtends checks such as the one in remapStatementType know the SQL
    // type hierarchy.
    tokenSets = tokenSets == null ? SqlGeneratedParser.EXTENDS_SETS_ : ArrayUtil.mergeArrays(tokenSets, SqlGeneratedParser.EXTENDS_SETS_);
    PsiBuilder result = GeneratedParserUtilBase.adapt_builder_(root, builder, parser, tokenSets);
    // Set after the base adaptation, because the ErrorState read here is attached to the builder
    // that call returns; brace pairs drive error recovery.
    ErrorState.get(result).braces = SqlPairedBraceMatcher.PAIRS;
    ErrorState.get(result).altMode = true;
    return result;
  }

  /**
   * Precondition: the builder came from adapt_builder_ and its parser is a SqlParser; otherwise
   * one of the casts throws ClassCastException.
   */
  protected static SqlParser getParser(@NotNull PsiBuilder builder) {
    //noinspection ConstantConditions
    return (SqlParser)((Builder)builder).parser;
  }

  public static TokenSet create_token_set_(IElementType... tokenTypes_) {
    TokenSet set = TokenSet.create(tokenTypes_);
    // A set naming the generic or binary expression type is widened with the concrete expression
    // kinds listed. For example, create_token_set_(SQL_BINARY_EXPRESSION) then also contains
    // SQL_COLUMN_REFERENCE and SQL_STRING_LITERAL, so a membership test for expressions also
    // matches these nodes.
    if (set.contains(SqlCompositeElementTypes.SQL_EXPRESSION) || set.contains(SqlCompositeElementTypes.SQL_BINARY_EXPRESSION)) {
      set = TokenSet.orSet(set, TokenSet.create(SqlCompositeElementTypes.SQL_EXPRESSION, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE, SqlCompositeElementTypes.SQL_ARGUMENT_REFERENCE,
                                                SqlCompositeElementTypes.SQL_PARAMETER_REFERENCE, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE,
                                                SqlCompositeElementTypes.SQL_STRING_LITERAL, SqlCompositeElementTypes.SQL_STRING_LITERAL_CONCATENATION, SqlCompositeElementTypes.SQL_SPECIAL_LITERAL));
    }
    // Statement sets likewise gain SQL_USE_SCHEMA_STATEMENT, the type that convertToUseStatement
    // can assign to a statement frame.
    if (set.contains(SqlCompositeElementTypes.SQL_STATEMENT)) {
      set = TokenSet.orSet(set, TokenSet.create(SqlCompositeElementTypes.SQL_USE_SCHEMA_STATEMENT));
    }
    return set;
  }

  /**
   * Walks from the innermost frame outward and retypes only the first frame whose type extends
   * SQL_STATEMENT. It returns true in every case, so the grammar can use it as a side-effect
   * predicate that never fails.
   */
  public static boolean remapStatementType(PsiBuilder builder, int level, IElementType statementType) {
    ErrorState state = ErrorState.get(builder);
    Frame frame = state.currentFrame;
    while (frame != null) {
      if (state.typeExtends(frame.elementType, SqlCompositeElementTypes.SQL_STATEMENT)) {
        // A stub-based statement type keeps its type, except SQL_ALTER_STATEMENT, which may be
        // replaced.
        if (frame.elementType instanceof IStubElementType && frame.elementType != SqlCompositeElementTypes.SQL_ALTER_STATEMENT) {
          return true;
        }
        frame.elementType = statementType;
        return true;
      }
      frame = frame.parentFrame;
    }
    return true;
  }

  public static boolean convertToUseStatement(PsiBuilder builder, int level) {
    return remapStatementType(builder, level, SqlCompositeElementTypes.SQL_USE_SCHEMA_STATEMENT);
  }

  /**
   * Per-builder user data: the map of parsing-mode bit stacks, and the node most recently exposed
   * by exposeFunctionRef.
   */
  private final static Key<TObjectLongHashMap<String>> MODES_KEY = Key.create("MODES_KEY");
  private final static Key<LighterASTNode> EXPOSED_REF_KEY = Key.create("EXPOSED_REF_KEY");

  /**
   * Intended usage: instead of referring to "just previous marker" use the node exposed by exposeFunctionRef.
   * This node is not affected by any subsequent markers.
   * Example: ref=(IDENTIFIER) / '(' FunctionCallTail ')' /
   *          ref=(IDENTIFIER) / ref='.'ref=IDENTIFIER / FunctionCallTail
   * @param builder parser builder
   * @return exposed node, or the latest done marker if none is exposed
   */
  public static LighterASTNode getExposedFunctionRef(PsiBuilder builder) {
    // With nothing exposed, this falls back to whatever marker was done last, which any marker
    // finished in between may have changed.
    LighterASTNode ref = EXPOSED_REF_KEY.get(builder);
    if (ref == null) {
      ref = builder.getLatestDoneMarker();
    }
    return ref;
  }

  /**
   * Assigns last closed marker to exposed_ref_key - this prevents any new markers to affect exposed marker
   * @param builder parser builder
   * @param level parsing level
   * @param parser slave parser
   * @return success of slave
   */
  public static boolean exposeFunctionRef(PsiBuilder builder, int level, Parser parser) {
    // If the latest done marker is already exposed, the slave runs unchanged. Otherwise the marker
    // is exposed only while the slave runs and the previous value is put back afterwards, so
    // nested calls behave like a stack.
    LighterASTNode prev = EXPOSED_REF_KEY.get(builder);
    LighterASTNode marker = builder.getLatestDoneMarker();
    if (prev == marker) {
      return parser.parse(builder, level);
    }
    else {
      EXPOSED_REF_KEY.set(builder, marker);
      boolean result = parser.parse(builder, level);
      EXPOSED_REF_KEY.set(builder, prev);
      return result;
    }
  }

  @SuppressWarnings("unchecked")
  private static TObjectLongHashMap<String> getParsingModes(PsiBuilder builder) {
    // The map is created lazily on first use. Trove's get returns 0 for an absent key, so an
    // unknown mode reads as an empty stack, which means off.
    TObjectLongHashMap<String> flags = builder.getUserDataUnprotected(MODES_KEY);
    if (flags == null) {
      builder.putUserDataUnprotected(MODES_KEY, flags = new TObjectLongHashMap<>());
    }
    return flags;
  }

  public static boolean reportError(PsiBuilder builder, int level, int ignored) {
    // eof() is called for its side effect of moving the builder onto the next significant token
    // before the error is reported; the result is always true, so parsing continues.
    builder.eof();
    report_error_(builder, false);
    return true;
  }

  public static boolean doNotCollapse(PsiBuilder builder, int level) {
    Frame frame = ErrorState.get(builder).currentFrame;
    // If the current frame carries modifier 8 (the value otherBranchGuard passes to
    // enter_section_), its parent frame is the one changed. Bit 1 of that frame's modifiers is
    // then cleared; with no frame, nothing happens.
    if (frame != null && (frame.modifiers & 8) != 0) {
      frame = frame.parentFrame;
    }
    if (frame != null) {
      frame.modifiers &= ~1;
    }
    return true;
  }

  public static boolean setOn(PsiBuilder builder, int level, String mode) {
    TObjectLongHashMap<String> map = getParsingModes(builder);
    // Each mode is a long used as a bit stack: bit 0 is the current state and the higher bits hold
    // earlier states. Pushing "on" shifts left and sets bit 0, so 0b0 becomes 0b1, and a second
    // call gives 0b11, which clearOn pops back to 0b1.
    map.put(mode, (map.get(mode) << 1) | 1);
    return true;
  }

  public static boolean isOn(PsiBuilder builder, int level, String mode) {
    TObjectLongHashMap<String> map = getParsingModes(builder);
    // Only the top of the stack, bit 0, decides the answer.
    return (map.get(mode) & 1) != 0;
  }

  public static boolean isQualificationForbidden(PsiBuilder builder, int level) {
    return isOn(builder, level, "FORBID_QUALIFICATION");
  }

  public static boolean forbidQualification(PsiBuilder builder, int level, Parser parser) {
    return withOn(builder, level, "FORBID_QUALIFICATION", parser);
  }

  public static boolean clearOn(PsiBuilder builder, int level, String mode) {
    TObjectLongHashMap<String> map = getParsingModes(builder);
    long prev = map.get(mode);
    // Pops only when the mode is currently on. Otherwise an error naming the mode and offset is
    // added at the current position, and the method still returns true.
    if ((prev & 1) == 1) {
      map.put(mode, prev >> 1);
    }
    else {
      builder.error("could not clear inactive mode '" + mode + "' at offset " + builder.getCurrentOffset());
    }
    return true;
  }

  public static boolean clearIfOn(PsiBuilder builder, int level, String mode) {
    TObjectLongHashMap<String> map = getParsingModes(builder);
    // Same pop as clearOn, but silent, and it returns whether the mode was on, so it can serve as
    // a grammar condition.
    boolean result = (map.get(mode) & 1) != 0;
    if (result) {
      map.put(mode, map.get(mode) >> 1);
    }
    return result;
  }

  /**
   * Calls parser then clears mode even if parser failed
   * @param builder parse builder
   * @param level level
   * @param mode mode's key
   * @param parser slave parser
   * @return result of slave parsing
   */
  public static boolean withClearedAfter(PsiBuilder builder, int level, String mode, Parser parser) {
    // After the slave, whatever its result, the mode is reset to 0. This drops the whole stack,
    // including states pushed by enclosing calls, and not just one level.
    boolean result = parser.parse(builder, level);
    TObjectLongHashMap<String> map = getParsingModes(builder);
    map.put(mode, 0);
    return result;
  }

  public static boolean withOn(PsiBuilder builder, int level, String mode, Parser parser) {
    return withImpl(builder, level, mode, true, parser, parser);
  }

  public static boolean withOff(PsiBuilder builder, int level, String mode, Parser parser) {
    return withImpl(builder, level, mode, false, parser, parser);
  }

  public static boolean withCleared(PsiBuilder builder, int level, String mode, Parser whenOn, Parser whenOff) {
    return withImpl(builder, level, mode, false, whenOn, whenOff);
  }

  /**
   * Pushes a new state only when the requested one differs from the current one, runs whenOn if it
   * pushed and whenOff if not, then restores the saved value. The local named on is true when bit
   * 0 is clear. Example: with prev = 0b1, withOff stores 0b10, runs the parser, then restores 0b1;
   * with prev = 0, withOff pushes nothing and withCleared runs whenOff.
   */
  private static boolean withImpl(PsiBuilder builder, int level, String mode, boolean onOff, Parser whenOn, Parser whenOff) {
    TObjectLongHashMap<String> map = getParsingModes(builder);
    long prev = map.get(mode);
    boolean on = ((prev & 1) == 0);
    boolean change = on == onOff;
    if (change) {
      map.put(mode, (prev << 1) | (onOff ? 1 : 0));
    }
    boolean result = (change ? whenOn : whenOff).parse(builder, level);
    if (change) {
      map.put(mode, prev);
    }
    return result;
  }

  public static boolean parseAndMarkError(PsiBuilder builder, int level, String contentName, Parser parser) {
    // The content is parsed inside its own section so that it can be wrapped afterwards. Clearing
    // the variants collected during the parse keeps them out of later error messages.
    PsiBuilder.Marker m = enter_section_(builder, level, 0, null);
    ErrorState state = ErrorState.get(builder);
    boolean parse = parser.parse(builder, level);
    state.clearVariants(state.currentFrame);
    if (parse) {
      // On success the consumed text is kept but wrapped in an error element preceding the section
      // start, so it is reported as unexpected contentName.
      m.precede().error("unexpected '" + contentName + "'");
    }
    exit_section_(builder, level, m, null, true, false, null);
    return parse;
  }

  public static boolean otherBranchGuard(PsiBuilder builder, int level, Parser parser) {
    // A negative lookahead: the section uses modifier 8, the slave runs through the base
    // withProtectedLastVariantPos, and success means the slave did not match.
    PsiBuilder.Marker mark = enter_section_(builder, level, 8);
    boolean result = !withProtectedLastVariantPos(builder, level, parser);
    exit_section_(builder, level, mark, result, false, null);
    return result;
  }

  public static boolean commaParenSemicolonStrict(PsiBuilder builder, int level) {
    final IElementType tokenType = builder.getTokenType();
    // The strict form checks the literal semicolon token; the fast forms below use the dialect's
    // statement separator set instead.
    return tokenType == SqlTokens.SQL_COMMA || tokenType == SqlTokens.SQL_RIGHT_PAREN || tokenType == SqlTokens.SQL_SEMICOLON;
  }

  public static boolean commaParenSemicolonFast(PsiBuilder builder, int level) {
    final IElementType tokenType = builder.getTokenType();
    return tokenType == SqlTokens.SQL_COMMA || tokenType == SqlTokens.SQL_RIGHT_PAREN || getParser(builder).getLanguage().getStatementSeparators().contains(tokenType);
  }

  public static boolean parenSemicolonFast(PsiBuilder builder, int level) {
    final IElementType tokenType = builder.getTokenType();
    return tokenType == SqlTokens.SQL_RIGHT_PAREN || getParser(builder).getLanguage().getStatementSeparators().contains(tokenType);
  }

  public static boolean statementRecover(PsiBuilder builder, int level, Parser prefixParser) {
    return getParser(builder).statementRecover(builder, level, prefixParser);
  }

  public static boolean statementRecoverPrefixParser(PsiBuilder builder, int level) {
    return getParser(builder).statementRecoverPrefixParser(builder, level);
  }

  /**
   * True only during completion, when the completion offset sits at the start or the end of the
   * current token. Example: token "sel" at offset 10 matches completion offsets 10 and 13 but not
   * 12; at end of input the text is null and the length counts as 0.
   */
  public static boolean isCompletionHere(PsiBuilder builder, int level) {
    final CompletionState completionState = ErrorState.get(builder).completionState;
    final String txt = builder.getTokenText();
    final int offset = builder.getCurrentOffset();
    final int tokLen = txt == null ? 0 : txt.length();
    return completionState != null && (offset + tokLen == completionState.offset || offset == completionState.offset);
  }

  public static boolean clearVariants(PsiBuilder builder, int level) {
    ErrorState state = ErrorState.get(builder);
    state.clearVariants(state.currentFrame);
    return true;
  }

  public static boolean reservedKeywordHereCondition(PsiBuilder builder, int level) {
    return getParser(builder).isReservedKeywordHere(builder, builder.getTokenType());
  }

  /**
   * Unlike reservedKeywordHereCondition, which asks the parser about the current context, this
   * checks only that the token is a keyword type on the dialect's reserved list; the PL variant
   * below uses the PL list.
   */
  public static boolean reservedKeywordCondition(PsiBuilder builder, int level) {
    final IElementType tokenType = builder.getTokenType();
    return tokenType instanceof SqlKeywordTokenType && getParser(builder).getLanguage().isReservedKeyword(tokenType);
  }

  public static boolean reservedKeywordConditionPL(PsiBuilder builder, int level) {
    final IElementType tokenType = builder.getTokenType();
    return tokenType instanceof SqlKeywordTokenType && getParser(builder).getLanguage().isReservedKeywordPL(tokenType);
  }

  public static boolean consumeTokenIgnoreCase(PsiBuilder builder, int level, String text) {
    // Passes false as the case-sensitivity flag of the base consumeToken.
    return consumeToken(builder, text, false);
  }

  public static boolean consumeAllTokensUpTo(PsiBuilder builder, int level, Parser parser) {
    // TOKEN_ADVANCER consumes the input while the supplied parser serves as the condition for
    // going on, grouping chunks as SQL_GENERIC_ELEMENT with parenthesis checking. The result is
    // ignored, so this returns true even when nothing was consumed.
    parseAsTree(builder, level, SqlCompositeElementTypes.SQL_GENERIC_ELEMENT, true, TOKEN_ADVANCER, parser);
    return true;
  }

  public static boolean parseBlockContent(PsiBuilder builder, int level, Parser parser) {
    return parseBlockContent(builder, level, parser, parser);
  }

  public static boolean consumeStringTokenSilently(PsiBuilder builder, int level) {
    // Advances past a string token without adding an expected-token variant, unlike
    // consumeStringToken.
    if (builder.getTokenType() == SqlTokens.SQL_STRING_TOKEN) {
      builder.advanceLexer();
      return true;
    }
    return false;
  }

  public static boolean consumeStringToken(PsiBuilder builder, int level) {
    return getParser(builder).consumeStringToken(builder, true);
  }

  public static boolean parseBlockContent(PsiBuilder builder, int level, Parser parser0, Parser parser) {
    final PsiBuilder.Marker m = builder.mark();
    // The first element is parsed at level + 1; only if it succeeds is the rest parsed as a tree
    // of dummy blocks with the second parser.
    boolean r = parser0.parse(builder, level + 1);
    boolean p = r;
    r = r && parseAsTree(ErrorState.get(builder), builder, level, SqlElementTypes.SQL_DUMMY_BLOCK, false, parser, TRUE_CONDITION);
    // Rolled back only when the first parse fails. Once it succeeds, the block is completed even
    // if the tree part fails, so the value returned always equals the first parse's result.
    if (!r && !p) m.rollbackTo();
    else {
      m.done(SqlElementTypes.SQL_DUMMY_BLOCK);
      // Binders are set after done so that edge comments bind to the finished block.
      m.setCustomEdgeTokenBinders(BLOCK_LEFT_BINDER, BLOCK_RIGHT_BINDER);
    }
    return r || p;
  }

  public static boolean parseAsTree(PsiBuilder builder, int level, final IElementType element, boolean checkParens, Parser advancer, Parser condition) {
    return parseAsTree(ErrorState.get(builder), builder, level, element, checkParens, advancer, condition);
  }

  public static boolean parseAsTree(PsiBuilder builder, int level, Parser parser) {
    return parseAsTree(ErrorState.get(builder), builder, level, SqlElementTypes.SQL_DUMMY_BLOCK, false, parser, TRUE_CONDITION);
  }

  public static boolean parseListAsTree(PsiBuilder builder, int level, Parser parser, Parser separator) {
    // The first item's failure is reported with report_error_, but the remaining items are still
    // attempted, with the separator as the condition for continuing; the result is true if either
    // part succeeds.
    boolean result = report_error_(builder, parser.parse(builder, level));
    return parseAsTree(ErrorState.get(builder), builder, level, SqlElementTypes.SQL_DUMMY_BLOCK, false, parser, separator) || result;
  }

  public static boolean parseScript(PsiBuilder builder, int level, Parser parser) {
    // The whole script is grouped with parenthesis checking; the result is always true, so the
    // top-level rule never fails.
    parseAsTree(builder, level, SqlElementTypes.SQL_DUMMY_BLOCK, true, parser, TRUE_CONDITION);
    return true;
  }

  public static boolean parseReference(PsiBuilder builder, int level, SqlReferenceElementType type) {
    // The variant label, operator or reference, feeds error messages and completion when nothing
    // matches here.
    addVariant(builder, type == SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE ? "<operator>" : "<reference>");
    return getParser(builder).parseReferenceExpressionOrVariable(builder, type);
  }

  public static boolean parseIdentifierInner(PsiBuilder builder, int level) {
    addVariant(builder, "<identifier>");
    return getParser(builder).parseIdentifierInner(builder, true, true, false);
  }

  public static boolean parseIdentifier(PsiBuilder builder, int level) {
    return SqlGeneratedParser.single_identifier(builder, level);
  }

  public static boolean consumeIdentifier(PsiBuilder builder, int level) {
    addVariant(builder, "<identifier>");
    return getParser(builder).consumeIdentifier(builder);
  }

  public static boolean consumeDelimitedIdentifier(PsiBuilder builder, int level) {
    return consumeTokenFast(builder, SqlTokens.SQL_IDENT_DELIMITED);
  }

  /**
   * Only codes 1, 5 and 7 are handled, by the lvalue, literal and literal-reference-or-function
   * parsers. Any other code adds an error naming it and fails; the section is closed with the
   * result either way.
   */
  public static boolean parseSimpleExpression(PsiBuilder builder, int level, int type) {
    final PsiBuilder.Marker marker = enter_section_(builder, level, 0, "<expression>");
    addVariant(builder, "<expression>");
    final SqlParser parser = getParser(builder);
    boolean result = false;
    switch (type) {
      case 1:
        result = parser.parseLValueExpression(builder, level);
        break;
      case 5:
        result = parser.parseLiteral(builder, level, true);
        break;
      case 7:
        result = parser.parseLiteralReferenceOrFunction(builder, level, true);
        break;
      default:
        builder.error("Unknown parseSimpleExpression: " + type);
        break;
    }
    exit_section_(builder, level, marker, null, result, false, null);
    return result;
  }

  public static boolean parseValueExpression(PsiBuilder builder, int level) {
    final PsiBuilder.Marker marker = enter_section_(builder, level, 0, "<expression>");
    addVariant(builder, "<expression>");
    SqlParser parser = getParser(builder);
    boolean result = parser.parseValueExpression(builder, level, true);
    exit_section_(builder, level, marker, null, result, false, null);
    return result;
  }

  public static boolean parseQualificationItem(PsiBuilder builder, int level) {
    if (!parseIdentifierInner(builder, level)) return false;
    // After an identifier, the enclosing frame may be retyped to a column reference when no period
    // follows.
    return remapCurrentReference(builder, level);
  }

  public static boolean remapCurrentReference(PsiBuilder builder, int level) {
    ErrorState state = ErrorState.get(builder);
    // No frame gives null, so nothing is retyped; a frame with a null type counts as
    // SQL_REFERENCE. Example: in "t.c", at t the period follows and the frame stays SQL_REFERENCE;
    // at c nothing follows, so it becomes SQL_COLUMN_REFERENCE.
    IElementType type = state.currentFrame == null ? null : ObjectUtils.chooseNotNull(state.currentFrame.elementType, SqlCompositeElementTypes.SQL_REFERENCE);
    if (type == SqlCompositeElementTypes.SQL_REFERENCE && !nextTokenIsFast(builder, SqlTokens.SQL_PERIOD)) {
      //noinspection ConstantConditions
      state.currentFrame.elementType = SqlCompositeElementTypes.SQL_COLUMN_REFERENCE;
    }
    return true;
  }

  public static boolean identifierCondition(PsiBuilder builder, int level) {
    IElementType type = builder.getTokenType();
    final SqlParser parser = getParser(builder);
    final SqlLanguageDialectEx language = parser.getLanguage();
    // The token is rejected only if it is reserved here, is not a supported function name, and is
    // not immediately followed by a period. rawLookup(1) sees whitespace too, so in "kw ." the
    // period does not count.
    final boolean skipFunction = parser.isReservedKeywordHere(builder, type) &&
                                 !language.getSupportedFunctions().containsKey(builder.getTokenText()) &&
                                 builder.rawLookup(1) != SqlTokens.SQL_PERIOD;
    return !skipFunction;
  }

  public static boolean parseSimpleRefOrFunction(PsiBuilder builder, int level, Parser extra) {
    if (!identifierCondition(builder, level)) return false;
    // Step one parses the identifier, plus the optional extra parser, as an SQL_REFERENCE section;
    // the returned marker remains the section start for the precede below.
    final PsiBuilder.Marker marker = enter_section_(builder, level, 0, SqlCompositeElementTypes.SQL_REFERENCE, null);
    boolean result = parseIdentifierInner(builder, level);
    result = result && (extra == null || extra.parse(builder, level));
    exit_section_(builder, level, marker, result, false,null);

    if (!result) return false;
    // After a successful exit_section_, the latest done marker is that reference; it is cast to
    // the builder implementation's marker because only that type offers remapTokenType.
    PsiBuilderImpl.ProductionMarker refMarker = (PsiBuilderImpl.ProductionMarker)ObjectUtils.assertNotNull(builder.getLatestDoneMarker());
    final int offset = builder.getCurrentOffset();
    // The reference is exposed so that markers made by the call tail do not change which node is
    // treated as the called name.
    result = exposeFunctionRef(builder, level, PARSE_FUNCTION_CALL_TAIL);
    if (!result) {
      // Without a call tail, the reference becomes a column reference unless a period follows; the
      // method still returns true because the reference itself parsed.
      if (!nextTokenIsFast(builder, SqlTokens.SQL_PERIOD)) refMarker.remapTokenType(SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    }
    else {
      // With a tail, a marker preceding the reference is completed here, so the function-call node
      // covers both the reference and its tail.
      marker.precede().done(SqlCompositeElementTypes.SQL_FUNCTION_CALL);
      // If the tail consumed input and the reference was not retyped meanwhile, it becomes a
      // callable reference.
      if (offset != builder.getCurrentOffset() && refMarker.getTokenType() == SqlCompositeElementTypes.SQL_REFERENCE) refMarker.remapTokenType(SqlCompositeElementTypes.SQL_ANY_CALLABLE_REFERENCE);
    }
    return true;
  }

  public static boolean parseArgumentListTail(PsiBuilder builder, int level) {
    return exposeFunctionRef(builder, level, PARSE_FUNCTION_CALL_TAIL);
  }

  public static boolean parseString(PsiBuilder builder, int level) {
    addVariant(builder, "<string>");
    return getParser(builder).parseStringLiteralOrParameter(builder);
  }

  public static boolean parseNumber(PsiBuilder builder, int level) {
    addVariant(builder, "<number>");
    return getParser(builder).parseNumberLiteralOrParameter(builder, false);
  }

  public static boolean parseFloat(PsiBuilder builder, int level) {
    addVariant(builder, "<number>");
    return getParser(builder).parseNumberLiteralOrParameter(builder, true);
  }

  public static boolean consumeNumericToken(PsiBuilder builder, int level) {
    // Tries an integer token first, then a float token.
    return consumeToken(builder, SqlTokens.SQL_INTEGER_TOKEN) ||
           consumeToken(builder, SqlTokens.SQL_FLOAT_TOKEN);
  }

  public static boolean parseDatabaseFunction(PsiBuilder builder, int level, boolean allowNoParens, boolean pinned) {
    addVariant(builder, "<function call>");
    if (allowNoParens) {
      // allowNoParens selects the rule without required parentheses; otherwise pinned chooses
      // between the pinned and plain strict rules.
      return SqlGeneratedParser.database_function_call_expression(builder, level);
    }
    else {
      if (pinned) {
        return SqlGeneratedParser.database_pinned_function_call_strict_expression(builder, level);
      }
      else {
        return SqlGeneratedParser.database_function_call_strict_expression(builder, level);
      }
    }
  }

  public static boolean parseAndRemapToCallable(PsiBuilder builder, int level, Parser parser) {
    // The latest done marker is taken before the parse, so it is the node preceding the arguments;
    // the parse runs only if SqlParser.canBeCalled accepts that node's type.
    PsiBuilderImpl.ProductionMarker refMarker = ObjectUtils.tryCast(builder.getLatestDoneMarker(), PsiBuilderImpl.ProductionMarker.class);
    IElementType type = refMarker == null ? null :refMarker.getTokenType();
    int offset = builder.getCurrentOffset();
    boolean result = getParser(builder).canBeCalled(type) && parser.parse(builder, level);
    if (result) {
      // After a successful parse, a reference node becomes SQL_REFERENCE if nothing was consumed
      // and SQL_ANY_CALLABLE_REFERENCE otherwise; for any other node type, consuming nothing
      // counts as failure.
      boolean empty = offset == builder.getCurrentOffset();
      if (type instanceof SqlReferenceElementType) {
        refMarker.remapTokenType(empty ? SqlCompositeElementTypes.SQL_REFERENCE : SqlCompositeElementTypes.SQL_ANY_CALLABLE_REFERENCE);
      }
      else result = !empty;
    }
    return result;
  }

  public static boolean parseAndRemapToGenericReference(PsiBuilder builder, int level, Parser parser) {
    boolean result = parser.parse(builder, level);
    // The marker is read after the parse and retyped whether or not the parse succeeded, as long
    // as it is a reference type.
    PsiBuilderImpl.ProductionMarker refMarker = ObjectUtils.tryCast(builder.getLatestDoneMarker(), PsiBuilderImpl.ProductionMarker.class);
    IElementType type = refMarker == null ? null :refMarker.getTokenType();
    if (type instanceof SqlReferenceElementType) {
      refMarker.remapTokenType(SqlCompositeElementTypes.SQL_REFERENCE);
    }
    return result;
  }

  public static SqlReferenceElementType shorten(SqlReferenceElementType ref) {
    // Only the column reference has a short form here; any other type is returned unchanged.
    if (ref == SqlCompositeElementTypes.SQL_COLUMN_REFERENCE) {
      return SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE;
    }
    return ref;
  }

  public static boolean remapReference(PsiBuilder builder, int level, IElementType ref, Parser parser) {
    SqlReferenceElementType refType = ObjectUtils.tryCast(ref, SqlReferenceElementType.class);
    // In FORBID_QUALIFICATION mode, a qualified target type is replaced by its short form.
    if (refType != null && refType.isQualified() && isQualificationForbidden(builder, level)) {
      ref = shorten(refType);
    }
    PsiBuilderImpl.ProductionMarker refMarker = ObjectUtils.tryCast(builder.getLatestDoneMarker(), PsiBuilderImpl.ProductionMarker.class);
    IElementType type = refMarker == null ? null :refMarker.getTokenType();
    // Both the previous node and the bracket test are taken before the parser consumes anything.
    boolean subscript = nextTokenIsFast(builder, SqlTokens.SQL_LEFT_BRACKET);
    boolean result = parser.parse(builder, level);
    if (result) {
      // The node is retyped only after a successful parse, only if it was a plain SQL_REFERENCE,
      // and only if a left bracket came next. Example: for "a[1]" with ref set to the column
      // reference type, the node for a becomes a column reference.
      if (type == SqlCompositeElementTypes.SQL_REFERENCE && subscript) {
        refMarker.remapTokenType(ref);
      }
    }
    return result;
  }

  public static boolean remapReference(PsiBuilder builder, int level, IElementType ref) {
    // TRUE_CONDITION consumes nothing, so this form only retypes a plain reference that is
    // followed by a bracket.
    return remapReference(builder, level, ref, TRUE_CONDITION);
  }

  public static boolean isDialect(PsiBuilder builder, int level, SqlLanguageDialect dialect) {
    return getParser(builder).getLanguage() == dialect;
  }

  public static boolean parseStatementSeparator(PsiBuilder builder, int level, boolean mark) {
    return getParser(builder).parseStatementSeparatorAndMark(builder, mark);
  }

  public static boolean statementSeparatorParsed(PsiBuilder builder, int level) {
    return getParser(builder).isStatementSeparatorParsed();
  }

  public static boolean parseKnownFunctionArgumentList(PsiBuilder builder, int level) {
    return getParser(builder).parseKnownFunctionArgumentList(builder, level);
  }

  public static boolean parseFunctionArgument(PsiBuilder builder, int level) {
    return getParser(builder).parseFunctionArgument(builder, level, true, true);
  }

  public static boolean parseCustomReferenceExpression(PsiBuilder builder, int level) {
    return getParser(builder).parseParameterOrVariableReference(builder, true);
  }

  public static boolean parseOptReferenceDotTail(PsiBuilder builder, int level, SqlReferenceElementType refType, Parser tail) {
    // try direct input
    if (tail.parse(builder, level)) return true;
    if (SqlGeneratedParser.opt_reference_with_tail(builder, level, tail)) {
      PsiBuilderImpl.ProductionMarker latestDoneMarker = (PsiBuilderImpl.ProductionMarker)ObjectUtils.assertNotNull(builder.getLatestDoneMarker());
      latestDoneMarker.remapTokenType(refType);
      return tail.parse(builder, level);
    }
    return false;
  }

  public static boolean consumeSystemVar(PsiBuilder builder, int level) {
    return consumeWellKnownTokens(builder, getParser(builder).getLanguage().getSystemVariables(), "<system variable>");
  }

  public static boolean consumeExceptionName(PsiBuilder builder, int level) {
    return consumeWellKnownTokens(builder, getParser(builder).getLanguage().getExceptionNames(), "<exception name>");
  }

  public static boolean consumeWellKnownTokens(PsiBuilder builder, Set<String> tokens, String tokenName) {
    // During completion every known name is offered as a variant; otherwise a single generic label
    // is.
    if (isInCompletion(builder, 0)) {
      for (String t : tokens) {
        addVariant(builder, t);
      }
    }
    else addVariant(builder, tokenName);

    IElementType type = builder.getTokenType();
    // An identifier or SQL token is accepted only when its exact text is in the set, since
    // matching uses Set.contains.
    if ((type == SqlTokens.SQL_IDENT || type instanceof SqlTokenType) && tokens.contains(builder.getTokenText())) {
      builder.advanceLexer();
      return true;
    }
    return false;
  }

  public static boolean isInCompletion(PsiBuilder builder, int level) {
    return ErrorState.get(builder).completionState != null;
  }

  public static boolean argumentListStart(PsiBuilder builder, int level) {
    return getParser(builder).parseFunctionParametersStart(builder, level, null);
  }
  public static boolean argumentListEnd(PsiBuilder builder, int level) {
    return getParser(builder).parseFunctionParametersEnd(builder, level, null);
  }
  public static boolean argumentListRecover(PsiBuilder builder, int level) {
    return getParser(builder).argumentListRecover(builder, level);
  }

  public static boolean isText(PsiBuilder builder, int level, String txt) {
    // eof() skips to the next significant token. The comparison then runs on the original text, so
    // it can match across token boundaries, and it never advances.
    builder.eof();
    return StringUtil.startsWith(builder.getOriginalText(), builder.getCurrentOffset(), txt);
  }

  public static boolean remapCurrentFrame(PsiBuilder builder, int level, IElementType type) {
    ErrorState state = ErrorState.get(builder);
    Frame frame = state.currentFrame;
    while (frame != null && frame.elementType == null) frame = frame.parentFrame;
    if (frame != null) {
      frame.elementType = type;
    }
    return true;
  }

  /**
   * The nearest typed frame takes the type of the latest done marker, and that marker is dropped,
   * so its children become direct children of the node the frame will build. The cast assumes the
   * latest done node is a Marker.
   */
  public static boolean expandPrevFrame(PsiBuilder builder, int level) {
    ErrorState state = ErrorState.get(builder);
    Frame frame = state.currentFrame;
    LighterASTNode marker = builder.getLatestDoneMarker();
    if (marker != null) {
      while (frame != null && frame.elementType == null) frame = frame.parentFrame;
      if (frame != null) {
        frame.elementType = marker.getTokenType();
        ((PsiBuilder.Marker)marker).drop();
      }
    }
    return true;
  }

  public static boolean isQueryParsed(PsiBuilder builder, int level) {
    IElementType type = getLastMarkerType(builder);

    return type == SqlCompositeElementTypes.SQL_QUERY_EXPRESSION || type == SqlCompositeElementTypes.SQL_PARENTHESIZED_QUERY_EXPRESSION ||
           type == SqlCompositeElementTypes.SQL_UNION_EXPRESSION || type == SqlCompositeElementTypes.SQL_INTERSECT_EXPRESSION || type == SqlCompositeElementTypes.SQL_VALUES_EXPRESSION;
  }

  /**
   * For a leading parenthesis, recParser runs and the query tail is tried only if a parenthesized
   * query was produced. The other tail is tried if the node was not a query or the query tail
   * consumed nothing. The frame becomes a parenthesized query only if it was one and the other
   * tail consumed nothing. Example: a query ends at offset 10 and the query tail stays at 10; if
   * the other tail then reaches 15, the frame keeps its type.
   */
  public static boolean dispatchQandXconflict(PsiBuilder builder, int level, Parser recParser, Parser qParser, Parser qTailParser, Parser xParser, Parser xTailParser) {
    if (builder.getTokenType() == SqlTokens.SQL_LEFT_PAREN) {
      if (!recParser.parse(builder, level)) return false;

      IElementType type = getLastMarkerType(builder);
      boolean isQuery = type == SqlCompositeElementTypes.SQL_PARENTHESIZED_QUERY_EXPRESSION;

      int offset = builder.getCurrentOffset();

      boolean tryX = !isQuery;
      if (!tryX) {
        qTailParser.parse(builder, level);
        tryX = offset == builder.getCurrentOffset();
      }
      if (tryX) {
        xTailParser.parse(builder, level);
        isQuery &= offset == builder.getCurrentOffset();
      }
      if (isQuery) {
        remapCurrentFrame(builder, level, SqlCompositeElementTypes.SQL_PARENTHESIZED_QUERY_EXPRESSION);
      }
      return true;
    }
    else if (qParser.parse(builder, level)) {
      return remapCurrentFrame(builder, level, SqlCompositeElementTypes.SQL_PARENTHESIZED_QUERY_EXPRESSION);
    }
    else {
      return xParser.parse(builder, level);
    }
  }

  @Nullable
  private static IElementType getLastMarkerType(PsiBuilder builder) {
    // Null when no marker has been done yet.
    final LighterASTNode marker = builder.getLatestDoneMarker();
    return marker == null ? null : marker.getTokenType();
  }

  public static boolean parseParenContentQorJ(PsiBuilder builder, int level) {
    return getParser(builder).parseParenContentQorJ(builder, level);
  }

  public static boolean parseParenContentQorV(PsiBuilder builder, int level) {
    return getParser(builder).parseParenContentQorV(builder, level);
  }

  public static boolean wrap(PsiBuilder b, int l, Parser p) {
    return p.parse(b, l);
  }

  public static boolean consumeText(PsiBuilder b, int l) {
    // Consumes raw tokens up to a breaker, such as whitespace, a comment, a string, a separator, a
    // delimited identifier or end of input. If the first token is already a breaker, one token is
    // consumed anyway, so each call makes progress and returns true.
    b.eof();
    int c = 0;
    while (!isTextBreaker(b.rawLookup(0))) {
      b.advanceLexer();
      ++c;
    }

    if (c == 0) b.advanceLexer();

    return true;
  }

  private static boolean isTextBreaker(IElementType item) {
    return item == null ||
           SqlTokens.WHITE_SPACE_TOKENS.contains(item) ||
           SqlTokens.COMMENT_TOKENS.contains(item) ||
           SqlTokens.STRING_TOKENS.contains(item) ||
           SqlTokens.STATEMENT_SEPARATORS.contains(item) ||
           item == SqlTokens.SQL_IDENT_DELIMITED;
  }

  public static boolean delimitedWithText(PsiBuilder builder, int level, String text, boolean sensitive) {
    if (!nextTokenIsFast(builder, SqlTokens.SQL_IDENT_DELIMITED)) return false;
    SqlLanguageDialectEx language = getParser(builder).getLanguage();
    // The dialect removes the identifier quotes before comparing, and sensitive chooses
    // case-sensitive matching; the token is not consumed.
    String unquoted = language.getDatabaseDialect().unquoteIdentifier(builder.getTokenText());
    return Comparing.strEqual(text, unquoted, sensitive);
  }


  public static boolean suggestInjection(PsiBuilder builder, int level, SqlSuggestedInjection language) {
    LighterASTNode marker = builder.getLatestDoneMarker();
    // Only a string literal that was just completed gets an empty info marker of the injection's
    // element type, placed right after it. The left edge uses DEFAULT_RIGHT_BINDER so that the
    // marker stays against the literal; the method returns true either way.
    if (marker != null && marker.getTokenType() == SqlCompositeElementTypes.SQL_STRING_LITERAL) {
      PsiBuilder.Marker mark = builder.mark();
      mark.setCustomEdgeTokenBinders(WhitespacesBinders.DEFAULT_RIGHT_BINDER, null);
      mark.done(SqlInfoElementType.getElementType(language));
      return true;
    }
    return true;
  }

  public static boolean injectSql(PsiBuilder builder, int level) {
    SqlSuggestedInjection injection = getParser(builder).getCurrentSqlInjection();
    // Without a current injection, this succeeds without adding a marker.
    return injection == null || suggestInjection(builder, level, injection);
  }

  public static boolean nonEmpty(PsiBuilder builder, int level) {
    Frame frame = ErrorState.get(builder).currentFrame;
    // The current frame is skipped, and the test asks whether its parent section has consumed
    // input yet; with no parent, it is true.
    frame = frame == null ? null : frame.parentFrame;
    if (frame == null) return true;
    return frame.offset < builder.getCurrentOffset();
  }

  public static boolean rightAfter(PsiBuilder builder, int level, String text) {
    if (!nextTokenIs(builder, text)) return false;
    return rightAfterImpl(builder);
  }

  public static boolean rightAfter(PsiBuilder builder, int level, IElementType type) {
    if (!nextTokenIs(builder, type)) return false;
    return rightAfterImpl(builder);
  }

  private static boolean rightAfterImpl(PsiBuilder builder) {
    final IElementType prev = builder.rawLookup(-1);
    // The token is consumed only when the raw preceding token is not whitespace, so "a.b" matches
    // where "a . b" does not; at the start of input, prev is null and this fails.
    if (prev != null && !SqlTokens.WHITE_SPACE_TOKENS.contains(prev)) {
      builder.advanceLexer();
      return true;
    }
    return false;
  }

  public static boolean hasFrameUpward(PsiBuilder builder, int level, int nframes, IElementType type) {
    Frame frame = ErrorState.get(builder).currentFrame;
    int i = 0;
    // Checks the current frame and up to nframes ancestors: nframes = 0 looks only at the current
    // frame, and nframes = 2 reaches the grandparent.
    while (i < nframes && frame != null && frame.elementType != type){
      frame = frame.parentFrame;
      ++i;
    }

    return frame != null && frame.elementType == type;
  }
}
