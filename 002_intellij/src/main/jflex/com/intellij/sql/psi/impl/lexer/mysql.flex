package com.intellij.sql.psi.impl.lexer;

import com.intellij.lexer.FlexLexer;
import com.intellij.psi.tree.IElementType;

import static com.intellij.psi.TokenType.BAD_CHARACTER;
import static com.intellij.psi.TokenType.WHITE_SPACE;
import static com.intellij.sql.psi.SqlTokens.*;

/**
 * Lexer of MySQL/MariaDB SQL. Unlike the other dialect lexers it returns whole block comments as
 * SQL_BLOCK_COMMENT: the MysqlLexer wrapper re-lexes the body of "/*!nnnnn ... * /" version comments.
 * Strings take backslash escapes and both quote kinds; `..` names are delimited; the "@" of "@var" and "@@" of
 * "@@var" are variable prefixes before the name ("@@global." and "@@session." are one name);
 * "#" starts a line comment and "--" does only when a blank or the line end follows.
 */
%%

%public
%class _MysqlLexer
%implements FlexLexer
%function advance
%type IElementType
%unicode
%char

%{
  private int myStart;

  public _MysqlLexer() {
    this((java.io.Reader)null);
  }

  @Override
  public void reset(CharSequence buffer, int start, int end, int initialState) {
    myStart = start;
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

WHITE_SPACE_CHAR=[\ \t\n\r\f\u00a0]
LETTER=[:letter:]
DIGIT=[0-9]
HEX_DIGIT=[0-9a-fA-F]
INTEGER={DIGIT}+
EXPONENT=[eE][+-]?{DIGIT}+
FLOAT={DIGIT}+"."{DIGIT}*{EXPONENT}?|"."{DIGIT}+{EXPONENT}?|{DIGIT}+{EXPONENT}
LINE_COMMENT="--"[^\r\n]*
IDENT=({LETTER}|{DIGIT}*({LETTER}|_|\$))({LETTER}|{DIGIT}|_|\$)*
STRING_BODY=([^\\']|\\[^]|'')*
STRING=([nNxXbB]|_{IDENT})?'{STRING_BODY}'
UNCLOSED_STRING=([nNxXbB]|_{IDENT})?'{STRING_BODY}\\?
DQ_BODY=([^\\\"]|\\[^]|\"\")*
DQ_STRING=\"{DQ_BODY}\"
UNCLOSED_DQ_STRING=\"{DQ_BODY}\\?
BACKQUOTED=`([^`]|``)*`
UNCLOSED_BACKQUOTED=`([^`]|``)*
BLOCK_COMMENT="/*"([^*]|"*"+[^*/])*"*"+"/"
UNCLOSED_COMMENT="/*"([^*]|"*"+[^*/])*"*"*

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
  {WHITE_SPACE_CHAR}+   { return WHITE_SPACE; }
  "#"[^\r\n]*           { return MYSQL_LINE_COMMENT; }
  "--"[ \t\f][^\r\n]*   { return SQL_LINE_COMMENT; }
  "--"/[\r\n]           { return SQL_LINE_COMMENT; }
  {BLOCK_COMMENT}       { return SQL_BLOCK_COMMENT; }
  {UNCLOSED_COMMENT}    { return SQL_BLOCK_COMMENT; }
  {STRING}              { return SQL_STRING_TOKEN; }
  {UNCLOSED_STRING}     { return SQL_UNCLOSED_TOKEN; }
  {DQ_STRING}           { return SQL_STRING_TOKEN; }
  {UNCLOSED_DQ_STRING}  { return SQL_UNCLOSED_TOKEN; }
  {BACKQUOTED}          { return SQL_IDENT_DELIMITED; }
  {UNCLOSED_BACKQUOTED} { return SQL_UNCLOSED_TOKEN; }
  "0x"{HEX_DIGIT}+      { return SQL_INTEGER_TOKEN; }
  "0b"[01]+             { return SQL_INTEGER_TOKEN; }
  {INTEGER}             { return SQL_INTEGER_TOKEN; }
  {FLOAT}               { return SQL_FLOAT_TOKEN; }
  "@@"([gG][lL][oO][bB][aA][lL]|[sS][eE][sS][sS][iI][oO][nN])/"." { return SQL_IDENT; }
  "@@"/{IDENT}          { yybegin(AFTER_DOT); return SQL_IDENT; }
  "@"/({IDENT}|{STRING}|{BACKQUOTED}|{DQ_STRING}) { yybegin(AFTER_DOT); return SQL_IDENT; }
  {IDENT}               { return SQL_IDENT; }
  "<=>"                 { return SQL_OP_NULLSAFE_EQ; }
  "<>"                  { return SQL_OP_NEQ; }
  "!="                  { return SQL_OP_NEQ2; }
  "<="                  { return SQL_OP_LE; }
  ">="                  { return SQL_OP_GE; }
  "<<"                  { return SQL_OP_LEFT_SHIFT; }
  ">>"                  { return SQL_OP_RIGHT_SHIFT; }
  "->>"                 { return SQL_OP_JSON_EXTRACT_UNQUOTE; }
  "->"                  { return SQL_OP_JSON_EXTRACT; }
  "||"                  { return SQL_OP_LOGICAL_OR; }
  "&&"                  { return SQL_OP_LOGICAL_AND; }
  ":="                  { return SQL_OP_ASSIGN; }
  "<"                   { return SQL_OP_LT; }
  ">"                   { return SQL_OP_GT; }
  "="                   { return SQL_OP_EQ; }
  "+"                   { return SQL_OP_PLUS; }
  "-"                   { return SQL_OP_MINUS; }
  "*"                   { return SQL_ASTERISK; }
  "/"                   { return SQL_OP_DIV; }
  "%"                   { return SQL_PERCENT_SIGN; }
  "&"                   { return SQL_OP_BITWISE_AND; }
  "|"                   { return SQL_OP_BITWISE_OR; }
  "^"                   { return SQL_OP_BITWISE_XOR; }
  "~"                   { return SQL_OP_INVERT; }
  "!"                   { return SQL_OP_NOT2; }
  ":"                   { return SQL_COLON; }
  "@"                   { return SQL_AT_SIGN; }

  "("                   { return SQL_LEFT_PAREN; }
  ")"                   { return SQL_RIGHT_PAREN; }
  "{"                   { return SQL_LEFT_BRACE; }
  "}"                   { return SQL_RIGHT_BRACE; }
  ","                   { return SQL_COMMA; }
  ";"                   { return SQL_SEMICOLON; }
  "."                   { yybegin(AFTER_DOT); return SQL_PERIOD; }
  "?"                   { return SQL_QUESTION_MARK; }
}

[^]                     { return BAD_CHARACTER; }
