package com.intellij.psi.css.impl.util;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.lexing.CssLexer;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The CSS lexer with the token kinds the highlighter and the CSS index need: a name before ':' inside a block is a
 * CSS_PROPERTY_NAME, a known value keyword after it a CSS_PROPERTY_VALUE, a hex hash in a value a CSS_COLOR, and a
 * name after ':' in a selector a CSS_PSEUDO. A name followed by ':' counts as a property only when ';' or '}' comes
 * before the next '{' (so "a:hover {" stays a selector inside @media). A range with ':' but no '{' (a style
 * attribute value) is read as declarations. The range is tokenized on start.
 */
public class CssHighlighterLexer extends LexerBase {
  private final Set<String> myValueIdentifiers;
  private CharSequence myBuffer;
  private int myEnd;
  private final List<Token> myTokens = new ArrayList<>();
  private int myIndex;

  private static final class Token {
    final int start;
    final int end;
    IElementType type;
    boolean inValue;

    Token(int start, int end, IElementType type) {
      this.start = start;
      this.end = end;
      this.type = type;
    }
  }

  public CssHighlighterLexer(@Nullable Set<String> valueIdentifiers) {
    myValueIdentifiers = valueIdentifiers != null ? valueIdentifiers : Collections.emptySet();
  }

  public CssHighlighterLexer() {
    this(null);
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myTokens.clear();
    myIndex = 0;
    final CssLexer lexer = new CssLexer();
    // The whole range is lexed up front and initialState is ignored, because a token's kind
    // depends on tokens both before and after it.
    lexer.start(buffer, startOffset, endOffset, 0);
    while (lexer.getTokenType() != null) {
      myTokens.add(new Token(lexer.getTokenStart(), lexer.getTokenEnd(), lexer.getTokenType()));
      lexer.advance();
    }
    remap();
  }

  private void remap() {
    // A range with declarations but no block at all (the value of a style attribute) reads as the inside of a block.
    boolean hasBrace = false;
    boolean hasColon = false;
    for (Token token : myTokens) {
      hasBrace |= token.type == CssElementTypes.CSS_LBRACE;
      hasColon |= token.type == CssElementTypes.CSS_COLON;
    }
    // Example: "color: red" has a colon and no '{', so lexing starts at depth 1 and "color"
    // becomes a property name.
    int depth = !hasBrace && hasColon ? 1 : 0;
    boolean inValue = false;
    for (int i = 0; i < myTokens.size(); i++) {
      final Token token = myTokens.get(i);
      final IElementType type = token.type;
      if (type == CssElementTypes.CSS_LBRACE) {
        depth++;
        inValue = false;
        continue;
      }
      if (type == CssElementTypes.CSS_RBRACE) {
        // A stray '}' never takes the depth below zero.
        depth = Math.max(0, depth - 1);
        inValue = false;
        continue;
      }
      if (type == CssElementTypes.CSS_SEMICOLON) {
        inValue = false;
        continue;
      }
      if (inValue) {
        token.inValue = true;
        // The identifier is lower-cased with Locale.US before the lookup, so the set must hold
        // lower-case keywords.
        if (type == CssElementTypes.CSS_IDENT && myValueIdentifiers.contains(text(token).toLowerCase(Locale.US))) {
          token.type = CssElementTypes.CSS_PROPERTY_VALUE;
        }
        else if (type == CssElementTypes.CSS_HASH && isHexColor(text(token))) {
          token.type = CssElementTypes.CSS_COLOR;
        }
        continue;
      }
      if (type == CssElementTypes.CSS_IDENT) {
        final int colon = nextSignificant(i + 1);
        // Whitespace between the name and ':' is skipped, so "color :" still counts as a property.
        if (depth > 0 && colon >= 0 && myTokens.get(colon).type == CssElementTypes.CSS_COLON && isDeclarationColon(colon)) {
          token.type = CssElementTypes.CSS_PROPERTY_NAME;
          inValue = true;
          // Jumps past the colon, so the colon itself is never marked as part of the value.
          i = colon;
          continue;
        }
        final int prev = i - 1;
        // Only the token right before counts. In "a: hover" whitespace sits in between, so "hover"
        // stays an identifier.
        if (prev >= 0 && myTokens.get(prev).type == CssElementTypes.CSS_COLON) {
          token.type = CssElementTypes.CSS_PSEUDO;
        }
      }
    }
  }

  private boolean isDeclarationColon(int colon) {
    for (int j = colon + 1; j < myTokens.size(); j++) {
      final IElementType type = myTokens.get(j).type;
      if (type == CssElementTypes.CSS_LBRACE) return false;
      if (type == CssElementTypes.CSS_SEMICOLON || type == CssElementTypes.CSS_RBRACE) return true;
    }
    // Reaching the end without any '{' counts as a declaration, as happens with a last declaration
    // that has no ';'.
    return true;
  }

  private int nextSignificant(int from) {
    for (int j = from; j < myTokens.size(); j++) {
      if (!CssElementTypes.WHITESPACES.contains(myTokens.get(j).type)) return j;
    }
    return -1;
  }

  private String text(Token token) {
    return myBuffer.subSequence(token.start, token.end).toString();
  }

  private static boolean isHexColor(String hash) {
    // Counts the digits after '#': "#fff" (3) and "#ffffffff" (8) pass, while "#ffff1" (5) does
    // not.
    final int length = hash.length() - 1;
    if (length != 3 && length != 4 && length != 6 && length != 8) return false;
    for (int i = 1; i < hash.length(); i++) {
      if (Character.digit(hash.charAt(i), 16) < 0) return false;
    }
    return true;
  }

  /** True when the current token lies in a property value (after the property's ':'). */
  public boolean isPropertyValueAllowed() {
    return myIndex < myTokens.size() && myTokens.get(myIndex).inValue;
  }

  @Override
  public void restore(@NotNull com.intellij.lexer.LexerPosition position) {
    // Moves to the first token that starts at or after the offset. The saved state is not used,
    // since getState always returns 0.
    myIndex = 0;
    while (myIndex < myTokens.size() && myTokens.get(myIndex).start < position.getOffset()) myIndex++;
  }

  @Override
  public int getState() {
    return 0;
  }

  @Nullable
  @Override
  public IElementType getTokenType() {
    return myIndex < myTokens.size() ? myTokens.get(myIndex).type : null;
  }

  @Override
  public int getTokenStart() {
    // Past the last token, both start and end report the end of the range.
    return myIndex < myTokens.size() ? myTokens.get(myIndex).start : myEnd;
  }

  @Override
  public int getTokenEnd() {
    return myIndex < myTokens.size() ? myTokens.get(myIndex).end : myEnd;
  }

  @Override
  public void advance() {
    if (myIndex < myTokens.size()) myIndex++;
  }

  @NotNull
  @Override
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myEnd;
  }
}
