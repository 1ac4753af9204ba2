// Stand-in for the host platform: the XHTML lexer (the HTML lexer; XML syntax is a subset of what it reads).
package com.intellij.lexer;

public class XHtmlHighlightingLexer extends HtmlHighlightingLexer {
  public XHtmlHighlightingLexer() {
    super(null);
  }
}
