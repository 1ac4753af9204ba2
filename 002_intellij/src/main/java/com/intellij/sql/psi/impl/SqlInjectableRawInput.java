/*
 * Wraps a raw-input token so another language can be injected into it, with the text passed
 * through unchanged. The escaper copies host text as it is and maps offsets one to one. Edits made
 * in the injected fragment reach this element through RawInputManipulator. The manipulator splices
 * the new content into the element text and writes the result back through updateText, which
 * replaces the text of the SQL_RAW_INPUT leaf.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.AbstractElementManipulator;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;

public class SqlInjectableRawInput extends SqlCompositeElementImpl implements PsiLanguageInjectionHost {
  public SqlInjectableRawInput(@NotNull final ASTNode node) {
    super(node);
  }

  @Override
  public boolean isValidHost() {
    return true;
  }

  @Override
  public PsiLanguageInjectionHost updateText(@NotNull String text) {
    // updateText needs an SQL_RAW_INPUT child; the assertion fails if there is none, and this same
    // element is returned after the leaf text is replaced.
    LeafPsiElement raw = ObjectUtils.assertNotNull(((LeafPsiElement)findChildByType(SqlTokens.SQL_RAW_INPUT)));
    raw.replaceWithText(text);
    return this;
  }

  @NotNull
  @Override
  public LiteralTextEscaper<? extends PsiLanguageInjectionHost> createLiteralTextEscaper() {
    return new LiteralTextEscaper<PsiLanguageInjectionHost>(this) {
      @Override
      public boolean decode(@NotNull TextRange rangeInsideHost, @NotNull StringBuilder outChars) {
        // Decoding copies the requested slice of the element text and never reports failure.
        outChars.append(rangeInsideHost.subSequence(SqlInjectableRawInput.this.getText()));
        return true;
      }

      @Override
      public int getOffsetInHost(int offsetInDecoded, @NotNull TextRange rangeInsideHost) {
        // Decoded offsets map one-to-one onto the host range because nothing is escaped.
        return rangeInsideHost.getStartOffset() + offsetInDecoded;
      }

      @Override
      public boolean isOneLine() {
        // Returning false allows injected text to span several lines.
        return false;
      }
    };
  }

  public static class RawInputManipulator extends AbstractElementManipulator<SqlInjectableRawInput> {
    @Override
    public SqlInjectableRawInput handleContentChange(@NotNull SqlInjectableRawInput element,
                                                     @NotNull TextRange range,
                                                     String newContent) throws IncorrectOperationException {
      final String oldText = element.getText();
      // With old text "abcdef", range (2, 4) and new content "XY", the spliced text is "abXYef".
      final String newText = oldText.substring(0, range.getStartOffset()) + newContent + oldText.substring(range.getEndOffset());
      element.updateText(newText);
      return element;
    }
  }
}
