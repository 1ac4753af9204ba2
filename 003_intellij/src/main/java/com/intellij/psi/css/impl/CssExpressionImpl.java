/*
 * A CSS expression node in the PSI tree that can host an injected language. Its escaper decodes
 * the host text by copying it verbatim and keeping an identity map from decoded offsets back to
 * host offsets, which getOffsetInHost later reads. So decode must run before getOffsetInHost on
 * the same escaper instance, because the map only exists once decode has filled it.
 */
package com.intellij.psi.css.impl;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.css.CssElement;
import com.intellij.psi.css.CssExpression;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssExpressionImpl extends CssElementImpl implements CssExpression {
  CssExpressionImpl() {
    super(CssElementTypes.CSS_EXPRESSION);
  }

  @Override
  @Nullable
  public CssElement getValueNode() {
    // Returns the first child of the expression-parameter element type, or null when the
    // expression has none.
    return (CssElement)findPsiChildByType(CssElementTypes.CSS_EXPRESSION_PARAMETER);
  }

  public boolean isValidHost() {
    return true;
  }

  @Override
  public PsiLanguageInjectionHost updateText(@NotNull String text) {
    // Edits are delegated to the element manipulator registered for this element type, which
    // writes the new text into the tree.
    return ElementManipulators.handleContentChange(this, text);
  }

  @Override
  @NotNull
  public LiteralTextEscaper<CssExpressionImpl> createLiteralTextEscaper() {
    return new MyLiteralEscaper(this);
  }

  private static class MyLiteralEscaper extends LiteralTextEscaper<CssExpressionImpl> {
    /**
     * Filled by decode, with one entry per decoded character plus one more, so the offset just
     * past the end also maps back into the host.
     */
    private int[] outSourceOffsets;

    protected MyLiteralEscaper(@NotNull CssExpressionImpl host) {
      super(host);
    }

    @Override
    public boolean decode(@NotNull final TextRange rangeInsideHost, @NotNull StringBuilder outChars) {
      final String subText = rangeInsideHost.substring(myHost.getText());
      outSourceOffsets = new int[subText.length() + 1];
      return parseStringCharacters(subText, outChars, outSourceOffsets);
    }

    @Override
    public int getOffsetInHost(int offsetInDecoded, @NotNull TextRange rangeInsideHost) {
      // Example: for a range starting at 10 with length 5, the array has 6 entries; decoded offset
      // 3 gives 3, then 13. Decoded offset 6 is out of the array and gives -1.
      int result = offsetInDecoded < outSourceOffsets.length ? outSourceOffsets[offsetInDecoded] : -1;
      // A mapped offset is capped at the range length before the range start is added, so the
      // result stays inside the range.
      return result == -1 ? -1 : (result <= rangeInsideHost.getLength() ? result : rangeInsideHost.getLength()) + rangeInsideHost.getStartOffset();
    }

    @Override
    public boolean isOneLine() {
      // The escaper reports its host as single-line text.
      return true;
    }
  }

  // Text is copied unchanged, so every decoded offset maps to the same source offset.
  private static boolean parseStringCharacters(String chars, StringBuilder outChars, int[] sourceOffsets) {
    outChars.append(chars);
    if (sourceOffsets != null) {
      for (int i = 0; i < sourceOffsets.length; i++) {
        sourceOffsets[i] = i;
      }
    }
    return true;
  }
}
