/*
 * Treats SQL string and quoted-identifier tokens, stripping their quotes to get the token's value
 * and working out the offsets of that value inside the token. getTokenText reads the text once
 * unescaped, takes the last character as the closing quote and cuts out the content, while
 * getRangeInElement works from the raw text and the token type alone. Custom-quoted tokens are
 * passed through whole by both methods. When a computed content length turns out negative,
 * assertCorrectLength logs the surrounding file context as an error.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlTokens;

import org.jetbrains.annotations.NotNull;

public class SqlStringTokenElement extends SqlTokenElement {
  public SqlStringTokenElement(@NotNull IElementType type, CharSequence s) {
    super(type, s);
  }

  @NotNull
  public String getTokenText() {
    return getTokenText(this);
  }

  @NotNull
  public TextRange getRangeInElement() {
    return getRangeInElement(this);
  }

  @NotNull
  static String getTokenText(@NotNull ASTNode node) {
    // PSI nodes go through the injected-language unescaping, so a token inside a host string
    // literal is read as it appears to SQL, not as escaped host text.
    String s = StringUtil.notNullize(node instanceof PsiElement ? InjectedLanguageUtil.getUnescapedLeafText((PsiElement)node, false) : node.getText());
    // Fewer than two characters cannot hold both quotes, so the text is returned unchanged.
    if (s.length() < 2 || node.getElementType() == SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN) return s;
      int end = s.length() - 1;
      char quoter1 = s.charAt(end);
      // bracket-quoted text opens with '[' and closes with ']'
      char quoter2 = quoter1 == ']' ? '[' : quoter1;
      String quote1 = String.valueOf(quoter1);
      // indexOf finds the first opening quote, which skips any prefix letter: for N'it''s' the
      // closing quote is at 8 and the opener at 1.
      int start = s.indexOf(quoter2);
      if (start < 0) return s;
      if (start + 1 > end) return s;
      String substring = s.substring(start + 1, end);
      // For that example the substring is it''s and collapsing the doubled quote gives it's, while
      // bracket content is returned as is.
      return quoter1 == ']' ? substring : StringUtil.replace(substring, quote1 + quote1, quote1);
  }

  @NotNull
  static TextRange getRangeInElement(@NotNull ASTNode node) {
    String text = node.getText();
    int length = text.length();
    IElementType type = node.getElementType();

    if (type == SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN) return TextRange.from(0, length);

    // Only plain string tokens can carry a one-letter prefix, and it is upper-cased so n'x' and
    // N'x' are handled alike.
    char prefix = type == SqlTokens.SQL_STRING_TOKEN ? Character.toUpperCase(text.charAt(0)) : (char)0;
    if (!(prefix == 'N' || prefix == 'B' || prefix == 'X' || prefix == 'E')) prefix = (char)0;
    int shift = prefix == 0 ? 0 : 1;

    // A lone quote, or a prefix followed by one quote, has no room for content, so the whole token
    // is returned.
    if (length - shift == 1) return TextRange.from(0, length);

    if (prefix != 0) {
      assertCorrectLength(node, length - 3);
      // The prefix and the opening quote take two characters, so N'ab' (length 5) gives the range
      // from 2 with length 2, covering ab.
      return TextRange.from(2, length - 2 - 1);
    }
    else {
      assertCorrectLength(node, length - 2);
      // Without a prefix, 'ab' (length 4) gives the range from 1 with length 2.
      return TextRange.from(1, length - 1 - 1);
    }
  }

  /**
   * Logs an error and returns normally, so the caller still builds its range from the negative
   * length.
   */
  private static void assertCorrectLength(@NotNull ASTNode node, int length) {
    if (length >= 0) return;

    PsiElement psi = node.getPsi();
    PsiLanguageInjectionHost host = InjectedLanguageManager.getInstance(psi.getProject()).getInjectionHost(psi);
    PsiFile file = psi.getContainingFile();
    TextRange range = node.getTextRange();
    String text = file.getText();

    int safeMargin = 50;
    // The excerpt reaches up to 50 characters on each side of the token, clamped to the file's
    // bounds.
    TextRange safeRange = TextRange.create(Math.max(0, range.getStartOffset() - safeMargin), Math.min(text.length(), range.getEndOffset() + safeMargin));


    String msg = String.format(
      "length: %s; type: %s; range: %s; text: %s\n" +
      "host.lang: %s; text: %s;\n" +
      "file.lang: %s(%s); length: %s; class: %s; file.name: %s\n" +
      "file.fragment%s: %s",
      length, node.getElementType(), range, node.getText(),
      host == null ? "<null>" : host.getLanguage().getID(), host == null ? "<null>" : host.getText(),
      file.getLanguage().getID(), file instanceof SqlFile ? ((SqlFile)file).getSqlLanguage().getID() : "<null>", text.length(), file.getClass().getSimpleName(), file.getName(),
      safeRange, safeRange.substring(text));
    if (host != null) msg += "\nhost.lang: " + host.getLanguage().getID() + "; host.text: " + host.getText() + ";";
    SqlDialectImplUtil.LOG.error(msg);
  }
}
