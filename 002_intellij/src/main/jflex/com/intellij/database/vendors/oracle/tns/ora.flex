package com.intellij.database.vendors.oracle.tns;

import com.intellij.lexer.FlexLexer;
import com.intellij.psi.tree.IElementType;

/**
 * Lexer of Oracle network configuration files (tnsnames.ora, sqlnet.ora, listener.ora):
 * parameters "NAME = value" or "NAME = (KEY = value)(KEY = value)...", comments from '#' to the end
 * of the line. Names (net service names such as SALES.US.EXAMPLE.COM included) are IDENTIFIERs,
 * numbers and addresses that start with a digit are LITERALs.
 */
%%

%public
%class _OraLexer
%implements FlexLexer
%function advance
%type IElementType
%unicode
%char

%{
  private int myStart;

  public _OraLexer() {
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

WHITE_SPACE_CHAR=[\ \t\n\r\f\u00a0]
IDENTIFIER=[:letter:]([:letter:]|[0-9]|[_.\-$])*|_([:letter:]|[0-9]|[_.\-$])*
LITERAL=[0-9]([:letter:]|[0-9]|[_.\-:])*
STRING=\"([^\"\r\n])*\"?|'([^'\r\n])*'?
COMMENT="#"[^\r\n]*

%%

{WHITE_SPACE_CHAR}+    { return OraToken.WHITE_SPACE; }
{COMMENT}              { return OraToken.COMMENT; }
"("                    { return OraToken.LPAREN; }
")"                    { return OraToken.RPAREN; }
"="                    { return OraToken.EQUALS; }
","                    { return OraToken.COMMA; }
{IDENTIFIER}           { return OraToken.IDENTIFIER; }
{LITERAL}              { return OraToken.LITERAL; }
{STRING}               { return OraToken.STRING; }
[^]                    { return OraToken.BAD; }
