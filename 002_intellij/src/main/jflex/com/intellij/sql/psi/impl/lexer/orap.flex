package com.intellij.sql.psi.impl.lexer;

import com.intellij.lexer.FlexLexer;
import com.intellij.psi.tree.IElementType;

import static com.intellij.psi.TokenType.BAD_CHARACTER;
import static com.intellij.psi.TokenType.WHITE_SPACE;
import static com.intellij.sql.psi.SqlTokens.*;

/**
 * Lexer of SQL*Plus scripts: the Oracle tokens, and a line break (with the blanks after it) as ORAP_DELIMITER_TOKEN,
 * which the OrapLexer wrapper joins with a following "/" into the slash delimiter; a "-" that ends a line continues
 * the command on the next (white space). REM lines, &substitutions, versions
 * and formats are left to the wrapper.
 */
%%

%public
%class _OrapLexer
%implements FlexLexer
%function advance
%type IElementType
%unicode
%char

%{
  private int myStart;
  private int myCommentDepth;

  public _OrapLexer() {
    this((java.io.Reader)null);
  }

  @Override
  public void reset(CharSequence buffer, int start, int end, int initialState) {
    myStart = start;
    myCommentDepth = 0;
    yyreset(new java.io.StringReader(buffer.subSequence(start, end).toString()));
    yybegin(initialState);
  }

  @Override
  public int getTokenStart() {
    return myStart + (int)yychar;
  }

  @Override
  public int getTokenEnd() {
    return getTokenStart() + yylength();
  }
%}

%eofval{
  return null;
%eofval}

// AFTER_DOT has to be state 4: the SqlLexer wrapper keeps words lexed in state 4 as names.
%state COMMENT
%state AFTER_DOT

WHITE_SPACE_CHAR=[\ \t\f\u00a0]
LETTER=[:letter:]
DIGIT=[0-9]
HEX_DIGIT=[0-9a-fA-F]
INTEGER={DIGIT}+
EXPONENT=[eE][+-]?{DIGIT}+
FLOAT={DIGIT}+"."{DIGIT}*{EXPONENT}?[fFdD]?|"."{DIGIT}+{EXPONENT}?[fFdD]?|{DIGIT}+{EXPONENT}[fFdD]?
LINE_COMMENT="--"[^\r\n]*
IDENT=({LETTER}|_)({LETTER}|{DIGIT}|_|\$|#)*
STRING_BODY=([^']|'')*
STRING=[nN]?'{STRING_BODY}'
UNCLOSED_STRING=[nN]?'{STRING_BODY}
DELIMITED_BODY=([^\"]|\"\")*
DELIMITED=\"{DELIMITED_BODY}\"
UNCLOSED_DELIMITED=\"{DELIMITED_BODY}
WS_NO_NL=[\ \t\f]
%%

<COMMENT> {
  "*/"                  { yybegin(YYINITIAL); return MULTI_LINE_COMMENT_END; }
  [^*]+                 { return MULTI_LINE_COMMENT_BODY; }
  "*"                   { return MULTI_LINE_COMMENT_BODY; }
}

<AFTER_DOT> {
  {IDENT}               { yybegin(YYINITIAL); return SQL_IDENT; }
  [^]                   { yypushback(1); yybegin(YYINITIAL); }
}

<YYINITIAL> {
  [\r\n]+[\ \t\f]*     { return ORAP_DELIMITER_TOKEN; }
  "-"{WS_NO_NL}*(\r\n|\r|\n){WS_NO_NL}* { return WHITE_SPACE; }
  "<"{WS_NO_NL}+">"      { return SQL_OP_NEQ_WS; }
  "!"{WS_NO_NL}+"="      { return SQL_OP_NEQ2_WS; }
  "^"{WS_NO_NL}+"="      { return SQL_OP_NEQ3_WS; }
  "<"{WS_NO_NL}+"="      { return SQL_OP_LE_WS; }
  ">"{WS_NO_NL}+"="      { return SQL_OP_GE_WS; }
  {INTEGER}/".."        { return SQL_INTEGER_TOKEN; }
  ".."                  { return SQL_OP_RANGE; }
  "(+)"                 { return ORA_OP_JOIN; }
  "**"                  { return ORA_POWER; }
  "=>"                  { return ORA_OP_NAMED_PARAM_BINDING; }
  [nN]?[qQ]"'"[^]       { return BAD_CHARACTER; }
  {WHITE_SPACE_CHAR}+   { return WHITE_SPACE; }
  {LINE_COMMENT}        { return SQL_LINE_COMMENT; }
  "/*"                  { myCommentDepth = 1; yybegin(COMMENT); return MULTI_LINE_COMMENT_START; }
  {STRING}              { return SQL_STRING_TOKEN; }
  {UNCLOSED_STRING}     { return SQL_UNCLOSED_TOKEN; }
  {DELIMITED}           { return SQL_IDENT_DELIMITED; }
  {UNCLOSED_DELIMITED}  { return SQL_UNCLOSED_TOKEN; }
  {INTEGER}             { return SQL_INTEGER_TOKEN; }
  {FLOAT}               { return SQL_FLOAT_TOKEN; }
  {IDENT}               { return SQL_IDENT; }
  "<>"                  { return SQL_OP_NEQ; }
  "!="                  { return SQL_OP_NEQ2; }
  "^="                  { return SQL_OP_NEQ3; }
  "<="                  { return SQL_OP_LE; }
  ">="                  { return SQL_OP_GE; }
  "||"                  { return SQL_OP_CONCAT; }
  "<<"                  { return SQL_LEFT_ANGLES; }
  ">>"                  { return SQL_RIGHT_ANGLES; }
  "<"                   { return SQL_OP_LT; }
  ">"                   { return SQL_OP_GT; }
  "="                   { return SQL_OP_EQ; }
  "+"                   { return SQL_OP_PLUS; }
  "-"                   { return SQL_OP_MINUS; }
  "*"                   { return SQL_ASTERISK; }
  "/"                   { return SQL_OP_DIV; }
  "%"                   { return SQL_PERCENT_SIGN; }
  ":="                  { return SQL_OP_ASSIGN; }
  ":"                   { return SQL_COLON; }
  "&&"                  { return SQL_OP_LOGICAL_AND; }
  "&"                   { return SQL_OP_BITWISE_AND; }
  "|"                   { return SQL_OP_BITWISE_OR; }
  "~"                   { return SQL_OP_INVERT; }
  "^"                   { return SQL_OP_BITWISE_XOR; }
  "!"                   { return SQL_OP_NOT2; }
  "@"                   { return SQL_AT_SIGN; }
  "("                   { return SQL_LEFT_PAREN; }
  ")"                   { return SQL_RIGHT_PAREN; }
  "{"                   { return SQL_LEFT_BRACE; }
  "}"                   { return SQL_RIGHT_BRACE; }
  "["                   { return SQL_LEFT_BRACKET; }
  "]"                   { return SQL_RIGHT_BRACKET; }
  ","                   { return SQL_COMMA; }
  ";"                   { return SQL_SEMICOLON; }
  "."                   { yybegin(AFTER_DOT); return SQL_PERIOD; }
  "?"                   { return SQL_QUESTION_MARK; }
}

[^]                     { return BAD_CHARACTER; }
