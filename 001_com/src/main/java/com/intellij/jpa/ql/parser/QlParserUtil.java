/*
 * Provides hand-written rules that the generated QL grammar calls with the parser's PsiBuilder and
 * nesting level, just as it calls generated rules. They let keywords act as identifiers, choose
 * grammar branches by the dialect of the file being parsed, and match HQL type names by token
 * text.
 */
package com.intellij.jpa.ql.parser;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.lang.Language;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.resolve.FileContextUtil;

public class QlParserUtil extends GeneratedParserUtilBase {
  public static boolean identifierOrToken(PsiBuilder builder_, int level) {
    if (consumeToken(builder_, QlLexer.QL_IDENTIFIER)) {
      return true;
    }
    String tokenText = builder_.getTokenText();
    // If the current token is not an identifier but its text is one of the lexer's keywords, it is
    // retyped as an identifier and consumed, so a keyword can be used as a name. The casts require
    // a GeneratedParserUtilBase.Builder that wraps a QlLexer.
    if (tokenText != null && ((QlLexer)((Builder)builder_).getLexer()).getKeywords().contains(tokenText)) {
      builder_.remapCurrentToken(QlLexer.QL_IDENTIFIER);
      builder_.advanceLexer();
      return true;
    }
    return false;
  }

  /**
   * Dialect codes are 1 for EJBQL, 2 for HQL, 3 for EQL, and 4 for a language outside all four QL
   * dialects. Any other code, including 0, yields false, and no code selects JPQL itself.
   */
  public static boolean isQlDialect(PsiBuilder builder_, int level, int dialect) {
    Language language = getLanguage(builder_);
    if (dialect == 1) return language == JpqlLanguage.EJBQL;
    if (dialect == 2) return language == JpqlLanguage.HQL;
    if (dialect == 3) return language == JpqlLanguage.EQL;
    if (dialect == 4) return language != JpqlLanguage.JPQL && language != JpqlLanguage.EJBQL && 
                             language != JpqlLanguage.HQL && language != JpqlLanguage.EQL;
    return false;
  }
  
  public static boolean hqlType(PsiBuilder builder_, int level) {
    // Tries each name in array order and consumes one token on the first match. Returns false,
    // consuming nothing, when no name matches.
    for (String type : QlLexer.HQL_ALL_TYPES) {
      if (consumeToken(builder_, type)) {
        return true;
      }
    }
    return false;
  }

  public static boolean hqlDatetimeType(PsiBuilder builder_, int level) {
    for (String type : QlLexer.HQL_DATETIME_TYPES) {
      if (consumeToken(builder_, type)) {
        return true;
      }
    }
    return false;
  }

  private static Language getLanguage(PsiBuilder builder_) {
    // The dialect comes from the containing file stored in the builder's user data. Parsing
    // without that key set trips this assertion when assertions are enabled.
    PsiFile file = builder_.getUserDataUnprotected(FileContextUtil.CONTAINING_FILE_KEY);
    assert file != null;
    return file.getLanguage();
  }
}
