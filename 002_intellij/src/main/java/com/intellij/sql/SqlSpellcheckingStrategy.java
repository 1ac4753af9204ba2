/*
 * Chooses the spellchecking tokenizer for each SQL PSI element. String tokens go to an
 * escape-aware tokenizer and custom-quoted strings are checked as plain text. AS expressions yield
 * nothing, and definitions have only the identifiers in their name element checked; all other
 * elements fall back to the base strategy. The string tokenizer skips literals whose parent host
 * carries injected languages. When backslash escapes apply, it decodes the text and maps offsets
 * back to the source before checking. The definition tokenizer trims each identifier down to its
 * letter-bounded core before handing it to the identifier splitter.
 */
package com.intellij.sql;

import com.intellij.codeInsight.CodeInsightUtilCore;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.spellchecker.inspections.IdentifierSplitter;
import com.intellij.spellchecker.inspections.PlainTextSplitter;
import com.intellij.spellchecker.tokenizer.EscapeSequenceTokenizer;
import com.intellij.spellchecker.tokenizer.SpellcheckingStrategy;
import com.intellij.spellchecker.tokenizer.TokenConsumer;
import com.intellij.spellchecker.tokenizer.Tokenizer;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlStringLiteralEscaper;
import com.intellij.sql.psi.impl.SqlStringTokenElement;

import org.jetbrains.annotations.NotNull;

public class SqlSpellcheckingStrategy extends SpellcheckingStrategy {
  private static final Tokenizer DEFINITION_TOKENIZER = new MyDefinitionTokenizer();
  private static final Tokenizer STRING_TOKENIZER = new StringTokenizer();

  @NotNull
  public Tokenizer getTokenizer(PsiElement element) {
    // A non-leaf element gets a null type, so neither token comparison can match and only the
    // instanceof checks below apply.
    IElementType elementType = element instanceof LeafPsiElement ? ((LeafPsiElement)element).getElementType() : null;
    if (elementType == SqlTokens.SQL_STRING_TOKEN) return STRING_TOKENIZER;
    if (elementType == SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN) return TEXT_TOKENIZER;
    if (element instanceof SqlAsExpression) return EMPTY_TOKENIZER;
    if (element instanceof SqlDefinition) return DEFINITION_TOKENIZER;
    return super.getTokenizer(element);
  }

  private static class StringTokenizer extends EscapeSequenceTokenizer<SqlStringTokenElement> {
    @Override
    public void tokenize(@NotNull SqlStringTokenElement element, final TokenConsumer consumer) {
      // When the enclosing host has injected fragments, no tokens are produced for this literal at
      // all.
      if (element.getParent() instanceof PsiLanguageInjectionHost &&
          InjectedLanguageUtil.hasInjections((PsiLanguageInjectionHost)element.getParent())) {
        return;
      }

      final String text = element.getText();
      // Decoding runs only when a backslash is present and slash escapes are supported for this
      // element; any other text is checked verbatim.
      if (text.contains("\\") && SqlStringLiteralEscaper.supportsSlashEscapes(element, text)) {
        StringBuilder builder = new StringBuilder();
        // Sized one past the text length so the position after the last decoded character can also
        // be mapped back to the source.
        int[] offsets = new int[text.length() + 1];
        CodeInsightUtilCore.parseStringCharacters(text, builder, offsets);
        processTextWithOffsets(element, consumer, builder, offsets, 1);
      }
      else {
        // The whole element range is checked with the plain-text splitter; the false argument
        // means no rename is offered for findings.
        final TextRange range = element.getRangeInElement();
        consumer.consumeToken(element, text, false, 0, range, PlainTextSplitter.getInstance());
      }
    }
  }

  private static class MyDefinitionTokenizer extends Tokenizer<SqlDefinition> {
    @Override
    public void tokenize(@NotNull SqlDefinition element, TokenConsumer consumer) {
      // A name element can hold several identifiers, and each one is checked separately.
      final Iterable<SqlIdentifier> identifiers = PsiTreeUtil.findChildrenOfType(element.getNameElement(), SqlIdentifier.class);
      for (SqlIdentifier identifier : identifiers) {
        // A null or empty identifier ends the whole loop, so identifiers after it are not checked.
        if (identifier == null) return;
        if (identifier.getTextRange().isEmpty()) return;
        final String text = identifier.getText();
        // skip the U& prefix of Unicode-escaped identifiers, then trim non-letter characters from both ends
        int start = StringUtil.startsWithIgnoreCase(text, "u&") ? 2 : 0;
        // Example: for "my_table" with its quotes (length 10), start moves from 0 to 1 and end
        // moves from 10 to 9, giving TextRange.from(1, 8). For U&"ab", start begins at 2 and the
        // quote moves it to 3.
        int end = text.length();
        while (start < end && (!Character.isLetter(text.charAt(start)) || text.charAt(start) == '@')) start++;
        while (end > start && !Character.isLetter(text.charAt(end - 1))) end--;
        // An identifier with no letters yields an empty range and is not reported; true lets
        // findings offer rename.
        if (end > start) {
          consumer.consumeToken(identifier, text, true, 0, TextRange.from(start, end - start), IdentifierSplitter.getInstance());
        }
      }
    }
  }
}
