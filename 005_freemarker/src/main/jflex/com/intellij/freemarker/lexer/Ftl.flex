/* Raw lexer of FreeMarker templates. FtlLexer wraps it and merges its tokens (template text,
   comments, strings, directive names and ends). Each token is lexed without context, because
   FtlLexer restarts this lexer at any offset; the one thing kept across restarts is the tag style
   (angle or square brackets), fixed by the first FTL tag seen, so the other style's brackets stay
   plain text. */
package com.intellij.freemarker.lexer;

import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.lexer.FlexLexer;
import com.intellij.psi.tree.IElementType;

%%

%class _FtlLexer
%implements FlexLexer, FtlElementTypes
%unicode
%char
%function advance
%type IElementType
%eofval{
  return null;
%eofval}

%{
  /** The tag style of the text; null until the first FTL tag. FtlLexer reads and clears it. */
  FtlDirectiveStyle myStyle;
  private int myBufferStart;

  _FtlLexer() {
    this((java.io.Reader)null);
  }

  @Override
  public void reset(CharSequence buffer, int start, int end, int initialState) {
    myBufferStart = start;
    yyreset(new CharSequenceReader(buffer, start, end));
    yybegin(initialState);
  }

  @Override
  public int getTokenStart() {
    return myBufferStart + (int)yychar;
  }

  @Override
  public int getTokenEnd() {
    return getTokenStart() + yylength();
  }

  /**
   * A tag opener of the given style. The first one fixes the style of the text; an opener of the
   * other style is only its first character, e.g. '<' in a square-bracket template.
   */
  private IElementType tag(FtlDirectiveStyle style, IElementType type, IElementType firstChar) {
    if (myStyle == null) {
      myStyle = style;
    }
    if (myStyle == style) {
      return type;
    }
    yypushback(yylength() - 1);
    return firstChar;
  }

  /** Keeps the first length characters of the match as the given token. */
  private IElementType shorten(int length, IElementType type) {
    yypushback(yylength() - length);
    return type;
  }

  /** Reads a range of a char sequence, so the lexer can run over any part of a document. */
  private static final class CharSequenceReader extends java.io.Reader {
    private final CharSequence myText;
    private int myOffset;
    private final int myEnd;

    CharSequenceReader(CharSequence text, int start, int end) {
      myText = text;
      myOffset = start;
      myEnd = end;
    }

    @Override
    public int read(char[] buf, int off, int len) {
      if (myOffset >= myEnd) return -1;
      int count = Math.min(len, myEnd - myOffset);
      for (int i = 0; i < count; i++) {
        buf[off + i] = myText.charAt(myOffset++);
      }
      return count;
    }

    @Override
    public void close() {
    }
  }
%}

