// Stand-in for the host platform: the runtime of generated (PEG-style) parsers: sections with frames, pins,
// token consumption with expected-token variants, error reports ("X expected, got 'y'"), recovery by eating
// tokens into error marks, left/collapse node rules and chunked parsing of long lists.
package com.intellij.lang.parser;

import com.intellij.lang.*;
import com.intellij.lang.impl.PsiBuilderAdapter;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.openapi.util.Key;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.tree.ICompositeElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GeneratedParserUtilBase {
  public static final int MAX_RECURSION_LEVEL = 1000;

  public static final int _NONE_ = 0x0;
  public static final int _COLLAPSE_ = 0x1;
  public static final int _LEFT_ = 0x2;
  public static final int _LEFT_INNER_ = 0x4;
  public static final int _AND_ = 0x8;
  public static final int _NOT_ = 0x10;
  public static final int _UPPER_ = 0x20;

  public static final Key<CompletionState> COMPLETION_STATE_KEY = Key.create("COMPLETION_STATE_KEY");
  private static final Key<ErrorState> ERROR_STATE_KEY = Key.create("ERROR_STATE_KEY");

  public interface Parser {
    boolean parse(PsiBuilder builder, int level);
  }

  public static final Parser TOKEN_ADVANCER = (builder, level) -> {
    if (builder.eof()) return false;
    builder.advanceLexer();
    return true;
  };

  public static final Parser TRUE_CONDITION = (builder, level) -> true;

  public interface Hook<T> {
    @Nullable
    PsiBuilder.Marker run(PsiBuilder builder, PsiBuilder.Marker marker, T param);
  }

  public static final Hook<WhitespacesAndCommentsBinder> LEFT_BINDER = (builder, marker, param) -> {
    if (marker != null) marker.setCustomEdgeTokenBinders(param, null);
    return marker;
  };

  public static final Hook<WhitespacesAndCommentsBinder> RIGHT_BINDER = (builder, marker, param) -> {
    if (marker != null) marker.setCustomEdgeTokenBinders(null, param);
    return marker;
  };

  public static final Hook<WhitespacesAndCommentsBinder[]> WS_BINDERS = (builder, marker, param) -> {
    if (marker != null) marker.setCustomEdgeTokenBinders(param[0], param[1]);
    return marker;
  };

  public static final IElementType DUMMY_BLOCK = new DummyBlockElementType();

  // ---- the builder and its state

  public static PsiBuilder adapt_builder_(IElementType root, PsiBuilder builder, PsiParser parser) {
    return adapt_builder_(root, builder, parser, null);
  }

  public static PsiBuilder adapt_builder_(IElementType root, PsiBuilder builder, PsiParser parser, TokenSet[] extendsSets) {
    ErrorState state = new ErrorState();
    ErrorState.initState(state, builder, root, extendsSets);
    return new Builder(builder, state, parser);
  }

  public static class Builder extends PsiBuilderAdapter {
    public final ErrorState state;
    public final PsiParser parser;

    public Builder(PsiBuilder builder, ErrorState state, PsiParser parser) {
      super(builder);
      this.state = state;
      this.parser = parser;
    }

    /** The lexer the underlying tree builder lexed the text with. */
    public com.intellij.lexer.Lexer getLexer() {
      PsiBuilder b = getOriginal();
      return b instanceof com.intellij.lang.impl.PsiBuilderImpl ? ((com.intellij.lang.impl.PsiBuilderImpl)b).getLexer() : null;
    }

    /** The underlying builder, past any adapters. */
    public PsiBuilder getOriginal() {
      PsiBuilder b = myDelegate;
      while (b instanceof PsiBuilderAdapter) b = ((PsiBuilderAdapter)b).getDelegate();
      return b;
    }
  }

  private interface Lexer {
  }

  public static class CompletionState {
    public final int offset;
    public final List<String> items = new ArrayList<>();

    public CompletionState(int offset) {
      this.offset = offset;
    }

    public void addItem(@NotNull PsiBuilder builder, @NotNull String text) {
      if (!items.contains(text)) items.add(text);
    }

    /** Whether the text typed from the builder's position up to the completion offset starts the item text. */
    public boolean prefixMatches(@NotNull PsiBuilder builder, @NotNull String text) {
      int builderOffset = builder.getCurrentOffset();
      int diff = offset - builderOffset;
      int length = text.length();
      if (diff == 0) return true;
      if (diff > 0 && diff <= length) {
        return prefixMatches(builder.getOriginalText().subSequence(builderOffset, offset).toString(), text);
      }
      if (diff < 0) {
        for (int i = -1; ; i--) {
          IElementType type = builder.rawLookup(i);
          int tokenStart = builder.rawTokenTypeStart(i);
          if (isWhitespaceOrComment(builder, type)) {
            diff = offset - tokenStart;
          }
          else if (type != null && tokenStart < offset) {
            if (prefixMatches(builder.getOriginalText().subSequence(tokenStart, offset).toString(), text)) diff = offset - tokenStart;
            break;
          }
          else {
            break;
          }
        }
        return diff >= 0 && diff < length;
      }
      return false;
    }

    /** Whether the variant starts with the prefix, ignoring case (spaces of the variant count as '_'). */
    public boolean prefixMatches(@NotNull String prefix, @NotNull String variant) {
      String v = variant.replace(' ', '_');
      String p = prefix.replace(' ', '_');
      // This is a plain case-insensitive match at the start of the variant. The platform class
      // uses camel-hump matching, so a prefix such as fB can match fooBar there but not here.
      return v.regionMatches(true, 0, p, 0, p.length());
    }

    @Nullable
    public String convertItem(Object o) {
      return o instanceof Object[] ? String.join(" ", toStrings((Object[])o)) : String.valueOf(o);
    }

    private static List<String> toStrings(Object[] objects) {
      List<String> result = new ArrayList<>();
      for (Object o : objects) result.add(String.valueOf(o));
      return result;
    }
  }

  /** One entered section of the grammar. */
  public static class Frame {
    public Frame parentFrame;
    public int offset;
    public int position;
    public int level;
    public int modifiers;
    public String name;
    public IElementType elementType;
    public int variantCount;
    public int errorReportedAt = -1;
    public int lastVariantAt = -1;
    public PsiBuilder.Marker leftMarker;
    List<Object[]> hooks;

    @Override
    public String toString() {
      return "<" + offset + ", " + level + ", " + (name != null ? name : elementType) + ">";
    }
  }

  private static class Variant {
    final int offset;
    final Object object;
    final boolean expected;

    Variant(int offset, Object object, boolean expected) {
      this.offset = offset;
      this.object = object;
      this.expected = expected;
    }
  }

  public static class ErrorState {
    public TokenSet[] extendsSets;
    public BracePair[] braces;
    public boolean altMode;
    public boolean caseSensitive;
    public boolean suppressErrors;
    public int predicateCount;
    public boolean predicateSign = true;
    public int level;
    public Frame currentFrame;
    public CompletionState completionState;
    public int lastExpectedVariantPos = -1;
    public int lastErrorOffset = -1;
    final List<Variant> variants = new ArrayList<>();

    /**
     * The platform class casts the builder to Builder and fails on any other builder. This stub
     * instead walks down the adapters and, failing that, keeps a new state in the builder's user
     * data.
     */
    public static ErrorState get(PsiBuilder builder) {
      for (PsiBuilder b = builder; ; ) {
        if (b instanceof Builder) return ((Builder)b).state;
        if (b instanceof PsiBuilderAdapter) b = ((PsiBuilderAdapter)b).getDelegate();
        else break;
      }
      ErrorState state = builder.getUserData(ERROR_STATE_KEY);
      if (state == null) {
        state = new ErrorState();
        builder.putUserData(ERROR_STATE_KEY, state);
      }
      return state;
    }

    /**
     * Here only the extends sets and the completion state are set. The platform class also reads
     * case sensitivity and brace pairs from the file's language. So in this stub caseSensitive
     * stays false, text tokens match ignoring case, and braces stays null.
     */
    public static void initState(ErrorState state, PsiBuilder builder, IElementType root, TokenSet[] extendsSets) {
      state.extendsSets = extendsSets;
      state.completionState = builder.getUserData(COMPLETION_STATE_KEY);
      if (state.completionState == null) {
        // completion puts its state on the file it parses
        com.intellij.psi.PsiFile file = builder.getUserDataUnprotected(com.intellij.psi.impl.source.resolve.FileContextUtil.CONTAINING_FILE_KEY);
        state.completionState = file == null ? null : file.getUserData(COMPLETION_STATE_KEY);
      }
      builder.putUserData(ERROR_STATE_KEY, state);
    }

    public boolean typeExtends(IElementType child, IElementType parent) {
      if (child == parent) return true;
      if (child == null || parent == null || extendsSets == null) return false;
      for (TokenSet set : extendsSets) {
        if (set.contains(child) && set.contains(parent)) return true;
      }
      return false;
    }

    /** Forgets the expected-token variants collected since the frame was entered. */
    public void clearVariants(@Nullable Frame frame) {
      int from = frame == null ? 0 : Math.min(frame.variantCount, variants.size());
      variants.subList(from, variants.size()).clear();
      lastExpectedVariantPos = -1;
      for (Variant v : variants) if (v.expected) lastExpectedVariantPos = Math.max(lastExpectedVariantPos, v.offset);
    }

    /** "A, B or C" of the variants expected at the offset. */
    String expectedText(int offset) {
      Set<String> names = new LinkedHashSet<>();
      for (Variant v : variants) {
        if (v.offset == offset && v.expected) names.add(variantText(v.object));
      }
      names.remove("");
      List<String> sorted = new ArrayList<>(names);
      java.util.Collections.sort(sorted);
      if (sorted.isEmpty()) return "";
      if (sorted.size() == 1) return sorted.get(0);
      return String.join(", ", sorted.subList(0, sorted.size() - 1)) + " or " + sorted.get(sorted.size() - 1);
    }

    private static String variantText(Object o) {
      if (o instanceof IElementType) {
        String s = o.toString();
        return s.startsWith("<") ? s : "'" + s + "'";
      }
      String s = String.valueOf(o);
      return s.isEmpty() || s.startsWith("<") ? s : s.startsWith("'") ? s : "'" + s + "'";
    }
  }

  // ---- tokens

  public static boolean eof(PsiBuilder builder, int level) {
    return builder.eof();
  }

  public static int current_position_(PsiBuilder builder) {
    return builder.rawTokenIndex();
  }

  public static boolean recursion_guard_(PsiBuilder builder, int level, String funcName) {
    if (level > MAX_RECURSION_LEVEL) {
      builder.mark().error("Maximum recursion level (" + MAX_RECURSION_LEVEL + ") reached in '" + funcName + "'");
      return false;
    }
    return true;
  }

  public static boolean empty_element_parsed_guard_(PsiBuilder builder, String funcName, int pos) {
    if (pos == current_position_(builder)) {
      builder.error("Empty element parsed in '" + funcName + "' at offset " + builder.getCurrentOffset());
      return false;
    }
    return true;
  }

  public static boolean invalid_left_marker_guard_(PsiBuilder builder, PsiBuilder.Marker marker, String funcName) {
    boolean goodMarker = marker != null;
    if (!goodMarker) return false;
    ErrorState state = ErrorState.get(builder);
    return state.currentFrame != null;
  }

  public static boolean isWhitespaceOrComment(@NotNull PsiBuilder builder, @Nullable IElementType type) {
    PsiBuilder b = builder;
    while (b instanceof PsiBuilderAdapter) b = ((PsiBuilderAdapter)b).getDelegate();
    return b instanceof PsiBuilderImpl && ((PsiBuilderImpl)b).whitespaceOrComment(type);
  }

  public static TokenSet create_token_set_(IElementType... tokenTypes) {
    return TokenSet.create(tokenTypes);
  }

  public static void addVariant(PsiBuilder builder, String text) {
    addVariant(ErrorState.get(builder), builder, text);
  }

  public static void addVariant(ErrorState state, PsiBuilder builder, Object object) {
    builder.eof(); // skip whitespace so the variant is placed at the next token
    int offset = builder.getCurrentOffset();
    boolean expected = state.predicateSign;
    if (state.predicateCount > 1 || state.suppressErrors) return;
    state.variants.add(new Variant(offset, object, expected));
    if (expected) state.lastExpectedVariantPos = Math.max(state.lastExpectedVariantPos, offset);
    if (state.completionState != null && expected) {
      // an expected item becomes a completion variant when its text is a word (not a <rule name>) the typed text starts
      String text = state.completionState.convertItem(object);
      if (text != null && text.length() > 1 && !(text.startsWith("<") && text.endsWith(">")) &&
          state.completionState.prefixMatches(builder, text)) {
        state.completionState.addItem(builder, text);
      }
    }
  }

  public static boolean withProtectedLastVariantPos(PsiBuilder builder, int level, Parser parser) {
    ErrorState state = ErrorState.get(builder);
    int pos = state.lastExpectedVariantPos;
    int size = state.variants.size();
    boolean result = parser.parse(builder, level);
    state.lastExpectedVariantPos = pos;
    if (state.variants.size() > size) state.variants.subList(size, state.variants.size()).clear();
    return result;
  }

  public static boolean nextTokenIsFast(PsiBuilder builder, IElementType token) {
    return builder.getTokenType() == token;
  }

  public static boolean nextTokenIsFast(PsiBuilder builder, IElementType... tokens) {
    IElementType type = builder.getTokenType();
    for (IElementType token : tokens) if (token == type) return true;
    return false;
  }

  public static boolean nextTokenIsFast(PsiBuilder builder, TokenSet tokens) {
    return tokens.contains(builder.getTokenType());
  }

  public static boolean nextTokenIsFast(PsiBuilder builder, String tokenText) {
    return nextTokenIsFast(builder, tokenText, false);
  }

  public static boolean nextTokenIsFast(PsiBuilder builder, String tokenText, boolean caseSensitive) {
    String text = builder.getTokenText();
    return text != null && (caseSensitive ? text.equals(tokenText) : text.equalsIgnoreCase(tokenText));
  }

  /**
   * In this stub these match only the actual next token. The platform class also answers true
   * while completion is running, so that completion can collect variants past that point.
   */
  public static boolean nextTokenIsSmart(PsiBuilder builder, IElementType token) {
    return nextTokenIsFast(builder, token);
  }

  public static boolean nextTokenIsSmart(PsiBuilder builder, IElementType... tokens) {
    return nextTokenIsFast(builder, tokens);
  }

  public static boolean nextTokenIs(PsiBuilder builder, IElementType token) {
    boolean result = nextTokenIsFast(builder, token);
    if (!result) addVariant(ErrorState.get(builder), builder, token);
    return result;
  }

  public static boolean nextTokenIs(PsiBuilder builder, String frameName, IElementType... tokens) {
    boolean result = nextTokenIsFast(builder, tokens);
    if (!result) {
      ErrorState state = ErrorState.get(builder);
      if (frameName == null) {
        for (IElementType token : tokens) addVariant(state, builder, token);
      }
      else if (!frameName.isEmpty()) {
        addVariant(state, builder, frameName);
      }
    }
    return result;
  }

  public static boolean nextTokenIs(PsiBuilder builder, String tokenText) {
    boolean result = nextTokenIsFast(builder, tokenText, ErrorState.get(builder).caseSensitive);
    if (!result) addVariant(builder, tokenText);
    return result;
  }

  public static boolean consumeTokenFast(PsiBuilder builder, IElementType token) {
    if (nextTokenIsFast(builder, token)) {
      builder.advanceLexer();
      return true;
    }
    return false;
  }

  public static boolean consumeTokenFast(PsiBuilder builder, String text) {
    if (nextTokenIsFast(builder, text, ErrorState.get(builder).caseSensitive)) {
      builder.advanceLexer();
      return true;
    }
    return false;
  }

  public static boolean consumeToken(PsiBuilder builder, IElementType token) {
    addVariant(ErrorState.get(builder), builder, token);
    return consumeTokenFast(builder, token);
  }

  public static boolean consumeToken(PsiBuilder builder, TokenSet tokens) {
    ErrorState state = ErrorState.get(builder);
    for (IElementType t : tokens.getTypes()) addVariant(state, builder, t);
    if (tokens.contains(builder.getTokenType())) {
      builder.advanceLexer();
      return true;
    }
    return false;
  }

  public static boolean consumeToken(PsiBuilder builder, String text) {
    return consumeToken(builder, text, ErrorState.get(builder).caseSensitive);
  }

  public static boolean consumeToken(PsiBuilder builder, String text, boolean caseSensitive) {
    addVariant(builder, text);
    if (nextTokenIsFast(builder, text, caseSensitive)) {
      builder.advanceLexer();
      return true;
    }
    return false;
  }

  /**
   * In the platform class, the smart form adds the token only as a completion variant and does not
   * record it for error messages. In this stub it goes through consumeToken, which records it for
   * both.
   */
  public static boolean consumeTokenSmart(PsiBuilder builder, IElementType token) {
    return consumeToken(builder, token);
  }

  public static boolean consumeTokenSmart(PsiBuilder builder, String text) {
    return consumeToken(builder, text);
  }

  /**
   * Consumes the tokens in order. With pin > 0, once that many tokens matched the sequence counts as
   * taken even if a later one is missing (the miss is reported); with pin <= 0 all must match.
   */
  public static boolean consumeTokens(PsiBuilder builder, int pin, IElementType... tokens) {
    return consumeTokens(builder, false, pin, tokens);
  }

  public static boolean consumeTokensSmart(PsiBuilder builder, int pin, IElementType... tokens) {
    return consumeTokens(builder, true, pin, tokens);
  }

  /**
   * The smart argument is ignored in this stub: each token goes through consumeToken. The platform
   * class uses the smart form of consumption when smart is true.
   */
  public static boolean consumeTokens(PsiBuilder builder, boolean smart, int pin, IElementType... tokens) {
    ErrorState state = ErrorState.get(builder);
    boolean result = true;
    boolean pinned = false;
    for (int i = 0; i < tokens.length; i++) {
      if (pin > 0 && i == pin) pinned = result;
      if (!result && !pinned) break;
      if (result || pinned) {
        boolean r = consumeToken(builder, tokens[i]);
        if (!r) {
          if (pinned && result) report_error_(builder, state, false);
          result = false;
        }
      }
    }
    return pinned || result;
  }

  public static boolean parseTokens(PsiBuilder builder, int pin, IElementType... tokens) {
    return parseTokens(builder, false, pin, tokens);
  }

  public static boolean parseTokensSmart(PsiBuilder builder, int pin, IElementType... tokens) {
    return parseTokens(builder, true, pin, tokens);
  }

  /** Like consumeTokens, but nothing is consumed when the sequence is not taken. */
  public static boolean parseTokens(PsiBuilder builder, boolean smart, int pin, IElementType... tokens) {
    PsiBuilder.Marker marker = builder.mark();
    boolean result = consumeTokens(builder, smart, pin, tokens);
    if (!result) marker.rollbackTo();
    else marker.drop();
    return result;
  }

  // ---- sections

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder) {
    reportFrameError(builder, ErrorState.get(builder));
    return builder.mark();
  }

  public static void exit_section_(PsiBuilder builder, PsiBuilder.Marker marker, @Nullable IElementType elementType, boolean result) {
    close_marker_impl_(ErrorState.get(builder).currentFrame, marker, elementType, result);
  }

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers) {
    return enter_section_(builder, level, modifiers, null, null);
  }

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers, @Nullable String frameName) {
    return enter_section_(builder, level, modifiers, null, frameName);
  }

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers, IElementType elementType, @Nullable String frameName) {
    ErrorState state = ErrorState.get(builder);
    reportFrameError(builder, state);
    Frame frame = new Frame();
    frame.parentFrame = state.currentFrame;
    frame.offset = builder.getCurrentOffset();
    frame.position = builder.rawTokenIndex();
    frame.level = level;
    frame.modifiers = modifiers;
    frame.elementType = elementType;
    frame.name = frameName;
    frame.variantCount = state.variants.size();
    state.currentFrame = frame;
    if ((modifiers & _AND_) != 0) {
      state.predicateCount++;
    }
    else if ((modifiers & _NOT_) != 0) {
      state.predicateCount++;
      state.predicateSign = !state.predicateSign;
    }
    else if ((modifiers & (_LEFT_ | _LEFT_INNER_)) != 0) {
      LighterASTNode left = builder.getLatestDoneMarker();
      frame.leftMarker = left instanceof PsiBuilder.Marker ? (PsiBuilder.Marker)left : null;
    }
    return builder.mark();
  }

  /**
   * This is an empty body in this stub. In the platform class, entering a section first reports
   * any error that an earlier failed frame left pending.
   */
  private static void reportFrameError(PsiBuilder builder, ErrorState state) {
  }

  public static void exit_section_(PsiBuilder builder, int level, PsiBuilder.Marker marker, boolean result, boolean pinned,
                                   @Nullable Parser eatMore) {
    exit_section_(builder, level, marker, null, result, pinned, eatMore);
  }

  public static void exit_section_(PsiBuilder builder, int level, PsiBuilder.Marker marker, @Nullable IElementType elementType,
                                   boolean result, boolean pinned, @Nullable Parser eatMore) {
    ErrorState state = ErrorState.get(builder);
    Frame frame = state.currentFrame;
    if (frame == null) {
      close_marker_impl_(null, marker, elementType, result);
      return;
    }
    state.currentFrame = frame.parentFrame;
    IElementType type = frame.elementType != null ? frame.elementType : elementType;

    if ((frame.modifiers & (_AND_ | _NOT_)) != 0) {
      // a predicate: look, don't take
      marker.rollbackTo();
      state.predicateCount--;
      if ((frame.modifiers & _NOT_) != 0) state.predicateSign = !state.predicateSign;
      // what a predicate expected is no part of the message at this place
      if (state.variants.size() > frame.variantCount) state.variants.subList(frame.variantCount, state.variants.size()).clear();
      return;
    }

    boolean inPredicate = state.predicateCount > 0;
    if (!result && !pinned) {
      marker.rollbackTo();
      if (frame.name != null && !inPredicate) {
        // the rule as a whole is what was expected here, not its first tokens
        if (state.variants.size() > frame.variantCount) {
          int offset = builder.getCurrentOffset();
          state.variants.subList(frame.variantCount, state.variants.size()).removeIf(v -> v.offset <= offset);
        }
        if (!frame.name.isEmpty()) {
          builder.eof();
          state.variants.add(new Variant(builder.getCurrentOffset(), frame.name, state.predicateSign));
        }
      }
      return;
    }

    boolean eaten = false;
    if (eatMore != null && !inPredicate) {
      // recovery: what the rule may not hold is eaten into one error mark
      eaten = eatMoreTokens(builder, state, frame, eatMore, result || frame.errorReportedAt >= 0);
    }
    if (!result && !inPredicate && !eaten && frame.errorReportedAt < 0) {
      // pinned but not complete, and nothing said so yet: put an error mark where it stopped
      report_error_(builder, state, false);
    }
    close_frame_marker_(builder, state, frame, marker, type, result || pinned);
  }

  private static boolean eatMoreTokens(PsiBuilder builder, ErrorState state, Frame frame, Parser eatMore, boolean result) {
    if (builder.eof()) return false;
    int level = frame.level + 1;
    if (!eatMore.parse(builder, level)) return false;
    builder.eof();
    int offset = builder.getCurrentOffset();
    String expected = state.expectedText(offset);
    String got = builder.getTokenText();
    PsiBuilder.Marker errorMarker = builder.mark();
    int count = 0;
    while (!builder.eof() && (count == 0 || eatMore.parse(builder, level))) {
      builder.advanceLexer();
      count++;
    }
    String message = expected.isEmpty() || result ? "'" + got + "' unexpected" : expected + " expected, got '" + got + "'";
    errorMarker.error(message);
    state.lastErrorOffset = offset;
    markReported(state, offset);
    return true;
  }

  /** Notes in the current frame and those around it that an error was reported at the offset. */
  private static void markReported(ErrorState state, int offset) {
    for (Frame f = state.currentFrame; f != null; f = f.parentFrame) {
      if (f.errorReportedAt < offset) f.errorReportedAt = offset;
    }
  }

  private static void close_frame_marker_(PsiBuilder builder, ErrorState state, Frame frame, PsiBuilder.Marker marker,
                                          @Nullable IElementType type, boolean taken) {
    if (type == null && taken && (frame.modifiers & _LEFT_INNER_) != 0 && frame.leftMarker != null) {
      // an inner section of no type of its own: what it took goes into the node to its left
      marker.drop();
      IElementType leftType = ((LighterASTNode)frame.leftMarker).getTokenType();
      PsiBuilder.Marker extended = frame.leftMarker.precede();
      frame.leftMarker.drop();
      extended.done(leftType);
      return;
    }
    if (type == null || !taken) {
      if (taken) marker.drop();
      else marker.rollbackTo();
      return;
    }
    if ((frame.modifiers & _COLLAPSE_) != 0) {
      LighterASTNode last = builder.getLatestDoneMarker();
      if (last instanceof PsiBuilderImpl.StartMarker && last != marker && state.typeExtends(last.getTokenType(), type)
          && sameRange(builder, marker, (PsiBuilderImpl.StartMarker)last)) {
        marker.drop();
        return;
      }
    }
    if ((frame.modifiers & _LEFT_) != 0 && frame.leftMarker != null) {
      marker.drop();
      frame.leftMarker.precede().done(type);
      applyHooks(builder, frame);
      return;
    }
    if ((frame.modifiers & _LEFT_INNER_) != 0 && frame.leftMarker != null) {
      marker.done(type);
      LighterASTNode left = (LighterASTNode)frame.leftMarker;
      IElementType leftType = left.getTokenType();
      PsiBuilder.Marker extended = frame.leftMarker.precede();
      frame.leftMarker.drop();
      extended.done(leftType);
      applyHooks(builder, frame);
      return;
    }
    marker.done(type);
    applyHooks(builder, frame);
  }

  private static boolean sameRange(PsiBuilder builder, PsiBuilder.Marker outer, PsiBuilderImpl.StartMarker inner) {
    if (!(outer instanceof PsiBuilderImpl.StartMarker)) return false;
    PsiBuilderImpl.StartMarker o = (PsiBuilderImpl.StartMarker)outer;
    // the outer one starts where the inner one starts (give or take whitespace) and nothing was taken after the inner one
    return firstTokenOffset(builder, o.getStartOffset()) == firstTokenOffset(builder, inner.getStartOffset())
           && inner.getEndOffset() >= lastTokenEnd(builder);
  }

  private static int firstTokenOffset(PsiBuilder builder, int offset) {
    CharSequence text = builder.getOriginalText();
    while (offset < text.length() && Character.isWhitespace(text.charAt(offset))) offset++;
    return offset;
  }

  private static int lastTokenEnd(PsiBuilder builder) {
    // the end of the last consumed token: before the whitespace the builder may have skipped
    int index = -1;
    while (builder.rawTokenTypeStart(index) >= 0 && isWhitespaceOrComment(builder, builder.rawLookup(index))) index--;
    return builder.rawTokenTypeStart(index + 1);
  }

  private static void applyHooks(PsiBuilder builder, Frame frame) {
    if (frame.hooks == null) return;
    LighterASTNode done = builder.getLatestDoneMarker();
    PsiBuilder.Marker marker = done instanceof PsiBuilder.Marker ? (PsiBuilder.Marker)done : null;
    for (Object[] hook : frame.hooks) {
      @SuppressWarnings("unchecked") Hook<Object> h = (Hook<Object>)hook[0];
      marker = h.run(builder, marker, hook[1]);
    }
  }

  @SafeVarargs
  public static <T> boolean register_hook_(PsiBuilder builder, Hook<T> hook, T... param) {
    return register_hook_(builder, hook, param.length == 1 ? param[0] : (Object)param);
  }

  public static <T> boolean register_hook_(PsiBuilder builder, Hook<T> hook, Object param) {
    ErrorState state = ErrorState.get(builder);
    Frame frame = state.currentFrame;
    if (frame == null) return false;
    if (frame.hooks == null) frame.hooks = new ArrayList<>();
    frame.hooks.add(new Object[]{hook, param});
    return true;
  }

  private static void close_marker_impl_(Frame frame, PsiBuilder.Marker marker, IElementType elementType, boolean result) {
    if (marker == null) return;
    if (result) {
      if (elementType != null) marker.done(elementType);
      else marker.drop();
    }
    else {
      marker.rollbackTo();
    }
  }

  // ---- errors

  public static boolean report_error_(PsiBuilder builder, boolean result) {
    if (!result) report_error_(builder, ErrorState.get(builder), false);
    return result;
  }

  public static void report_error_(PsiBuilder builder, ErrorState state, boolean advance) {
    if (state.predicateCount > 0 || state.suppressErrors) return;
    boolean eof = builder.eof();
    int offset = builder.getCurrentOffset();
    if (state.lastErrorOffset == offset) {
      if (advance && !eof) builder.advanceLexer();
      return;
    }
    Frame frame = state.currentFrame;
    String expected = state.expectedText(offset);
    String got = builder.getTokenText();
    String message;
    if (!expected.isEmpty()) {
      message = expected + (eof ? " expected, unexpected end of file" : " expected, got '" + got + "'");
    }
    else {
      message = eof ? "unexpected end of file" : "'" + got + "' unexpected";
    }
    if (advance && !eof) {
      PsiBuilder.Marker m = builder.mark();
      builder.advanceLexer();
      m.error(message);
    }
    else {
      builder.error(message);
    }
    state.lastErrorOffset = offset;
    markReported(state, offset);
  }

  // ---- lists as trees

  public static boolean parseAsTree(ErrorState state, PsiBuilder builder, int level, IElementType chunkType, boolean checkBraces,
                                    Parser parser, Parser eatMoreCondition) {
    PsiBuilder.Marker block = builder.mark();
    int startPosition = current_position_(builder);
    boolean result = false;
    int depth = 0;
    int items = 0;
    List<PsiBuilder.Marker> braceMarkers = new ArrayList<>();
    List<IElementType> closing = new ArrayList<>();
    while (!builder.eof()) {
      IElementType type = builder.getTokenType();
      if (checkBraces && state.braces != null) {
        IElementType right = rightBraceFor(state, type);
        if (right != null) {
          braceMarkers.add(builder.mark());
          closing.add(right);
          builder.advanceLexer();
          depth++;
          continue;
        }
        if (depth > 0 && type == closing.get(closing.size() - 1)) {
          builder.advanceLexer();
          braceMarkers.remove(braceMarkers.size() - 1).done(chunkType);
          closing.remove(closing.size() - 1);
          depth--;
          continue;
        }
      }
      if (depth == 0 && !eatMoreCondition.parse(builder, level + 1)) break;
      int position = current_position_(builder);
      boolean r = parser.parse(builder, level + 1);
      if (current_position_(builder) == position) {
        if (depth == 0) break;
        builder.advanceLexer();
        continue;
      }
      result = true;
      if (depth == 0) items++;
      if (!r && depth == 0) break;
    }
    for (int i = braceMarkers.size() - 1; i >= 0; i--) braceMarkers.get(i).done(chunkType);
    // a list of one item needs no node of its own
    if (current_position_(builder) > startPosition && items != 1) {
      // This marks the whole list as one chunk node. The platform class nests long lists into
      // chunks of at most ten items each. With state.braces left null by initState, the brace
      // branch above never runs in this stub.
      block.done(chunkType);
    }
    else {
      block.drop();
    }
    return result;
  }

  @Nullable
  private static IElementType rightBraceFor(ErrorState state, IElementType type) {
    if (type == null) return null;
    for (BracePair pair : state.braces) {
      if (pair.getLeftBraceType() == type) return pair.getRightBraceType();
    }
    return null;
  }

  // ---- element types

  public static class DummyBlockElementType extends IElementType implements ICompositeElementType {
    DummyBlockElementType() {
      super("DUMMY_BLOCK", Language.ANY);
    }

    @NotNull
    @Override
    public ASTNode createCompositeNode() {
      return new DummyBlock();
    }
  }

  public static class DummyBlock extends CompositePsiElement {
    DummyBlock() {
      super(DUMMY_BLOCK);
    }

    @NotNull
    @Override
    public com.intellij.psi.PsiReference[] getReferences() {
      return com.intellij.psi.PsiReference.EMPTY_ARRAY;
    }

    @NotNull
    @Override
    public Language getLanguage() {
      com.intellij.psi.PsiElement parent = getParent();
      return parent == null ? Language.ANY : parent.getLanguage();
    }
  }

  static final IElementType ERROR = TokenType.ERROR_ELEMENT;
}