WS=[\ \n\r\t\f]
IDENT_START=[:letter:]|[_@]
IDENT_PART={IDENT_START}|[:digit:]
ESCAPE=\\([nrtbfgla\\'\"{=$]|"x"[0-9A-Fa-f]{1,4})

%%

<YYINITIAL> {
  "<#--"                    { return tag(FtlDirectiveStyle.ANGLE, TERSE_COMMENT_START, LT); }
  "[#--"                    { return tag(FtlDirectiveStyle.SQUARE, TERSE_COMMENT_START, LEFT_BRACKET); }
  "-->"                     { return myStyle == FtlDirectiveStyle.ANGLE ? TERSE_COMMENT_END : shorten(2, MINUS_MINUS); }
  "--]"                     { return myStyle == FtlDirectiveStyle.SQUARE ? TERSE_COMMENT_END : shorten(2, MINUS_MINUS); }

  "<#comment" {WS}* ">"     { return tag(FtlDirectiveStyle.ANGLE, COMMENT_START, LT); }
  "[#comment" {WS}* "]"     { return tag(FtlDirectiveStyle.SQUARE, COMMENT_START, LEFT_BRACKET); }
  "</#comment" {WS}* ">"    { return tag(FtlDirectiveStyle.ANGLE, COMMENT_END, LT); }
  "[/#comment" {WS}* "]"    { return tag(FtlDirectiveStyle.SQUARE, COMMENT_END, LEFT_BRACKET); }

  "<#"                      { return tag(FtlDirectiveStyle.ANGLE, START_DIRECTIVE_START, LT); }
  "[#"                      { return tag(FtlDirectiveStyle.SQUARE, START_DIRECTIVE_START, LEFT_BRACKET); }
  "</#"                     { return tag(FtlDirectiveStyle.ANGLE, END_DIRECTIVE_START, LT); }
  "[/#"                     { return tag(FtlDirectiveStyle.SQUARE, END_DIRECTIVE_START, LEFT_BRACKET); }
  "<@"                      { return tag(FtlDirectiveStyle.ANGLE, START_MACRO_START, LT); }
  "[@"                      { return tag(FtlDirectiveStyle.SQUARE, START_MACRO_START, LEFT_BRACKET); }
  "</@"                     { return tag(FtlDirectiveStyle.ANGLE, END_MACRO_START, LT); }
  "[/@"                     { return tag(FtlDirectiveStyle.SQUARE, END_MACRO_START, LEFT_BRACKET); }

  "${"                      { return EL_START; }
  "#{"                      { return NUM_EL_START; }

  "/>"                      { return myStyle != FtlDirectiveStyle.SQUARE ? EMPTY_DIRECTIVE_END : shorten(1, DIVIDE); }
  "/]"                      { return myStyle == FtlDirectiveStyle.SQUARE ? EMPTY_DIRECTIVE_END : shorten(1, DIVIDE); }
  ">"                       { return JUST_GT; }

  "&lt;="                   { return LTE; }
  "&lt;"                    { return LT; }
  "&gt;="                   { return GTE; }
  "&gt;"                    { return GT; }
  "<="                      { return LTE; }
  "<"                       { return LT; }
  "=="                      { return EQ; }
  "="                       { return EQ; }
  "!="                      { return NEQ; }
  "!"                       { return EXCLAM; }
  "&&" | "&amp;&amp;"       { return AND; }
  "||"                      { return OR; }
  "??"                      { return DOUBLE_QUESTION; }
  "?"                       { return QUESTION; }

  "+="                      { return PLUS_EQ; }
  "-="                      { return MINUS_EQ; }
  "*="                      { return MULT_EQ; }
  "/="                      { return DIV_EQ; }
  "%="                      { return MOD_EQ; }
  "++"                      { return PLUS_PLUS; }
  "--"                      { return MINUS_MINUS; }
  "+"                       { return PLUS; }
  "-"                       { return MINUS; }
  "*"                       { return ASTERISK; }
  "/"                       { return DIVIDE; }
  "%"                       { return PERCENT; }

  "("                       { return LEFT_PAREN; }
  ")"                       { return RIGHT_PAREN; }
  "["                       { return LEFT_BRACKET; }
  "]"                       { return RIGHT_BRACKET; }
  "{"                       { return LEFT_BRACE; }
  "}"                       { return RIGHT_BRACE; }
  ","                       { return COMMA; }
  ";"                       { return SEMICOLON; }
  ":"                       { return COLON; }
  "..."                     { return DOT_DOT_DOT; }
  "..<" | "..!"             { return DOT_DOT_LT; }
  "..*"                     { return DOT_DOT_ASTERISK; }
  ".."                      { return DOT_DOT; }
  "."                       { return DOT; }
  "$"                       { return DOLLAR; }
  "#"                       { return SHARP; }

  "\""                      { return DOUBLE_QUOTE; }
  "'"                       { return SINGLE_QUOTE; }
  {ESCAPE}                  { return CHAR_ESCAPE; }

  "true" | "false"          { return BOOLEAN; }
  "gt"                      { return GT; }
  "gte"                     { return GTE; }
  "lt"                      { return LT; }
  "lte"                     { return LTE; }
  "as"                      { return AS; }
  "in"                      { return IN; }
  "using"                   { return USING; }
  {IDENT_START}{IDENT_PART}* { return IDENTIFIER; }
  [0-9]+ ("." [0-9]+)?      { return NUMBER; }

  {WS}+                     { return WHITE_SPACE; }
}

[^]                         { return BAD_CHARACTER; }
